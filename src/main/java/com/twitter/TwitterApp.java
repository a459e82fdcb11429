package com.twitter;

import android.app.Activity;

/** SKELETON: to be written (issue 11). */
public class TwitterApp {
	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	public TwitterApp(Activity context, String consumerKey, String secretKey) {
	}

	public void setListener(TwDialogListener listener) {
	}

	public boolean hasAccessToken() {
		return false;
	}

	public void authorize() {
	}

	public void updateStatus(String status) throws Exception {
	}
}
