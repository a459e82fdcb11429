/*
 * Drives a spoken e-mail conversation. sendEmail reads the step stored in
 * SpeechRecognizer2.email_cnf_flag, collects the message body and the recipient name in
 * SpeechRecognizer2's static fields, asks for confirmation, and on a yes looks the name up in the
 * device contacts. getContacts fills the parallel arrays names1 and numbers1, and searchForMatches
 * records the indices of matching contacts in resPossn. The result either opens an e-mail chooser
 * or shows a list dialog. onItemClick answers that dialog and uses names_flag to tell a list of
 * contacts from a list of one contact's addresses.
 */
package com.zalsator.interactive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.urbtek.phonegap.SpeechRecognizer2;

import java.util.ArrayList;
import java.util.HashMap;

import org.ispeech.SpeechSynthesis;

/**
 * Implements OnItemClickListener so that the list views in both dialogs send their clicks back to
 * this object.
 */
public class Text2SpeechEmail1 implements AdapterView.OnItemClickListener{
	
	String msgBody;
	Context context;
	Context appContext;
	Activity activity;
	ArrayList names;
	ArrayList numbers;
	SpeechRecognizer2 macti;
	public  int number_found;
	public  int onUttCompleted;
	public  HashMap params = new HashMap();
	public  int prepispeechttsengine;
	/**
	 * Set to 1 while the open dialog lists contact names, which map through resPossn, and to 0
	 * while it lists addresses from mnumberlist; onItemClick reads it.
	 */
	int names_flag;
	int respos;
	public int social_flag;
	public String social_message;
	public static int ispeech = 0;
	private TextToSpeech talker;
	private final String TAG = "MyStt3Activity";
	String name_tobe_called=null;
	String mtype=null;
	String reply;
	String message_tobe_sent=null;
	TextToSpeech.OnInitListener listener;
	Dialog dialog;
	private ListView listView=null;
	public SpeechSynthesis synthesis;
	String number_tobe_called=null;
	/**
	 * Holds the display names from getContacts, one slot per contacts row; numbers1 at the same
	 * index holds that contact's addresses joined with '$', or null if it has none.
	 */
	String []names1 = null;
	String []numbers1 = null;
	/**
	 * Holds the addresses of the chosen contact, split from numbers1 on '$'; when names_flag is 0,
	 * onItemClick indexes it by the clicked row.
	 */
	String []mnumberlist;
	ArrayList res = new ArrayList();
	ArrayList resnum = new ArrayList();
	ArrayList resPoss;
	public ArrayList reslistnames = null;
	/**
	 * callContacts appends to these two lists without clearing them, and showContactsInAlertDialog
	 * displays reslistnames1.
	 */
	ArrayList reslistnames1 = new ArrayList();
	ArrayList reslistnumbers1 = new ArrayList();
	public ArrayList reslistnumbers = null;
	int posn;
	Intent intentR1;
	SpeechRecognizer2 speechRecognizer;
	String str1 = null;
	String str2 = null;
	String str3 = null;
	    
	/**
	 * Holds the index in names1 and numbers1 of each match, in the same order as res, so a dialog
	 * row maps back to its contact.
	 */
	ArrayList resPossn;
	ArrayList list;
	     
