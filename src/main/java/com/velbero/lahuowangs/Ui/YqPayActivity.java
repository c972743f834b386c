/*
 * Bare activity that MainActivity opens with a scanned payment code in extra code.
 */
package com.velbero.lahuowangs.Ui;

import android.support.v7.app.AppCompatActivity;

public class YqPayActivity extends AppCompatActivity {
}
