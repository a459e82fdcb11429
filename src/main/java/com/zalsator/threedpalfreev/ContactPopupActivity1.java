/*
 * Finds contacts whose names contain a spoken name and places a phone call. ContactList reloads
 * every contact into parallel arrays, names1 and numbers1. It collects matching names and records
 * each match's array index in resPossn. It then says a prompt through SpeechRecognizer2 and either
 * calls at once or opens a list dialog. onItemClick relies on names_flag to know whether that
 * dialog lists matched names or one contact's numbers. It maps the tapped position back to a
 * number and starts ACTION_CALL.
 */
package com.zalsator.threedpalfreev;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.urbtek.phonegap.SpeechRecognizer2;

import java.util.ArrayList;

public class ContactPopupActivity1 implements AdapterView.OnItemClickListener {

	Button btnShowPopup;
	Activity activity;
	/**
	 * resPossn maps each position in a names dialog to an index in names1 and numbers1.
	 */
	ArrayList names, numbers, resPossn, resPoss;
	String[] names1 = null;
	/**
	 * names_flag is 1 while the dialog lists matched names and 0 while it lists one contact's
	 * numbers.
	 */
	int names_flag = 0;
	String[] numbers1 = null;
	int posn;
	Context context;

	ArrayList res = new ArrayList();
	ArrayList resnum = new ArrayList();

	ArrayList list;
	Dialog dialog;
	EditText text;
	String[] mnumberlist;

