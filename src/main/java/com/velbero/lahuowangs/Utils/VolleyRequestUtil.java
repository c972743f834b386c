/*
 * Builds string GET or form-POST requests, attaches the caller's listener adapter and a tag, and
 * queues them on MyApplication's shared queue, so MyApplication.onCreate must have run first.
 * Results arrive later through the adapter's hooks.
 */
package com.velbero.lahuowangs.Utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.velbero.lahuowangs.MyApplication;

import java.util.Map;

public class VolleyRequestUtil {

	public static void RequestGet(String url, String tag, VolleyListenerInterface vif) {
		StringRequest request = new StringRequest(Request.Method.GET, url, vif.loadingListener(), vif.errorListener());
		// The tag lets a caller cancel its pending requests with RequestQueue.cancelAll.
		request.setTag(tag);
		MyApplication.getHttpQueues().add(request);
	}

	public static void RequestPost(Context context, String url, String tag, final Map<String, String> params, VolleyListenerInterface vif) {
		StringRequest request = new StringRequest(Request.Method.POST, url, vif.loadingListener(), vif.errorListener()) {
			// Volley form-encodes these pairs as the request body; with a null or empty map no
			// body is sent.
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		request.setTag(tag);
		MyApplication.getHttpQueues().add(request);
	}
}
