/*
 * Runs a spoken SMS conversation. sendSms is called once per recognized utterance and moves a
 * small state machine kept in static fields of SpeechRecognizer2: it collects the message text and
 * the recipient, asks for confirmation, then sends. On confirmation it reloads the device contacts
 * into parallel arrays with getContacts and matches the spoken recipient against display names
 * with searchForMatches. It then sends through SmsManager, opens a list dialog to pick from, or
 * falls back to the system SMS app. Taps in those dialogs come back through onItemClick, which
 * reads names_flag, resPossn and mnumberlist as sendSms left them to tell whether the tap chose a
 * contact or one of its numbers.
 */
package com.zalsator.interactive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.telephony.gsm.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.urbtek.phonegap.SpeechRecognizer2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Of the listener methods, only onItemClick has a body; the text-to-speech callbacks are empty.
 */
public class Text2SpeechSms1 implements TextToSpeech.OnInitListener,TextToSpeech.OnUtteranceCompletedListener,AdapterView.OnItemClickListener{
	
	
	String number_tobe_called = null;
	/**
	 * sendSms sets this to its type argument at flag 0. callContacts and the onItemClick fallback
	 * put it in the SMS app intent, while direct sends use SpeechRecognizer2.message_tobe_sent.
	 */
	String message_tobe_sent = null;
	/**
	 * Copied from SpeechRecognizer2.number_tobe_sent on confirmation; callContacts matches contact
	 * names against it.
	 */
	String name_tobe_called = null;
	/**
	 * 1 when the open dialog lists matching contact names, 0 when it lists the numbers of one
	 * contact; onItemClick reads position accordingly.
	 */
	int names_flag=0;
	
	private final String TAG = "SMSActivity";
	private ListView listView=null;
	Context context;
	Context appContext;
	SpeechRecognizer2 recognizer;
	
	/**
	 * Set to 1 by callContacts on a match and reset to 0 at the start of every sendSms call.
	 */
	public int number_found=0;
	
	String mtype=null;
	String msgBody;
	/**
	 * Filled by getContacts; index i of names1 and numbers1 describes the same contact row.
	 */
	String[] names1=null;
	String[] numbers1=null;
	/**
	 * Phone numbers of the chosen contact, from splitting its numbers1 entry at '$'.
	 */
	String[] mnumberlist;
	ArrayList resnum=new ArrayList();	
	/**
	 * Names matched by searchForMatches; sendSms replaces it with a fresh list before each search
	 * because the search appends.
	 */
	ArrayList res=new ArrayList();
	ArrayList resPoss;
	/**
	 * Integer index into names1/numbers1 for each entry of res, in the same order.
	 */
	ArrayList resPossn;
	int respos;
	public int onUttCompleted=0;
	String reply;
	public HashMap params = new HashMap();
	int posn;
	public String social_message=null;
	Intent intentR1;
	public int social_flag=0;
	/**
	 * Holds the most recently shown list dialog so onItemClick can dismiss it.
	 */
	Dialog dialog;
	
	String string1=null;
	String string2=null;
	String string3=null;
	public ArrayList reslistnames=null;
	/**
	 * Filled by callContacts and never cleared here, so matches from repeated calls accumulate.
	 */
	ArrayList reslistnames1=new ArrayList();
	public ArrayList reslistnumbers=null;
	ArrayList reslistnumbers1=new ArrayList();
	public static int ispeech=0;
	
	private TextToSpeech talker=null;
	
	Activity activity;
	
	/**
	 * appContext serves content queries and list views; activity serves dialogs, startActivity and
	 * runOnUiThread.
	 */
	public Text2SpeechSms1(Context context, Activity mainactivity) {
		System.out.println("In the constructor");
		appContext = context;
		activity=mainactivity;
	}

	SpeechRecognizer2 macti;
	 TextToSpeech.OnInitListener listener;
	 ArrayList list;
	 ArrayList numbers;
	 ArrayList names;
	 
