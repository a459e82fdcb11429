/*
 * Drives incoming-SMS handling end to end under Robolectric. pdu builds a raw SMS-DELIVER message,
 * and sms broadcasts it as SMS_RECEIVED and builds the Text2SpeechTest confirmation screen if one
 * was started. prefs stores the reading mode and voice in MyPrefsFile, and reply feeds a
 * recognizer result back into that screen. The tests check the spoken prompt, the read-aloud
 * through MPSynth and the queue of later messages. They also check that each dismissal tested lets
 * the next SMS open the screen again. Static flags on SMSBroadcastReceiver and SpeechRecognizer2
 * carry state from one step to the next, so the order of steps in each test matters.
 */
package com.zalsator.smsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.interactive.Text2SpeechFun;
import com.zalsator.start.Start3DPal;
import com.zalsator.threedpalfreev.MPSynth;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SmsReaderTest {
	/** A GSM SMS-DELIVER PDU from number, its text in UCS-2. */
	static byte[] pdu(String number, String text) {
		// Bytes follow the GSM 03.40 SMS-DELIVER layout: a zero-length service-centre field, first
		// octet 4, the sender's digit count, address type 0x81, the packed digits, protocol id 0,
		// data coding 8 (UCS-2), a seven-byte timestamp field, then the user-data length and the
		// text.
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		p.write(0);
		p.write(4);
		p.write(number.length());
		p.write(0x81);
		// Digits are packed two per byte with nibbles swapped, and an odd count is padded with F:
		// 5550101 becomes 5550101F, whose pairs 55, 50, 10, 1F are written as 0x55, 0x05, 0x01,
		// 0xF1.
		String digits = number.length() % 2 == 0 ? number : number + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			p.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		p.write(0);
		p.write(8);
		// Fixed bytes fill the timestamp field so the user-data length lands where a decoder
		// expects it.
		p.write(new byte[] { 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 }, 0, 7);
		// UTF-16BE with no byte-order mark is the UCS-2 form the coding byte announces; the length
		// counts bytes, so See you at noon (15 chars) writes 30, and write keeps only the low 8
		// bits of that count.
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		p.write(ud.length);
		p.write(ud, 0, ud.length);
		return p.toByteArray();
	}

	/** The SMS arrives; returns the screen it opened, or null. */
	static Activity sms(String number, String text) {
		// The pdus extra is an array of raw PDUs, the form the receiver reads from an SMS_RECEIVED
		// intent.
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu(number, text) });
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
		// Queued work runs before the started intents are scanned, so the receiver's start of the
		// screen is seen.
		Start3DPal.idle();
		// Only an intent aimed at Text2SpeechTest counts; intents without a component are skipped,
		// and null means no confirmation screen was started.
		for (Intent opened : Start3DPal.started()) {
			if (opened.getComponent() != null && opened.getComponent().getClassName().equals(Text2SpeechTest.class.getName())) {
				// The screen is built from the very intent that was started so it sees its extras,
				// then idled so its prompt and recognizer start run.
				Activity screen = Robolectric.buildActivity(Text2SpeechTest.class, opened).setup().get();
				Start3DPal.idle();
				return screen;
			}
		}
		return null;
	}

	static void prefs(String smsmode, String voice) {
		// commit writes both keys at once so the next SMS reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
				.putString("smsmodef", smsmode).putString("applicationvoice", voice).commit();
	}

	/** The screen's recognizer hears the reply (null: recognition failed). */
	static void reply(Activity screen, String heard) {
		// The screen must have asked for speech recognition next; that request intent is the one
		// the result is matched to.
		IntentForResult listen = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.intent.getAction());
		// A heard phrase returns as a one-element EXTRA_RESULTS list with RESULT_OK; null returns
		// RESULT_CANCELED with no data, as a failed recognition would.
		Intent data = heard == null ? null : new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(heard)));
		shadowOf(screen).receiveResult(listen.intent, heard == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
	}

	@Test
	public void incomingSmsIsOfferedThenReadAloudWithTheOnesThatFollow() {
		Start3DPal start = new Start3DPal();
		start.open();
		prefs("on", "");
		Activity screen = sms("5550101", "See you at noon");
		assertEquals(" 3D Pal Lite New Message - Would you like to read", Start3DPal.spoken().get(0));
		reply(screen, "yes");
		Intent read = shadowOf(screen).getNextStartedActivity();
		assertEquals(MPSynth.class.getName(), read.getComponent().getClassName());
		Robolectric.buildActivity(MPSynth.class, read).create();
		// The sender 5550101 is spoken by its contact name, Anna Smith, before the text.
		assertEquals("Message from Anna Smith , See you at noon", shadowOf(Text2SpeechFun.talkinstance).getLastSpokenText());
		assertEquals(0, SMSBroadcastReceiver.smsflag);
		// a second SMS arrives while the first is spoken (the receiver gets it at once)
		new SMSBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("pdus", new Object[] { pdu("5550201", "Call me") }));
		Start3DPal.idle();
		// The later message is not read at once: the answer names its sender, only Few more
		// messages is spoken, and its details are queued in smsMsgDetails.
		assertEquals("Few more messages from Bob Jones", SpeechRecognizer2.answer);
		assertEquals("Few more messages", shadowOf(Text2SpeechFun.talkinstance).getLastSpokenText());
		assertEquals("Message from:Bob Jones\n Message :Call me", SpeechRecognizer2.smsMsgDetails.get(0));
	}

	@Test
	public void ignoreBackAndFailedRecognitionCloseTheScreenSoTheNextSmsOpensIt() {
		new Start3DPal().open();
		prefs("on", "");
		Activity screen = sms("5550101", "one");
		// Ignore, back, a cancelled recognition and a spoken no must each finish the screen; each
		// later sms() returning a screen shows the next SMS opened it again.
		screen.findViewById(R.id.fun_ignoreMessage).performClick();
		assertTrue(screen.isFinishing());
		screen = sms("5550101", "two");
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		screen = sms("5550101", "three");
		reply(screen, null);
		assertTrue(screen.isFinishing());
		screen = sms("5550101", "three again");
		reply(screen, "no");
		assertTrue(screen.isFinishing());
		// The two receiver flags must sum to zero after the last dismissal.
		assertEquals(0, SMSBroadcastReceiver.waitflag + SMSBroadcastReceiver.smsflag);
		// SMS reading off
		SpeechRecognizer2.smsreaderflag = 1;
		prefs("off", "");
		assertNull(sms("5550101", "four"));
		assertEquals(0, SpeechRecognizer2.smsreaderflag);
		// the iSpeech voice speaks the prompt when one is chosen, then the screen listens; the Read button
		prefs("on", "usenglishfemale");
		screen = sms("5550101", "five");
		// With a voice chosen, ttsIdentifier becomes 11 and the screen still starts recognition
		// afterwards.
		assertEquals(11, SpeechRecognizer2.ttsIdentifier);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
		screen.findViewById(R.id.fun_readMessage).performClick();
		assertEquals(MPSynth.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTapWhileThePromptPlaysStopsIt() {
		new Start3DPal().open();
		Activity screen = Robolectric.buildActivity(Text2SpeechTest.class).setup().get();
		// The prompt engine is the static one the screen created; its init listener is called by
		// hand with SUCCESS so the prompt starts.
		TextToSpeech prompt = Text2SpeechSmsFun.smstalkinstance;
		shadowOf(prompt).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// Tapping ignore while the prompt speaks must stop that engine.
		screen.findViewById(R.id.fun_ignoreMessage).performClick();
		assertTrue(shadowOf(prompt).isStopped());
	}
}
