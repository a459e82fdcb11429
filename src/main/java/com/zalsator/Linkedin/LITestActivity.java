/*
 * Starts the LinkedIn sign-in from a screen that shows nothing. It creates the OAuth service and
 * client factory from the consumer key and secret, gets a request token for CALLBACK_URL, opens
 * its authorization page in the browser and finishes.
 */
package com.zalsator.Linkedin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;

/**
 * Starts the LinkedIn sign-in. The sign-in page returns to CALLBACK_URL, which opens
 * VoiceSearchActivity's onNewIntent with the oauth_verifier; that posts string_tobe_posted.
 */
public class LITestActivity extends LinkedinPost {
	static final String CONSUMER_KEY = "YOUR_LINKEDIN_CONSUMER_KEY";
	static final String CONSUMER_SECRET = "YOUR_LINKEDIN_CONSUMER_SECRET";
	static final String CALLBACK_URL = "x-oauthflow-linkedin://callback";

	public static LinkedInOAuthService oAuthService;
	public static LinkedInApiClientFactory factory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oAuthService = LinkedInOAuthServiceFactory.getInstance().createLinkedInOAuthService(CONSUMER_KEY, CONSUMER_SECRET);
		factory = LinkedInApiClientFactory.newInstance(CONSUMER_KEY, CONSUMER_SECRET);
		// Kept in the inherited static liToken because this activity finishes at once, and the
		// callback that returns later needs the token to get the access token.
		liToken = oAuthService.getOAuthRequestToken(CALLBACK_URL);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(liToken.getAuthorizationUrl())));
		finish();
	}
}
