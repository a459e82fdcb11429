/*
 * Runs a web place search for the category named in the "gensearch" extra, shown in a full-screen
 * WebView two thirds of the display tall. When SpeechRecognizer2 holds a user location, that
 * location is appended to the search text. onCreate then wires buttons that collapse, restore or
 * close the page through the shared min, max, edt and webview fields. Finally it configures the
 * WebView and loads the search URL.
 */
package com.zalsator.nearbymaps;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;

import org.ispeech.SpeechSynthesis;

public class GeneralCategWebView  extends Activity{
	Context _context;
	private static final String TAG = "iSpeech SDK Sample";
	/**
	 * Filled in only after the click handlers are registered; they use it at click time.
	 */
	WebView webview;
	SpeechSynthesis synthesis;
	Button min,max,cls;
	EditText edt;
	String sitesource = null, sitesourcef=null,tmp=null;
	String reply="Here are the results for the IMDB dot com";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.out.println("In the webview slide");

		// Must precede setContentView, because a feature requested after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setProgressBarVisibility(true); 
		setContentView(R.layout.fun_webslide);

		Display d = getWindowManager().getDefaultDisplay();
		// For a 1500-pixel display the window height is 1500 - 500 = 1000.
		int height = d.getHeight();

		// window takes two thirds of the screen height
		getWindow().setLayout(LayoutParams.FILL_PARENT, height-(height/3));

		sitesource = getIntent().getStringExtra("gensearch");
		// narrow the category search to the user's location when known
		if(SpeechRecognizer2.usercurrlocationnearby!=null)
			sitesource=sitesource+"  "+SpeechRecognizer2.usercurrlocationnearby ;

		// For example, "cafe" with the location "Park Road" gives "cafe  Park Road" (two spaces),
		// encoded for both q and oq.
		sitesourcef="http://www.google.com/search?hl=en&gl=us&biw=320&bih=201&tbm=plcs&q="+Uri.encode(sitesource)+"&oq="+Uri.encode(sitesource)+"&gs_l=mobile-gws-serp.12..0l5.69191.76701.0.79104.10.8.0.0.0.0.778.1099.3-1j6-1.4.0...0.0.-_NUosBynBo&mvs=0";


		try{
			min=(Button)findViewById(R.id.fun_min);
			max=(Button)findViewById(R.id.fun_max);
			cls=(Button)findViewById(R.id.fun_close);
			edt=(EditText)findViewById(R.id.fun_ed);
			// max begins hidden, and the min and max handlers swap the two buttons on each click.
			max.setVisibility(View.GONE);
			min.setOnClickListener(new OnClickListener() 
			{					
				@Override
				public void onClick(View arg0) 
				{
					Display d = getWindowManager().getDefaultDisplay();
					int height = d.getHeight();
					// Slides the WebView up by a full display height over 500 ms; it is set GONE
					// right after the animation starts.
					TranslateAnimation inAnim = new TranslateAnimation(0, 0, 0, -(height));
					inAnim.setDuration(500);
					// INVISIBLE hides the edit box but leaves its space in the layout.
					edt.setVisibility(View.INVISIBLE);
					max.setVisibility(View.VISIBLE);
					min.setVisibility(View.GONE);
					webview.startAnimation(inAnim);
					webview.setVisibility(View.GONE);
				}
			});
			max.setOnClickListener(new OnClickListener() 
			{					
				@Override
				public void onClick(View arg0) 
				{
					Display d = getWindowManager().getDefaultDisplay();
					int height = d.getHeight();
					// Reverse slide, from one display height above back to rest.
					TranslateAnimation inAnim = new TranslateAnimation(0, 0, -(height),0);
					inAnim.setDuration(500);
					min.setVisibility(View.VISIBLE);
					max.setVisibility(View.GONE);
					edt.setVisibility(View.VISIBLE);
					webview.startAnimation(inAnim);
					webview.setVisibility(View.VISIBLE);
				}
			});
			cls.setOnClickListener(new OnClickListener() 
			{					
				@Override
				public void onClick(View arg0) 
				{
					finish();

				}
			});
			webview=(WebView)findViewById(R.id.fun_webView1);
			// JavaScript, DOM storage and built-in zoom are enabled for the results page.
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setBuiltInZoomControls(true);
			webview.setWebViewClient(new WebViewClient()
			{
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					// Each link loads in this same view, and returning true marks the URL as
					// handled.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap     favicon) {
					super.onPageStarted(view, url, favicon);
				} 

				@Override
				public void onPageFinished(WebView view, String url) {

					super.onPageFinished(view, url);
				}

				// Load errors arrive here and are not acted on.
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
				};

			});
			webview.loadUrl(sitesourcef);	

		}
		catch (Exception e) {
			// A failure in the view setup, such as a missing view id, is printed and leaves the
			// rest of onCreate, including the page load, undone.
			e.printStackTrace();
		}

	}
}
