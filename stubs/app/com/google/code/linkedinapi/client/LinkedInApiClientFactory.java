/*
 * Plain stand-in for the linkedin-j client (com.googlecode.linkedin-j): its OAuth sign-in uses
 * fixed https addresses that no setting can point at this machine, so the sign-in service and
 * the called client classes are stood in for. 
 */
package com.google.code.linkedinapi.client;

import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;

public class LinkedInApiClientFactory {
	public static LinkedInApiClientFactory newInstance(String consumerKey, String consumerSecret) {
		return new LinkedInApiClientFactory();
	}

	public LinkedInApiClient createLinkedInApiClient(LinkedInAccessToken accessToken) {
		return new LinkedInApiClient(accessToken);
	}
}
