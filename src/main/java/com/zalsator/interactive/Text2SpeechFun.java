/*
 * Wraps an Android TextToSpeech engine so that the text in SpeechRecognizer2.texttospeech is
 * spoken as soon as the engine finishes starting, and the end of each utterance starts the
 * follow-up work. The two-argument constructor creates the engine and registers a progress
 * listener, and onInit then calls say(). When speech finishes or fails, postSpeech resets the
 * flags, collects any waiting SMS senders into a dialog and a short spoken notice, and then either
 * resumes news reading or restarts voice recognition on the UI thread. State is shared through
 * public static fields here and in SpeechRecognizer2, SMSBroadcastReceiver and MPSynth.
 */
package com.zalsator.interactive;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.newsreader.fun_NewsRead;
import com.zalsator.smsreader.SMSBroadcastReceiver;
import com.zalsator.threedpalfreev.MPSynth;

import java.util.ArrayList;
import java.util.HashMap;

public class Text2SpeechFun implements TextToSpeech.OnInitListener {
	Context context = null;
    /**
     * Static, so every instance shares one engine; each new engine replaces it, and onDestroy
     * clears it.
     */
    public static TextToSpeech talkinstance = null;
    public static int talkflag = 0;
    public static int voicestatus=0;
    TextToSpeech.OnInitListener listener;
	Activity activity = null;
	/**
	 * Creates no engine, so say() on this instance uses whatever talkinstance another instance
	 * left behind.
	 */
	public Text2SpeechFun(Context context)
	{
		
	}
	public Text2SpeechFun(Context ctx,Activity activity)
	{
		this.context = ctx;
		this.activity = activity;
		creatingTTS();
	}
	private void creatingTTS()
	{
		try
		{
			 // Passing this as the init listener makes onInit, and therefore say(), run as soon as
			 // the engine is ready.
			 talkinstance=new TextToSpeech(context, this);
			 talkinstance.setOnUtteranceProgressListener(new UtteranceProgressListener() 
			 {    
	              @Override  
	              public void onStart(String paramString) 
	              {
	              	MPSynth.nativetalkfuns();
	              }    
	              @Override  
	              public void onDone(String paramString)
	              {
	            	  postSpeech();
	              }
	              @Override
	              public void onError(String paramString)
	              {
	                  Log.e("Def TTS", "Error while trying to synthesize sample text and error is"+paramString);
	                  postSpeech();
	              }
	          }); 
			 params.put("networkTts", "true");
			 // The progress listener's onStart, onDone and onError callbacks only fire for
			 // utterances that carry an utterance ID.
			 params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "end of wakeup message ID");  
		}
		catch (Exception initexp) 
		{
			// With a null engine, the speak call in say() throws and the exception is swallowed
			// there.
			talkinstance = null;
		}
	}
	public HashMap<String, String> myHashRender = new HashMap<String, String>(); 
	public HashMap<String, String> params = new HashMap<String, String>();
	public void say()
	{
		MPSynth.nativespeechvoicepath();
		MPSynth.nativepreparespeechfuns();
		try
		{
			// QUEUE_FLUSH drops anything that is still queued or speaking.
			talkinstance.speak(SpeechRecognizer2.texttospeech, TextToSpeech.QUEUE_FLUSH, params);
		}
		catch(Exception texttospexp)
		{
		}
		MPSynth.nativeExpressions();
		MPSynth.greetf=0;
	}
	private void preSpeech()
	{
	
	}
	private void postSpeech()
	{
		talkflag=1;
		voicestatus=0;
		MPSynth.nativespeechcancelfuns();
		try
		{
			// The SMS summary runs only while the receiver is waiting and has at least one sender;
			// waitflag is cleared afterwards either way.
			if(SMSBroadcastReceiver.waitflag==1 && SMSBroadcastReceiver.smsFromList.size()>0)
			{
				smsReaderFun();
			}
		}
		catch(Exception smserror)
		{
		}
		SMSBroadcastReceiver.waitflag=0;
		if(SpeechRecognizer2.newsreadflag>0)
		{
			new fun_NewsRead().NewsOn();
		}
		else
		{
			if(talkflag==1 && SpeechRecognizer2.handsfree_flag==0 && SpeechRecognizer2.contconv==0)
			{
				talkflag=0;
				
			    // Recognition is restarted on the activity's UI thread.
			    SpeechRecognizer2.activity.runOnUiThread(new Runnable() {
			        
			         public void run() 
			         {
			        	 try
			        	 {
				       		  
								new SpeechRecognizer2.voiceRecogProc1(1);
				       		  talkflag=0;
			        	 }
			        	 catch(Exception utterror)
			        	 {
			        		 utterror.printStackTrace();
			        	 }
			         }});
			}
		}
	}
	private void setTtsUtteranceProgressListener() 
	{
	}
	private void smsReaderFun()
	{
		 SpeechRecognizer2.smsMsgDetails=null;
		 SpeechRecognizer2.smsMsgDetails = new ArrayList<String>();
		 String tanswer=null;
		 SMSBroadcastReceiver.smsflag=1;
		 // Continues from the receiver's current index
		 for(;SMSBroadcastReceiver.idx<SMSBroadcastReceiver.smsFromList.size();SMSBroadcastReceiver.idx++)
		 {
			 try
			 {
				 String fromListD;
				 if(SMSBroadcastReceiver.idx!=SMSBroadcastReceiver.smsFromList.size())
					 fromListD=",";
				 else
					 fromListD="and";
				 // The first sender stands alone and later ones are appended after the separator,
				 // so senders A and B give "A,B".
				 if(tanswer==null)
					 tanswer=SMSBroadcastReceiver.smsFromList.get(SMSBroadcastReceiver.idx);
				 else
					 tanswer=tanswer+""+fromListD+""+SMSBroadcastReceiver.smsFromList.get(SMSBroadcastReceiver.idx);
				 SpeechRecognizer2.smsMsgDetails.add("Message from:"+SMSBroadcastReceiver.smsFromList.get(SMSBroadcastReceiver.idx)+"\n Message :"+SMSBroadcastReceiver.smsMsgList.get(SMSBroadcastReceiver.idx));
			 }
			 catch(Exception smserror)
			 {
				 // Moving idx to the end stops the loop after the first failure.
				 SMSBroadcastReceiver.idx=SMSBroadcastReceiver.smsFromList.size();
			 }
		 }
		 if(tanswer!=null)
		 {
			 final SpeechRecognizer2 sr=new SpeechRecognizer2();
			 // Because this flag is now 1, the postSpeech that follows this notice will not
			 // restart recognition.
			 SpeechRecognizer2.handsfree_flag=1;
			 // The on-screen answer lists every sender, while only the short phrase is spoken.
			 SpeechRecognizer2.answer="Few more messages from "+tanswer;
			 SpeechRecognizer2.texttospeech="Few more messages";
			 SMSBroadcastReceiver.waitflag=0;
			 SpeechRecognizer2.convlogcount++;
			 SpeechRecognizer2.convlogindex=SpeechRecognizer2.convlogcount;
			 System.out.println("DEBUG before showing smsDialogUpdateText");
			 // The dialog is updated on the UI thread, while speechfun runs on the calling thread.
			 SpeechRecognizer2.activity.runOnUiThread(new Runnable() {
			        
			        public void run()
			        {
			        	try
			        	{
				        	sr.setConversationLog();
				        	sr.showSmsDialog();
			        	}
			        	catch(Exception smsexp)
			        	{
			        		smsexp.printStackTrace();
			        	}
			        }});
			 sr.speechfun();
			 
		 }
	}
	@Override
	public void onInit(int status)
	{
		say();
		
	}
	public void onUtteranceCompleted(String utteranceId) 
	{
		
		
	}
	public void onDestroy()
	{
		try
		{
			 // stop then shutdown releases the engine, and nulling the field lets a later instance
			 // create a fresh one.
			 if (talkinstance!= null)
	        {    
	 	       talkinstance.stop();
	           talkinstance.shutdown();
	           talkinstance=null;
	         }
		}
		catch(Exception stopexp)
		{
			 
		}
	}
}
