/*
 * Shows the read-or-ignore screen for a new SMS, speaks a prompt and acts on the answer. initVoice
 * picks the engine: the iSpeech SpeechSynthesis engine when SpeechRecognizer2.appvoice names a
 * voice, otherwise the Text2SpeechSmsFun helper. When either finishes playing,
 * Text2SpeechSmsFun.smsVoiceRecognizer starts recognition, and the result arrives in
 * onActivityResult. A "yes" reply or the Read button opens MPSynth. A different reply, Ignore,
 * Back or an unreadable result clears SMSBroadcastReceiver.waitflag and smsflag instead, so the
 * next SMS opens this screen again.
 */
package com.zalsator.smsreader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.threedpalfreev.MPSynth;

import java.util.ArrayList;

import org.ispeech.SpeechSynthesis;
import org.ispeech.SpeechSynthesisEvent;
import org.ispeech.error.BusyException;
import org.ispeech.error.NoNetworkException;
import org.json.JSONArray;

public class Text2SpeechTest extends Activity implements TextToSpeech.OnInitListener, View.OnClickListener
{
    String text2say;
    String msgBody;
    boolean flag = false;
    TextToSpeech talker;
    public static com.zalsator.smsreader.Text2SpeechSmsFun defsmsspeechfun;
    Context smsc;
    
    public static Activity smsA;
    public static Context smsC;
    