	/**
	 * appContext is used for contact queries; activity is used to start activities and host dialogs.
	 */
	public Text2SpeechEmail1(Context ctx, Activity activity2) {
		System.out.println("In the constructor");
		appContext = ctx;
		activity = activity2;

	}
	/**
	 * Queries every contacts row and, for each one, runs a second query for its e-mail rows. Both
	 * arrays are sized to the row count, so index i follows the cursor position. names gets only
	 * the non-null names, so its indices need not match those of names1.
	 */
	private void getContacts(){
		ContentResolver cr = appContext.getContentResolver();     
		Cursor phones = cr.query(ContactsContract.Contacts.CONTENT_URI,null,null,null,null);     
		names1 = new String[phones.getCount()];
		numbers1 = new String[phones.getCount()];
		names  = new ArrayList();
		numbers =new ArrayList();
		System.out.println("In the Text2SpeechEmail1");
		int i=0;

		if (phones.getCount() > 0) {

			while (phones.moveToNext()) {
				String number = null;    
				String name = null;   
				String id = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID));   
				name = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				names1[i] = name;
				if(name != null)
					names.add(name);
				// Runs one e-mail query per contact, filtered on CONTACT_ID; the cursor is closed
				// at the end of each iteration.
				Cursor emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { id }, null);    
				// all e-mail addresses of the contact, joined with '$'
				String emailList = null;
				while (emails.moveToNext()) {     
					number = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
					System.out.println("In get Contacts the email address is "+number);
					// Addresses of a contact with no display name are not joined, so numbers1
					// stays null for that slot and searchForMatches passes over it.
					if(name != null){
						if(emailList == null){

							emailList = number;
						} else
							emailList = emailList+"$"+number;
					}
				}     
				// For example, a contact with a@x and b@y stores "a@x$b@y"; sendEmail and
				// onItemClick split it on '$' again.
				numbers1[i] = emailList;
				i++;
				emails.close();    
			} 

		}  
	}


	/**
	 * Appends to the res and resPossn fields rather than to new lists, so the caller resets both
	 * first; it returns res itself.
	 */
	private ArrayList searchForMatches(String s1){
		for(int j=0;j<names1.length;j++){
			if(names1[j]!=null && numbers1[j]!=null){
				// Case-insensitive substring match, so "an" finds both "Anna" and "Dan"; every hit
				// is added to res with its index in resPossn. A contact without an e-mail address
				// is no match.
				if(names1[j].toLowerCase().contains(s1.toLowerCase())){
					System.out.println("In the equal condition and i is "+j);
					System.out.println("In the equal condition name and number is "+names1[j]+" and number is "+numbers1[j]);
					res.add(names1[j]);
					System.out.println("After res add");
					resPossn.add(j);
					System.out.println("After respossn ");

				}
			}
		}
		return res;
	}
	/**
	 * Called once per recognized utterance. message and name fill the pending body and recipient,
	 * and type is stored in mtype. A flag of 2 means a summary is waiting for yes or no, 1 means a
	 * part is still missing, and 0 starts afresh.
	 */
	public void sendEmail(String type, String message, String name) {
		System.out.println("11110000000000In the interactive of the Text2Speechemail11");
		reply = "Email will be sent";
		SpeechRecognizer2.answer = reply;
		number_found = 0;
		// A yes, yup or confirm, in any case, while a confirmation is pending sends the e-mail.
		if (SpeechRecognizer2.email_cnf_flag == 2 && (message.equalsIgnoreCase("yes")||message
				.equalsIgnoreCase("yup")||message
				.equalsIgnoreCase("confirm"))) {
			System.out.println("In the email_cnf_flag - 2 and yes condition");
			// Resetting the flag first means the next utterance starts a new conversation,
			// whatever the lookup below finds.
			SpeechRecognizer2.email_cnf_flag = 0;
			SpeechRecognizer2.email_cnf_flag = 0;
			SpeechRecognizer2.conf_flag_count = 0;
			reply = "Email will be sent";
			SpeechRecognizer2.answer = reply;
			// The recipient stored earlier is a spoken name, so it is searched among the contacts.
			name_tobe_called = SpeechRecognizer2.number_tobe_sent;
			ArrayList matches = new ArrayList();
			ArrayList str11 = new ArrayList();
			// getContacts must run first because searchForMatches reads names1 and numbers1; res
			// and resPossn are replaced because the search appends to them.
			getContacts();
			res = null;
			resPossn = null;
			res = new ArrayList();
			resPossn = new ArrayList();
			matches = searchForMatches(name_tobe_called);
			System.out.println("After the search for matches");
			// With several matching contacts, their names are listed with names_flag 1, so
			// onItemClick maps the chosen row through resPossn.
			if(matches.size() > 1){
				names_flag =1;
				SpeechRecognizer2.answer = "Please choose the contact";
				SpeechRecognizer2.texttospeech = SpeechRecognizer2.answer;
				SpeechRecognizer2 comm = new SpeechRecognizer2();
				comm.speechfun();
				showContactsInAlertDialog1((String[]) matches.toArray(new String[matches.size()]));
			} else if(matches.size()==1){

				// With a single match, a contact that has one address goes straight to the
				// chooser; one with several addresses gets a dialog of those addresses with
				// names_flag 0.
				posn = (Integer) resPossn.get(0);
				String numberlis = numbers1[posn];
				mnumberlist = numberlis.split("\\$");
				SpeechRecognizer2.answer = "Here I go";
				SpeechRecognizer2.texttospeech = SpeechRecognizer2.answer;
				SpeechRecognizer2 comm = new SpeechRecognizer2();
				comm.speechfun();
				if(mnumberlist.length  == 1){
					System.out.println("In the if of the mnumberlis is "+numberlis);
					Intent email = new Intent(Intent.ACTION_SEND);
					email.putExtra(Intent.EXTRA_EMAIL, new String[]{ mnumberlist[0]});
					email.putExtra(Intent.EXTRA_SUBJECT, SpeechRecognizer2.message_tobe_sent);
					email.putExtra(Intent.EXTRA_TEXT, SpeechRecognizer2.message_tobe_sent);
					//need this to prompts email client only
					email.setType("message/rfc822");
					activity.startActivity(Intent.createChooser(email, "Choose an Email client :"));

				} 
				else{
					names_flag = 0;
					showContactsInAlertDialog1(mnumberlist);
				}
			}
			else{
				// With no match, the chooser is opened without a recipient array, and the subject
				// is the first word of the body.
				reply = "Not able to find the contact.Please select the contact from contact list";
				SpeechRecognizer2.answer = reply;
				SpeechRecognizer2.texttospeech = SpeechRecognizer2.answer;
				SpeechRecognizer2 comm = new SpeechRecognizer2();
				comm.speechfun();
				SpeechRecognizer2.respanswer = reply;

				String body = SpeechRecognizer2.message_tobe_sent;
				String subject,firstWord=null;
				// For example, the body "lunch at noon" gives the subject "lunch"; a body with no
				// space is used whole.
				int i = body.indexOf(" ");
				if(i < 0 ){

					subject = body;
				}else
				{
					firstWord = body.substring(0,i);
					subject = firstWord;

				}
				System.out.println("BEFORE putting the extras");
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, "   ");
				email.putExtra(Intent.EXTRA_SUBJECT, subject);
				email.putExtra(Intent.EXTRA_TEXT, SpeechRecognizer2.message_tobe_sent);
				//need this to prompts email client only
				email.setType("message/rfc822");
				activity.startActivity(Intent.createChooser(email, "Choose an Email client :"));
			}	
		} else if (SpeechRecognizer2.email_cnf_flag == 2 && (message
				.equalsIgnoreCase("no")||message
				.equalsIgnoreCase("skip")||message
				.equalsIgnoreCase("cancel"))) {
			System.out.println("In the email cnf flag is 2 for the no condition ");
			SpeechRecognizer2.email_cnf_flag = 0;
			SpeechRecognizer2.email_cnf_flag = 0;
			SpeechRecognizer2.conf_flag_count = 0;
			reply = "Message Cancelled";
			SpeechRecognizer2.answer = reply;
		}
		else if (SpeechRecognizer2.email_cnf_flag == 2) {
			System.out.println("In the sms cnf flag is 2 for the no condition ");
			reply = "Please say yes to confirm the message (or) no to cancel the message";
			SpeechRecognizer2.answer = reply;
		}

		else{

			System.out.println("00000   Before calling Text2Speech1");
			System.out.println("After calling the Text2Speech1");
			// A fresh start clears the pending parts, then takes the body from message and the
			// recipient from name; either may still be null.
			if(SpeechRecognizer2.email_cnf_flag == 0)
			{

				SpeechRecognizer2.number_tobe_sent = null;
				SpeechRecognizer2.message_tobe_sent = null;
				SpeechRecognizer2.mtype = null;

				System.out.println("In the Mtype if condition Text2Speech1");
				message_tobe_sent = type;
				if(SpeechRecognizer2.message_tobe_sent == null)

					SpeechRecognizer2.message_tobe_sent = message;
				if(SpeechRecognizer2.number_tobe_sent == null)
				{
					SpeechRecognizer2.number_tobe_sent = name;
				}

				System.out.println("Value of Str1 "+message);
				System.out.println("Value of Str1 "+name);
				SpeechRecognizer2.mtype = type;
				System.out.println("number_tobe_sent" + SpeechRecognizer2.message_tobe_sent);
				System.out.println("Message" + SpeechRecognizer2.number_tobe_sent);

			}

			// When flag 1 is entered, a cancel word in name aborts. Otherwise the first null part
			// is filled, the body before the recipient.
			if (SpeechRecognizer2.email_cnf_flag == 1) {
				if (name.equalsIgnoreCase("cancel")||name.equalsIgnoreCase("no")
						||name.equalsIgnoreCase("skip")){
					SpeechRecognizer2.email_cnf_flag = 0;
					SpeechRecognizer2.email_cnf_flag = 0;
					SpeechRecognizer2.conf_flag_count = 0;
					SpeechRecognizer2.message_tobe_sent = "null";
					SpeechRecognizer2.number_tobe_sent = "null";
					reply = "Message has been Cancelled";
					SpeechRecognizer2.answer = reply;
					return;

				} else
				{
					// Every combination of the two parts reaches one branch of the try block
					// below, which overwrites the reply set here.
					if(SpeechRecognizer2.message_tobe_sent == null){ 

						SpeechRecognizer2.message_tobe_sent = message;
						System.out.println("In the email CNF Flag is 1 for mesg Text2Speech1");
						reply ="Sure,What do you want the message to say?";
						SpeechRecognizer2.answer = reply;

					} else if(SpeechRecognizer2.number_tobe_sent == null){
						SpeechRecognizer2.number_tobe_sent = name;
						reply = "To whom do you want to send the message. Say cancel to skip ";
						SpeechRecognizer2.answer = reply;
						System.out.println("In the email CNF Flag is 1 for contact Text2Speech1");

					}
				}

			} 
			// Picks the next prompt from the parts that are set: a missing part keeps the flag at
			// 1, and both present builds the summary and sets the flag to 2.
			try{
				if (SpeechRecognizer2.number_tobe_sent == null && SpeechRecognizer2.message_tobe_sent == null) { 

					reply = "Sure,What do you want the message to say?";
					SpeechRecognizer2.answer = reply;

					SpeechRecognizer2.email_cnf_flag = 1;
					SpeechRecognizer2.email_cnf_flag = 1;
				} else if (SpeechRecognizer2.message_tobe_sent != null && SpeechRecognizer2.number_tobe_sent != null ) { 
					// answer gets an HTML version for display, while reply is rebuilt below
					// as plain text for speech.
					reply =  "Please confirm. I'm about to send this <br><b> <font color='#5A5A5A'>Email: </font></b>"
							+ "<b> <font color='#5A5A5A'>" + SpeechRecognizer2.message_tobe_sent
							+ "</font></b>  <br> ";

					reply += "<b> <font color='#5A5A5A'>To: </font></b> "+"<b> <font color='#5A5A5A'>"
							+ SpeechRecognizer2.number_tobe_sent + "</font></b>";

					SpeechRecognizer2.answer = reply;
					// Rebuilds reply as plain text, with the same body and recipient as the HTML
					// answer.
					reply =  "Please confirm. I'm about to send this Email. Message.";
					reply+=SpeechRecognizer2.message_tobe_sent;
					reply+="To.";
					reply+=SpeechRecognizer2.number_tobe_sent;

					SpeechRecognizer2.email_cnf_flag = 2;
					SpeechRecognizer2.email_cnf_flag = 2;

					System.out.println("In the speech recognizer flag = 2 Text2Speech1");
				} else if(SpeechRecognizer2.number_tobe_sent == null){
					reply = "To whom do you want to send the message. Say cancel to skip ";
					SpeechRecognizer2.answer = reply;
					SpeechRecognizer2.email_cnf_flag = 1;
					SpeechRecognizer2.email_cnf_flag = 1;

				}
				else if(SpeechRecognizer2.message_tobe_sent == null){

					reply = "Sure tell me, What do you want the message to say ";
					SpeechRecognizer2.answer = reply;
					SpeechRecognizer2.email_cnf_flag = 1;
					SpeechRecognizer2.email_cnf_flag = 1;
				} 

			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// The final reply goes into SpeechRecognizer2.texttospeech before speechfun is called
			// on a new instance.
			SpeechRecognizer2 comm = new SpeechRecognizer2();
			SpeechRecognizer2.texttospeech = reply;
			comm.speechfun();
		}

	}



	/**
	 * Every address of a matching contact that has a phone number adds one name and address pair
	 * to reslistnames1 and reslistnumbers1, so a contact with two addresses appears twice.
	 */
	void callContacts() {

		ContentResolver cr = appContext.getContentResolver();
		Cursor phones = cr.query(ContactsContract.Contacts.CONTENT_URI,
				null, null, null, null);
		String[] names = new String[phones.getCount()];
		String[] numbers = new String[phones.getCount()];
		int i = 0;
		System.out.println("In the Call Contact Display " + phones.getCount());
		if (phones.getCount() > 0) {

			while (phones.moveToNext()) {
				String number = null;
				String name = null;
				String id = phones
						.getString(phones
								.getColumnIndex(ContactsContract.Contacts._ID));
				name = phones
						.getString(phones
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				names[i] = name;
				// HAS_PHONE_NUMBER is read as a string and parsed. Contacts without a phone number
				// are skipped and do not advance i, so names and numbers can be overwritten at the
				// same slot.
				if (Integer
						.parseInt(phones
								.getString(phones
										.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					Cursor emails = cr.query(
							ContactsContract.CommonDataKinds.Email.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Email.CONTACT_ID
							+ " = ?", new String[] { id }, null);
					System.out.println("The namess are ----------->"
							+ names[i] + ":" + name_tobe_called);

					while (emails.moveToNext()) {
						number = emails
								.getString(emails
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						System.out.println("The Email data "+number);

						numbers[i] = number;
						// name_tobe_called must be set before this call. The test is the same
						// case-insensitive substring match that searchForMatches uses.
						if (names[i].toLowerCase().contains(name_tobe_called.toLowerCase())) {
							System.out.println("Before Adding the names");
							System.out.println("Name is" + names[i]
							                                     .toLowerCase());

							System.out
							.println("After printng the names");
							reslistnames1.add(name);
							System.out.println("After adding the name details");

							reslistnumbers1.add(numbers[i]);
							number_found = 1;
							System.out.println("After adding the names");

						}

					}
					i++;

					emails.close();
				}
			}

		}

		// number_found becomes 1 only when some address was added; if none was, answer takes the
		// not-found reply.
		if (number_found == 0) {
			reply = "Not able to find the contact.Please select the contact from contact list";
			SpeechRecognizer2.answer = reply;
			Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("email:"));
			smsIntent.putExtra("sms_body", message_tobe_sent);

		}
	}
	public void onDestroy() {
	}

	/**
	 * Closes the current dialog, then treats pos as a row of the match list when names_flag is 1,
	 * or as an index into mnumberlist when it is 0.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		System.out.println("In the email OnItem Click at 0000");
		dialog.dismiss();
		System.out.println("The pos is "+pos);
		System.out.println("The size of number array is is "+numbers.size());
		String number1 = null;
		if(names_flag == 1){
			// Row pos is the pos-th match, and resPossn gives its slot in numbers1. For example,
			// with matches at slots 3 and 7, a tap on the second row gives j1 = 7.
			int j1 = (Integer) resPossn.get(pos);

			String numberlist = numbers1[j1];
			mnumberlist = numberlist.split("\\$");
			number1 = mnumberlist[0];
			if(mnumberlist.length == 1){
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[]{ number1});
				email.putExtra(Intent.EXTRA_SUBJECT, SpeechRecognizer2.message_tobe_sent);
				email.putExtra(Intent.EXTRA_TEXT, SpeechRecognizer2.message_tobe_sent);

				//need this to prompts email client only
				email.setType("message/rfc822");

				activity.startActivity(Intent.createChooser(email, "Choose an Email client :"));
			} else {
				// A contact with several addresses opens a second dialog, whose click comes back
				// here with names_flag 0.
				names_flag = 0;
				showContactsInAlertDialog1(mnumberlist);
			}
		} else {
			// pos indexes the addresses that the second dialog listed, in split order.
			number1 = mnumberlist[pos];
			Intent email = new Intent(Intent.ACTION_SEND);
			email.putExtra(Intent.EXTRA_EMAIL, new String[]{ number1});
			email.putExtra(Intent.EXTRA_SUBJECT, SpeechRecognizer2.message_tobe_sent);
			email.putExtra(Intent.EXTRA_TEXT, SpeechRecognizer2.message_tobe_sent);

			//need this to prompts email client only
			email.setType("message/rfc822");

			activity.startActivity(Intent.createChooser(email, "Choose an Email client :"));
		}
	}

	/**
	 * Lists reslistnames1, the results of callContacts, and not the names2 argument; clicks still
	 * go to onItemClick.
	 */
	void showContactsInAlertDialog(String[] names2) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Choose contact to call");
		System.out.println("In the showContacts in Alert Diaog");


		ListView lv = new ListView(appContext);

		ArrayAdapter adapter = new ArrayAdapter(appContext,
				android.R.layout.simple_list_item_1,
				android.R.id.text1, reslistnames1);

		lv.setAdapter(adapter);
		System.out.println("Before set listener");
		lv.setOnItemClickListener(this);
		builder.setView(lv);

		dialog = builder.create();
		System.out.println("Before show in showContactsInAlertDialog");
		dialog.show();

	}
	/**
	 * Lists the given array and replaces dialog, so onItemClick dismisses the dialog opened most
	 * recently.
	 */
	void showContactsInAlertDialog1(String[] names2) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Choose contact to call");


		ListView lv = new ListView(appContext);

		ArrayAdapter adapter = new ArrayAdapter(activity,
				android.R.layout.simple_list_item_1,
				android.R.id.text1, names2);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		builder.setView(lv);

		dialog = builder.create();
		dialog.show();

	}
}
