/*
 * Plain stand-in for the linkedin-j client (com.googlecode.linkedin-j): its OAuth sign-in uses
 * fixed https addresses that no setting can point at this machine, so the sign-in service and
 * the called client classes are stood in for. 
 * Network updates posted by any member are kept in `networkUpdates`.
 */
package com.google.code.linkedinapi.client;

import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.schema.Person;

import java.util.ArrayList;
import java.util.List;

public class LinkedInApiClient {
	public static final List<String> networkUpdates = new ArrayList<String>();

	private final LinkedInAccessToken accessToken;

	LinkedInApiClient(LinkedInAccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void postNetworkUpdate(String updateText) {
		if (accessToken == null) {
			throw new IllegalStateException("not signed in");
		}
		networkUpdates.add(updateText);
	}

	public Person getProfileForCurrentUser() {
		return new Person(accessToken.getToken());
	}
}
