/*
 * Exercises the conversation side of the assistant: the first-start welcome and its preference
 * flag, and replies picked from per-topic string arrays in Text2SpeechInter1, which are read by
 * reflection. It also covers the user and assistant names saved in preferences, and whether the
 * recognizer listens again after a reply is spoken. Replies are picked at random, so the tests
 * check membership in the right array, and one test fixes the shared Random through its seed.
 */
package com.zalsator.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.start.Start3DPal;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1, 2 and 22: the greeting, conversation replies, names, and the speak-listen cycle. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
	private Start3DPal start = new Start3DPal();

	/**
	 * Reads a private static field of Text2SpeechInter1 by name. It is used both for the reply
	 * arrays and for the shared RANDOM instance.
	 */
	private static Object replies(String name) throws Exception {
		Field field = Text2SpeechInter1.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static SharedPreferences prefs() {
		// "MyPrefsFile" holds the welcome flag and both saved names checked below.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	private static String lastSpoken() {
		List<String> spoken = Start3DPal.spoken();
		return spoken.get(spoken.size() - 1);
	}

	@Test
	public void greetSpeaksTheWelcomeOnceThenAGreetingForTheHour() throws Exception {
		start.open();
		assertTrue(lastSpoken().startsWith("I am 3D Pal,"));
		assertEquals("set", prefs().getString("welcomemsg1", ""));
		// the next start picks "Good Morning" (welcome[5]), which is fitted to the hour
		long seed = 0;
		// Searches for a seed whose first nextInt(14) is 5. A Random seeded with the same value
		// repeats that sequence, so a first draw of nextInt(14) after setSeed yields index 5.
		while (new Random(seed).nextInt(14) != 5) {
			seed++;
		}
		((Random) replies("RANDOM")).setSeed(seed);
		start.open();
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The expected greeting depends on the hour: before 12 is morning, before 17 is afternoon,
		// and anything later is evening. For example, 16:59 gives "Good Afternoon".
		assertEquals(hour < 12 ? "Good Morning" : hour < 17 ? "Good Afternoon" : "Good Evening", lastSpoken());
	}

	@Test
	public void eachPhraseGetsAReplyFromItsOwnListFirstMatchWinning() throws Exception {
		start.open();
		String[][] cases = { { "how are you", "howAreYouReplies" }, { "thank you", "thankyou" },
				{ "i love you", "feelingl" }, { "you are an idiot", "hate" }, { "bye", "bye" }, { "hello", "Hi" },
				// first match: about me before "how are you", "how are you" before hello, hate before thanks
				{ "how can you help", "abtfip" }, { "hello how are you", "howAreYouReplies" },
				{ "idiot thank you", "hate" } };
		for (String[] c : cases) {
			start.say(c[0]);
			// The phrase is the assertion message, so a failure names the case that broke.
			assertTrue(c[0], Arrays.asList((String[]) replies(c[1])).contains(SpeechRecognizer2.answer));
			assertEquals(SpeechRecognizer2.answer, lastSpoken());
			// the expression the reply asked for was handed to the avatar, which clears it
			assertEquals(0, SpeechRecognizer2.smileexp + SpeechRecognizer2.angryexp);
		}
	}

	@Test
	public void namesAreKeptAndUsedInTheReply() {
		start.open();
		start.say("my name is sam");
		// The spoken "sam" is stored capitalized as "Sam", and the answer opens with it.
		assertEquals("Sam", prefs().getString("username", null));
		assertTrue(SpeechRecognizer2.answer.startsWith("I will call you Sam. "));
		assertEquals(SpeechRecognizer2.answer, lastSpoken());
		start.say("your name is max");
		assertEquals("Max", prefs().getString("appname", null));
		assertTrue(SpeechRecognizer2.answer.startsWith("My name is Max from now on. "));
		assertEquals(SpeechRecognizer2.answer, lastSpoken());
	}

	@Test
	public void afterAReplyIsSpokenTheRecognizerListensAgainUnlessContinuousConversation() {
		start.open();
		start.say("hello");
		assertEquals(1, SpeechRecognizer2.vRecogReady);
		// With contconv set to 1, vRecogReady reads 0 after the next reply instead of 1.
		SpeechRecognizer2.contconv = 1;
		start.hear("bye");
		assertEquals(0, SpeechRecognizer2.vRecogReady);
	}
}
