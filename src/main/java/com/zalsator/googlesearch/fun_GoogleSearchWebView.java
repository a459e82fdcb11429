/*
 * Shows a Google page in a WebView inside a full-screen window with no title bar, cut to two
 * thirds of the display height. Buttons slide the page up out of sight, slide it back, or close
 * the activity. onCreate builds the URL from the "sstring" extra and takes the reply text from
 * SpeechRecognizer2.respanswer. It then calls speechfun on a new SpeechRecognizer2, wires the
 * buttons, configures the WebView and loads the URL. Any exception during view setup or loading is
 * printed, and the activity stays open.
 */
package com.zalsator.googlesearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;

import org.ispeech.SpeechSynthesis;

public class fun_GoogleSearchWebView extends Activity {
	Button min,max,closeButton;
	EditText editText;
	SpeechSynthesis synthesis;
	private static final String TAG = "iSpeech SDK Sample";
	Context _context;
	WebView webview;
	String sitesource = null;
	String sitesourcef = null,tmp=null; 
	 String reply = "Here are the search results";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("In the webview slide");
		requestWindowFeature(Window.FEATURE_NO_TITLE);// Remove Title bar
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);// Full screen
		setProgressBarVisibility(true);
		setContentView(R.layout.fun_webslide);
		// hi feeds the layout height below; with integer division, a 1920 px display gives 1920 -
		// 640 = 1280 px.
		int hi=getWindowManager().getDefaultDisplay().getHeight();	
		
		// window takes two thirds of the screen height
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,(hi-hi/3));
	
		 sitesource = getIntent().getStringExtra("sstring");
		
		 // A missing, empty or whitespace-only query opens the Google home page. Otherwise the raw
		 // text is appended after q=, so "cats" yields a search URL ending in q=cats.
		 if(sitesource == null||sitesource.trim().length()<1){
			 sitesourcef="http://google.com";
		 }
		 
		else{sitesourcef = "https://www.google.co.in/webhp?source=search_app#hl=en&output=search&sclient=psy-ab&q=" + sitesource;
		 reply = "Here are the results for the" + sitesource + "in the google search";
		 }
		 
		 
		 // Replaces both earlier values of reply with the shared SpeechRecognizer2.respanswer.
		 reply = SpeechRecognizer2.respanswer;
		
		 try {
		 min = (Button)findViewById(R.id.fun_min);
		 max = (Button)findViewById(R.id.fun_max);
		 closeButton = (Button)findViewById(R.id.fun_close);
		 editText = (EditText)findViewById(R.id.fun_ed);
		 // Only one of min and max is visible at a time; max starts hidden because the page starts
		 // out shown.
		 max.setVisibility(View.GONE);
		 min.setOnClickListener(new OnClickListener() {
			 
				@Override 
				public void onClick(View v) {
					// Moves the page from its place to one full display height upward over 500 ms,
					// then hides it and swaps in the max button.
					TranslateAnimation animate = new TranslateAnimation(	0, 
																			0, 
																			0, 
																			-getWindowManager().getDefaultDisplay().getHeight());
					   animate.setDuration(500);
					  
					   webview.startAnimation(animate);
					   editText.setVisibility(View.INVISIBLE);
					   max.setVisibility(View.VISIBLE);
					   min.setVisibility(View.GONE);
					   webview.setVisibility(View.GONE);	   
				}				 
			});  		 
		 System.out.println("Before calling the speech fun");
		 SpeechRecognizer2 s=new SpeechRecognizer2();
			s.speechfun();
			// Reverses the min animation, dropping the page from one display height above back
			// into place and showing it and the text field again.
			max.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
		
					TranslateAnimation animate = new TranslateAnimation(	0, 
																			0, 
																			-getWindowManager().getDefaultDisplay().getHeight(),
																			0);
					animate.setDuration(500);	
					webview.startAnimation(animate);
					min.setVisibility(View.VISIBLE);
					max.setVisibility(View.GONE);
					editText.setVisibility(View.VISIBLE);
		     		webview.setVisibility(View.VISIBLE);
			}
			});
			  

			closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
			         
		});

			// The click handlers read webview when clicked, so assigning it after they are set
			// still gives them this view.
			webview = (WebView) findViewById(R.id.fun_webView1);
	        webview.getSettings().setJavaScriptEnabled(true);
	        webview.getSettings().setDomStorageEnabled(true);
	        webview.getSettings().setBuiltInZoomControls(true);
	        
	        webview.setWebViewClient(new WebViewClient(){
	        	  @Override
	        	  public boolean shouldOverrideUrlLoading(WebView view, String url){     		  
	        		  
	        		    // Loading each link in this same view and returning true keeps navigation
	        		    // inside this window instead of handing it to another app.
	        		    view.loadUrl(url);
	        	        return true;
	        	  }
	        	        
	        	        
	        	  @Override	        	        
	        	  public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) { 

	        		  // load errors are ignored
	        	     }
	        	        
	        	        @Override
	        	        public void onPageStarted(WebView view, String url, Bitmap favicon) {

	        	            super.onPageStarted(view, url, favicon);

	        	        }

	        	        @Override

	        	        public void onPageFinished(WebView view, String url) {

	        	            super.onPageFinished(view, url);

	        	        }

	        	        });        
	        	        
			webview.loadUrl(sitesourcef);

		}catch(Exception e){e.printStackTrace();}
	}
}
