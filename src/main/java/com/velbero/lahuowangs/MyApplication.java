/*
 * Builds one Volley request queue when the app process starts and shares it statically;
 * getHttpQueues returns null before onCreate has run.
 */
package com.velbero.lahuowangs;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyApplication extends Application {
	private static RequestQueue queues;

	@Override
	public void onCreate() {
		super.onCreate();
		queues = Volley.newRequestQueue(getApplicationContext());
	}

	public static RequestQueue getHttpQueues() {
		return queues;
	}
}
