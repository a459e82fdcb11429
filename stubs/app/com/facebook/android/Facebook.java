/*
 * Plain stand-in for the Facebook Android SDK 3.x's Facebook class (the SDK is AAR-only and a
 * sign-in service). Sign-in always succeeds with a local session; requests are kept in
 * `requests` (graph path and parameters) and answered with a new post id, or with the user for
 * "me".
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Facebook {
	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/** Every request the service received, in order. */
	public static final List<Bundle> requests = new ArrayList<Bundle>();

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		accessToken = appId + "-" + System.currentTimeMillis();
		accessExpires = 0;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public String logout(Context context) {
		accessToken = null;
		return "true";
	}

	public String request(String graphPath) {
		return request(graphPath, new Bundle(), "GET");
	}

	public String request(String graphPath, Bundle params, String httpMethod) {
		if (!isSessionValid()) {
			throw new FacebookError("no valid session");
		}
		Bundle request = new Bundle(params);
		request.putString("graph_path", graphPath);
		request.putString("method", httpMethod);
		synchronized (requests) {
			requests.add(request);
			if (graphPath.equals("me")) {
				return "{\"id\":\"1\",\"name\":\"3D Pal user\"}";
			}
			return "{\"id\":\"1_" + requests.size() + "\"}";
		}
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long accessExpires) {
		this.accessExpires = accessExpires;
	}
}
