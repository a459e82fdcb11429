/*
 * Stand-in for the iSpeech SDK's SpeechSynthesis (the SDK is not served by any registry, and its
 * cloud voices cannot be had here). It hands the text on to the platform TextToSpeech and reports
 * playback through the SpeechSynthesisEvent.
 */
package org.ispeech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.ispeech.error.BusyException;
import org.ispeech.error.InvalidApiKeyException;
import org.ispeech.error.NoNetworkException;

public class SpeechSynthesis {
	private static SpeechSynthesis instance;

	private final TextToSpeech tts;
	private SpeechSynthesisEvent event;
	private String pending;
	private boolean ready;

	private SpeechSynthesis(Context context) {
		tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
			public void onInit(int status) {
				ready = true;
				if (pending != null) {
					say(pending);
				}
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			public void onStart(String id) {
				if (event != null) event.onPlayStart();
			}

			public void onDone(String id) {
				if (event != null) event.onPlaySuccessful();
			}

			public void onError(String id) {
				if (event != null) event.onPlayFailed(new Exception("speech failed"));
			}
		});
	}

	public static synchronized SpeechSynthesis getInstance(Context context) throws InvalidApiKeyException {
		if (instance == null) {
			instance = new SpeechSynthesis(context);
		}
		return instance;
	}

	public void setSpeechSynthesisEvent(SpeechSynthesisEvent event) {
		this.event = event;
	}

	/** The platform voice speaks whichever iSpeech voice is asked for. */
	public void setVoiceType(String voiceType) {
	}

	public void speak(String text) throws BusyException, NoNetworkException {
		if (ready) {
			say(text);
		} else {
			pending = text;
		}
	}

	private void say(String text) {
		pending = null;
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "ispeech");
	}

	public void stop() {
		pending = null;
		tts.stop();
		if (event != null) event.onPlayStopped();
	}
}