	public ContactPopupActivity1(Context context, Activity activity) {
		System.out.println("In the constructor");
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Reloads every contact on each search. An entry in numbers1 holds all of a contact's numbers
	 * joined with "$". A contact without a number gets "nonumber" and no name in names1, so no
	 * search finds it. names keeps only the non-null names.
	 */
	private void getContacts() {
		System.out.println("In the getContent Resolver");
		ContentResolver cr = activity.getContentResolver();
		System.out.println("before assigning it to the cursor");
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		// Both arrays are sized by the total contact count; slots past the last one filled stay
		// null, and the search skips them.
		names1 = new String[cur.getCount()];
		numbers1 = new String[cur.getCount()];
		names = new ArrayList();
		numbers = new ArrayList();
		int i = 0;

		System.out.println("Before the while loop");
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cur
						.getString(cur
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				names1[i] = name;
				if (name != null)
					names.add(name);
				if (Integer
						.parseInt(cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

					Cursor pCur = cr
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = ?", new String[] { id }, null);
					String allNumbers = null, phone = null;
					while (pCur.moveToNext()) {
						phone = pCur
								.getString(pCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						// Numbers are joined only for a named contact, so an unnamed contact with
						// numbers leaves its numbers1 slot null.
						if (name != null) {
							// All numbers of a contact joined with "$"
							if (allNumbers == null)
								allNumbers = phone;
							else
								allNumbers = allNumbers + "$" + phone;
						}
					}
					numbers1[i] = allNumbers;

					// i moves on only for contacts with a number. For A (number), B (none), C
					// (number), slot 0 is A; B writes slot 1, and C then overwrites it; slot 2
					// stays null.
					i++;
					pCur.close();
				} else {
					numbers.add("nonumber");
					numbers1[i] = "nonumber";
					names1[i] = null;
				}

			}
		}
		cur.close();
	}

	private ArrayList searchForMatches(String query) {
		System.out.println("In the search text fun the names1 size is"
				+ names1.length);
		System.out.println("In the search text fun the numbers1 size is"
				+ numbers1.length);
		System.out.println("In the search text fun the name size is"
				+ names.size());
		System.out.println("In the search text fun the name size is"
				+ numbers.size());

		System.out.println("Before the for loop");
		// Case-insensitive substring match over every slot, so "an" finds both "Anna" and "Dan".
		// Each hit adds its name to res and its index to resPossn in the same order.
		for (int i = 0; i < names1.length; i++) {
			System.out.println("In the for loop  of names1.lenght and i is "
					+ i);
			if (names1[i] != null) {
				if (names1[i].toLowerCase().contains(query.toLowerCase())) {
					System.out.println("In the equal condition and i is " + i);
					System.out
							.println("In the equal condition name and number is "
									+ names1[i] + " and number is " + numbers1[i]);
					res.add(names1[i]);
					System.out.println("After res add");
					resPossn.add(i);
					System.out.println("After respossn ");

				}
			}
		}

		System.out.println("At the end of search for matches");
		return res;
	}

	public void ContactList(String text) {
		System.out.println("In the Contact List");
		resPoss = new ArrayList();
		resPossn = new ArrayList();
		getContacts();
		System.out.println("Search Text is" + text);
		// Fresh lists stop earlier searches' results from mixing into this one, because
		// searchForMatches appends to these fields.
		res = null;
		resPossn = null;
		res = new ArrayList();
		resPossn = new ArrayList();
		ArrayList contactslist = searchForMatches(text);
		System.out.println("After the search for matches");
		// More than one match shows the matched names. Exactly one match calls right away if it
		// has a single number, or lists its numbers. No match only says "Contact not found".
		if (contactslist.size() > 1) {
			names_flag = 1;
			SpeechRecognizer2.handsfree_flag = 1;
			System.out.println("Before calling Alert Dialog");
			SpeechRecognizer2.answer = "Please choose the contact to be called";
			SpeechRecognizer2.texttospeech = SpeechRecognizer2.answer;
			SpeechRecognizer2 speakfun = new SpeechRecognizer2();
			speakfun.speechfun();
			showContactsInAlertDialog((String[]) contactslist
					.toArray(new String[contactslist.size()]));

			System.out.println("After calling Alert Dialog");
			
		} else if (contactslist.size() == 1) {
			posn = (Integer) resPossn.get(0);

			// split takes a regex, where "$" alone is an end anchor, so it is escaped: "555$666"
			// gives ["555", "666"].
			mnumberlist = numbers1[posn].split("\\$");
			SpeechRecognizer2.handsfree_flag = 1;
			SpeechRecognizer2.answer = "Here I go";
			SpeechRecognizer2.texttospeech = SpeechRecognizer2.answer;
			SpeechRecognizer2 speakfun = new SpeechRecognizer2();
			speakfun.speechfun();
			
			if (mnumberlist.length == 1) {				
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + mnumberlist[0]));
				activity.startActivity(callIntent);
			} else {

				System.out.println("In the else of mnumber list is "
						+ mnumberlist[0]);
				// The dialog now lists numbers, so the next tap is taken as an index into
				// mnumberlist.
				names_flag = 0;
				showContactsInAlertDialog(mnumberlist);
			}

		} else {
			
			SpeechRecognizer2.answer = "Contact not found";
			SpeechRecognizer2.texttospeech = SpeechRecognizer2.answer;
			SpeechRecognizer2 speakfun = new SpeechRecognizer2();
			speakfun.speechfun();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int pos, long id) {
		// The dialog is dismissed first, because a contact with several numbers opens a new one
		// below.
		dialog.dismiss();
		String phone;
		System.out.println("The pos is " + pos);
		System.out.println("The size of number array is is " + numbers.size());
		if (names_flag == 1) {
			// The tapped name's position goes through resPossn to reach its joined numbers in
			// numbers1.
			int index = (Integer) resPossn.get(pos);
			phone = numbers1[index];
			mnumberlist = phone.split("\\$");
			if (mnumberlist.length == 1) {
				System.out.println("In the if of the mnumberlis is " + phone);
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + mnumberlist[0]));
				activity.startActivity(callIntent);
			} else {
				names_flag = 0;
				showContactsInAlertDialog(mnumberlist);
			}

		} else {

			// In the numbers dialog, pos indexes mnumberlist directly.
			phone = mnumberlist[pos];
			System.out.println("In the if of the mnumberlis is " + phone);
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phone));
			activity.startActivity(callIntent);
		}

	}

	void showContactsInAlertDialog(final String[] contactOptions) {
		System.out.println("Before Calling the AlertDialog Builder");
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		System.out.println("After calling Alert Builder");

		dialogBuilder.setTitle("Choose contact to call");
		System.out.println("After calling Alert Builder");
		ListView lv = new ListView(context);

		System.out.println("After ListView");
		lv.setAdapter(new ArrayAdapter(context,
				android.R.layout.simple_list_item_1, android.R.id.text1,
				contactOptions));
		// This object handles the taps, so onItemClick reads the names_flag and mnumberlist set
		// before the dialog opened.
		lv.setOnItemClickListener(this);
		dialogBuilder.setView(lv);
		// The dialog is kept in a field so that onItemClick can dismiss it.
		dialog = dialogBuilder.create();
		dialog.show();

	}
}
