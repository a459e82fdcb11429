/*
 * Drives the voice command "call <name>" end to end through Start3DPal: open() resets shared state
 * and loads the device's contacts, say() hands a phrase to the recognizer, and the assertions read
 * the shown answer, the spoken text, the started intents and the latest alert dialog. One match
 * with one number dials at once. Several matching contacts, or one contact with several numbers,
 * open a picker whose tapped row is dialed. No match, or a match without a number, only answers
 * "Contact not found".
 */
package com.zalsator.threedpalfreev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.device.DeviceContacts;
import com.zalsator.start.Start3DPal;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Calling a contact by voice ("call <name>"). */
@RunWith(RobolectricTestRunner.class)
public class ContactPopupActivity1Test {
	private final Start3DPal start = new Start3DPal();

	@Test
	public void callingAContactWithOneNumberDialsIt() {
		start.open();
		start.say("call anna");
		List<Intent> started = Start3DPal.started();
		assertEquals(Intent.ACTION_CALL, started.get(0).getAction());
		assertEquals("tel:5550101", started.get(0).getDataString());
		assertTrue(Start3DPal.spoken().contains("Here I go"));
	}

	@Test
	public void severalMatchesOrNumbersArePickedAndNoMatchIsSaid() {
		start.open();
		// A second "Anna" makes "call anna" ambiguous, so a picker appears instead of a call.
		DeviceContacts.add("Anna Lee", "5550111", "");
		start.say("call anna");
		assertEquals("Please choose the contact to be called", SpeechRecognizer2.answer);
		assertEquals("[Anna Smith, Anna Lee]", items(picker()));
		// started() also drains what it returns, so the next read sees only later intents.
		assertTrue(Start3DPal.started().isEmpty());
		// Position 1 is the second row, Anna Lee, so her number 5550111 is dialed.
		picker().performItemClick(null, 1, 1);
		assertEquals("tel:5550111", Start3DPal.started().get(0).getDataString());

		start.say("call bob");
		// Bob matches once but has two numbers, so the picker lists numbers rather than names.
		assertEquals("[5550201, 5550202]", items(picker()));
		picker().performItemClick(null, 1, 1);
		assertEquals("tel:5550202", Start3DPal.started().get(0).getDataString());

		start.say("call nobody");
		assertEquals("Contact not found", SpeechRecognizer2.answer);
		assertTrue(Start3DPal.spoken().contains("Contact not found"));
		assertTrue(Start3DPal.started().isEmpty());

		// a contact without a number is not found
		DeviceContacts.add("Dan Brown", "", "");
		start.say("call dan");
		assertEquals("Contact not found", SpeechRecognizer2.answer);
		assertTrue(Start3DPal.started().isEmpty());
	}

	/**
	 * Reads the most recent alert dialog, so it must follow the say() that opened the picker.
	 */
	static ListView picker() {
		return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	/**
	 * Renders the adapter's rows like List.toString, e.g. two rows give "[Anna Smith, Anna Lee]";
	 * an empty adapter yields only "]".
	 */
	static String items(ListView list) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.append(i == 0 ? "[" : ", ").append(list.getAdapter().getItem(i));
		}
		return items.append("]").toString();
	}
}