	/**
	 * names1 and numbers1 are parallel arrays sized to the contact count. An empty contact table
	 * gives arrays of length 0, and no search can match. A contact without a number keeps no name
	 * in names1, so no search finds it.
	 */
	private void getContacts(){
	 ContentResolver mCR = appContext.getContentResolver();
	 Cursor cur = mCR.query(
	 ContactsContract.Contacts.CONTENT_URI, null,null, null, null);
	 // Both arrays take the full contact count before the loop, so any slot that count never
	 // reaches stays null.
	 names1=new String[cur.getCount()];
	 numbers1=new String[cur.getCount()];
	 names=new ArrayList();
	 numbers=new ArrayList();
	
	 int count=0;
	 if (cur.getCount() > 0) {
	 while (cur.moveToNext()) {
		  String id = cur
		  .getString(cur
		  .getColumnIndex(ContactsContract.Contacts._ID));
		  String name = cur
		  .getString(cur
		  .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		names1[count]=name;
		 if(name!=null){
			 names.add(name);
		 }

		  // HAS_PHONE_NUMBER is read as a string and parsed; a value above 0 means the contact has
		  // at least one phone row.
		  if (Integer
		  .parseInt(cur
		  .getString(cur
		  .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)))
		  > 0) {
			  String stringnumber=null;

		  // One extra query per contact fetches all of its phone rows by contact id.
		  Cursor pCur = mCR
		  .query(
		  ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
		  null,
		  ContactsContract.CommonDataKinds.Phone.CONTACT_ID
		  + " = ?", new String[] { id }, null);
		  while (pCur.moveToNext()) {
		  String phoneNo = pCur
		  .getString(pCur
		  .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		  // With a null display name no number is joined, so stringnumber stays null for that
		  // slot.
		  if(name!=null)
		  {
			  // all numbers of one contact are joined with '$'
			  if(stringnumber==null){
				  stringnumber=phoneNo;
			  }
			  else{
				  stringnumber=stringnumber+"$"+phoneNo;
			  }
			  
		  }
		  }
		  numbers1[count]=stringnumber;
		  // count advances only for contacts that have a phone number.
		  count++;
		  pCur.close();
		  }
		  else{
			// count is not advanced in this branch, so the next contact reuses this slot.
			numbers.add("nonumber");
			numbers1[count]="nonumber";
			names1[count]=null;
		  }
		}
		}
		}

	
	
	public void ContCon(){
		// Asks for a free-form model with a single result and a fixed prompt text.
		intentR1=new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intentR1.putExtra(
				RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				"free_form");
		intentR1.putExtra(
				RecognizerIntent.EXTRA_MAX_RESULTS,
				1);
		intentR1.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"prompt");
		
		System.out.println("Before calling the Sp Recognizer in Text2SpeechSMS");
		Runnable runnable = new Runnable() {
			public void run() {
				SpeechRecognizer2.sprecognizer.startListening(intentR1);
			}
		};
		// startListening is posted to the activity's main thread instead of running on the
		// caller's thread.
		activity.runOnUiThread(runnable);
		System.out.println("After calling the Text2SpeechSMS");
	}
	
	 
	 
