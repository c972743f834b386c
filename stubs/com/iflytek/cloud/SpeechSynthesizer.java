// Stand-in for iFlytek's speech SDK (not served by any registry): speaking handed on to Android's
// TextToSpeech; text given before the engine is ready is spoken once it is.
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer implements TextToSpeech.OnInitListener {
	private final TextToSpeech tts;
	private final List<String> pending = new ArrayList<>();
	private boolean ready;

	private SpeechSynthesizer(Context context) {
		tts = new TextToSpeech(context, this);
	}

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		return new SpeechSynthesizer(context);
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		if (!ready) {
			pending.add(text);
			return 0;
		}
		return tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
	}

	@Override
	public void onInit(int status) {
		ready = status == TextToSpeech.SUCCESS;
		if (ready) {
			for (String text : pending) {
				startSpeaking(text, null);
			}
			pending.clear();
		}
	}
}
