/*
 * Fills a shared title bar inside the given view: it sets the title and right-hand text, then
 * shows or hides the back, message and right controls from three int flags. Clicks on back and
 * message are routed to the activity, which must implement BackListener or MessageListener
 * respectively. Listeners are attached even to hidden controls.
 */
package com.velbero.lahuowangs.Utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velbero.lahuowangs.R;

public class TitleUtil {

	public interface BackListener {
		void onBack();
	}

	public interface MessageListener {
		void onMessage();
	}

	/**
	 * back、message、right 非0时显示对应按钮，0时隐藏
	 */
	public void changeTitle(View bar, final Activity activity, String title, String rightText, int back, int message, int right) {
		((TextView) bar.findViewById(R.id.tv_titlecommon_title)).setText(title);
		TextView tvRight = bar.findViewById(R.id.tv_titlecommon_right);
		tvRight.setText(rightText);
		tvRight.setVisibility(right != 0 ? View.VISIBLE : View.GONE);

		View llayoutBack = bar.findViewById(R.id.llayout_titlecommon_back);
		llayoutBack.setVisibility(back != 0 ? View.VISIBLE : View.GONE);
		// The activity is cast only when the click happens, so an activity lacking BackListener
		// compiles and runs until back is tapped, then throws ClassCastException.
		llayoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BackListener) activity).onBack();
			}
		});

		View llayoutMessage = bar.findViewById(R.id.llayout_titlecommon_message);
		llayoutMessage.setVisibility(message != 0 ? View.VISIBLE : View.GONE);
		// Same late cast as for back: a missing MessageListener fails on the first tap.
		llayoutMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MessageListener) activity).onMessage();
			}
		});
	}
}
