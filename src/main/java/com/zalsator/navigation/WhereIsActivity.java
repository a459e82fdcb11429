/*
 * Shows a map search for the place named in the "location" extra, in a full-screen WebView two
 * thirds of the display tall. onCreate runs once through. It stores a random reply opener in
 * SpeechRecognizer2's static fields and builds the search URL. It then wires collapse, restore and
 * close buttons that share the min, max, edt and webview fields, and finally configures the
 * WebView and loads the URL. A missing or blank location falls back to the bare maps page.
 */
package com.zalsator.navigation;

import android.annotation.SuppressLint;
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

import java.util.Random;

import org.ispeech.SpeechSynthesis;

@SuppressLint("SetJavaScriptEnabled")
public class WhereIsActivity extends Activity {


	Context _context;
	private static final String TAG = "iSpeech SDK Sample";
	/**
	 * Set only after the button handlers are attached; they use it at click time, not during
	 * onCreate.
	 */
	WebView webview;
	SpeechSynthesis synthesis;
	Button min,max,cls;
	EditText edt;
	String sitesource = null, sitesourcef=null,tmp=null;
	String reply="Here are the results";

	/**
	 * Back finishes the activity directly, like the close button.
	 */
	public void onBackPressed() {
		super.finish();
	}

	private static final Random RANDOM = new Random();
	/**
	 * nextInt(resp.length) picks index 0 or 1 from this two-entry array.
	 */
	private static final String[] resp = new String[] {
		"Here is the one who have asked for ","Here I go "
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.out.println("In the webview slide");
		System.out.println("1 In the if condition of if");
		SpeechRecognizer2.processing="done";
		// Has to come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setProgressBarVisibility(true); 
		System.out.println("In the just aftore random");
		setContentView(R.layout.fun_webslide);
		Random generator = new Random();
		int randomIndex = generator.nextInt(resp.length);
		System.out.println("In the if condition of if");
		// The chosen opener goes into answer and is then copied to texttospeech.
		SpeechRecognizer2.answer=resp[randomIndex];
		SpeechRecognizer2.texttospeech=SpeechRecognizer2.answer;
		Display d = getWindowManager().getDefaultDisplay();
		// With a 1200-pixel display the window height is 1200 - 400 = 800.
		int height = d.getHeight();

		// window takes two thirds of the screen height
		getWindow().setLayout(LayoutParams.FILL_PARENT, height-(height/3));


		// An absent extra reads as null and leads to the plain maps URL below.
		sitesource = getIntent().getStringExtra("location");

		if(sitesource!=null){
			System.out.println("The Source is "+sitesource);
		}

		// trim() makes a whitespace-only extra count as empty, so "  " gives the plain maps URL,
		// while "City Hall" gives q=City%20Hall.
		if(sitesource!=null && sitesource.trim().length()>=1)
			sitesourcef="https://maps.google.co.in/maps?q="+Uri.encode(sitesource);
		else
			sitesourcef="https://maps.google.co.in/maps";
		SpeechRecognizer2.processing="done";	
		try{
			min=(Button)findViewById(R.id.fun_min);
			max=(Button)findViewById(R.id.fun_max);
			cls=(Button)findViewById(R.id.fun_close);
			edt=(EditText)findViewById(R.id.fun_ed);
			// max begins hidden; the min and max handlers each hide their own button and show the
			// other.
			max.setVisibility(View.GONE);
			min.setOnClickListener(new OnClickListener() 
			{					
				@Override
				public void onClick(View arg0) 
				{
					Display d = getWindowManager().getDefaultDisplay();
					int height = d.getHeight();
					// Moves the WebView up by the whole display height over 500 ms, after it has
					// already been set GONE.
					TranslateAnimation inAnim = new TranslateAnimation(0, 0, 0, -(height));
					inAnim.setDuration(500);
					edt.setVisibility(View.INVISIBLE);
					max.setVisibility(View.VISIBLE);
					min.setVisibility(View.GONE);
					webview.setVisibility(View.GONE);
					webview.startAnimation(inAnim);
				}
			});
			SpeechRecognizer2 obj=new SpeechRecognizer2();
			// Replaces the texttospeech value taken from answer above with respanswer, just before
			// speechfun runs.
			SpeechRecognizer2.texttospeech=SpeechRecognizer2.respanswer;
			obj.speechfun();


			max.setOnClickListener(new OnClickListener() 
			{					
				@Override
				public void onClick(View arg0) 
				{
					Display d = getWindowManager().getDefaultDisplay();
					int height = d.getHeight();
					// Mirrors the collapse animation, running from one display height above back
					// to rest.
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
			webview.getSettings().setJavaScriptEnabled(true);
			
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setBuiltInZoomControls(true);
			webview.setWebViewClient(new WebViewClient()
			{
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					// Each clicked link loads in this view, and returning true marks the URL as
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

				// Load errors come here and are ignored.
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
				};

			});
			webview.loadUrl(sitesourcef);	

		}
		catch (Exception e) {
			// A failure anywhere in the view setup, for example a missing view id, is printed and
			// stops the rest of onCreate, including the page load.
			e.printStackTrace();
		}
	}
}
