/*
 * Opens a Google image search for the "imgstring" extra, or the image search home page when that
 * extra is missing or blank. The page shows in a WebView inside a fullscreen, title-less window
 * two thirds of the display tall. Before building the URL, onCreate copies the respanswer already
 * held in SpeechRecognizer2 into texttospeech and calls speechfun on a new SpeechRecognizer2. It
 * then sets SpeechRecognizer2.dudugo to 0 and SpeechRecognizer2.processing to "done". Buttons
 * slide the page up out of view, bring it back or finish the activity, and followed links load
 * inside the WebView.
 */
package com.zalsator.imdb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;

import java.util.Random;

import org.ispeech.SpeechSynthesis;

public class fun_ShowImagesWebView extends Activity {
	WebView webview;
	/**
	 * Raw "imgstring" extra; null when the intent lacks it.
	 */
	String sitesource = null;
	/**
	 * Image search URL derived from sitesource.
	 */
	String sitesourcef = null;
	String tmp = null;
	Context _context;
	Button min;
	Button max;
	Button cls;
	EditText edt;
	private static final String TAG = "iSpeech SDK Sample";
	private static final Random RANDOM = new Random();
	private static final String [] resp = {"Here are the results for the images of", 
											"I looked up for the images of and here is what I came up with"
	};
	String reply = "Here are the results";
	SpeechSynthesis synthesis;
	/**
	 * Back ends the activity directly through finish.
	 */
	@Override
	public void onBackPressed() {
		super.finish();
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		System.out.println("In the webview slide");
		
					System.out.println("1 In the if condition of if");
					// processing is set to "done" here and again after the URL is built, so the
					// flag is set even before layout starts.
					SpeechRecognizer2.processing = "done";
							
			  // Window features must be requested before setContentView below.
			  requestWindowFeature(Window.FEATURE_NO_TITLE);
			  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			  setProgressBarVisibility(true);
			  System.out.println("In the just aftore random");
			  setContentView(R.layout.fun_webslide);
			  System.out.println("In the show images of");
			  
			  // With a 1280-pixel display, the window becomes 1280 - 426 = 854 pixels tall.
			  int size=getWindowManager().getDefaultDisplay().getHeight();
			  
			  // window takes two thirds of the screen height
			  getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, size-(size/3));
			
			
		sitesource = getIntent().getStringExtra("imgstring");
		System.out.println("the site source is" + sitesource);
		System.out.println("the site source lenght is" + (sitesource == null ? 0 : sitesource.trim().length()) );
		System.out.println("the site source lenght is" + (sitesource == null ? 0 : sitesource.length()) );
			 // Speech starts before any URL or view work and uses whatever respanswer the caller
			 // left in SpeechRecognizer2.
			 SpeechRecognizer2 sclass = new SpeechRecognizer2();
			
			SpeechRecognizer2.texttospeech =  SpeechRecognizer2.respanswer ;
			 sclass.speechfun();
			 SpeechRecognizer2.dudugo = 0;
			
		// Null or blank "imgstring" opens the image search home page. Any other value is appended
		// encoded as the query.
		if (sitesource == null || sitesource.trim().length() < 1 ) {
			sitesourcef = "https://www.google.co.in/imghp?hl=en&tab=wi&authuser=0";

		} else {
			// "red cars" ends the URL with q=red%20cars; the other query parameters are fixed.
			sitesourcef = "https://www.google.co.in/search?num=10&hl=en&authuser=0&site=imghp&tbm=isch&source=hp&biw=1517&bih=666&q="+Uri.encode(sitesource);
		}
			// reply copies respanswer, so it holds the same text that was handed to speechfun
			// above.
			reply = SpeechRecognizer2.respanswer ;
			SpeechRecognizer2.processing = "done";
			
			// Any exception in the view and WebView setup is printed, and the activity stays open.
			try {
			min = (Button) findViewById(R.id.fun_min);
			max = (Button) findViewById(R.id.fun_max);
			cls = (Button) findViewById(R.id.fun_close);
			edt = (EditText) findViewById(R.id.fun_ed);
			max.setVisibility(View.GONE);
			min.setOnClickListener(new OnClickListener() {

				// Unlike the matching handlers elsewhere, the visibility changes come before the
				// 500 ms upward slide starts.
				public void onClick(View v) {
					
					TranslateAnimation	trans = new TranslateAnimation(0, 0, 0, -getWindowManager().getDefaultDisplay().getHeight()); 
					   trans.setDuration(500);
					   edt.setVisibility(View.INVISIBLE);
					max.setVisibility(View.VISIBLE);
					min.setVisibility(View.GONE);
						webview.startAnimation(trans);	
					webview.setVisibility(View.GONE);
				
				}
			});
			
			
			max.setOnClickListener(new OnClickListener() {

				// Brings the page down from one display height above to its place, restoring min
				// and the edit text first.
				public void onClick(View v) {
					TranslateAnimation	trans = new TranslateAnimation(0, 0, -getWindowManager().getDefaultDisplay().getHeight(), 0); 
					 
					   trans.setDuration(500);
					   min.setVisibility(View.VISIBLE);
					max.setVisibility(View.GONE);
					edt.setVisibility(View.VISIBLE);
						webview.startAnimation(trans);	
					webview.setVisibility(View.VISIBLE);
				
				}
			});
			
			
			cls.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
			finish();
				}
			});
			
			
			webview = (WebView) findViewById(R.id.fun_webView1);
			
			webview.getSettings().setJavaScriptEnabled(true);
		
			System.out.println("~~~~~~~~~~~~~~>>>>>>no perfect method in ShowImagesWebView CLassesss");
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setBuiltInZoomControls(true);

			webview.setWebViewClient(new WebViewClient() {
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {

				}

				// Loading each link in this view and returning true keeps image results and their
				// pages inside the WebView.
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
			
			// Loaded only after the client is attached, so the first page's links stay in the
			// view.
			webview.loadUrl(sitesourcef);
			
			} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
   
}
