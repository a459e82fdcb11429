/*
 * Hosts the PhoneGap web interface in a full-screen view and completes a LinkedIn OAuth flow. When
 * the browser returns to this activity with a callback URI, onNewIntent exchanges the verifier for
 * an access token, using request state held in LITestActivity, and posts the text waiting in
 * SpeechRecognizer2.string_tobe_posted as a network update. printProfile uses the static
 * accessToken to fetch and log the current user's profile.
 */
package com.zalsator.threedpalfreev;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.schema.Person;
import com.phonegap.DroidGap;
import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.Linkedin.LITestActivity;
import com.zalsator.Linkedin.LinkedinPost;

public class VoiceSearchActivity  extends DroidGap {
	final int GROUP_ID = Menu.NONE;
	Context TJcontext;
	/**
	 * Static, so it is shared across instances; printProfile reads it and needs it set beforehand.
	 */
	public static LinkedInAccessToken accessToken;

    String TJappID="YOUR_TJ_APP_ID";
    String  TJsecretKey="YOUR_TJ_SECRET_KEY";
    

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page-load timeout is in milliseconds, here 30 seconds.
		super.setIntegerProperty("loadUrlTimeoutValue", 30000);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Loads the bundled HTML page from the app's assets.
		super.loadUrl("file:///android_asset/www/newer_version_fip/animated_FIP_13/tobedel3/animation131.html");
		appView.getSettings().setSupportZoom(false);
    }
    @Override
    protected void onNewIntent(Intent intent) {
    	System.out.println("In the New Intent 1 in laun");
    	// Only an intent that carries a data URI, such as the OAuth callback, is handled.
    	if (intent != null
    			&& intent.getData() != null) {

    		// The verifier from the callback query is paired with the request token in
    		// LITestActivity.liToken to obtain the access token.
    		String verifier=intent.getData().getQueryParameter("oauth_verifier");

    		  System.out.println("0  In the New Intent in laun authurl is"+verifier);

    		  System.out.println("0  In the New Intent in laun authurl is"+LinkedinPost.liToken.getAuthorizationUrl());

    		   LinkedInAccessToken acctoken = LITestActivity.oAuthService.getOAuthAccessToken(LITestActivity.liToken, verifier);
    		   System.out.println("0000000000 In the NewIntent1 after accessing the token");
    	    	Toast.makeText(this, "In the getOAuthAccessToken", Toast.LENGTH_LONG).show();


    		    LinkedInApiClient client = LITestActivity.factory.createLinkedInApiClient(acctoken);
    	    	Toast.makeText(this, "Before post", Toast.LENGTH_LONG).show();
    		    // Posts the pending text and then clears it, so the same text is not posted again
    		    // by a later callback.
    		    client.postNetworkUpdate(SpeechRecognizer2.string_tobe_posted);
    		    SpeechRecognizer2.string_tobe_posted=null;
        }

    }

    protected void printProfile() {
    	System.out.println("In the New Intent1 1 in laun ----------");
		  System.out.println("0000000000 In the NewIntent1 after accessing the token");
	    	Toast.makeText(this, "In the getOAuthAccessToken", Toast.LENGTH_LONG).show();
	    	

		    LinkedInApiClient client = LITestActivity.factory.createLinkedInApiClient(accessToken);
	    	Toast.makeText(this, "Before post", Toast.LENGTH_LONG).show();
	    	  // getProfileForCurrentUser makes a network request with the stored token.
	    	  Person p = client
				.getProfileForCurrentUser();
		System.out.println(p.getId() + ":" + p.getLastName() + ":" + p.getId()
				+ ":" + p.getPictureUrl());
    }

}