    public static SpeechSynthesis smsSynthesis;
    public static String smsAppVoice;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fun_readsmscnf);
		findViewById(R.id.fun_readMessage).setOnClickListener(this);
		findViewById(R.id.fun_ignoreMessage).setOnClickListener(this);
		
		smsC = getApplicationContext();
		smsA = this;
		// The prompt text is stored in the shared field that the iSpeech path speaks. initVoice
		// then replaces the 5 with 3 or 11 before the check below.
		SpeechRecognizer2.texttospeech=" 3D Pal Lite New Message - Would you like to read";
		SpeechRecognizer2.ttsIdentifier=5;
		JSONArray jsa=new JSONArray();
		initVoice();
		// 11 means a named voice, which is spoken by iSpeech. 3 means the default voice, which
		// falls to the platform engine in the else branch.
		if(SpeechRecognizer2.ttsIdentifier!=3)
		{
			// The iSpeech completion callback launches recognition from smsactivity, so pointing
			// it at this screen makes the answer arrive in this onActivityResult.
			Text2SpeechSmsFun.smsactivity=this;
			if(smsSynthesis==null)
				prepareTTSEngine();
			// A failed preparation leaves no engine: the screen then waits for a button.
			if(smsSynthesis!=null)
			try
			{
				smsSynthesis.speak(SpeechRecognizer2.texttospeech);
			} catch (BusyException ex) {
				ex.printStackTrace();
			} catch (NoNetworkException ex) {
				ex.printStackTrace();
			}
		}else
		{
			// A null engine means the last one was shut down after speaking. The new helper's
			// constructor speaks from onInit; a living one is pointed at this screen first.
			if(com.zalsator.smsreader.Text2SpeechSmsFun.smstalkinstance==null)
			{
				System.out.println("DEBUG DEF SPEECH is null");
				defsmsspeechfun=new com.zalsator.smsreader.Text2SpeechSmsFun(this,this);
			}else
			{
				Text2SpeechSmsFun.smsactivity=this;
				defsmsspeechfun.say();
			}
			
		}
	}
		
	/**
	 * A null, empty or "DefaultTTS" voice becomes "defaulttts" with identifier 3. Any other value,
	 * such as "usenglishfemale", keeps its value and gets 11.
	 */
	public void initVoice()
	{
		SpeechRecognizer2.ttsIdentifier=3;
		if(SpeechRecognizer2.appvoice==null||SpeechRecognizer2.appvoice.length()<1||SpeechRecognizer2.appvoice.equalsIgnoreCase("defaulttts"))
		{
				SpeechRecognizer2.appvoice="defaulttts";
		}else
			SpeechRecognizer2.ttsIdentifier=11;
	}

	public void say(String text2say) 
	{
		talker.speak(text2say, TextToSpeech.QUEUE_FLUSH, null);
	}

	public void onInit(int status) 
	{
		say(text2say);
	}

    @Override
    public void onDestroy() 
    {
        if (talker != null) {
        	talker.stop();
        	talker.shutdown();
        }
        super.onDestroy();
    }
	void showAlertDialog(Context context) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle("you want to read the message ?");
			alertDialogBuilder
					.setMessage("Click yes to read")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									say(msgBody);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									System.exit(0);
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();

			alertDialog.show();
		}


	//Respond to button clicks
    public void onClick(View v) 
    {
        // Both buttons silence the prompt before acting.
        stopPrompt();
        switch (v.getId()) 
        {
            case R.id.fun_readMessage:
            	// Read leaves waitflag at 1, so SMS that arrive while MPSynth runs are only queued
            	// in the receiver's lists.
            	Intent intent = new Intent(this, MPSynth.class);
			   	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	startActivity(intent);
            	finish();
                break;
            case R.id.fun_ignoreMessage:
            	// Resetting both flags lets the next incoming SMS open this screen again.
            	SMSBroadcastReceiver.waitflag=0;
            	SMSBroadcastReceiver.smsflag=0;
            	finish();
            	
            	break;
        }
    }
 
    
    
	/** Stops a prompt still playing, so its end starts no recognition for a closed screen. */
	void stopPrompt()
	{
		if(defsmsspeechfun!=null)
			defsmsspeechfun.onDestroy();
		if(smsSynthesis!=null)
			smsSynthesis.stop();
	}

    /*Prepare the iSpeech TTS engine for the SMS reader*/
	public void prepareTTSEngine()
	{
		try
		{
			System.out.println("READON begin of prepareTTSEngine");
			// smsA is set in onCreate before this is called, so the instance is bound to this
			// screen.
			smsSynthesis = SpeechSynthesis.getInstance(smsA);
			if(smsSynthesis==null)
			{
				System.out.println("smsSynthesis is null");
			}else
				System.out.println("smsSynthesis is not null");
			System.out.println("PLAY After getting the instance");
			smsSynthesis.setSpeechSynthesisEvent(new SpeechSynthesisEvent() 
			{
				
				@Override
				public void onPlaySuccessful() {
					System.out.println("iSpeech Play Completed");
					try
					{
						// Recognition starts only after playback succeeds. Errors from starting it
						// are printed, and the screen then waits for a button.
						Text2SpeechSmsFun.smsVoiceRecognizer();
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onPlayStopped() {
					Log.i("PLAYSTOPPED", "onPlayStopped"); 
					SpeechRecognizer2.answer2="nontbd";
				}

				@Override
				public void onPlayFailed(Exception e) 
				{
					Log.e("PLAYFAILED", "onPlayFailed"); 
				}

				@Override
				public void onPlayStart() {
				}
				
				@Override
				public void onPlayCanceled() 
				{
					Log.i("PLAYCANCELLED", "onPlayCanceled"); 
				}
			});
			// The voice type is fixed here whatever value appvoice holds.
			smsSynthesis.setVoiceType("usenglishfemale");
			System.out.println("PLAY In The PTTSE at SR2");
		}catch(Exception e)
		{
			// A failure here only records "nontbd" in SpeechRecognizer2.answer2.
			SpeechRecognizer2.answer2="nontbd";
		}
	}
     
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("resultttttttttttttttttttttt111Text2Speech classs",
				"aslkjdnlasndlasndlkasndlkas");
		System.out.println("SMS reader onActivity Result");
		try
		{
			// A cancelled recognizer gives null data, and an empty list fails at get(0). Both fall
			// to the catch below, which ends the screen as Ignore does.
			ArrayList<String> results = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String results0 = results.get(0);
			System.out.println("SMS Reader string is" + results0);
			// This is a case-sensitive substring test, so "yes please" also counts. Any other
			// reply clears the flags and closes the screen, as Ignore does.
			if (results0.contains("yes") || results0.contains("yup")) {
				Intent intent = new Intent(this, MPSynth.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} else {
				SMSBroadcastReceiver.waitflag=0;
				SMSBroadcastReceiver.smsflag=0;
				finish();
			}
		}catch(Exception e1)
		{
			SMSBroadcastReceiver.waitflag=0;
        	SMSBroadcastReceiver.smsflag=0;
			// The field is static, so this works even when defsmsspeechfun is null. Nulling it
			// makes the next screen build a new helper.
			defsmsspeechfun.smstalkinstance=null;
        	finish();
			System.out.println("SMS reader onActivity Result Exception");
		}

	}
	
	@Override
	public void onBackPressed()
	{
		// Back silences the prompt and clears the flags, the same as Ignore.
		stopPrompt();
		SMSBroadcastReceiver.waitflag=0;
    	SMSBroadcastReceiver.smsflag=0;
    	finish();
		super.onBackPressed();
	}
}
