/*
 * Shows IMDb's mobile site, or an IMDb search for the string passed in the "sstring" extra, inside
 * a WebView in a fullscreen, title-less window sized to two thirds of the display height. onCreate
 * builds the URL and wires three buttons: one slides the page away, one slides it back and one
 * closes the activity. It then sets up the WebView so that followed links load in place. Before
 * the page loads, onCreate copies the static SpeechRecognizer2.respanswer into
 * SpeechRecognizer2.texttospeech and calls speechfun on a new SpeechRecognizer2, so it depends on
 * static state set elsewhere. prepareTTSEngine prepares an iSpeech SpeechSynthesis with logging
 * callbacks and applies SpeechRecognizer2.appvoice.
 */
package com.zalsator.imdb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;

import org.ispeech.SpeechSynthesis;
import org.ispeech.SpeechSynthesisEvent;
import org.ispeech.error.InvalidApiKeyException;

public class fun_IMDBWebView extends Activity {
	WebView webview;
	/**
	 * Raw "sstring" extra; null when the intent carries none.
	 */
	String sitesource = null;
	/**
	 * Final URL derived from sitesource in onCreate and handed to the WebView.
	 */
	String sitesourcef = null;
	String tmp = null;
	Context _context;
	Button min;
	Button max;
	Button cls;
	EditText edt;
	SpeechSynthesis synthesis;
	private static final String TAG = "iSpeech SDK Sample";
	String reply = "Here are the results for the IMDB dot com";
	/**
	 * Gets the iSpeech SpeechSynthesis instance for this activity and attaches callbacks that only
	 * log play events. An InvalidApiKeyException from these calls skips the voice setting and
	 * shows a long toast instead.
	 */
	private void prepareTTSEngine() {
		try {
			 synthesis = SpeechSynthesis.getInstance(this);
			 synthesis.setSpeechSynthesisEvent(new SpeechSynthesisEvent() {
				@Override
				public void onPlayFailed(final Exception e) {
					Log.e(TAG, "onPlayFailed");
					e.printStackTrace();
				}

				@Override
				public void onPlayStart() {
					Log.i(TAG, "onPlayStart");
				}

				@Override
				public void onPlayStopped() {
					Log.i(TAG, "onPlayStopped");
				}

				@Override
				public void onPlaySuccessful() {
					Log.i(TAG, "onPlaySuccessful");
				}

				@Override
				public void onPlayCanceled() {
					Log.i(TAG, "onPlayCanceled");
				}
			});
			 
			 // The voice type is applied to the static SpeechRecognizer2.synthesis, not to the
			 // instance obtained above.
			 System.out.println("The app voice is "+ SpeechRecognizer2.appvoice);
			 SpeechRecognizer2.synthesis.setVoiceType(SpeechRecognizer2.appvoice);
		} catch (final InvalidApiKeyException e) {
			Log.e(TAG, "Invalid API key\n" + e.getStackTrace());
			Toast.makeText(_context, "ERROR: Invalid API key", Toast.LENGTH_LONG).show();
		}
		

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		System.out.println("In the webview slide");
		
			  // requestWindowFeature has to run before setContentView, or Android throws an
			  // AndroidRuntimeException.
			  requestWindowFeature(Window.FEATURE_NO_TITLE);
			  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			  setProgressBarVisibility(true);
			  setContentView(R.layout.fun_webslide);
			  
			  // Integer division drops the remainder: a 1000-pixel display gives 1000 - 333 = 667
			  // pixels of window height.
			  int size=getWindowManager().getDefaultDisplay().getHeight();
			  
			  // window takes two thirds of the screen height
			  getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, size-(size/3));
			
			
		sitesource = getIntent().getStringExtra("sstring");
		System.out.println("the site source is" + sitesource);
		System.out.println("the site source lenght is" + (sitesource == null ? 0 : sitesource.trim().length()) );
		System.out.println("the site source lenght is" + (sitesource == null ? 0 : sitesource.length()) );
	
		if ((sitesource == null || sitesource.trim().length() < 1 ) || ( sitesource.equalsIgnoreCase("imdb"))) {
			
			sitesourcef = "http://m.imdb.com";
		
		} else {
			// The extra is put into the query URL-encoded.
			sitesourcef = "http://m.imdb.com/find?q=" + Uri.encode(sitesource) +"&s=all";
			reply="Here are the results for the" +sitesource+ "in the IMDB dot com";
			
		}
		
		// Any exception while wiring views or the WebView is only printed, and the activity stays
		// open with whatever was set up before it.
		try {
			min = (Button) findViewById(R.id.fun_min);
			max = (Button) findViewById(R.id.fun_max);
			cls = (Button) findViewById(R.id.fun_close);
			edt = (EditText) findViewById(R.id.fun_ed);
			// Only min starts visible; each press of min or max swaps the two, so one of them
			// shows at a time.
			max.setVisibility(View.GONE);
			min.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Slides the page up by the full display height over 500 ms, then removes it
					// from layout.
					TranslateAnimation	trans = new TranslateAnimation(0, 0, 0, -getWindowManager().getDefaultDisplay().getHeight()); 
					   trans.setDuration(500);
					 
						webview.startAnimation(trans);	
					edt.setVisibility(View.INVISIBLE);
					max.setVisibility(View.VISIBLE);
					min.setVisibility(View.GONE);
					webview.setVisibility(View.GONE);
				
				}
			});
			// texttospeech is copied from the static respanswer, which this activity does not set,
			// before speechfun runs on a fresh instance.
			SpeechRecognizer2 sclass = new SpeechRecognizer2();
			SpeechRecognizer2.texttospeech = SpeechRecognizer2.respanswer ;
			sclass.speechfun();
			max.setOnClickListener(new OnClickListener() {

			// Reverses the min slide: the page starts one display height above and moves down to
			// its place in 500 ms, and the edit text returns from INVISIBLE.
			public void onClick(View v) {
					
					TranslateAnimation	trans = new TranslateAnimation(0, 0, -getWindowManager().getDefaultDisplay().getHeight(), 0); 
					 
					   trans.setDuration(500);
					 
						webview.startAnimation(trans);	
						min.setVisibility(View.VISIBLE);
					max.setVisibility(View.GONE);
					edt.setVisibility(View.VISIBLE);
					webview.setVisibility(View.VISIBLE);
				
				}
			});
			
			
			cls.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					finish();
				}
			});
			
			
			webview = (WebView) findViewById(R.id.fun_webView1);
			
			System.out.println("~~~~~~~~~~~~~~~~~~~>>>>>No perfect MEthod In IMDBWebView Classesss");
			// JavaScript, DOM storage and built-in zoom apply to every page this view loads,
			// including followed links.
			webview.getSettings().setJavaScriptEnabled(true);
			
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setBuiltInZoomControls(true);
			
			
			webview.setWebViewClient(new WebViewClient() {
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {

				}

				// Loading the link in this same view and returning true keeps navigation inside
				// the WebView instead of handing the URL to another app.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				public void onPageStarted(WebView view, String url, Bitmap fav) {
					super.onPageStarted(view, url, fav);

				}

				public void onPageFinished(WebView view, String url) {

					super.onPageFinished(view, url);

				}

			});
			
			// The client is set before this load, so links on the first page are already caught by
			// it.
			webview.loadUrl(sitesourcef);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
