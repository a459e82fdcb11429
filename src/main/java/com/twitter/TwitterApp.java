package com.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.CountDownLatch;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * The app's Twitter account (twitter4j). The access token is kept in the preferences that
 * TwitterClass reads ("user_token", "user_secret"). authorize() signs in by OAuth: the member
 * signs in on Twitter's page in a web dialog, which returns to OAUTH.CALLBACK_URI with the
 * oauth_verifier; the sign-in ends in the listener. A status posted while a sign-in is under way
 * waits for it to end.
 */
public class TwitterApp {
	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	private Activity context;
	private Twitter mTwitter;
	private RequestToken mRequestToken;
	private TwDialogListener mListener;
	private SharedPreferences mSettings;
	private CountDownLatch mSignIn;

	/** Created with the object on the UI thread, so the dialog and the listener run there. */
	private Handler mHandler = new Handler();

	public TwitterApp(Activity context, String consumerKey, String secretKey) {
		this.context = context;
		mSettings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		mTwitter = new TwitterFactory().getInstance();
		mTwitter.setOAuthConsumer(consumerKey, secretKey);
		if (hasAccessToken()) {
			mTwitter.setOAuthAccessToken(new AccessToken(mSettings.getString("user_token", null),
					mSettings.getString("user_secret", null)));
		}
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		return mSettings.contains("user_token") && mSettings.contains("user_secret");
	}

	public void authorize() {
		mSignIn = new CountDownLatch(1);
		new Thread() {
			@Override
			public void run() {
				try {
					mRequestToken = mTwitter.getOAuthRequestToken(OAUTH.CALLBACK_URI.toString());
					mHandler.post(new Runnable() {
						public void run() {
							showSignIn(mRequestToken.getAuthorizationURL());
						}
					});
				} catch (Exception e) {
					signInEnded(null, "Error getting request token");
				}
			}
		}.start();
	}

	private void showSignIn(String authUrl) {
		final Dialog dialog = new Dialog(context);
		WebView view = new WebView(context);
		view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(OAUTH.CALLBACK_URI.toString())) {
					return false;
				}
				dialog.dismiss();
				processToken(Uri.parse(url).getQueryParameter("oauth_verifier"));
				return true;
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				signInEnded(null, "Sign-in cancelled");
			}
		});
		dialog.setContentView(view);
		dialog.show();
		view.loadUrl(authUrl);
	}

	/** Trades the request token and the verifier for the access token, and keeps it. */
	private void processToken(final String verifier) {
		new Thread() {
			@Override
			public void run() {
				try {
					AccessToken token = mTwitter.getOAuthAccessToken(mRequestToken, verifier);
					mSettings.edit().putString("user_token", token.getToken())
							.putString("user_secret", token.getTokenSecret()).commit();
					signInEnded(token.getScreenName(), null);
				} catch (Exception e) {
					signInEnded(null, "Error getting access token");
				}
			}
		}.start();
	}

	private void signInEnded(final String username, final String error) {
		mSignIn.countDown();
		mHandler.post(new Runnable() {
			public void run() {
				if (error == null) {
					mListener.onComplete(username);
				} else {
					mListener.onError(error);
				}
			}
		});
	}

	public void updateStatus(String status) throws Exception {
		if (mSignIn != null) {
			mSignIn.await();
		}
		mTwitter.updateStatus(status);
	}
}
