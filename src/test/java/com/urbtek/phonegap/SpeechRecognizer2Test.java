/*
 * Drives the speech plug-in through the Start3DPal harness and checks where each recognized phrase
 * ends up: in a waiting SMS dialogue, in the conversation replies, or in a command that starts an
 * activity. The static flags of SpeechRecognizer2 carry dialogue state from one phrase to the
 * next. Each test reads those flags after a phrase, and the last test also sets them directly to
 * enter a confirmation step. Started intents and spoken lines are read back through
 * Start3DPal.started() and spoken().
 */
package com.urbtek.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;

import com.zalsator.start.Start3DPal;
import com.zalsator.threedpalfreev.ContactsDisplay;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The routing of recognized phrases, through the plug-in from recognized speech. */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecognizer2Test {
	/**
	 * JUnit builds one instance per test method, so each test has its own harness and opens it
	 * itself.
	 */
	private final Start3DPal start = new Start3DPal();

	@Test
	public void aWaitingDialogueTakesThePhraseBeforeTheCommands() {
		start.open();
		start.say("send sms");
		assertEquals(1, SpeechRecognizer2.sms_cnf_flag1);
		// While the SMS dialogue waits, "call bob" is taken as the message text rather than as a
		// call command, which is why nothing has been started at the check below.
		start.hear("call bob");
		start.hear("anna");
		assertEquals(2, SpeechRecognizer2.sms_cnf_flag1);
		assertTrue(Start3DPal.started().isEmpty());
		// The expected destination 5550101 is the number the contact list holds for "anna", and
		// the sent text is the phrase taken as the message.
		start.hear("yes");
		assertEquals("call bob", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals("5550101", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(0, SpeechRecognizer2.sms_cnf_flag1);
	}

	@Test
	public void aPhraseNoCommandTakesGoesToTheConversation() {
		start.open();
		start.say("how are you");
		// The reply array is a private static field read by reflection. The answer is checked for
		// membership in it because any entry of the list may be picked.
		List<String> replies = Arrays.asList(ReflectionHelpers.<String[]>getStaticField(
				com.zalsator.interactive.Text2SpeechInter1.class, "howAreYouReplies"));
		assertTrue(replies.contains(SpeechRecognizer2.answer));
		assertEquals(SpeechRecognizer2.answer, Start3DPal.spoken().get(Start3DPal.spoken().size() - 1));
		// the first matching command wins: "search for" before the weather words it carries
		start.say("search for weather");
		Intent search = Start3DPal.started().get(0);
		assertEquals("com.zalsator.googlesearch.fun_GoogleSearchWebView", search.getComponent().getClassName());
		assertEquals("weather", search.getStringExtra("sstring"));
		// a post is taken before the command words its message carries
		start.say("tweet my new camera");
		Intent post = Start3DPal.started().get(0);
		assertEquals(ContactsDisplay.class.getName(), post.getComponent().getClassName());
		assertEquals("my new camera", post.getStringExtra("msg_details"));
	}

	@Test
	public void aConfirmationIsAskedAgainUntilYesOrNo() {
		start.open();
		start.say("post on facebook hello");
		// The flag value 2 and the stored text are checked only after ContactsDisplay has been
		// built from the intent the phrase started.
		Robolectric.buildActivity(ContactsDisplay.class, Start3DPal.started().get(0)).setup();
		assertEquals(2, SpeechRecognizer2.fb_cnf_flag);
		assertEquals("hello", SpeechRecognizer2.string_tobe_posted);
		// A reply that is neither yes nor no keeps fb_cnf_flag at 2 and counts one retry in
		// conf_flag_count. "no" then answers "Cancelled" and resets both to 0.
		start.say("maybe");
		assertEquals(2, SpeechRecognizer2.fb_cnf_flag);
		assertEquals(1, SpeechRecognizer2.conf_flag_count);
		start.say("no");
		assertEquals("Cancelled", SpeechRecognizer2.answer);
		assertEquals(0, SpeechRecognizer2.fb_cnf_flag);
		assertEquals(0, SpeechRecognizer2.conf_flag_count);

		// Setting the call flag and number by hand puts the recognizer in its
		// waiting-for-confirmation state, so the next "yes" starts a tel: intent for that number
		// and clears the flag.
		SpeechRecognizer2.callcontact_cnf_flag = 2;
		SpeechRecognizer2.contactnumber_tobe_called = "5550301";
		start.say("yes");
		assertEquals("tel:5550301", Start3DPal.started().get(0).getDataString());
		assertEquals(0, SpeechRecognizer2.callcontact_cnf_flag);
	}
}
