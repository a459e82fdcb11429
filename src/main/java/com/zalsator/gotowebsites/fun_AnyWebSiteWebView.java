/*
 * Opens a website named by the "sstring" extra in a WebView inside a full-screen window with no
 * title bar, two thirds of the display tall. Before calling speechfun, it sets the shared
 * SpeechRecognizer2.texttospeech to the reply. Buttons slide the page up out of view, bring it
 * back, or close the activity. Exceptions during view setup and loading are printed rather than
 * thrown.
 */
package com.zalsator.gotowebsites;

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

public class fun_AnyWebSiteWebView extends Activity {
	Button min, max, closeButton;
	EditText editText;
	SpeechSynthesis synthesis;
	private static final String TAG = "iSpeech SDK Sample";
	Context _context;
	WebView webview;
	String sitesource = null;
	String sitesourcef = null, tmp = null;
	String reply = "Here are the results for the IMDB dot com";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("In the webview slide");
		requestWindowFeature(Window.FEATURE_NO_TITLE);// Remove Title bar
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);// Full screen
		setProgressBarVisibility(true);
		setContentView(R.layout.fun_webslide);
		int hi = getWindowManager().getDefaultDisplay().getHeight();

		// window takes two thirds of the screen height
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				(hi - hi / 3));

		// The extra must be present, because it is dereferenced below, outside the try block.
		sitesource = getIntent().getStringExtra("sstring");
		System.out.println("the site source is" + sitesource);
		System.out.println("the site source lenght is"
				+ sitesource.trim().length());
		System.out.println("the site source lenght is" + sitesource.length());
		if (sitesource.indexOf(".com") == -1) {
			sitesourcef = "http://www." + sitesource + ".com/";
		} else {
			sitesourcef = "http://www." + sitesource;
			reply = "Here you go" + sitesource;

		}

		// Replaces both earlier values of reply with the shared reply.
		reply = SpeechRecognizer2.respanswer;

		try {
			min = (Button) findViewById(R.id.fun_min);
			max = (Button) findViewById(R.id.fun_max);
			closeButton = (Button) findViewById(R.id.fun_close);
			editText = (EditText) findViewById(R.id.fun_ed);

			max.setVisibility(View.GONE);
			min.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Slides the page one display height upward over 500 ms before hiding it; the
					// text field and the min button go away and max appears.
					TranslateAnimation animate = new TranslateAnimation(0, 0,
							0,
							-getWindowManager().getDefaultDisplay().getHeight());
					animate.setDuration(500);
					editText.setVisibility(View.INVISIBLE);
					max.setVisibility(View.VISIBLE);
					min.setVisibility(View.GONE);
					webview.startAnimation(animate);
					webview.setVisibility(View.GONE);
				}
			});

			SpeechRecognizer2 s = new SpeechRecognizer2();

			// The reply is stored in the shared static field before speechfun runs; at this point
			// it always equals respanswer.
			SpeechRecognizer2.texttospeech=reply;
			s.speechfun();

			max.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Reverses the min slide, bringing the page down from one display height
					// above, and restores min, the text field and the page.
					TranslateAnimation animate = new TranslateAnimation(0, 0,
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
			// The listeners read this field only when clicked, so it is set before any click can
			// reach them.
			webview = (WebView) findViewById(R.id.fun_webView1);
			// JavaScript is not switched on here, so pages load with the WebView's default script
			// setting.
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setBuiltInZoomControls(true);
			
			webview.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					// Keeps each followed link in this view by loading it here and returning true.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {

					// load errors are ignored

				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {

					super.onPageStarted(view, url, favicon);

				}

				@Override
				public void onPageFinished(WebView view, String url) {

					super.onPageFinished(view, url);

				}

			});

			webview.loadUrl(sitesourcef);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
