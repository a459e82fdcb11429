/*
 * Shows a web places search for hospitals in a window that fills the screen width and is shortened
 * in height. onCreate picks the query from a location held in a static field of SpeechRecognizer2,
 * then builds the URL into sitesourcef. It then wires the minimise, maximise and close buttons,
 * sets up the WebView and loads the URL. The minimise and maximise buttons swap places and slide
 * the WebView out and back. Their handlers read the webview field, which is assigned later in
 * onCreate; this works because clicks only arrive after onCreate returns.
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

public class HospitalsWebView extends Activity {
	private static final String TAG = "iSpeech SDK Sample";
	WebView webview;
	EditText edt;
	Button min,max,cls;
	Context _context;
	SpeechSynthesis synthesis;
	/**
	 * Search text built from the nearby location; it stays null when there is none.
	 */
	String sitesource = null;
	/**
	 * Complete URL handed to loadUrl at the end of onCreate.
	 */
	String sitesourcef=null;
	String tmp =null;
	String reply = "Here are the results for the IMDB dot com";
	@Override
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		System.out.println("In the webview slide");
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);        
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);        
		setProgressBarVisibility(true);
		setContentView(R.layout.fun_webslide);
		int height = getWindowManager().getDefaultDisplay().getHeight();
		// The window keeps full width and its height drops by a third, by integer division: a
		// 1920-pixel display gives 1920 - 640 = 1280.
		getWindow().setLayout(LayoutParams.FILL_PARENT, height - (height / 3) );
		System.out.println("111 In the webview slide");
		// With a nearby location, the query becomes "Hospitals " plus that text and is placed,
		// encoded, in both q and oq. Otherwise a fixed "Hospitals" search is loaded.
		if(SpeechRecognizer2.usercurrlocationnearby !=null){
			sitesource = "Hospitals "+SpeechRecognizer2.usercurrlocationnearby;
			sitesourcef ="http://www.google.com/search?hl=en&gl=us&biw=320&bih=201&tbm=plcs&q="+Uri.encode(sitesource)+"&oq="+Uri.encode(sitesource)+"&gs_l=mobile-gws-serp.12..0l5.69191.76701.0.79104.10.8.0.0.0.0.778.1099.3-1j6-1.4.0...0.0.-_NUosBynBo&mvs=0";
		}else{
			sitesourcef  ="http://www.google.com/search?hl=en&gl=us&biw=320&bih=157&tbm=plcs&q=Hospitals&oq=Hospitals&gs_l=mobile-gws-serp.12..0l5.12623.22259.0.24695.9.6.1.0.0.0.761.1928.5-2j1.5.0...0.0.0D-7sY2Ij3c&mvs=0";

		}

		try{


			min = (Button) findViewById(R.id.fun_min);
			max = (Button) findViewById(R.id.fun_max);
			cls = (Button) findViewById(R.id.fun_close);
			edt=(EditText)findViewById(R.id.fun_ed);
			// Only the minimise button shows at first; each click swaps the pair, so exactly one
			// of the two is visible.
			max.setVisibility(View.GONE);
			min.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Slides the WebView from its place up by one display height over 500 ms. It
					// is then set GONE, so it frees its layout space, while the text field is made
					// INVISIBLE, which keeps its space.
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

					// Reverse slide: the WebView starts one display height above its place and
					// ends where it rests.
					TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -(getWindowManager().getDefaultDisplay().getHeight()), 0.0f);
					animation.setDuration(500);
					webview.startAnimation(animation);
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
					HospitalsWebView.this.finish();

				}
			});
			webview=(WebView)findViewById(R.id.fun_webView1);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setBuiltInZoomControls(true);

			webview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
			// If any lookup above throws, control goes straight to the catch and this load never
			// runs.
			webview.loadUrl(sitesourcef);
		}
		catch(Exception e)
		{
			e.printStackTrace();

		}

	}
}
