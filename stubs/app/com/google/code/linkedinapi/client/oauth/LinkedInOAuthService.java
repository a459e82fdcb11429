/*
 * Plain stand-in for the linkedin-j client (com.googlecode.linkedin-j): its OAuth sign-in uses
 * fixed https addresses that no setting can point at this machine, so the sign-in service and
 * the called client classes are stood in for. 
 * Issues a request token whose sign-in ends at the callback address with an oauth_verifier, and
 * trades a verifier for an access token.
 */
package com.google.code.linkedinapi.client.oauth;

public class LinkedInOAuthService {
	private final String consumerKey;

	LinkedInOAuthService(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public LinkedInRequestToken getOAuthRequestToken(String callbackUrl) {
		String token = consumerKey + "-" + System.nanoTime();
		return new LinkedInRequestToken(token, callbackUrl + "?oauth_token=" + token + "&oauth_verifier=" + Integer.toHexString(token.hashCode()));
	}

	public LinkedInAccessToken getOAuthAccessToken(LinkedInRequestToken requestToken, String oauthVerifier) {
		if (requestToken == null || oauthVerifier == null) {
			throw new IllegalArgumentException("sign-in was not completed");
		}
		return new LinkedInAccessToken(requestToken.getToken() + "-" + oauthVerifier);
	}
}
