/*
 * Dialog showing the dialog_userinfo layout, whose right button forwards clicks to an optional
 * callback. The callback is read at click time, so it may be set after construction; until it is
 * set, clicks do nothing.
 */
package com.velbero.lahuowangs.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.velbero.lahuowangs.R;

public class UserInfoDialog extends Dialog {
	private OnDialogClickRight onDialogClickRight;

	public interface OnDialogClickRight {
		void onClick(View view);
	}

	public UserInfoDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_userinfo);
		findViewById(R.id.btn_userinfo_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDialogClickRight != null) {
					onDialogClickRight.onClick(v);
				}
			}
		});
	}

	public void setOnDialogClickRight(OnDialogClickRight onDialogClickRight) {
		this.onDialogClickRight = onDialogClickRight;
	}
}
