/*
 * Walks the SMS dialogue: "send sms", the message, the recipient's name, then a confirmation that
 * sends through SmsManager. The tests also cover the picker for several matches or numbers, and
 * the composer intent used when no contact matches. Two other entry points are also covered:
 * Text2SpeechInter1's result handler when it sees a "yes", and the SMS dialogue of
 * Text2SpeechEmail1 driven through its onActivityResult. Sent messages are read from the
 * SmsManager shadow, and dialogue state from the SpeechRecognizer2 flags.
 */
package com.zalsator.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.ListView;

import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.device.DeviceContacts;
import com.zalsator.start.Start3DPal;
import com.zalsator.threedpalfreev.ContactsDisplay;
import com.zalsator.threedpalfreev.Text2SpeechEmail1;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** Sending an SMS by voice: message, recipient, confirmation. */
@RunWith(RobolectricTestRunner.class)
public class Text2SpeechSms1Test {
	private final Start3DPal start = new Start3DPal();

	private void dialogue(String message, String name) {
		start.say("send sms");
		start.say(message);
		start.say(name);
	}

	private static ShadowSmsManager.TextSmsParams sent() {
		// These are the parameters of the last message sent through the shadow, or null after
		// clearing if nothing was sent.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	private static ListView picker() {
		// The list inside the latest alert dialog, which is the contact or number picker.
		return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	@Test
	public void yesSendsTheMessageToTheMatchedContact() {
		start.open();
		dialogue("see you at six", "carol");
		// The confirmation prompt is spoken with the message and the name joined exactly as in
		// this string.
		assertTrue(Start3DPal.spoken().contains("Please confirm the SMS details. Message.see you at six.To.carol"));
		start.say("yes");
		assertEquals("5550301", sent().getDestinationAddress());
		assertEquals("see you at six", sent().getText());
		assertEquals(0, SpeechRecognizer2.sms_cnf_flag1);
	}

	@Test
	public void otherRepliesAskAgainAndNoOrCancelSendNothing() {
		start.open();
		// the default SmsManager outlives a test in this JVM
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		dialogue("hello", "anna");
		// A reply that is neither yes nor no repeats the question and keeps the flag at 2.
		start.say("maybe");
		assertEquals("Please say yes to confirm the message (or) no to cancel the message", SpeechRecognizer2.answer);
		assertEquals(2, SpeechRecognizer2.sms_cnf_flag1);
		start.say("no");
		assertEquals("Message has been Cancelled", SpeechRecognizer2.answer);
		assertEquals(0, SpeechRecognizer2.sms_cnf_flag1);

		start.say("send sms");
		start.say("hello");
		start.say("cancel");
		assertEquals("Message has been Cancelled", Start3DPal.spoken().get(Start3DPal.spoken().size() - 1));
		assertEquals(0, SpeechRecognizer2.sms_cnf_flag1);
		// Null shows that neither the "no" nor the "cancel" dialogue sent anything.
		assertNull(sent());
	}

	@Test
	public void severalMatchesOrNumbersArePickedAndNoMatchOpensTheComposer() {
		start.open();
		// A second "anna" with its own number makes two matches. Picker position 1 is this
		// contact, so its number is the destination.
		DeviceContacts.add("Anna Lee", "5550111", "");
		dialogue("hi", "anna");
		start.say("yes");
		assertEquals("Please choose the contact", SpeechRecognizer2.answer);
		picker().performItemClick(null, 1, 1);
		assertEquals("5550111", sent().getDestinationAddress());

		dialogue("hi bob", "bob");
		start.say("yes");
		// A single contact with several numbers also gets the picker, which lists the numbers;
		// position 1 here is 5550202.
		assertEquals("5550202", picker().getAdapter().getItem(1));
		picker().performItemClick(null, 1, 1);
		assertEquals("5550202", sent().getDestinationAddress());
		assertEquals("hi bob", sent().getText());

		dialogue("hi zed", "zed");
		start.say("yes");
		assertEquals("Not able to find the contact from the contact list", SpeechRecognizer2.answer);
		Intent composer = Start3DPal.started().get(0);
		// With no match, the composer opens with a bare "sms:" address and the message in
		// sms_body.
		assertEquals("sms:", composer.getDataString());
		assertEquals("hi zed", composer.getStringExtra("sms_body"));

		// a contact without a number is no match
		DeviceContacts.add("Dave Brown", "", "dave@example.com");
		dialogue("hi dave", "dave");
		start.say("yes");
		assertEquals("Not able to find the contact from the contact list", SpeechRecognizer2.answer);
		assertEquals("hi dave", Start3DPal.started().get(0).getStringExtra("sms_body"));
	}

	@Test
	public void yesToText2SpeechInter1OpensTheContactsScreenFromItsActivity() {
		start.open();
		// The flags and texts are set by hand to the confirmation state. Text2SpeechInter1's
		// onActivityResult then meets "yes" and starts ContactsDisplay, passing the name and
		// message as extras instead of sending.
		SpeechRecognizer2.sms_cnf_flag1 = 2;
		SpeechRecognizer2.number_tobe_sent = "anna";
		SpeechRecognizer2.message_tobe_sent = "hi";
		new Text2SpeechInter1(RuntimeEnvironment.getApplication(), SpeechRecognizer2.activity).onActivityResult(0, Activity.RESULT_OK, heard("yes"));
		Intent screen = Start3DPal.started().get(0);
		assertEquals(ContactsDisplay.class.getName(), screen.getComponent().getClassName());
		assertEquals("anna", screen.getStringExtra("contact_tobe_called"));
		assertEquals("hi", screen.getStringExtra("message_tobe_sent"));
	}

	private static Intent heard(String text) {
		// Builds a recognizer result, holding the single heard phrase under the
		// "android.speech.extra.RESULTS" key.
		return new Intent().putStringArrayListExtra("android.speech.extra.RESULTS", new ArrayList<String>(Arrays.asList(text)));
	}

	@Test
	public void theOtherSmsDialogueTakesTheSpokenRecipientThenSendsOrOpensTheComposer() {
		start.open();
		// Both constructor arguments are the harness activity, and the object is used here for its
		// SMS dialogue.
		Text2SpeechEmail1 sms = new Text2SpeechEmail1(start.activity, start.activity);
		String[][] dialogues = { { "see you soon", "Anna Smith", "sms:5550101" }, { "hi zed", "Zed", "sms:" } };
		for (String[] said : dialogues) {
			sms.sendSms("sms", null, null);
			// A cancelled result with no data comes first, and the next two results are still
			// taken as the message and then the recipient.
			sms.onActivityResult(42, Activity.RESULT_CANCELED, null);
			sms.onActivityResult(42, Activity.RESULT_OK, heard(said[0]));
			sms.onActivityResult(42, Activity.RESULT_OK, heard(said[1]));
			assertEquals(said[1], SpeechRecognizer2.number_tobe_sent);
			// Confirming with "yes" opens the composer. "Anna Smith" resolves to sms:5550101, and
			// "Zed" gives a bare "sms:". The body is the message in both cases.
			sms.sendSms("sms", "yes", "yes");
			Intent composer = Start3DPal.started().get(0);
			assertEquals(said[2], composer.getDataString());
			assertEquals(said[0], composer.getStringExtra("sms_body"));
		}
	}
}
