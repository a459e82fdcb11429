/* Plain stand-in for the Facebook Android SDK 3.x (AAR only, a sign-in service): a request listener that logs errors. */
package com.facebook.android;

import android.util.Log;

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
	public void onFacebookError(FacebookError e) {
		Log.e("Facebook", e.getMessage());
	}
}
