/*
 * Shows an eBay page in a WebView inside a window cut to two thirds of the screen height, and lets
 * the user slide the page away and back or close the window. onCreate reads the "sstring" extra
 * and builds the URL to load from it. It copies SpeechRecognizer2.respanswer into the static
 * texttospeech and calls speechfun on a new recognizer. It then wires the minimise, maximise and
 * close buttons and finally configures and loads the WebView. The button handlers share the min,
 * max, edt and webview fields, and they read webview only when clicked, after onCreate has
 * assigned it.
 */
package com.zalsator.myebay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;

import org.ispeech.SpeechSynthesis;

public class EbayWebView extends Activity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			System.out.println("In the webview slide");
			// Window features must be requested before setContentView adds content, or the
			// platform throws, so these steps come first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);  
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			     WindowManager.LayoutParams.FLAG_FULLSCREEN);  
			setProgressBarVisibility(true);
			setContentView(R.layout.fun_webslide);

	        /** Here we reduce the window height to 2/3rd of the screen */
			Display display = getWindowManager().getDefaultDisplay(); 
			int height = display.getHeight();  
			// Integer division: a display 1000 px high gives 1000 - 333 = 667 px of window height,
			// while the width fills the screen.
			getWindow().setLayout(LayoutParams.FILL_PARENT, height-(height/3)); 
			
			sitesource = getIntent().getStringExtra("sstring");
			System.out.println("the site source is"+sitesource);
			if(sitesource!=null){
				System.out.println("the site source lenght is"+sitesource.trim().length());
				System.out.println("the site source lenght is"+sitesource.length());
			}
				
				// Null, blank or "ebay" in any case opens the home page. Any other text goes into
				// the search URL encoded.
				if(sitesource==null ||sitesource.trim().length() < 1 || sitesource.equalsIgnoreCase("ebay")){
					sitesourcef="http://www.ebay.com/";
				}else{
					// For example, "red shoes" goes in as red%20shoes in the _nkw parameter; the
					// other parameters are fixed text.
					sitesourcef ="http://www.ebay.com/sch/i.html?_trksid=p5197.m570.l1313&_nkw="+Uri.encode(sitesource)+"&_sacat=0";
					reply="Here are the results for the"+sitesource+"in the IMDB dot com";
				}
				reply=SpeechRecognizer2.respanswer;
		        // Any exception from here through loadUrl is printed, and the activity stays open
		        // with whatever was set up before it.
		        try{
		    		min = (Button) findViewById(R.id.fun_min);
		    		max = (Button) findViewById(R.id.fun_max);
		    		cls = (Button) findViewById(R.id.fun_close);
		    		edt = (EditText) findViewById(R.id.fun_ed);
		    		
		        	// The window starts expanded, so only the minimise button is visible.
		        	max.setVisibility(View.GONE);


		    		min.setOnClickListener(new OnClickListener() {

		    
		    			@Override
		    			public void onClick(View v) {
		    				// The page slides up by the full display height over 500 ms and is
		    				// then hidden. The edit box becomes invisible but keeps its space, and
		    				// maximise replaces minimise.
		    				TranslateAnimation slide = new TranslateAnimation(0, 0, 0, -getWindowManager()
		    						.getDefaultDisplay().getHeight());
		    				slide.setDuration(500);
		    				edt.setVisibility(View.INVISIBLE);
		    				max.setVisibility(View.VISIBLE);
		    				min.setVisibility(View.GONE);

		    				webview.startAnimation(slide);
		    				webview.setVisibility(View.GONE);

		    			}

		    		});
		    		
			        // The static respanswer text is handed to the static texttospeech field before
			        // speechfun runs on a fresh instance.
			        SpeechRecognizer2 recognizer = new SpeechRecognizer2();
			        
			        SpeechRecognizer2.texttospeech=SpeechRecognizer2.respanswer;
			        
			        recognizer.speechfun();
		    		max.setOnClickListener(new OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    				// This is the reverse of the minimise slide: the page moves from one
		    				// display height above back into place, and the controls return to the
		    				// expanded state.
		    				TranslateAnimation slide = new TranslateAnimation(0, 0, -getWindowManager()
		    						.getDefaultDisplay().getHeight(), 0);
		    				slide.setDuration(500);

		    				webview.startAnimation(slide);
		    				
		    				min.setVisibility(View.VISIBLE);
		    				max.setVisibility(View.GONE);
		    				edt.setVisibility(View.VISIBLE);
		    				
		    				webview.setVisibility(View.VISIBLE);

		    			}

		    		});

		    		cls.setOnClickListener(new OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    				finish();
		    			}

		    		});
		    		
			        
			     
			        webview = (WebView) findViewById(R.id.fun_webView1);    
			        WebSettings webSettings = webview.getSettings();
			        // DOM storage and built-in zoom are enabled on the view's settings; without
			        // DOM storage, pages that use web storage cannot store data.
			        webSettings.setDomStorageEnabled(true);			        
			        webSettings.setBuiltInZoomControls(true);

			        webview.setWebViewClient(new WebViewClient(){
			            public void onPageStarted(WebView view, String url, Bitmap favicon) {
			                super.onPageStarted(view, url, favicon);
			            }

						@Override
						public void onPageFinished(WebView view, String url) {
			                super.onPageFinished(view, url);
			                
			            }

			            // Loading the link into the same view and returning true keeps every
			            // clicked link inside this WebView instead of handing it to another app.
			            @Override
			            public boolean shouldOverrideUrlLoading(WebView view, String url) {
			                        view.loadUrl(url);
			                        return true;
			                }
			            @Override
			            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			            }
			        });
						webview.loadUrl(sitesourcef);
						


		        	
		        }
		        catch (Exception e)
		        {
		        	e.printStackTrace();
		        }
	}	
	Button min, max, cls;
	WebView webview;
	EditText edt;
	SpeechSynthesis synthesis;
	private static final String TAG = "iSpeech SDK Sample";  
	Context _context;
    /**
     * sitesource holds the raw extra text, which may be null. sitesourcef holds the URL built from
     * it, which is loaded at the end of onCreate.
     */
    String sitesource=null;
    String sitesourcef=null;
    String tmp=null,reply="Here are the results in the ebay source";

    
}
