/*
 * Shows a Google Finance page for a query in a WebView, inside a window two thirds of the display
 * height. The query comes from the intent extra "sstring". The reply text is handed to
 * SpeechRecognizer2. The minimize and maximize buttons slide the page out of view and back, and
 * close finishes the activity. All view setup runs inside one try block, so a failure part way
 * leaves the later views unset.
 */
package com.zalsator.stock;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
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

public class StockWebView extends Activity {

	private static final String TAG = "iSpeech SDK Sample";

	WebView webview;

	String sitesource = null;
	String sitesourcef = null;
	String tmp = null;
	String reply = "Here are the results";
	EditText edt;
	Button min, max, cls;
	Context _context;
	SpeechSynthesis synthesis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		System.out.println("In the webview slide");
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setProgressBarVisibility(true);
		setContentView(R.layout.fun_webslide);

		int dynheight = getWindowManager().getDefaultDisplay().getHeight();
		// The window is two thirds of the display height. For example, 1200 - 1200 / 3 = 800.
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, dynheight - dynheight / 3);
		sitesource = getIntent().getStringExtra("sstring");
		// A missing extra or the word "stock" becomes the query "google". After this the value is
		// never null, so the test below only catches blank input: "  " trims to length 0 and loads
		// the mobile finance page.
		if (sitesource == null || sitesource.equalsIgnoreCase("stock")) {
			sitesource = "google";
		}
		if (sitesource != null && sitesource.trim().length() >= 1) {
			sitesourcef = "http://www.google.com/finance?q=" + sitesource;
			reply = "Here are the results for the" + sitesource;
		}
		else {
			sitesourcef = "http://www.google.com/m/finance";
		}
		// reply ends up holding SpeechRecognizer2.respanswer, whichever branch ran above.
		reply = SpeechRecognizer2.respanswer;

		try {
			min = (Button) findViewById(R.id.fun_min);
			max = (Button) findViewById(R.id.fun_max);
			cls = (Button) findViewById(R.id.fun_close);
			edt = (EditText) findViewById(R.id.fun_ed);
			max.setVisibility(View.GONE);
			// The click listeners read webview, which is assigned further down; they run only on a
			// click, after onCreate has returned.
			min.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Display display = getWindowManager().getDefaultDisplay();
					int y = display.getHeight();
					// Slides the page up by one full display height over 500 ms, hides the page
					// and text field, and swaps the minimize button for maximize.
					TranslateAnimation animate = new TranslateAnimation(0, 0,
							0, -(y));
					animate.setDuration(500);
					webview.startAnimation(animate);
					edt.setVisibility(View.INVISIBLE);
					max.setVisibility(View.VISIBLE);
					min.setVisibility(View.GONE);
					webview.setVisibility(View.GONE);
				}
			});
			// The text to speak goes through the static texttospeech field; a new instance is made
			// only to call speechfun.
			SpeechRecognizer2 recognizer = new SpeechRecognizer2();
			SpeechRecognizer2.texttospeech = SpeechRecognizer2.respanswer;
			recognizer.speechfun();
			max.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Display display = getWindowManager().getDefaultDisplay();
					int y = display.getHeight();
					// The reverse of the minimize slide: the page starts one display height above
					// its place and ends in place.
					TranslateAnimation animate = new TranslateAnimation(0, 0,
							-(y), 0);
					animate.setDuration(500);
					webview.startAnimation(animate);
					min.setVisibility(View.VISIBLE);
					max.setVisibility(View.GONE);
					edt.setVisibility(View.VISIBLE);
					webview.startAnimation(animate);
					webview.setVisibility(View.VISIBLE);
				}
			});
			cls.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			webview = (WebView) findViewById(R.id.fun_webView1);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setBuiltInZoomControls(true);
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every link loads in this same WebView; returning true tells WebView the load
					// was handled here and not passed to another app.
					view.loadUrl(url);
					return true;
				}
			});

			webview.loadUrl(sitesourcef);
		} catch (Exception ex) {
			// A failure during setup is printed, and the activity stays open with whatever views
			// were set up before it.
			ex.printStackTrace();
		}
	}

}
