/*
 * Speaks the new-message prompt through the platform TextToSpeech engine, then starts speech
 * recognition, whose result goes to the activity held in smsactivity. The two-argument constructor
 * records the activity and creates the engine. onInit then calls say, and the utterance listener's
 * onDone calls postSpeech, which shuts down the engine, nulls smstalkinstance and calls
 * smsVoiceRecognizer to launch the recognition Intent. The engine, the activity and the Intent are
 * static, so Text2SpeechTest can check whether an engine is alive and then reuse or rebuild this
 * helper.
 */
package com.zalsator.smsreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.phonegap.api.Plugin;
import com.phonegap.api.PluginResult;
import com.urbtek.phonegap.SpeechRecognizer2;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public class Text2SpeechSmsFun extends Plugin implements TextToSpeech.OnInitListener {
	public static TextToSpeech smstalkinstance =null;
	Context context;
	TextToSpeech.OnInitListener listener;
	public static Activity smsactivity;
	public HashMap myHashRender = new HashMap();
	public HashMap params = new HashMap();
	public static int voicestatus=0,talkflag=0;
	public static String smsPackageName;
	public static Intent smsVoiceRecognizer;
	public static Context contextPlugin;

	/**
	 * This constructor keeps nothing and creates no engine. Only the two-argument form starts
	 * speaking.
	 */
	public Text2SpeechSmsFun(Context context)
	{
	}


	public  Text2SpeechSmsFun(Context context, Activity activity)
	{
		this.context=context;
		smsactivity=activity;
		creatingTTS();

	}

    /*
	 * Creating TTS Object
	 */
	@SuppressWarnings("deprecation")
	private void creatingTTS()
	{
		
		try
		{
			// The engine reports readiness later by calling onInit on this object. If creation
			// throws, smstalkinstance stays null and no progress listener is set.
			smstalkinstance=new TextToSpeech(context,this);
		}catch(Exception e)
		{
			smstalkinstance=null;
			return;
		}
		System.out.println("SMSREAD In the creatingTTS");
		smstalkinstance.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onDone(String arg0) {
				// onDone fires only for utterances that carry the id set in params below. It then
				// frees the engine and starts recognition.
				postSpeech();
			}
			@Override
			public void onError(String arg0) {
				Log.e("Def TTS","Error while trying to synthesize sample text and error is" + arg0);
			}
			@Override
			public void onStart(String arg0) {
			}
		});
		// These params go with every speak call in say. The utterance id is what lets the progress
		// listener's callbacks fire.
		params.put("networkTts", "true");
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "end of wakeup message ID");
	}

	/*
	 * After speaking, shut down the TTS engine and start voice recognition.
	 */

	private void postSpeech() 
	{
		try
		 {
			 // Nulling the static engine tells Text2SpeechTest to build a new helper next time
			 // instead of calling say on a shut-down engine.
			 if(smstalkinstance!=null)
			 {
				 smstalkinstance.stop();
				 smstalkinstance.shutdown();
				 smstalkinstance=null;
			 }
		 }catch(Exception e)
		 {
			 
		 }
		// The package name must be set before smsVoiceRecognizer runs. The Intent is built only
		// once, so the first value stays.
		smsPackageName=this.getClass().getPackage().getName();
		
		smsVoiceRecognizer();
		System.out.println("DEBUG In the postSpeech fun");
	}
	
	private void preSpeech() 
	{
		
	}
	private void setTtsUtteranceProgressListener() {

		
	}
	
	public static void smsVoiceRecognizer() 
	{
		
		// The Intent is built once and reused: a free-form model, US English and at most 5
		// results.
		if(smsVoiceRecognizer==null)
		{
			smsVoiceRecognizer = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			System.out.println("Before calling SPl INTENT -1");
			smsVoiceRecognizer.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			System.out.println("Before calling SPl INTENT 0");
			smsVoiceRecognizer.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.US.toString());
			smsVoiceRecognizer.putExtra("calling_package", smsPackageName);
			smsVoiceRecognizer.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
		}
		System.out.println("Before calling the voiceRecogProc1");
		SpeechRecognizer2.vRecogReady=1;
		System.out.println("DEBUG TSTest is ctx not null");
		try
		{
			// The result comes back to smsactivity's onActivityResult with request code 111111. A
			// failed launch, such as no app handling the action, is printed, and the prompt then
			// ends with no recognizer.
			smsactivity.startActivityForResult(smsVoiceRecognizer, 111111);
		}catch(Exception e)
		{
			System.out.println("Exception is" + e.getMessage());
		}
		
	}
	
	@Override
	public PluginResult execute(String action, JSONArray args, String callbackId) {		
		// contextPlugin is static, so the plugin's ctx stays reachable from static code. No result
		// is returned for any action.
		this.contextPlugin = this.ctx;
		return null;
		
	}
			
	@Override
	public void onDestroy() {
		try
		{
			if(smstalkinstance!=null)
			{
				smstalkinstance.stop();
				smstalkinstance.shutdown();
				smstalkinstance=null;
			}
		}catch(Exception e)
		{
			
		}
		System.out.println("TTSDEF in the onDestory");
	}


	public Text2SpeechSmsFun() {
		super();
	}
	@Override
	public void onInit(int status) {

		System.out.println("SMSREAD In the onInit");
		// say is called whatever status reports. A failed speak is caught inside say.
		say();
	}

	public void say()
	{
		System.out.println("SMSREAD In the say");
		try
		{
			// QUEUE_FLUSH drops anything still queued, so a repeated prompt restarts rather than
			// stacking.
			smstalkinstance.speak(" 3D Pal Lite New Message - Would you like to read", TextToSpeech.QUEUE_FLUSH, params);
		}catch(Exception e)
		{
			System.out.println("SMSREAD In the say exception");
		}
		
	}
	@SuppressWarnings("deprecation")
	public void onUtteranceCompleted(String args) {
	}
	
}
