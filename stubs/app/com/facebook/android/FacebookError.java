/* Plain stand-in for the Facebook Android SDK 3.x (AAR only, a sign-in service): an error the service answers. */
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
