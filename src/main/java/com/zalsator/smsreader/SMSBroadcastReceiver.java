/*
 * Handles incoming SMS broadcasts while the "smsmodef" preference is "on". It turns the raw PDUs
 * into a sender name and a message body, and keeps them in static fields and lists. Static
 * waitflag and smsflag are shared with Text2SpeechTest: the first message opens that screen, and
 * Text2SpeechTest sets the flags back to 0 when the user declines, so the next message can open it
 * again. Each broadcast also copies the "applicationvoice" preference into
 * SpeechRecognizer2.appvoice. When the mode is off, SpeechRecognizer2.smsreaderflag is cleared
 * instead. showSmsReaderDialog relies on the context that onReceive stores.
 */
package com.zalsator.smsreader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.gsm.SmsMessage;
import android.view.Window;
import android.widget.Toast;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;

import java.util.ArrayList;

public class SMSBroadcastReceiver extends BroadcastReceiver {
	public Context context;
	public Intent intent;
	public static String smsFrom;
	public static String smsMsg;
	public static ArrayList<String> smsFromList = new ArrayList<String>();
	public static ArrayList<String> smsMsgList = new ArrayList<String>();
	public static int readflag,idx;
	public static int smsflag=0;
	public static int waitflag;
	public static NotificationManager nm;
	SharedPreferences preferencesset;
	
	@Override
	public void onReceive(Context context1, Intent intent1) 
	{

		
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~>>>>No Decode ibn This method in SMSBroadcastReceiver Classsesss");
		this.context = context1;
		intent = intent1;
		preferencesset=context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		preferencesset.edit();
		// A missing key reads as "", so the reader stays off unless the value is "on" in any
		// letter case.
		String smsMode=preferencesset.getString("smsmodef","");
		// The voice is refreshed on every broadcast, so Text2SpeechTest.initVoice sees the current
		// setting.
		SpeechRecognizer2.appvoice=preferencesset.getString("applicationvoice","");
		if((smsMode!=null)&&(smsMode.equalsIgnoreCase("on")))
		{

			System.out.println("In the SMS Reader ");
	        synchronized (intent) 
		      {

                // The "pdus" extra holds one raw PDU per part. A long SMS arrives as several
                // parts, which the loop below joins into one body.
                Object[] pdus = (Object[]) intent.getExtras().get ("pdus");
                SmsMessage[] messages = new SmsMessage[pdus.length];
                String msgReceived="";
                String message="";
                String PersonName = null;
                System.out.println("Messages length is " + messages.length);
                for (int i = 0; i<messages.length; i++) 
                {
                	messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                    
                   	// The lookup uses the first part's sender on every pass, so every part of one
                   	// broadcast resolves to the same name. Each match also shows a long toast.
                   	Uri personUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, messages[0].getOriginatingAddress());
	                Cursor cur = context.getContentResolver().query(personUri,
	                        new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
	                
   	                // With no matching contact, PersonName stays as it was, and on the first pass
   	                // that is null, so the number is used below.
   	                if (cur.moveToFirst()) {
   	                    int nameIdx = cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
   	                    PersonName = cur.getString(nameIdx);
	   	                Toast.makeText(context, PersonName,
	   	                		Toast.LENGTH_LONG).show();

   	                }
   	                cur.close();
                    if(PersonName == null) {
                    	PersonName = messages[i].getOriginatingAddress(); //No contact found - use the number
                    }
                	msgReceived=msgReceived+"Message From "+PersonName + "you want to read the message ";
                	// Parts are joined with no separator, so the parts "Hel" and "lo" give
                	// "Hello".
                	message=message+messages[i].getMessageBody();
                	
                }//for
                
                // smsFrom and smsMsg hold only the latest broadcast. The two lists keep every
                // sender and body in arrival order, at matching indexes.
                smsFrom=PersonName;
                smsMsg=message;
                smsFromList.add(PersonName);
            	smsMsgList.add(message);
            	// Only the first message opens Text2SpeechTest. Later ones are only queued
            	// until waitflag is set back to 0.
            	if(waitflag==0)
            	{
            		waitflag=1;
            		smsflag=1;
            		Intent i = new Intent(context, Text2SpeechTest.class);
            		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		// A receiver's context is not an activity, so NEW_TASK is needed to start one
            		// from it.
            		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
                	context.startActivity(i);	
            	}
		      }//synchronized
		    
		}
		else
		{
			SpeechRecognizer2.smsreaderflag=0;
			System.out.println("SMS Reader is off");
		}
	}

	/**
	 * The dialog is kept as a field so that the Runnable built below shows this same instance.
	 */
	Dialog dialogCG;
	/**
	 * Needs a context left by an earlier onReceive. The dialog is shown on
	 * SpeechRecognizer2.activity's UI thread because dialogs must be shown from the main thread.
	 */
	public void showSmsReaderDialog()
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		dialogCG=new Dialog(context);
		dialogCG.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = dialogCG.getWindow();
		dialogCG.setContentView(R.layout.fun_alertlay_cameragallery);
		Runnable showDialog = new Runnable() {

		@Override
		public void run() {
		try {
		// Any failure to show the dialog is printed and dropped, so the caller gets no sign of it.
		dialogCG.show();
		} catch (Exception e) {
		e.printStackTrace();
		}
		}
		};

		SpeechRecognizer2.activity.runOnUiThread(showDialog);
		
	}
	
}
