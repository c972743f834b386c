// Stand-in for Baidu's map SDK (not served by any registry): initialisation behind privacy consent.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static boolean agreePrivacy;

	public static void setAgreePrivacy(Context context, boolean agree) {
		agreePrivacy = agree;
	}

	public static void initialize(Context context) {
		if (!agreePrivacy) {
			throw new IllegalStateException("setAgreePrivacy(context, true) must come first");
		}
	}
}
