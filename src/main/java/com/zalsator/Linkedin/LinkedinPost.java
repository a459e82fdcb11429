package com.zalsator.Linkedin;

import android.app.Activity;

import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;

/**
 * Holds the request token of the LinkedIn sign-in under way; the callback into
 * VoiceSearchActivity trades it for an access token to post with.
 */
public class LinkedinPost extends Activity {
	public static LinkedInRequestToken liToken;
}
