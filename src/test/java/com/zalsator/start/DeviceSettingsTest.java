/*
 * Drives Wi-Fi, Bluetooth, airplane mode, music and camera commands through the start screen's
 * voice path and checks the device state Robolectric records after each phrase. Each test opens
 * its own Start3DPal, says a phrase, then reads back WifiManager, the default BluetoothAdapter,
 * Settings.System, the sent broadcasts, the started intents and SpeechRecognizer2's static answer.
 */
package com.zalsator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.playmusic.fun_PlayAudioActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Device settings, music and camera by voice, from the start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
	/**
	 * The Robolectric application, whose system services and settings the commands change.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void wifiAndBluetoothTurnOnAndOff() {
		Start3DPal start = new Start3DPal();
		start.open();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Several phrasings, turn off wifi, wifi on, switch on bluetooth and bluetooth off, must
		// each work; the answer is also spoken.
		start.say("turn off wifi");
		assertFalse(wifi.isWifiEnabled());
		assertEquals("Turning off wifi", SpeechRecognizer2.answer);
		assertTrue(Start3DPal.spoken().contains("Turning off wifi"));
		start.say("wifi on");
		assertTrue(wifi.isWifiEnabled());
		start.say("switch on bluetooth");
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		start.say("bluetooth off");
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}

	@Test
	public void toggleFlipsWifiBluetoothAndAirplaneMode() {
		Start3DPal start = new Start3DPal();
		start.open();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Toggling is checked against the starting state, so the test holds whichever way Wi-Fi
		// begins; two toggles must restore it.
		boolean wasOn = wifi.isWifiEnabled();
		start.say("toggle wifi");
		assertEquals(!wasOn, wifi.isWifiEnabled());
		start.say("toggle wifi");
		assertEquals(wasOn, wifi.isWifiEnabled());
		start.say("toggle bluetooth");
		// Bluetooth starts off here, so the first toggle turns it on.
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		start.say("toggle bluetooth");
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// Airplane mode starts off: the first toggle must write 1 and the second 0.
		for (boolean on : new boolean[] { true, false }) {
			start.say("toggle airplane mode");
			// The default of -1 tells an unset setting apart from off.
			assertEquals(on ? 1 : 0, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, -1));
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			// Only the latest broadcast is checked; its state extra defaults to the opposite of
			// the expected value, so a missing extra fails.
			Intent last = sent.get(sent.size() - 1);
			assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, last.getAction());
			assertEquals(on, last.getBooleanExtra("state", !on));
		}
	}

	@Test
	public void airplaneModeOnAndOffWriteAndBroadcastTheMode() {
		Start3DPal start = new Start3DPal();
		start.open();
		for (boolean on : new boolean[] { true, false }) {
			// The explicit on and off phrases must write the setting and broadcast the new state
			// the same way toggle does.
			start.say(on ? "airplane mode on" : "airplane mode off");
			assertEquals(on ? 1 : 0, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, -1));
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			assertEquals(on, sent.get(sent.size() - 1).getBooleanExtra("state", !on));
		}
	}

	@Test
	public void musicListsTheAudioFilesAndATapPlaysOne() {
		Start3DPal start = new Start3DPal();
		start.open();
		start.say("play music");
		assertTrue(Start3DPal.spoken().contains("Here is your music"));
		Intent intent = Start3DPal.started().get(0);
		assertEquals(fun_PlayAudioActivity.class.getName(), intent.getComponent().getClassName());
		fun_PlayAudioActivity screen = Robolectric.buildActivity(fun_PlayAudioActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.fun_playlist);
		// the device's audio files (start/music.txt); the second one is 4510 KB and 277 seconds long
		assertEquals(3, list.getAdapter().getCount());
		// getView builds the second row, the one the click below plays.
		TextView item = (TextView) list.getAdapter().getView(1, null, list);
		assertEquals("Rainy Day.mp3 Size(KB):4510", item.getText().toString());
		list.performItemClick(item, 1, 1);
		// The player is read from the screen's private mMediaPlayer field by reflection.
		MediaPlayer playing = ReflectionHelpers.getField(screen, "mMediaPlayer");
		ShadowMediaPlayer player = shadowOf(playing);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// 277 seconds is 277000 ms.
		assertEquals(277000, playing.getDuration());
		// The media stop key must stop playback.
		screen.onKeyDown(KeyEvent.KEYCODE_MEDIA_STOP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
		assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
	}

	@Test
	public void takeAPictureStartsTheCamera() throws InterruptedException {
		Start3DPal start = new Start3DPal();
		start.open();
		start.say("take a picture");
		// The camera start is not immediate, so this polls up to 200 rounds of 10 ms, about two
		// seconds, running queued work until camaraclick is set.
		for (int i = 0; i < 200 && SpeechRecognizer2.camaraclick == 0; i++) {
			Thread.sleep(10);
			Start3DPal.idle();
		}
		assertEquals(1, SpeechRecognizer2.camaraclick);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Start3DPal.started().get(0).getAction());
		assertEquals("Say cheese", SpeechRecognizer2.answer);
	}
}
