/* Plain stand-in for the Facebook Android SDK 3.x (AAR only, a sign-in service): a failed sign-in dialog. */
package com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
