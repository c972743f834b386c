/*
 * Speaks text with a speech synthesizer that is created on the first call and reused by later
 * calls on the same SpeakUtil.
 */
package com.velbero.lahuowangs.Utils;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;

public class SpeakUtil {
	private SpeechSynthesizer mTts;

	public void Speak(Context context, String text) {
		if (mTts == null) {
			mTts = SpeechSynthesizer.createSynthesizer(context.getApplicationContext(), null);
		}
		mTts.startSpeaking(text, null);
	}
}
