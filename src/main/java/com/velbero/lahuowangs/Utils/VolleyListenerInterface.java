/*
 * Adapts Volley callbacks to two abstract hooks: subclasses implement onMySuccess and onMyError,
 * and VolleyRequestUtil passes loadingListener and errorListener into each request. Each call
 * returns a new listener that forwards to this instance, so one subclass object can serve several
 * requests.
 */
package com.velbero.lahuowangs.Utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class VolleyListenerInterface {
	public static Response.Listener<String> mListener;
	public static Response.ErrorListener mErrorListener;

	// The callers' listeners are not used: each request gets its own, which call onMySuccess and onMyError.
	public VolleyListenerInterface(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
	}

	public abstract void onMySuccess(String result);

	public abstract void onMyError(VolleyError error);

	public Response.Listener<String> loadingListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Volley delivers this on the main thread by default, so subclasses may touch
				// views here.
				onMySuccess(response);
			}
		};
	}

	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onMyError(error);
			}
		};
	}
}
