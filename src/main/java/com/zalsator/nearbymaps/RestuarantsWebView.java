/*
 * Opens a web places search for restaurants in a window that fills the screen width and is
 * shortened in height. The URL comes from the best location held in the static fields of
 * SpeechRecognizer2, tried in order: the nearby location, then the current location, then a search
 * with no place. The rest of onCreate wires the minimise, maximise and close buttons around the
 * WebView and loads the URL. The button handlers use the webview field, which is set before any
 * click can arrive.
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

public class RestuarantsWebView extends Activity {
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
		// Height becomes the display height minus a third of it, with integer division: 1000
		// pixels give 1000 - 333 = 667.
		getWindow().setLayout(LayoutParams.FILL_PARENT, height - (height / 3) );

		System.out.println("USERLOCATION is"+SpeechRecognizer2.detusercurrlocation);

		// The nearby location wins over the current one. For example, a nearby "Park Street"
		// becomes q=Restaurants%20Park%20Street, and the same value goes into oq.
		if(SpeechRecognizer2.usercurrlocationnearby !=null){
			sitesource = "Restaurants "+SpeechRecognizer2.usercurrlocationnearby;
			sitesourcef ="http://www.google.com/search?hl=en&gl=us&biw=320&bih=201&tbm=plcs&q="+Uri.encode(sitesource)+"&oq="+Uri.encode(sitesource)+"&gs_l=mobile-gws-serp.12..0l5.69191.76701.0.79104.10.8.0.0.0.0.778.1099.3-1j6-1.4.0...0.0.-_NUosBynBo&mvs=0";
		}else if(SpeechRecognizer2.usercurrlocation !=null){

			// Only the part before '#' carries the encoded "restaurants" plus location. The
			// fragment after '#' holds a fixed q=restaurants and is not part of the HTTP request.
			// sitesource is left null in this branch.
			sitesourcef = "https://www.google.co.in/search?q="+Uri.encode("restaurants "+SpeechRecognizer2.usercurrlocation)+"&hl=en&tbm=plcs&source=lnms&sa=X&ei=2-cxUfLmMIiErQeT54HgAQ&ved=0CBAQ_AUoBA&biw=1517&bih=714#hl=en&tbm=plcs&sclient=psy-ab&q=restaurants&oq=&gs_l=&pbx=1&bav=on.2,or.r_gc.r_pw.r_cp.r_qf.&fp=b018dad968a2ae74&biw=1517&bih=714&pf=p&pdl=300";
		}else{
			// Neither location is known, so the bare word Restaurants is searched.
			sitesourcef ="http://www.google.com/search?q=Restaurants&hl=en&gl=us&biw=320&bih=401&tbm=plcs&source=univ&tbo=u&action=devloc";

		}

		try{


			min = (Button) findViewById(R.id.fun_min);
			max = (Button) findViewById(R.id.fun_max);
			cls = (Button) findViewById(R.id.fun_close);
			edt=(EditText)findViewById(R.id.fun_ed);
			// The two size buttons start with only minimise shown, and each click swaps them.
			max.setVisibility(View.GONE);
			min.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Moves the WebView up by one display height over 500 ms, then removes it from
					// layout with GONE.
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

					// Starts one display height above and ends at the resting place, undoing the
					// minimise slide.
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
					RestuarantsWebView.this.finish();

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
			// This is reached only if none of the view lookups or settings above threw; any
			// exception just prints its trace.
			webview.loadUrl(sitesourcef);
		}
		catch(Exception e)
		{
			e.printStackTrace();

		}

	}
}
