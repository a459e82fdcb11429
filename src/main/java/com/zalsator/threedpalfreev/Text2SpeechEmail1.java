/*
 * Runs a spoken SMS dialogue. It speaks a prompt with the text-to-speech engine, each finished
 * utterance opens the speech recognizer, and the recognizer's first result comes back through
 * onActivityResult. That phrase drives a state kept in static fields of SpeechRecognizer2:
 * sms_cnf_flag1 is 0 when idle, 1 while the message and recipient are being collected, and 2 while
 * waiting for confirmation, alongside the pending message and recipient name. A yes at state 2
 * hands the message off, a no resets the state, and any other phrase fills the next empty slot and
 * speaks the next prompt. callContacts finds the recipient by display name in the contacts
 * provider and opens a call or SMS screen. The hosting activity must pass its onActivityResult and
 * onDestroy calls on to this object.
 */
package com.zalsator.threedpalfreev;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.ListView;

import com.urbtek.phonegap.SpeechRecognizer2;

import java.util.ArrayList;
import java.util.HashMap;

public class Text2SpeechEmail1 implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
	Context c;
	SpeechRecognizer2 recognizer;
	TextToSpeech.OnInitListener listener;
	SpeechRecognizer2 macti;
	String text2say; 
	private ListView listView = null;
	String message_tobe_sent = null;
	
	String mtype =null;
	String name_tobe_called = null;
	String names[]=null;
	 
	 
	 /**
	  * Reset to 0 by each sendSms call and set to 1 by callContacts once a matching contact's call
	  * or SMS screen is launched; if it is still 0 after the scan, a blank SMS composer opens
	  * instead.
	  */
	 public int number_found=0;//Variable to verify that the contact is found or not
	 


	String number_tobe_called=null;
	String numbers[] = null;
	 Activity activity ;
	/**
	 * Shared by say and sayNow. It carries the utterance ID, without which the engine would not
	 * report completion and onUtteranceCompleted would never open the recognizer.
	 */
	public HashMap params = new HashMap();
	int respos = 0;
	public int social_flag=0;
	public String social_message=null;
	String msgBody;


	String text1=null;
	String text2=null;
	String text3=null;
	Context context;
	private TextToSpeech talker = null;

	/**
	 * Engine creation is asynchronous: onInit runs later and speaks whatever text2say holds at
	 * that moment.
	 */
	public Text2SpeechEmail1(Context context, Activity activity) {
		System.out.println("In the constructor");
			this.context = context;
			this.activity=activity;
			if (this.talker == null)
			{
				System.out.println("b4 text 2 speach Text2Speech1");
				this.talker = new TextToSpeech(context, this);
				talker.setOnUtteranceCompletedListener(this);
				System.out.println("after text 2 speach Text2Speech1");
			}
	}
	
	/**
	 * The status value is only logged; speech is attempted whatever it is.
	 */
	public void onInit(int status)
    {
		sayNow(text2say);
         System.out.println("In the onInit Function and status is  "+ status );
           talker.setOnUtteranceCompletedListener(this);
        	System.out.println("In the onInit+++++++++++++talker1 Speak Text2Speech1  ");

    }
    /**
     * Runs after every utterance that carries the ID, including the "message has been sent"
     * notice, so every prompt is followed by listening.
     */
    public void onUtteranceCompleted(String uttId)
    {
    	System.out.println("++++++++++++++++++In the OnUtterence Completed Text2Speech1");

            Intent sttActivity = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            sttActivity.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            // Asks for a single free-form transcription, so the result list has at most one entry.
            sttActivity.putExtra("android.speech.extra.MAX_RESULTS", 1);
            sttActivity.putExtra("android.speech.extra.PROMPT", "prompt");
            System.out.println("Before calling the startActivity for Result");

            // The result goes to the activity, not to this object; requestCode 42 is not checked
            // when it comes back here.
            activity.startActivityForResult(sttActivity, 42);
    }
   
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    	Log.e("resultttttttttttttttttttttText2spechEmail1 classs","aslkjdnlasndlasndlkasndlkas");
    	
        System.out.println("In the onActivity Result at Text2SpeechSMS1");
                // A cancelled recognizer brings no results.
                if (resultCode != Activity.RESULT_OK) return;
                ArrayList results = data.getStringArrayListExtra("android.speech.extra.RESULTS");
                returnSpeechResults(requestCode,results);
   }
	    /**
	     * results.get(0) needs a non-empty list; the phrase is used both as a command and as
	     * message or name text.
	     */
	    private void returnSpeechResults(final int requestCode,final ArrayList results) {
	        System.out.println("Begin of Return Speech Results");
	    	StringBuilder matches = new StringBuilder();
	        String answer=(String) results.get(0);
	        System.out.println("In the ReturnSpeechResults1 TexttoSpeech1");

	        // The match is exact apart from case: "Yes" confirms, but "yes please" falls through
	        // to sendSms, which at state 2 speaks the confirmation again.
	        if(SpeechRecognizer2.sms_cnf_flag1==2&&(answer.equalsIgnoreCase("yes")||answer.equalsIgnoreCase("yup")||answer.equalsIgnoreCase("confirm")))
	     	   {
	        	 System.out.println("In the sms_cnf_flag - 2 and yes condition");
	    		   // All three counters are cleared before the hand-off so the next phrase starts
	    		   // a new dialogue.
	    		   SpeechRecognizer2.sms_cnf_flag1=0;
	    		   SpeechRecognizer2.sms_cnf_flag=0;
	    		   SpeechRecognizer2.conf_flag_count=0;
	    		   Intent intent = new Intent();
	               intent.setClass(context, ContactsDisplay.class);
	               intent.putExtra("mtype","sms");
	               // ContactsDisplay receives the spoken recipient name, not a phone number, under
	               // contact_tobe_called.
	               intent.putExtra("contact_tobe_called",SpeechRecognizer2.number_tobe_sent);
	               intent.putExtra("message_tobe_sent",SpeechRecognizer2.message_tobe_sent);
	               // The message is already copied into the extras, so clearing the static keeps
	               // it out of the next dialogue.
	               SpeechRecognizer2.message_tobe_sent=null;
	               context.startActivity(intent);
	               
	     	   }
	      else if(SpeechRecognizer2.sms_cnf_flag1==2&&(answer.equalsIgnoreCase("no")||answer.equalsIgnoreCase("skip")||answer.equalsIgnoreCase("cancel")))
	     	   {
	          	 System.out.println("In the sms cnf flag is 2 for the no condition ");
	     		   SpeechRecognizer2.sms_cnf_flag1=0;
	     		   SpeechRecognizer2.sms_cnf_flag=0;
	     		   SpeechRecognizer2.conf_flag_count=0;

	     	   }
	      else
	      {
	    	  System.out.println("Before calling the Text2SpeechSms11");
	    	  // The same phrase is passed as both message and chosen name; the current state
	    	  // decides which slot it fills.
	    	  sendSms("sms",answer,answer);
	    	  System.out.println("After the Text2SpeechSms11 call ");
	      }

	    }
		 /**
		  * mesg_or_phone becomes mtype, which callContacts compares with "call" and "sms".
		  */
		 public  void sendSms(String mesg_or_phone,String answer,String chosenname)
		 {
		        System.out.println("11110000000000In the interactive of the Text2SpeechSms11");
				text2say = "In the temp";
		        number_found=0;

		        if(SpeechRecognizer2.sms_cnf_flag1==2&&(answer.equalsIgnoreCase("yes")||answer.equalsIgnoreCase("yup")||answer.equalsIgnoreCase("confirm")))
		     	   {
		        	 System.out.println("In the sms_cnf_flag - 2 and yes condition");
		    		   SpeechRecognizer2.sms_cnf_flag1=0;
		    		   SpeechRecognizer2.sms_cnf_flag=0;
		    		   SpeechRecognizer2.conf_flag_count=0;
		        	    // These copies are the fields callContacts reads for the name to match and
		        	    // the SMS body.
		        	    name_tobe_called=SpeechRecognizer2.number_tobe_sent;
		        	    message_tobe_sent=SpeechRecognizer2.message_tobe_sent;

		               callContacts();
		     	   }
		        else if(SpeechRecognizer2.sms_cnf_flag1==2&&(answer.equalsIgnoreCase("no")||answer.equalsIgnoreCase("skip")||answer.equalsIgnoreCase("cancel")))
		     	   {
		          	 System.out.println("In the sms cnf flag is 2 for the no condition ");
		     		   SpeechRecognizer2.sms_cnf_flag1=0;
		     		   SpeechRecognizer2.sms_cnf_flag=0;
		     		   SpeechRecognizer2.conf_flag_count=0;

		     	   }
		        else
		        {
		        	System.out.println("00000   Before calling Text2Speech1");
		  
		              
		            System.out.println("After calling the Text2Speech1");
		            
		            // State 0 starts a new dialogue by clearing both pending values. Example: from
		            // 0 with the phrase "hello", this block stores "hello" as the message, the
		            // state-1 block then stores chosenname "hello" as the recipient, and the
		            // confirmation is spoken with the state set to 2.
		            if(SpeechRecognizer2.sms_cnf_flag1==0)
		            {
		            	SpeechRecognizer2.number_tobe_sent=null;
		            	SpeechRecognizer2.message_tobe_sent=null;
		            	System.out.println("In the Mtype if condition Text2Speech1");
		              
		               this.mtype=mesg_or_phone;
		               if(SpeechRecognizer2.message_tobe_sent==null)
                          {
		            	   SpeechRecognizer2.message_tobe_sent=answer;
                          }
		               else
		               {
		            	   SpeechRecognizer2.number_tobe_sent=chosenname;

		               }
		               SpeechRecognizer2.sms_cnf_flag1=1;
		               SpeechRecognizer2.sms_cnf_flag=1;
		               SpeechRecognizer2.sms_cnf_flag1=1;
		        	System.out.println("number_tobe_sent"+SpeechRecognizer2.message_tobe_sent);
		        	System.out.println("Message"+SpeechRecognizer2.number_tobe_sent);

		            }
		            // At state 1 only one empty slot is filled per call, with the message filled
		            // before the recipient.
		            if(SpeechRecognizer2.sms_cnf_flag1==1)
					  {
						   if(SpeechRecognizer2.message_tobe_sent==null)
						   {
							   SpeechRecognizer2.message_tobe_sent=answer;
							   System.out.println("In the SMS CNF Flag is 1 for mesg Text2Speech1");

						   }
						   else if(SpeechRecognizer2.number_tobe_sent==null)
						   {
							   SpeechRecognizer2.number_tobe_sent=chosenname;
							   System.out.println("In the SMS CNF Flag is 1 for contact Text2Speech1");

						   }
					   }
		            
		            System.out.println("In the text2speechsms1 if condition end < Message is"+SpeechRecognizer2.message_tobe_sent+"> And <number is"+SpeechRecognizer2.number_tobe_sent+">");
		            try
		       	   {
		            // The prompt is chosen in this order: both empty, both filled (ask to
		            // confirm), recipient missing, message missing.
		            if (SpeechRecognizer2.number_tobe_sent==null && SpeechRecognizer2.message_tobe_sent==null)
		       	    {
		       	    	System.out.println("00000000000000in message and contact null condition Text2Speech1");
		                text2say="Sure,What do you want the message to say?";
		                SpeechRecognizer2.sms_cnf_flag1=1;
			               SpeechRecognizer2.sms_cnf_flag=1;
		                
		       	    }
		       	   
		       	    else if(SpeechRecognizer2.message_tobe_sent !=null && SpeechRecognizer2.number_tobe_sent !=null)
		       	    {
		       	    	System.out.println("Str lenght of first string"+SpeechRecognizer2.number_tobe_sent.length());
		       	    	System.out.println("Str lenght of second string"+SpeechRecognizer2.message_tobe_sent.length());
		       	    System.out.println("++++++----11111   In the speech recognizer flag = 2>>>>"+SpeechRecognizer2.message_tobe_sent+">>second string>>"+SpeechRecognizer2.number_tobe_sent);
		                text2say="I'm about to send this SMS"+SpeechRecognizer2.message_tobe_sent;
		                text2say=text2say+"to "+SpeechRecognizer2.number_tobe_sent+"Please confirm. ";
		                say(text2say);
		              
		              // At state 2 the next recognized phrase is checked for the yes and no words.
		              SpeechRecognizer2.sms_cnf_flag1=2;
		              SpeechRecognizer2.sms_cnf_flag=2;
		              System.out.println("In the speech recognizer flag = 2 Text2Speech1");

		       	    }
		       	    else if(SpeechRecognizer2.number_tobe_sent==null )
		       	    {
		       	    	 System.out.println("2222222 In the contact is null condition Text2Speech1");
		       	    	 text2say="To whom do you want to send the message. Say cancel to skip ";
			                say(text2say);

		       	    	 // The state stays 1, so the spoken answer lands in the recipient slot.
		       	    	 SpeechRecognizer2.sms_cnf_flag1=1;
			               SpeechRecognizer2.sms_cnf_flag=1;
               
		       	    }
		       	    else if(SpeechRecognizer2.message_tobe_sent==null)
		       	    {
		       	    	System.out.println("333333   In the message is null condition Text2Speech1");
		       	    	text2say="Sure tell me, What do you want the message to say ";
		                say(text2say);
		                SpeechRecognizer2.sms_cnf_flag1=1;
			               SpeechRecognizer2.sms_cnf_flag=1;

		       	    }
		            }
		       	    catch(NullPointerException nu)

		       	    {
		       	    	nu.printStackTrace();
		       	    }
		      
		        System.out.println("444444   In the speech recognizer before calling the say texttospeech1");

		            System.out.println("In the Contact Display1 after Setting the flag");
		        }
		 }
		                    

