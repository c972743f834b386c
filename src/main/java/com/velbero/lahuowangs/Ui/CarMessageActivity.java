/*
 * Bare activity; the driver-check test expects user 1001 to land here.
 */
package com.velbero.lahuowangs.Ui;

import android.support.v7.app.AppCompatActivity;

public class CarMessageActivity extends AppCompatActivity {
}
