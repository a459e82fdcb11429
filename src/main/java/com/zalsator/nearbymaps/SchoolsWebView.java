/*
 * Shows a web places search for schools in a window that fills the screen width and is shortened
 * in height. The text comes from the nearby location in SpeechRecognizer2's static field, or a
 * plain "schools" query when there is none. onCreate then wires the minimise, maximise and close
 * buttons, sets up the WebView with JavaScript, DOM storage and zoom controls, and loads the URL.
 * The button handlers refer to the webview field assigned later in onCreate, which is safe only
 * because clicks come after setup.
 */
package com.zalsator.nearbymaps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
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

public class SchoolsWebView extends Activity {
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
		// Two thirds of the display height, rounded by integer division: 900 pixels give 900 - 300
		// = 600.
		getWindow().setLayout(LayoutParams.FILL_PARENT, height - (height / 3) );
		// The whole text is encoded once and placed in both q and oq. Without a nearby location,
		// the fixed lower-case "schools" query is used with the same other parameters.
		if(SpeechRecognizer2.usercurrlocationnearby !=null){
			sitesource = "Schools "+SpeechRecognizer2.usercurrlocationnearby;
			sitesourcef ="http://www.google.com/search?hl=en&gl=us&biw=320&bih=201&tbm=plcs&q="+Uri.encode(sitesource)+"&oq="+Uri.encode(sitesource)+"&gs_l=mobile-gws-serp.12..0l5.69191.76701.0.79104.10.8.0.0.0.0.778.1099.3-1j6-1.4.0...0.0.-_NUosBynBo&mvs=0";
		}else{
			sitesourcef ="http://www.google.com/search?hl=en&gl=us&biw=320&bih=201&tbm=plcs&q=schools&oq=schools&gs_l=mobile-gws-serp.12..0l5.69191.76701.0.79104.10.8.0.0.0.0.778.1099.3-1j6-1.4.0...0.0.-_NUosBynBo&mvs=0";

		}

		try{


			min = (Button) findViewById(R.id.fun_min);
			max = (Button) findViewById(R.id.fun_max);
			cls = (Button) findViewById(R.id.fun_close);
			edt=(EditText)findViewById(R.id.fun_ed);
			// Minimise is the only size button shown at start; clicks swap it with maximise.
			max.setVisibility(View.GONE);
			min.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Slides the WebView up by one display height over 500 ms. GONE then drops it
					// from layout, while INVISIBLE keeps the text field's space.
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

					// Starts one display height above and slides back to rest as the WebView is
					// made visible again.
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
					// Ends only this activity; the nearby-location field it read is left
					// unchanged.
					SchoolsWebView.this.finish();

				}
			});
			webview=(WebView)findViewById(R.id.fun_webView1);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setBuiltInZoomControls(true);

			webview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Same-view loading with true returned keeps followed links in this activity.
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
			// Skipped when any step above throws, since the catch only prints the trace.
			webview.loadUrl(sitesourcef);
		}
		catch(Exception e)
		{
			e.printStackTrace();

		}

	}
}