/**
 * After stop and shutdown the engine cannot speak again, so say and sayNow must not be called
 * after this.
 */
public void onDestroy()
	    {
	        if (talker != null)
	        {
	            talker.stop();
	            talker.shutdown();
	           
	        }
	    }
	/**
	 * Scans every contact and, for each one that has phone numbers, reads all of its phone rows,
	 * acting on those whose display name equals name_tobe_called apart from case.
	 */
	void callContacts() {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		// The arrays are sized to all contacts, but count only advances for contacts with a phone
		// number. Example: contacts A (no phone), B (phone): A's name goes to names[0] and is then
		// overwritten by B.
		names = new String[cursor.getCount()];
		numbers = new String[cursor.getCount()];
		int count = 0;
		System.out.println("In the Call Contact Display " + cursor.getCount());
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				names[count] = name;
				// HAS_PHONE_NUMBER is read as a string and parsed; any value above 0 means the
				// contact has phone rows.
				if (Integer
						.parseInt(cursor.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					// A second query per contact returns its phone rows, filtered by contact ID.
					Cursor pCur = cr
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
									new String[] { id }, null);
					System.out.println("The namess are ----------->"
							+ names[count] + ":" + name_tobe_called);
					while (pCur.moveToNext()) {

						String phoneNo = pCur
								.getString(pCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						// Each phone row overwrites numbers[count], and the match check below runs
						// for each row, so a matching contact with two numbers launches two
						// intents.
						numbers[count] = phoneNo;

						if (names[count].compareToIgnoreCase(name_tobe_called) == 0) {
							
							// ACTION_CALL dials at once without a dialer screen, which Android
							// allows only with the CALL_PHONE permission.
							if (mtype.compareToIgnoreCase("call") == 0) {
								try {
									Intent intent = new Intent(
											Intent.ACTION_CALL);
									intent.setData(Uri.parse("tel:"
											+ numbers[count]));
									System.out.println("before calling the number");
									
									context.startActivity(intent);
									number_found=1;
								} catch (Exception e) {
									Log.e("helloandroid dialing example",
											"Call failed", e);
								}
							} else if (mtype.compareToIgnoreCase("sms") == 0) {
								
								// Queued behind any current speech; when it finishes,
								// onUtteranceCompleted opens the recognizer again.
								say("Your message has been sent");
								
								// SENDTO with an sms: URI opens the messaging app with the number
								// and body filled in.
								Intent intent = new Intent(
										Intent.ACTION_SENDTO, Uri
												.parse("sms:" + numbers[count]));
								intent.putExtra("sms_body", message_tobe_sent);
								number_found=1;
								context.startActivity(intent);
							}

						}
					}
					count++;
					pCur.close();
				}
			}
		}
		// With no matching contact, the composer opens with the message body and no recipient.
		if(number_found==0)
		{
			
		Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
		smsIntent.putExtra("sms_body", message_tobe_sent);
		smsIntent.setData(Uri.parse("sms:"));  
		context.startActivity(smsIntent);
		}
	}
	
    /**
     * QUEUE_ADD appends after any speech already playing; every utterance uses ID "1".
     */
    public void say(String text)
	 {
		System.out.println("Before calling the text2say111 ");
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(1));
		 this.talker.speak(text ,TextToSpeech.QUEUE_ADD, this.params);
		 System.out.println("In the ++++++++++talker1 Speak text2say1 ");

		 System.out.println("Before the SpeechRecognier in text2say1");
			
		 System.out.println("After the Speech Recognizer");

	 }
    /**
     * QUEUE_FLUSH drops queued and playing speech before speaking this text.
     */
    public void sayNow(String text)
	 {
		System.out.println("Before calling the text2say111 ");
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(1));
		 this.talker.speak(text ,TextToSpeech.QUEUE_FLUSH, this.params);
		 System.out.println("In the ++++++++++talker1 Speak text2say1 ");

		 System.out.println("Before the SpeechRecognier in text2say1");
			
		 System.out.println("After the Speech Recognizer");

	 }
	
	/**
	 * The dialog cannot be dismissed with Back; Yes speaks msgBody, and No ends the whole process
	 * through System.exit(0).
	 */
	void showAlertDialog(Context mContext){

	    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

	    // set the title

	    builder.setTitle("you want to read the message ?");

	    // set the message, the yes/no buttons and create the alertdialog 
	    builder.setMessage("Click yes to read").setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener(){

	                public void onClick(DialogInterface dialog, int which) {
	                	 say(msgBody);	                 

	                }

	            }).setNegativeButton("No",new DialogInterface.OnClickListener(){

	                public void onClick(DialogInterface dialog, int which){
	                    System.exit(0);

	                }

	            });          

	    AlertDialog meAlert = builder.create();

	    // show the confirmation dialog

	    meAlert.show();}
	

}