	 private ArrayList searchForMatches(String namesearch){
		System.out.println("In the search text fun the names1 size is"+names1.length);
		System.out.println("In the search text fun the numbers1 size is"+numbers1.length);
		System.out.println("In the search text fun the name size is"+names.size());
		System.out.println("In the search text fun the name size is"+numbers.size());

		System.out.println("Before the for loop");

	  // Case-insensitive substring match: searching "an" over ["Anna", null, "Dan"] adds "Anna"
	  // and "Dan" to res and 0 and 2 to resPossn.
	  for(int i=0;i<names1.length;i++){
		  System.out.println("In the for loop  of names1.lenght and i is "+i);
		  if(names1[i]!=null&& names1[i].toLowerCase().contains(namesearch.toLowerCase())){
				  System.out.println("In the equal condition and i is "+i);
				  System.out.println("In the equal condition name and number is "+names1[i]+" and number is "+numbers1[i]);
				  res.add(names1[i]);
				  System.out.println("After res add");
				  // resPossn must already be allocated; sendSms creates it just before calling.
				  resPossn.add(i);
				  System.out.println("After respossn ");
				  }
	  }
	  System.out.println("At the end of search for matches");
	  // Returns the field itself; sendSms ignores the return value and reads res directly.
	  return res;
	  }
	  
	  
	  /**
	   * SpeechRecognizer2.sms_cnf_flag1 selects the step: 0 starts a request, 1 fills a missing
	   * part, 2 awaits yes or no. At flag 0, str is the message and str1 the recipient; at flag 2,
	   * str is the answer.
	   */
	  public void sendSms(String type, String str, String str1)
	    {
		  	
		  	System.out.println("11110000000000In the interactive of the Text2SpeechSms11");
			
			// These defaults are overwritten by most branches below; answer2 is always set to
			// "tbd0".
			reply="Message has been sent";
			SpeechRecognizer2.answer=reply;
			SpeechRecognizer2.respanswer=reply;
			
			number_found=0;
			SpeechRecognizer2.answer2="tbd0";
			// A yes, yup or confirm answer while awaiting confirmation resets the flags and starts
			// the send.
			if(SpeechRecognizer2.sms_cnf_flag1==2 && (str.equalsIgnoreCase("yes")||str.equalsIgnoreCase("yup")||str.equalsIgnoreCase("confirm"))){
				System.out.println("In the sms_cnf_flag - 2 and yes condition");
				SpeechRecognizer2.sms_cnf_flag1=0;
				SpeechRecognizer2.sms_cnf_flag=0;
				SpeechRecognizer2.conf_flag_count=0;
				reply="Message has been sent";
				SpeechRecognizer2.answer=reply;
				SpeechRecognizer2.respanswer=reply;
				 // number_tobe_sent holds the spoken recipient name, which is searched among
				 // display names rather than used as a number.
				 name_tobe_called =SpeechRecognizer2.number_tobe_sent;
				 ArrayList<String> lst=new ArrayList<String>();
				  ArrayList<String> mnumbers=new ArrayList<String>();
				  // Contacts are reloaded on every confirmation, and res and resPossn are replaced
				  // so earlier matches are gone.
				  getContacts();
				  res=null;
				  resPossn=null;
				  res = new ArrayList(); 
				   resPossn = new ArrayList();
				  
				  searchForMatches(name_tobe_called);
				  
				  System.out.println("After the search for matches");
				  // Several matches: names_flag=1 makes a tap in the name dialog map through
				  // resPossn to a contact index.
				  if(res.size()>1){
					  names_flag=1;
					  SpeechRecognizer2.answer="Please choose the contact";
					  SpeechRecognizer2.texttospeech=SpeechRecognizer2.answer;
					  new SpeechRecognizer2().speechfun();
					  showContactsInAlertDialog1((String[]) res.toArray(new String[res.size()]));
				  }
		  
				  else if(res.size()==1){
				
				  posn=(Integer) resPossn.get(0);
				  SpeechRecognizer2.answer="Here I go";
				  SpeechRecognizer2.texttospeech=SpeechRecognizer2.answer;
				  new SpeechRecognizer2().speechfun();
				  // Numbers joined with '$' come apart here: "n1$n2" gives two entries and a
				  // number dialog with names_flag=0.
				  mnumberlist=numbers1[posn].split("\\$");
				  // A single number is sent at once with no dialog.
				  if(mnumberlist.length==1){
					  SmsManager smsManager = SmsManager.getDefault();
					  smsManager.sendTextMessage(mnumberlist[0], null, SpeechRecognizer2.message_tobe_sent, null, null);
				  }
				  else
				  { System.out.println("In the else of mnumber list is "+mnumberlist[0]);
					  names_flag=0;
					  showContactsInAlertDialog1(mnumberlist);
				  }

			
			}
		  else{
			  System.out.println("Not able to find the contact in the address book");
				reply="Not able to find the contact from the contact list";
				SpeechRecognizer2.answer=reply;
				SpeechRecognizer2.texttospeech=SpeechRecognizer2.answer;
				SpeechRecognizer2 speech = new SpeechRecognizer2();
			  SpeechRecognizer2.respanswer=reply;
				speech.speechfun();
				
				// No match: the system SMS app opens with the body filled in and no recipient.
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
				sendIntent.putExtra("sms_body", SpeechRecognizer2.message_tobe_sent);
				activity.startActivity(sendIntent);
		  }
	      }
		  else if(SpeechRecognizer2.sms_cnf_flag1==2 && (str.equalsIgnoreCase("no")||str.equalsIgnoreCase("skip")||str.equalsIgnoreCase("cancel"))){
				System.out.println("In the sms cnf flag is 2 for the no condition ");
				SpeechRecognizer2.sms_cnf_flag1=0;
				SpeechRecognizer2.sms_cnf_flag=0;
				SpeechRecognizer2.conf_flag_count=0;
				SpeechRecognizer2.message_tobe_sent=null;
				SpeechRecognizer2.number_tobe_sent=null;
				reply="Message has been Cancelled";
				SpeechRecognizer2.answer=reply;
				SpeechRecognizer2.respanswer=reply;
			}
			else if(SpeechRecognizer2.sms_cnf_flag1==2){
				System.out.println("In the sms cnf flag is 2 for the no condition ");
				reply="Please say yes to confirm the message (or) no to cancel the message";
				SpeechRecognizer2.answer=reply;
				SpeechRecognizer2.respanswer=reply;
			}else{
		  System.out.println("00000   Before calling Text2Speech1"); 
	    System.out.println("After calling the Text2Speech1"); 
		  
	      // The statics are cleared first, so the null checks below always pass and the message
	      // and recipient become exactly str and str1.
	      if(SpeechRecognizer2.sms_cnf_flag1==0){
	    	  SpeechRecognizer2.number_tobe_sent=null;
	      SpeechRecognizer2.message_tobe_sent=null;
	      SpeechRecognizer2.mtype=null;
	    	  System.out.println("In the Mtype if condition Text2Speech1");  
	      message_tobe_sent=type;
	      
	      if(SpeechRecognizer2.message_tobe_sent==null){
	      SpeechRecognizer2.message_tobe_sent=str;
	      }
	      if(SpeechRecognizer2.number_tobe_sent==null){
	    	  SpeechRecognizer2.number_tobe_sent=str1;
	      }
	      System.out.println("Value of Str1 "+str);
	      System.out.println("Value of Str2 "+str1);
	      
	      // mtype keeps the type, while the message body comes from str.
	      SpeechRecognizer2.mtype=type;
	      
	      System.out.println("number_tobe_sent"+SpeechRecognizer2.message_tobe_sent);
	      System.out.println("Message"+SpeechRecognizer2.number_tobe_sent);
	      
	      
	      }
	      // str1 must be non-null at flag 1, since equalsIgnoreCase is called on it.
	      if(SpeechRecognizer2.sms_cnf_flag1==1){
    	  
    	  if(str1.equalsIgnoreCase("cancel")||str1.equalsIgnoreCase("no")||str1.equalsIgnoreCase("skip")){
  			SpeechRecognizer2.sms_cnf_flag1=0;
  			SpeechRecognizer2.sms_cnf_flag=0;
  			SpeechRecognizer2.conf_flag_count=0;
  			// These are reset to the string "null", not to null, and the method returns before any
  			// prompt is chosen.
  			SpeechRecognizer2.message_tobe_sent="null";
  			SpeechRecognizer2.number_tobe_sent="null";
  			reply="Message has been Cancelled";
  			SpeechRecognizer2.answer=reply;
  			SpeechRecognizer2.respanswer=reply;
  			return;
  	  }
    	  else{
    	  // Only one missing part is filled per call, the message before the recipient.
    	  if(SpeechRecognizer2.message_tobe_sent==null){
    	      SpeechRecognizer2.message_tobe_sent=str;
    		  System.out.println("In the SMS CNF Flag is 1 for mesg Text2Speech1"); 
    			reply="Sure,What do you want the message to say?";
    			SpeechRecognizer2.answer=reply;
    			SpeechRecognizer2.respanswer=reply;
    	  }
    	  
    	  else if(SpeechRecognizer2.number_tobe_sent==null){

        	  SpeechRecognizer2.number_tobe_sent=str1;
    			reply="To whom do you want to send the message. Say cancel to skip";
    			SpeechRecognizer2.answer=reply;
    			SpeechRecognizer2.respanswer=reply;
    			System.out.println("In the SMS CNF Flag is 1 for contact Text2Speech1"); 
    	  }
    	 
    	  }
    	  
      }
      
      System.out.println("In the text2speechsms1 if condition end < Message is"+SpeechRecognizer2.message_tobe_sent+
				"> And <number is"+SpeechRecognizer2.number_tobe_sent+">");
     
      try{
  	  // The next prompt follows from what is set. For example, at flag 0 with str="hello" and
  	  // str1=null the recipient is asked for and the flags become 1; a later call with str1="Anna"
  	  // fills the recipient and reaches confirmation.
  	  if(SpeechRecognizer2.number_tobe_sent==null && SpeechRecognizer2.message_tobe_sent== null){
  		System.out.println("00000000000000in message and contact null condition Text2Speech1"); 
  		reply ="Sure,What do you want the message to say?";
  	  SpeechRecognizer2.answer=reply;
  	SpeechRecognizer2.respanswer=reply;
  		
  		SpeechRecognizer2.sms_cnf_flag1=1;
  		SpeechRecognizer2.sms_cnf_flag=1;
  	  }
  	  else if(SpeechRecognizer2.number_tobe_sent != null && SpeechRecognizer2.message_tobe_sent!= null ){
  		  
  		System.out.println("Str lenght of first string"+SpeechRecognizer2.number_tobe_sent.length());
  		System.out.println("Str lenght of second string"+SpeechRecognizer2.message_tobe_sent.length());
	     System.out.println("++++++----11111   In the speech recognizer flag = 2>>>>"+SpeechRecognizer2.message_tobe_sent+">>second string>>"+SpeechRecognizer2.number_tobe_sent);	  
  		  // answer gets an HTML version with line breaks and colored labels, and respanswer gets
  		  // the same details as plain text.
  		  reply="Please confirm the SMS details <br>  <b> <font color='#5A5A5A'>Message: </font></b>"+"<b> <font color='#5A5A5A'>"+SpeechRecognizer2.message_tobe_sent+"</font></b>  <br>  " +
  				  "<b> <font color='#5A5A5A'>To: </font></b>"+"<b> <font color='#5A5A5A'>"+SpeechRecognizer2.number_tobe_sent+"</font></b>";					
          SpeechRecognizer2.respanswer="Please confirm the SMS details. Message."+SpeechRecognizer2.message_tobe_sent+".";
          SpeechRecognizer2.respanswer=SpeechRecognizer2.respanswer+ "To."+SpeechRecognizer2.number_tobe_sent;
          SpeechRecognizer2.answer=reply;
  		  
  		// Flag 2 routes the next sendSms call to the yes/no branches above.
  		SpeechRecognizer2.sms_cnf_flag1=2;
  		SpeechRecognizer2.sms_cnf_flag=2;
  		System.out.println("In the speech recognizer flag = 2 Text2Speech1");
  		}

  		else if(SpeechRecognizer2.number_tobe_sent==null){
  		System.out.println("2222222 In the contact is null condition Text2Speech1"); 
  		reply="To whom do you want to send the message. Say cancel to skip";
			SpeechRecognizer2.answer=reply;
			SpeechRecognizer2.respanswer=reply;
  		
  		SpeechRecognizer2.sms_cnf_flag1=1;
  		SpeechRecognizer2.sms_cnf_flag=1;
  		
  }
  	  else if(SpeechRecognizer2.message_tobe_sent==null){
  		System.out.println("333333   In the message is null condition Text2Speech1"); 
  		reply="Sure tell me, What do you want the message to say ";
  		SpeechRecognizer2.answer=reply; 
  		SpeechRecognizer2.respanswer=reply;
  		SpeechRecognizer2.sms_cnf_flag1=1;
  		SpeechRecognizer2.sms_cnf_flag=1;
  	}
  }
  catch(NullPointerException e){
  	// A NullPointerException here is printed and swallowed; any flags and replies set before it
  	// stay as they are.
  	e.printStackTrace();
  }
  	System.out.println("444444   In the speech recognizer before calling the say texttospeech1");	   
  
  	System.out.println("In the Contact Display1 after Setting the flag");
  	
	    }
	    }
	  
