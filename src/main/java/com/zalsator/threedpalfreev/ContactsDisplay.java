/*
 * Handles the intent extra mtype as a voice command. For "social", it stores the target network
 * and message in SpeechRecognizer2's static flags and asks for spoken confirmation. For "call" or
 * "sms" with a contact name, it searches the contacts. A call match is stored for confirmation,
 * and an SMS match opens the messaging composer. A missing name or no match shows the full contact
 * list instead, where a tap calls. Speech is set up by creatingTTS, and onInit chooses what to say
 * from social_flag and number_found.
 */
package com.zalsator.threedpalfreev;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;

import java.util.Arrays;
import java.util.Locale;

/**
 * Contacts stored on the phone are displayed in a list, read with the
 * ContactsContract API. A call is placed as soon as one contact is selected.
 */
public class ContactsDisplay extends Activity implements AdapterView.OnItemClickListener,
		TextToSpeech.OnInitListener {

	private ListView listView = null;
	String[] names = null;
	String[] numbers = null;
	String number_tobe_called = null;
	String name_tobe_called = null;
	String message_tobe_sent=null;
	public  String 	social_media=null;
	public String social_message=null;

	String mtype=null;
	/**
	 * number_found is set to 1 once callContacts matches a name. onInit reads it to pick between
	 * the not-found and confirm prompts.
	 */
	public int number_found=0;
	public int social_flag=0;
	private TextToSpeech talker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fun_contactlist);
		
		// mtype must be present; every branch compares it without a null check.
		mtype = getIntent().getStringExtra("mtype");
		number_found=0;
		if(mtype.compareToIgnoreCase("social")==0){
			social_media = getIntent().getStringExtra("socialmedia");
			creatingTTS();
			String msg_details=getIntent().getStringExtra("msg_details");
			System.out.println("Before calling social media");
			social_flag=1;
			social_message=msg_details;
			if(social_media!=null){
				// Each matching network sets its own confirmation flag to 2; the message goes to
				// string_tobe_posted either way.
				if(social_media.equalsIgnoreCase("facebook")){
					System.out.println("In the facbook cnf falg is 2 ");
					SpeechRecognizer2.fb_cnf_flag=2;
				}
				if(social_media.equalsIgnoreCase("twitter")){
					System.out.println("In the twitter cnf falg is 2 ");
					SpeechRecognizer2.twitter_cnf_flag=2;
				}
				if(social_media.equalsIgnoreCase("linkedin")){
					System.out.println("In the linkedin cnf falg is 2 ");
					SpeechRecognizer2.linkedin_cnf_flag=2;
				}
			}

			SpeechRecognizer2.string_tobe_posted=social_message;
			System.out.println("After calling social media");
			
		}
		else{
		// One extra serves both as the name to search for and as the test that picks search over
		// the full list.
		number_tobe_called = getIntent().getStringExtra("contact_tobe_called");
		name_tobe_called = getIntent().getStringExtra("contact_tobe_called");
		if(mtype.compareToIgnoreCase("sms")==0) {
			message_tobe_sent = getIntent().getStringExtra("message_tobe_sent");
		}
		System.out.println("In the Contact Display" +name_tobe_called);
		if (number_tobe_called != null) {			
			System.out.println("Before calling the displayContacts In the Contact Display" +number_tobe_called);
			callContacts();
		} else {
			System.out.println("Before calling the callContacts In the Contact Display" +number_tobe_called);
			displayContacts();
			// TTS is created after the list, so onInit, seeing number_found 0, asks the user to
			// pick from it.
			creatingTTS();
		}
		}
		
	}

	@Override
	public void onDestroy() {
		// talker stays null if TTS was never created. stop halts speech, and shutdown releases the
		// engine.
		if (talker != null) {
			talker.stop();
			talker.shutdown();
		}
		super.onDestroy();
	}


	/**
	 * Loads the name of each contact that has a phone number into names and its number into
	 * numbers, and onItemClick reads these arrays.
	 */
	private void displayContacts() {
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);

		names = new String[cur.getCount()];
		numbers = new String[cur.getCount()];
		int i = 0;
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cur
						.getString(cur
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				names[i] = name;
				if (Integer
						.parseInt(cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					Cursor pCur = cr
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = ?", new String[] { id }, null);
					while (pCur.moveToNext()) {
						String phone = pCur
								.getString(pCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

						// Each number of a contact overwrites the last, so only the last number
						// the cursor returns is kept.
						numbers[i] = phone;
					}
					i++;
					pCur.close();
				}

			}
		}
		cur.close();
		// A contact without a number takes no row: the next contact writes over its name, and the
		// rows past the last one kept are cut off.
		names = Arrays.copyOf(names, i);
		numbers = Arrays.copyOf(numbers, i);
		listView = (ListView) findViewById(R.id.fun_contactlist);
		listView.setAdapter(new ArrayAdapter(getApplicationContext(),
				android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	

	private void callContacts() {
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);

		names = new String[cur.getCount()];
		numbers = new String[cur.getCount()];
		int i = 0;
		System.out.println("In the Call Contact Display " +cur.getCount());
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cur
						.getString(cur
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				names[i] = name;
				if (Integer
						.parseInt(cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					Cursor pCur = cr
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = ?", new String[] { id }, null);
					System.out.println("The namess are ----------->"+names[i] +":"+ name_tobe_called);
					while (pCur.moveToNext()) {
						String phone = pCur
								.getString(pCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

						numbers[i] = phone;
						// The match is a case-sensitive substring or a case-insensitive equality:
						// "Ann" matches "Anna", "ann" matches "Ann", but "ann" does not match
						// "Anna".
						if ((names[i].contains(name_tobe_called))||(names[i].equalsIgnoreCase(name_tobe_called))) {
							System.out.println("In the names list if condition and mtype is " +mtype);
							// Each matching number overwrites contactnumber_tobe_called, so the
							// last match read is the one offered for confirmation.
							if(mtype.compareToIgnoreCase("call")==0)
							{
								try{
									System.out.println("In the mtype of call condition");
								number_found=1;
								SpeechRecognizer2.contactnumber_tobe_called=numbers[i];
								SpeechRecognizer2.callcontact_cnf_flag=2;
								say("Please confirm the contact to be called is"+SpeechRecognizer2.contactnumber_tobe_called);
								}
								 
								 
								 catch (Exception e) {
					                    Log.e("helloandroid dialing example", "Call failed", e);
					                }

								
							}
							// Each matching number starts its own SMS composer, filled with the
							// message from the sms_body extra.
							if(mtype.compareToIgnoreCase("sms")==0)
							{
								Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"+numbers[i]));
								sendIntent.putExtra("sms_body", message_tobe_sent);
								number_found=1;
								startActivity(sendIntent);
								
							}

						}
					}
					i++;
					pCur.close();
				}
				

			}

		}
		cur.close();

		// No match falls back to the full list. A match to call starts TTS so that onInit repeats
		// the confirmation prompt; an SMS match has opened its composer and awaits no reply.
		if (number_found == 0) {
			displayContacts();
			creatingTTS();
		}

		if (number_found == 1 && mtype.compareToIgnoreCase("call")==0) {
			
			creatingTTS();			
		}

	}
	



	@Override
	public void onInit(int status) {
		System.out.println("In the init method Method00000000000000000000000000000000");
		// A failed engine or a missing US English voice is only logged, and nothing is spoken.
		if (status != TextToSpeech.SUCCESS) {
			Log.e("TTS", "Could not initialize TextToSpeech.");
		} else {

			System.out.println("In the onInit Method TexttoSpeech if condition");
			int result = talker.setLanguage(Locale.US);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "Language is not available.");
			} else {
			     // A social post takes priority; otherwise number_found selects the prompt.
			     if(social_flag==1){
                	 
                	 say("Please provide the confirmation the text you want to post is"+social_message);
                 }
				
				
				else if (number_found == 0) {
					say("Unable to find the contact please select from the contact list");
				}
				else if (number_found == 1) {
			
					say("Please confirm the contact to be called is"+SpeechRecognizer2.contactnumber_tobe_called);
				}

			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int pos, long id) {
		// pos indexes numbers, which displayContacts keeps row-aligned with the names shown in the
		// list.
		String phone = numbers[pos];
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + phone));
		startActivity(callIntent);
	}
	private void creatingTTS() {
		// TextToSpeech starts asynchronously and reports to onInit on this activity, where the
		// prompts are spoken.
		talker = new TextToSpeech(this, this);

		// Use English.
		talker.setLanguage(Locale.ENGLISH);
	}
	
	public void say(String str) {
		System.out.println("In theSay Method");
		// QUEUE_FLUSH drops any speech still queued or playing. talker must already exist.
		talker.speak(str, TextToSpeech.QUEUE_FLUSH, null);
	}

	}
