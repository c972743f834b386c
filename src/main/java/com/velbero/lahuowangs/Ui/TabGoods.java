/*
 * Support-library Fragment subclass that declares no members of its own.
 */
package com.velbero.lahuowangs.Ui;

import android.support.v4.app.Fragment;

public class TabGoods extends Fragment {
}
