/*
 * Plain stand-in for the linkedin-j client (com.googlecode.linkedin-j): its OAuth sign-in uses
 * fixed https addresses that no setting can point at this machine, so the sign-in service and
 * the called client classes are stood in for. 
 */
package com.google.code.linkedinapi.client.oauth;

public class LinkedInOAuthServiceFactory {
	private static final LinkedInOAuthServiceFactory INSTANCE = new LinkedInOAuthServiceFactory();

	public static LinkedInOAuthServiceFactory getInstance() {
		return INSTANCE;
	}

	public LinkedInOAuthService createLinkedInOAuthService(String consumerKey, String consumerSecret) {
		return new LinkedInOAuthService(consumerKey);
	}
}
