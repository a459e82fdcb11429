/*
 * Loads the web site named by the "sstring" Intent extra into a WebView with zoom controls and
 * JavaScript turned on.
 */
package com.zalsator.openapps;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.fun.super4dwomanasistant.virtualgirl.free.R;

/*It will open the websites whenever the user asks to open the websites*/
public class WebSitesActivity extends Activity{
	WebView Webpage;
	
	String sstr=null;
	String sstr1=null;
	String sstr2=null;
	
	@Override
	public void onBackPressed(){
		
		super.onBackPressed();
		super.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  sstr=getIntent().getStringExtra("sstring");
	  


	  this.setContentView(R.layout.fun_mainw);
	  Webpage=(WebView)findViewById(R.id.fun_webView1);
	  Webpage.getSettings().setBuiltInZoomControls(true);
	  Webpage.getSettings().setSupportZoom(true);
	  Webpage.getSettings().setJavaScriptEnabled(true);

	  if(sstr.indexOf(".com")==-1)
	  		Webpage.loadUrl("http://www."+sstr+".com/");
	  else
		  Webpage.loadUrl("http://www."+sstr);
	  
	}
}