	  /**
	   * Scans every contact and, for each phone number of a contact whose name contains
	   * name_tobe_called, appends the name and number to reslistnames1 and reslistnumbers1.
	   * name_tobe_called must be non-null.
	   */
	  void callContacts() {

	       ContentResolver mCR = appContext.getContentResolver();
	          Cursor cur = mCR.query(ContactsContract.Contacts.CONTENT_URI,
	                  null,
	                  null,
	                  null,
	                  null);
	          // These local arrays hide the fields names and numbers.
	          String[] names=new String[cur.getCount()];
	          String[] numbers=new String[cur.getCount()];
	          int count=0;
	          System.out.println("In the Call Contact Display "+cur.getCount());
	          if (cur.getCount() > 0) {
	              while (cur.moveToNext()) {
	                  String id = cur.getString(
	                          cur.getColumnIndex(ContactsContract.Contacts._ID));
	                  String name = cur.getString(cur.getColumnIndex(
	                                  ContactsContract.Contacts.DISPLAY_NAME));
	                  
	                  names[count]=name;

	                  if (Integer.parseInt(cur.getString(
	                          cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
	                    Cursor pCur = mCR.query(
	                               ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
	                               null, 
	                               ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?", 
	                               new String[]{id}, 
	                               null);
	                       System.out.println("The namess are ----------->"+names[count]+":"+name_tobe_called);
	                       while (pCur.moveToNext()) {
	                               String phoneNo = pCur.getString(
	                                 pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                               numbers[count]=phoneNo;
	                               
	                               // The test runs once per phone row, so a matching contact with
	                               // two numbers is added twice, once per number.
	                               if(names[count].toLowerCase().contains(name_tobe_called.toLowerCase())){
	                            	   System.out.println("Before Adding the names");
	                            	   System.out.println("Name is"+names[count].toLowerCase());
	                            	   System.out.println("After printng the names");
	                            	   reslistnames1.add(name);
	                            	   System.out.println("After adding the name details");
	                            	   reslistnumbers1.add(numbers[count]);
	                            	   number_found=1;
	                            	   System.out.println("After adding the names");
	                            	   
	                               }
	                               
	                       }
	                       count++;
	                       pCur.close();
	                  }
	              }
	          }
	          
	          // number_found is only reset by sendSms, so a match from an earlier call also skips
	          // this fallback.
	          if(number_found==0){
	        	  reply="Not able to find the contact.Please select the contact from contact list";
	        	  SpeechRecognizer2.answer=reply;
	        	  Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
	        	   sendIntent.putExtra("sms_body", message_tobe_sent);
	        	   activity.startActivity(sendIntent);
	      }
	}

	void showContactsInAlertDialog(String[] myContacts)
	{
	        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	        builder.setTitle("Choose contact to call");
	        System.out.println("In the showContacts in Alert Diaog");
	        ListView contactsView = new ListView(appContext);
	        // The list shows reslistnames1, not the myContacts argument.
	        contactsView.setAdapter(new ArrayAdapter(appContext, android.R.layout.simple_list_item_1, android.R.id.text1, reslistnames1));
	        System.out.println("Before set listener");
	        // Taps go to onItemClick, which reads the position using names_flag.
	        contactsView.setOnItemClickListener(this);
	        System.out.println("aFTER set listener");
	        builder.setView(contactsView);
	        dialog = builder.create();
	        System.out.println("Before show in showContactsInAlertDialog");
	        dialog.show();
	}

	/**
	 * The tap position reported to onItemClick indexes myContacts, so callers set names_flag
	 * first: 1 for an array built from res, 0 for mnumberlist.
	 */
	void showContactsInAlertDialog1(String[] myContacts)
	{
	        // builds the alert dialog listing the given entries
	    
	    System.out.println("In the Show Alert Dialog1");
	        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	        builder.setTitle("Choose contact to call");
	      
	        ListView contactsView = new ListView(appContext);
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, myContacts);
	    	   
	    	  System.out.println("Before SetAdepter"); 
	    	  contactsView.setAdapter( adapter );
	    	  
	    	  
	    	  contactsView.setOnItemClickListener(this);
	    	  System.out.println("After SetAdepter");
	 
	    	    builder.setView(contactsView);

	        // creates the dailog using the settings of the builder
	        System.out.println("Before Dialog Create");
	        // Each call replaces the dialog field, so onItemClick dismisses only the latest
	        // dialog.
	        dialog = builder.create();
	        // shows the dialog
	        dialog.show();
	}

/**
 * Empty body, so the Yes button in showAlertDialog produces no speech.
 */
public void say(String txt){
}

public void sayNow(String txt){
}

/**
 * Empty body; the engine's init status is ignored.
 */
@Override
public void onInit(int status) {
}


void showAlertDialog(Context context) {
	 
    // Not cancelable, so the dialog closes only through one of its two buttons.
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
 
    // Setting Dialog Title
    alertDialog.setTitle("you want to read the message ?");
 
    // Setting Dialog Message
    alertDialog.setMessage("Click yes to read").setCancelable(false)
	.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			say(msgBody);
		}
	  })
	.setNegativeButton("No",new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			// System.exit ends the whole process, not just this dialog.
			System.exit(0);
		}
	 });
		
	// Showing Alert Message
	AlertDialog alert = alertDialog.create();
	alert.show();
}

