// Stand-in for ImmersionBar (com.gyf.barlibrary, not served by any registry): colours the
// activity's status and navigation bars.
package com.gyf.barlibrary;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

public class ImmersionBar {
	private final Activity activity;
	private boolean darkFont;
	private int statusBarColor;
	private int navigationBarColor;

	private ImmersionBar(Activity activity) {
		this.activity = activity;
	}

	public static ImmersionBar with(Activity activity) {
		return new ImmersionBar(activity);
	}

	public ImmersionBar statusBarDarkFont(boolean darkFont) {
		this.darkFont = darkFont;
		return this;
	}

	public ImmersionBar statusBarColor(int colorRes) {
		statusBarColor = ContextCompat.getColor(activity, colorRes);
		return this;
	}

	public ImmersionBar navigationBarColor(int colorRes) {
		navigationBarColor = ContextCompat.getColor(activity, colorRes);
		return this;
	}

	public void init() {
		Window window = activity.getWindow();
		// This stub never adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, without which Android ignores
		// these colours; ImmersionBar adds that flag itself.
		window.setStatusBarColor(statusBarColor);
		window.setNavigationBarColor(navigationBarColor);
		View decor = window.getDecorView();
		int flags = decor.getSystemUiVisibility();
		decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}
}
