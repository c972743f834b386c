// Stand-in for iFlytek's speech SDK (not served by any registry): the app's registration, which
// Android's TextToSpeech behind SpeechSynthesizer does not need.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
