/* Stand-in for the iSpeech SDK (not served by any registry): playback callbacks of SpeechSynthesis. */
package org.ispeech;

public interface SpeechSynthesisEvent {
	void onPlayStart();

	void onPlaySuccessful();

	void onPlayStopped();

	void onPlayFailed(Exception e);

	void onPlayCanceled();
}
