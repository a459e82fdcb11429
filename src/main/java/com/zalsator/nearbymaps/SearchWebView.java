/*
 * Shows a web search whose text and kind come from the starting Intent's "search" and "category"
 * extras, in a window that fills the screen width and is shortened in height. A category of
 * "plcs", in any letter case, picks a places search, and any other or missing category picks a
 * plain search. Each kind falls back to a page with no query when the text is null or empty.
 * onCreate then wires the same minimise, maximise and close buttons around the WebView and loads
 * the chosen URL.
 */
package com.zalsator.nearbymaps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;

import org.ispeech.SpeechSynthesis;

public class SearchWebView extends Activity {
	private static final String TAG = "iSpeech SDK Sample";
	WebView webview;
	EditText edt;
	Button min,max,cls;
	Context _context;
	SpeechSynthesis synthesis;
	String sitesource = null;
	String sitesourcef=null;
	String tmp =null;
	String reply = "Here are the results for the IMDB dot com";
	@Override
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		System.out.println("In the webview slide");
		requestWindowFeature(Window.FEATURE_NO_TITLE);        
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);        
		setProgressBarVisibility(true);
		setContentView(R.layout.fun_webslide);
		int height = getWindowManager().getDefaultDisplay().getHeight();
		// Height drops by a third, with integer division: 1280 pixels give 1280 - 426 = 854.
		getWindow().setLayout(LayoutParams.FILL_PARENT, height - (height / 3) );
		// Null when the caller passed no "search" extra; the checks below handle null and empty
		// alike.
		sitesource = getIntent().getStringExtra("search");
		String category  = getIntent().getStringExtra("category");
		System.out.println("USERLOCATION is"+SpeechRecognizer2.detusercurrlocation);
		System.out.println("The Requested details in SearchWV is"+sitesource);

		// The null check has to come first, because equalsIgnoreCase called on a null category
		// would throw. "PLCS" and "Plcs" match too.
		if(category !=null && category.length()>0 && category.equalsIgnoreCase("plcs")){
			if(sitesource !=null && sitesource.length()>0){
				// The text is inserted as given, without Uri.encode, both in the query and again
				// after '#'. A search of "pizza" therefore appears as q=pizza twice.
				sitesourcef = "https://www.google.co.in/search?q="+sitesource+"&hl=en&tbm=plcs&source=lnms&sa=X&ei=2-cxUfLmMIiErQeT54HgAQ&ved=0CBAQ_AUoBA&biw=1517&bih=714#hl=en&tbm=plcs&sclient=psy-ab&q="+sitesource+"&oq=&gs_l=&pbx=1&bav=on.2,or.r_gc.r_pw.r_cp.r_qf.&fp=b018dad968a2ae74&biw=1517&bih=714&pf=p&pdl=300";
			}else{
				// This branch is reached with a null or empty search; a null one is sent as an
				// empty query, not as the text "null".
				sitesourcef ="http://www.google.com/search?q="+(sitesource==null ? "" : sitesource)+"&hl=en&gl=us&biw=320&bih=401&tbm=plcs&source=univ&tbo=u&action=devloc";
			}
		}else{
			if(sitesource !=null && sitesource.length()>0){
				// The query follows '#', so it sits in the fragment rather than in the request
				// sent to the server.
				sitesourcef = "https://www.google.co.in/?gws_rd=cr#q="+sitesource;
			}else{
				// With no text, the bare search home page is loaded.
				sitesourcef ="http://www.google.com";
			}
		}

		try{


			min = (Button) findViewById(R.id.fun_min);
			max = (Button) findViewById(R.id.fun_max);
			cls = (Button) findViewById(R.id.fun_close);
			edt=(EditText)findViewById(R.id.fun_ed);
			// Only minimise is visible at start, and each click swaps it with maximise.
			max.setVisibility(View.GONE);
			min.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Slides the WebView up by one display height over 500 ms, then makes it GONE.
					TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -(getWindowManager().getDefaultDisplay().getHeight()));
					animation.setDuration(500);
					edt.setVisibility(View.INVISIBLE);
					max.setVisibility(View.VISIBLE);
					min.setVisibility(View.GONE);
					webview.startAnimation(animation);
					webview.setVisibility(View.GONE);

				}
			});

			max.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -(getWindowManager().getDefaultDisplay().getHeight()), 0.0f);
					animation.setDuration(500);
					min.setVisibility(View.VISIBLE);
					max.setVisibility(View.GONE);
					edt.setVisibility(View.VISIBLE);
					webview.startAnimation(animation);
					webview.setVisibility(View.VISIBLE);

				}
			});				
			cls.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SearchWebView.this.finish();

				}
			});
			webview=(WebView)findViewById(R.id.fun_webView1);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setBuiltInZoomControls(true);

			webview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Keeps every followed link inside this WebView by loading it here and
					// returning true.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);


				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);


				}
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {


				}

			});
			// Runs only if no exception was thrown above; any exception only prints its trace and
			// leaves the window open.
			webview.loadUrl(sitesourcef);
		}
		catch(Exception e)
		{
			e.printStackTrace();

		}

	}
}
