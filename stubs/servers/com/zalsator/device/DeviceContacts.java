/*
 * Stand-in for the device's contacts (device data, built with the tests and the start): a
 * ContentProvider for ContactsContract's authority that answers the queries the app makes
 * (contacts, their phone numbers and e-mail addresses by contact id, and the phone lookup of a
 * number) from the contacts a test or the start gives it.
 */
package com.zalsator.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

public class DeviceContacts extends ContentProvider {
	/** One contact: its name, its numbers and its e-mail addresses. */
	private static class Contact {
		String name;
		List<String> numbers;
		List<String> emails;
	}

	private static final List<Contact> contacts = new ArrayList<Contact>();

	/** Installs the provider with no contacts. */
	public static void install() {
		contacts.clear();
		Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
	}

	/** Adds a contact; numbers and e-mail addresses are separated by ','. */
	public static void add(String name, String numbers, String emails) {
		Contact contact = new Contact();
		contact.name = name;
		contact.numbers = split(numbers);
		contact.emails = split(emails);
		contacts.add(contact);
	}

	/** Adds the contacts of a file whose lines read "name;numbers;e-mail addresses". */
	public static void load(String file) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(file));
		for (String line; (line = reader.readLine()) != null;) {
			String[] fields = (line + ";;").split(";", -1);
			if (fields[0].trim().length() > 0) {
				add(fields[0].trim(), fields[1], fields[2]);
			}
		}
		reader.close();
	}

	private static List<String> split(String values) {
		List<String> list = new ArrayList<String>();
		for (String value : (values == null ? "" : values).split(",")) {
			if (value.trim().length() > 0) {
				list.add(value.trim());
			}
		}
		return list;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath();
		if (path.startsWith("/phone_lookup/")) {
			MatrixCursor cursor = new MatrixCursor(new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.NUMBER });
			String number = uri.getLastPathSegment();
			for (int id = 0; id < contacts.size(); id++) {
				if (contacts.get(id).numbers.contains(number)) {
					cursor.addRow(new Object[] { id + 1, contacts.get(id).name, number });
				}
			}
			return cursor;
		}
		if (path.equals("/contacts")) {
			MatrixCursor cursor = new MatrixCursor(new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER });
			for (int id = 0; id < contacts.size(); id++) {
				cursor.addRow(new Object[] { id + 1, contacts.get(id).name, contacts.get(id).numbers.isEmpty() ? 0 : 1 });
			}
			return cursor;
		}
		boolean phones = path.equals("/data/phones");
		if (phones || path.equals("/data/emails")) {
			MatrixCursor cursor = new MatrixCursor(new String[] { Phone.CONTACT_ID, Contacts.DISPLAY_NAME, Phone.NUMBER });
			for (int id = 0; id < contacts.size(); id++) {
				boolean wanted = selectionArgs == null || Arrays.asList(selectionArgs).contains(String.valueOf(id + 1));
				for (String value : phones ? contacts.get(id).numbers : contacts.get(id).emails) {
					if (wanted) {
						cursor.addRow(new Object[] { id + 1, contacts.get(id).name, value });
					}
				}
			}
			return cursor;
		}
		throw new IllegalArgumentException("no contacts data at " + uri);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
