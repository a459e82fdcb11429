/*
 * Plain stand-in for the linkedin-j client (com.googlecode.linkedin-j): its OAuth sign-in uses
 * fixed https addresses that no setting can point at this machine, so the sign-in service and
 * the called client classes are stood in for. 
 * The access token a signed-in member's requests carry.
 */
package com.google.code.linkedinapi.client.oauth;

public class LinkedInAccessToken {
	private final String token;

	public LinkedInAccessToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
