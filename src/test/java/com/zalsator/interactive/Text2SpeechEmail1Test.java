/*
 * Walks the e-mail dialogue: "send email", the message, the recipient's name, then a confirmation.
 * On "yes" the name is matched against the device contacts. One match fills EXTRA_EMAIL, several
 * open a picker dialog, and none leaves the address empty and answers with the apology. The e-mail
 * itself is read from the EXTRA_INTENT wrapped in the ACTION_CHOOSER intent.
 */
package com.zalsator.interactive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.device.DeviceContacts;
import com.zalsator.start.Start3DPal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sending an e-mail by voice: message, recipient, confirmation, then the e-mail chooser. */
@RunWith(RobolectricTestRunner.class)
public class Text2SpeechEmail1Test {
	private final Start3DPal start = new Start3DPal();

	private void dialogue(String message, String name) {
		// Three phrases in dialogue order: the command, then the message, then the name.
		start.say("send email");
		start.say(message);
		start.say(name);
	}

	/** The e-mail the chooser started last offers. */
	private static Intent email() {
		// The chooser is expected as the first started intent, and the e-mail is the intent it
		// wraps.
		Intent chooser = Start3DPal.started().get(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void yesOpensTheChooserAddressedToTheContact() {
		start.open();
		dialogue("lunch at noon", "anna");
		// The confirmation prompt is spoken with the message and the name joined exactly as in
		// this string.
		assertTrue(Start3DPal.spoken().contains("Please confirm. I'm about to send this Email. Message.lunch at noonTo.anna"));
		start.say("yes");
		Intent email = email();
		assertArrayEquals(new String[] { "anna@example.com" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("lunch at noon", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("lunch at noon", email.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(0, SpeechRecognizer2.email_cnf_flag);
	}

	@Test
	public void severalMatchesArePickedNoMatchHasNoAddressAndCancelStops() {
		start.open();
		// A second contact whose name contains "anna" makes two matches. Picker position 1 is this
		// added contact, hence its address below.
		DeviceContacts.add("Anna Lee", "", "lee@example.com");
		dialogue("hello", "anna");
		start.say("yes");
		assertEquals("Please choose the contact", SpeechRecognizer2.answer);
		((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 1, 1);
		assertArrayEquals(new String[] { "lee@example.com" }, email().getStringArrayExtra(Intent.EXTRA_EMAIL));

		dialogue("lunch at noon", "zed");
		start.say("yes");
		// With no match the chooser still opens, but EXTRA_EMAIL is absent. The subject is "lunch"
		// while the body keeps the whole message.
		assertEquals("Not able to find the contact.Please select the contact from contact list", SpeechRecognizer2.answer);
		Intent email = email();
		assertNull(email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("lunch", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("lunch at noon", email.getStringExtra(Intent.EXTRA_TEXT));

		start.say("send email");
		start.say("hello");
		// "cancel" given in place of a name ends the dialogue and resets the flag.
		start.say("cancel");
		assertEquals("Message has been Cancelled", Start3DPal.spoken().get(Start3DPal.spoken().size() - 1));
		assertEquals(0, SpeechRecognizer2.email_cnf_flag);
	}

	@Test
	public void aContactWithoutAnAddressIsNoMatch() {
		start.open();
		// Carol White has a number but no e-mail address
		dialogue("hello", "carol");
		start.say("yes");
		assertEquals("Not able to find the contact.Please select the contact from contact list", SpeechRecognizer2.answer);
		assertNull(email().getStringArrayExtra(Intent.EXTRA_EMAIL));
		// Once a "carol" with an address exists, she is the only match, so her address is filled
		// in with no picker.
		DeviceContacts.add("Carol Lee", "", "lee@example.com");
		dialogue("hello", "carol");
		start.say("yes");
		assertArrayEquals(new String[] { "lee@example.com" }, email().getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
