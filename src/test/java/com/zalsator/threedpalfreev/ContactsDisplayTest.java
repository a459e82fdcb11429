/*
 * Starts the contacts screen directly with the extras "mtype", "contact_tobe_called" and
 * "message_tobe_sent", as a voice command would, and checks what the screen does with them. With
 * no name, it speaks a prompt and lists every contact that has a number, and a tapped row is
 * dialed. With a name and "call", it asks for spoken confirmation, and a following "yes" dials.
 * With "sms", it starts one SMS composer per number, each carrying the message.
 */
package com.zalsator.threedpalfreev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.device.DeviceContacts;
import com.zalsator.start.Start3DPal;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contacts screen: mtype "call" / "sms" with a name, or the list of all contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsDisplayTest {
	private final Start3DPal start = new Start3DPal();

	/**
	 * The activity is built through its full setup, then idle() runs the background tasks and
	 * main-thread work it queued, so spoken text and started intents can be asserted right after.
	 */
	private ContactsDisplay show(String mtype, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsDisplay.class);
		intent.putExtra("mtype", mtype).putExtra("contact_tobe_called", name).putExtra("message_tobe_sent", "on my way");
		ContactsDisplay screen = Robolectric.buildActivity(ContactsDisplay.class, intent).setup().get();
		Start3DPal.idle();
		return screen;
	}

	@Test
	public void withoutANameAllContactsAreListedAndATapDials() {
		start.open();
		// a contact without a number has no row
		DeviceContacts.add("Dan Brown", "", "");
		ListView list = (ListView) show("call", null).findViewById(R.id.fun_contactlist);
		assertEquals("[Anna Smith, Bob Jones, Carol White]", ContactPopupActivity1Test.items(list));
		assertTrue(Start3DPal.spoken().contains("Unable to find the contact please select from the contact list"));
		// Position 2 is Carol White, whose number is 5550301.
		list.performItemClick(null, 2, 2);
		Intent call = Start3DPal.started().get(0);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550301", call.getDataString());
	}

	@Test
	public void aNamedContactIsCalledAfterYesOrGetsTheMessage() {
		start.open();
		show("call", "Carol");
		// The screen leaves callcontact_cnf_flag at 2, and the spoken "yes" below then dials the
		// named contact.
		assertEquals(2, SpeechRecognizer2.callcontact_cnf_flag);
		assertTrue(Start3DPal.spoken().contains("Please confirm the contact to be called is5550301"));
		start.say("yes");
		assertEquals("tel:5550301", Start3DPal.started().get(0).getDataString());

		show("sms", "Bob");
		List<Intent> composers = Start3DPal.started();
		// Bob has two numbers, so two composers start; the last assertion checks that their
		// numbers differ.
		assertEquals(2, composers.size());
		for (Intent composer : composers) {
			assertEquals(Intent.ACTION_SENDTO, composer.getAction());
			assertTrue(composer.getDataString().matches("sms:555020[12]"));
			assertEquals("on my way", composer.getStringExtra("sms_body"));
		}
		assertTrue(!composers.get(0).getData().equals(composers.get(1).getData()));
	}
}
