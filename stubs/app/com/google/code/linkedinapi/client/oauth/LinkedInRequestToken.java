/*
 * Plain stand-in for the linkedin-j client (com.googlecode.linkedin-j): its OAuth sign-in uses
 * fixed https addresses that no setting can point at this machine, so the sign-in service and
 * the called client classes are stood in for. 
 * A request token and the address where the member signs in.
 */
package com.google.code.linkedinapi.client.oauth;

public class LinkedInRequestToken {
	private final String token;
	private final String authorizationUrl;

	public LinkedInRequestToken(String token, String authorizationUrl) {
		this.token = token;
		this.authorizationUrl = authorizationUrl;
	}

	public String getToken() {
		return token;
	}

	public String getAuthorizationUrl() {
		return authorizationUrl;
	}
}
