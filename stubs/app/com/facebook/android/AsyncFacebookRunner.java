/*
 * Plain stand-in for the Facebook Android SDK 3.x's AsyncFacebookRunner (AAR only, a sign-in
 * service): runs a request on a worker thread and hands the answer to the listener.
 */
package com.facebook.android;

import android.os.Bundle;

public class AsyncFacebookRunner {
	public interface RequestListener {
		void onComplete(String response);

		void onFacebookError(FacebookError e);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, final Bundle params, final String httpMethod, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onComplete(facebook.request(graphPath, params, httpMethod));
				} catch (FacebookError e) {
					listener.onFacebookError(e);
				}
			}
		}.start();
	}
}