@Override
public void onUtteranceCompleted(String uttId) {
}

public void onDestroy(){
}


@Override
public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {

	System.out.println("In the OnItem Click at 0000");
	
    // Dismisses first, so a dialog must have been shown through one of the show methods before any
    // tap.
    dialog.dismiss();
	String number;
    if(names_flag==1){
    // Name-dialog tap: with resPossn=[0,2], position 1 gives contact index 2 and its numbers1
    // entry.
    int respos1=(Integer) resPossn.get(position);
    
     number = numbers1[respos1];
    mnumberlist=number.split("\\$");
    
	     if(mnumberlist.length==1){
			 System.out.println("In the if of the mnumberlis is "+number);
			 SmsManager smsManager = SmsManager.getDefault();
				// A direct send is tried first; on any exception the SMS app opens with the number
				// filled in, and a failure there is ignored.
				try {
					smsManager.sendTextMessage(mnumberlist[0], null, SpeechRecognizer2.message_tobe_sent, null, null);
				} catch (Exception ex) {
					try {
						Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"+mnumberlist[0]));
						// The body here is the instance field message_tobe_sent, not
						// SpeechRecognizer2.message_tobe_sent.
						sendIntent.putExtra("sms_body", message_tobe_sent);
					activity.startActivity(sendIntent);
					} catch (Exception ex1) {

					}
				}
				
		 }
		 else
		  { System.out.println("In the else of mnumber list is "+mnumberlist[0]);
		  // The next tap then indexes mnumberlist, so the same listener handles the second-level
		  // number dialog.
		  names_flag=0;
		  showContactsInAlertDialog1(mnumberlist);
		  }
    }
    else{
    	 // Number-dialog tap: position picks the entry directly, and the text is sent with no
    	 // fallback.
    	 number = mnumberlist[position];
    	 SmsManager smsManager = SmsManager.getDefault();
 		smsManager.sendTextMessage(number, null, SpeechRecognizer2.message_tobe_sent, null, null);
    }
}
 

}
