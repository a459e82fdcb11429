/*
 * Runs a Twitter client screen that signs its HTTP requests with a signpost OAuth consumer and
 * also uses twitter4j to read the signed-in user's details. onCreate builds the shared HTTP client
 * and consumer. If user_token or user_secret is missing from MyPrefsFile, it fetches a request
 * token on a worker thread, saves it and opens the authorisation page in a browser. Otherwise it
 * loads the stored pair into the consumer and twitter4j, then fetches the profile picture off the
 * UI thread. onResume reloads the pair and runs a credentials check. PostTask and GetTimelineTask
 * use the static mClient and mConsumer, so onCreate must have run before either task.
 */
package com.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fun.super4dwomanasistant.virtualgirl.free.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Keeps one HTTP client and one OAuth consumer in static fields; every task and helper here reads
 * them, so they are valid only after onCreate has built them.
 */
public class TwitterClass extends Activity {

	/**
	 * == KEYS AND URLS ==
	 */
	public static final String TAG = "TwitterClass";

	/**
	 * These three endpoints are handed to the provider in onCreate: first the request token, then
	 * authorisation in the browser, then the access token.
	 */
	public static final String TWITTER_REQUEST_TOKEN_URL = "https://twitter.com/oauth/request_token";
	public static final String TWITTER_ACCESS_TOKEN_URL = "https://twitter.com/oauth/access_token";
	public static final String TWITTER_AUTHORIZE_URL = "https://twitter.com/oauth/authorize";
	// - - - - - - - - - - - - - - - - - - - - - -
	public static final String STATUSES_URL_STRING = "https://twitter.com/statuses/update.json";
	/**
	 * Fetched by GetCredentialsTask after the consumer has been given whatever token is stored.
	 */
	public static final String VERIFY_URL_STRING = "https://twitter.com/account/verify_credentials.json";

	/**
	 * Timeline endpoints for use with TimelineSelector. The friends and home URLs use the
	 * versioned api host; the others use the bare site host.
	 */
	public static final String USER_TIMELINE_URL_STRING = "https://twitter.com/statuses/user_timeline.json";
	public static final String FRIENDS_TIMELINE_URL_STRING = "https://api.twitter.com/1/statuses/friends_timeline.json";
	public static final String HOME_TIMELINE_URL_STRING = "https://api.twitter.com/1/statuses/home_timeline.json";
	public static final String PUBLIC_TIMELINE_URL_STRING = "https://twitter.com/statuses/public_timeline.json";

	/**
	 * == UI ELEMENTS ==
	 */
	public static ImageView imgp;
	ImageView imgfrndh, imgrch, imgoverviewh, imgcheckinh, imgsearchh;
	ImageView imgvw;
	TextView followers, following,checkins;
	EditText screenname;
	/**
	 * Holds the tweet being typed; PostTask clears it only when a post succeeds.
	 */
	private EditText mEditor;
	/**
	 * Shows the text of the last posted status, or an error message when posting fails.
	 */
	private TextView mLast;
	TextView profname;
	ImageView profpic;
	LinearLayout ovlayout, ovlayout1, ovlayout2;
	LinearLayout layoutheader;

	/**
	 * == OBJECTS FOR OAUTH PROCESS ==
	 */
	public static OAuthConsumer mConsumer = null;
	/**
	 * Created only in onCreate when no user token pair is stored, so it stays null once the app
	 * has credentials.
	 */
	public OAuthProvider mProvider = null;

	/**
	 * == INTERNAL DATA ==
	 */
	SharedPreferences mSettings;
	/**
	 * Read from the user_token and user_secret preferences in onCreate and onResume, then handed
	 * to the consumer.
	 */
	public String mToken;
	public String mSecret;

	/**
	 * == PROGRESS WINDOWS ==
	 */
	ProgressDialog postDialog = null;

	/**
	 * == CLASSES ==
	 */
	// ================
	private class PostTask extends
			AsyncTask<String, String, JSONObject> {

		/**
		 * This task's own dialog, separate from the outer postDialog field.
		 */
		ProgressDialog postDialog;

		@Override
		protected void onPreExecute() {
			// The last two arguments make the dialog indeterminate and not cancelable, so the user
			// waits until onPostExecute dismisses it.
			this.postDialog = ProgressDialog.show(
					TwitterClass.this,
					"tweet_progress_title",
					"tweet_progress_text",
					true, false);
		}

		/**
		 * Sends toPost[0] as the form field status, UTF-8 encoded, and parses the reply as JSON.
		 * It expects at least one string and ignores any others. Each caught failure is printed
		 * and leaves the result null.
		 */
		@Override
		protected JSONObject doInBackground(String... toPost) {
			JSONObject object = null;
			try {
				HttpPost post = new HttpPost(
						STATUSES_URL_STRING);
				List<NameValuePair> pairs = new LinkedList<NameValuePair>();
				pairs.add(new BasicNameValuePair("status",
						toPost[0]));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						pairs, HTTP.UTF_8);
				post.setEntity(entity);
				// Turns off the Expect: 100-continue handshake for this request.
				post.setParams(getParams_2());
				// Signing comes after the entity is set so the form fields are in place when the
				// consumer builds the signature.
				mConsumer.sign(post);
				// BasicResponseHandler returns the body as a string and throws
				// HttpResponseException, an IOException, for status 300 and above, which lands in
				// the IOException catch.
				object = new JSONObject(
						mClient.execute(post,
								new BasicResponseHandler()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (OAuthMessageSignerException e) {
				e.printStackTrace();
			} catch (OAuthExpectationFailedException e) {
				e.printStackTrace();
			} catch (OAuthCommunicationException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return (object);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// Runs on the UI thread. A null result means some step in doInBackground failed.
			this.postDialog.dismiss();
			if (result != null) {
				mEditor.setText("");
				// Shows the text field of the returned status object.
				mLast.setText(getCurrentTweet(result));
			} else {

				mLast.setText("Error msg");
			}
		}
	}

	// ===============
	private class GetCredentialsTask extends
			AsyncTask<Void, Void, JSONObject> {

		ProgressDialog authDialog;

		@Override
		protected void onPreExecute() {
			authDialog = ProgressDialog.show(
					TwitterClass.this,
					"auth_progress_title",
					"auth_progress_text",
					true, false);
		}

		/**
		 * Signs a GET to the verify-credentials URL with whatever token the consumer holds at that
		 * moment, and parses the reply only to detect failures, which are printed.
		 */
		@Override
		protected JSONObject doInBackground(Void... arg) {
			// the parsed response is not kept, so the result is always null
			JSONObject object = null;
			HttpGet get = new HttpGet(
					VERIFY_URL_STRING);
			try {
				mConsumer.sign(get);
				new JSONObject(
						mClient.execute(get,
								new BasicResponseHandler()));

			} catch (OAuthMessageSignerException e) {
				e.printStackTrace();
			} catch (OAuthExpectationFailedException e) {
				e.printStackTrace();
			} catch (OAuthCommunicationException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}
			return (object);
		}

		/**
		 * Only closes the dialog; nothing is done with the reply.
		 */
		@Override
		protected void onPostExecute(JSONObject result) {
			authDialog.dismiss();
		}
	}

	// ===============
	private class GetTimelineTask extends AsyncTask {

		/**
		 * Builds one signed GET per selector and returns the array from the most recent request
		 * that parsed. When both since_id and max_id are set, only since_id is sent. Count and
		 * page are added only when non-null. Example: since_id 5 and count 500 give the URL plus
		 * ?since_id=5&count=200.
		 */
		protected JSONArray doInBackground(TimelineSelector... params) {
			System.out.println("~~~~~~~~~~~~~~~~~>>>>No Decode In This MEthod in TWITTER CLASSESS");
			int i = 0;
			JSONArray array = null;
			while (i < params.length) {
				try {
					Uri.Builder builder = Uri.parse(params[i].url).buildUpon();
					if (params[i].since_id != null) {
						builder.appendQueryParameter("since_id",
								String.valueOf(params[i].since_id));
					} else if (params[i].max_id != null) {
						builder.appendQueryParameter("max_id",
								String.valueOf(params[i].max_id));
					}
					if (params[i].count != null) {
						// the count sent is capped at 200
						int count;
						if (params[i].count.intValue() > 200) {
							count = 200;
						} else {
							count = params[i].count;
						}
						builder.appendQueryParameter("count",
								String.valueOf(count));
					}
					if (params[i].page != null) {
						builder.appendQueryParameter("page",
								String.valueOf(params[i].page));
					}
					HttpGet get = new HttpGet(builder.build().toString());
					mConsumer.sign(get);
					// The index advances before the request is sent, so a failed send or parse
					// moves on to the next selector.
					i++;
					array = new JSONArray(
							mClient.execute(get,
									new BasicResponseHandler()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return (array);
		}

		/**
		 * Wraps each status in a UserStatus, appends it to mHomeStatus and refreshes the adapter
		 * once. A status without a user object throws and stops the loop: entries added so far
		 * stay, and the refresh is skipped.
		 */
		protected void onPostExecute(JSONArray result) {
			if (result != null) {
				try {
					for (int i = 0; i < result.length(); i++) {
						JSONObject status = result.getJSONObject(i);
						UserStatus entry = new UserStatus(status);
						mHomeStatus.add(entry);
					}
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Casts the raw argument array to TimelineSelector[] and delegates to the typed method
		 * above.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			System.out.println("~~~~~~~~~~~~~~~~~>>>>No Decode In This MEthod in TWITTER CLASSESS000000");
			return doInBackground((TimelineSelector[]) params);
		}
	}

	/**
	 * Query options for one timeline request; null fields are left out of the URL.
	 */
	private class TimelineSelector {
		public String url;
		public Long since_id;
		public Long max_id;
		public Integer count;
		public Integer page;

		public TimelineSelector(String url) {
			this.url = url;
			max_id = null;
			since_id = null;
			count = null;
			page = null;
		}

		/**
		 * The arguments come as since_id then max_id, while the body assigns them in the other
		 * order.
		 */
		public TimelineSelector(String url, Long since_id, Long max_id,
				Integer count, Integer page) {
			this.url = url;
			this.max_id = max_id;
			this.since_id = since_id;
			this.count = count;
			this.page = page;
		}
	}

	/**
	 * Pairs a status object with its nested user object. The constructor throws if user is
	 * missing; the getters fall back to fixed defaults instead of throwing.
	 */
	private class UserStatus {

		JSONObject mStatus, mUser;

		public UserStatus(JSONObject status) throws JSONException {
			mStatus = status;
			mUser = status.getJSONObject("user");
		}

		public String getUserName() {
			return (mUser.optString("name", "wrong value"));
		}

		public String getText() {
			return (getCurrentTweet(mStatus));
		}

		public long getId() {
			// Gives -1 when the status has no numeric id.
			return (mStatus.optLong("id", -1));
		}

		public String getCreatedAt() {
			Time time = new Time();
			// Returns created_at as the raw string, or wrong value when it is absent.
			return (mStatus.optString("created_at", "wrong value"));

		}
	}

	/**
	 * Shows UserStatus entries in the platform two-line list item; every item must be a
	 * UserStatus, or the cast in getView fails.
	 */
	private class MyArrayAdapter extends ArrayAdapter {

		LayoutInflater mInflater;

		public MyArrayAdapter(Context context, int resource,
				int textViewResourceId, List objects) {
			super(context, resource, textViewResourceId, objects);
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Inflates a row only when no recycled view is passed in, and keeps its two TextViews in a
		 * ViewHolder tag so findViewById runs once per row. Line one shows name and creation time,
		 * line two the tweet text.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						android.R.layout.two_line_list_item, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView
						.findViewById(android.R.id.text1);
				holder.text2 = (TextView) convertView
						.findViewById(android.R.id.text2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UserStatus entry = (UserStatus) getItem(position);
			holder.text1.setText(entry.getUserName() + ", " + entry.getCreatedAt());
			holder.text2.setText(entry.getText());
			return (convertView);
		}

	}

	private class ViewHolder {
		TextView text1;
		TextView text2;
	}

	/**
	 * Backing list of mAdapter; whatever GetTimelineTask appends here appears after the adapter is
	 * notified.
	 */
	LinkedList mHomeStatus = new LinkedList();
	MyArrayAdapter mAdapter;

	/**
	 * == METHODES ==
	 */
	// - - - - - - - - - - - - - - - - - - - - - - -
	// ........ UI ........
	// -------------------------------------
	private String getLastTweet(JSONObject source) {
		// Returned when source has no status object; otherwise the nested status's text is
		// returned.
		String last = "tweet_error";
		try {
			JSONObject status = source.getJSONObject("status");
			last = getCurrentTweet(status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (last);
	}

	// -------------------------------------
	private String getCurrentTweet(JSONObject source) {
		// Used both for a posted status and for timeline entries, which both carry the tweet in
		// their text field.
		return (source.optString("text", "bad_value"));
	}

	// -------------------------------------
	private String getUserName(JSONObject source) {
		return (source.optString("name", "bad_value"));
	}

	/**
	 * Built in onCreate on a thread-safe connection manager, so the tasks and worker threads can
	 * share it.
	 */
	public static HttpClient mClient;

	/**
	 * Stores or removes request_token and request_secret independently, so a null argument clears
	 * only that key. Both changes go out in one commit. The token is logged; the secret is not.
	 */
	public static void saveRequestInformation(SharedPreferences settings,
			String token, String secret) {

		SharedPreferences.Editor editor = settings.edit();
		if (token == null) {
			editor.remove("request_token");
			Log.d("TwitterClass", "Clearing Request Token");
		} else {
			editor.putString("request_token",
					token);
			Log.d("TwitterClass",
					"Saving Request Token: " + token);
		}
		if (secret == null) {
			editor.remove("request_secret");
			Log.d("TwitterClass",
					"Clearing Request Secret");
		} else {
			editor.putString("request_secret",
					secret);
			Log.d("TwitterClass",
					"Saving Request Secret");
		}
		// commit writes synchronously on the calling thread, here the worker thread from onCreate.
		editor.commit();
	}

	// downloads an image into dr; when the address or the download fails, dr stays as it was
	public void DownloadFromUrl(String imageUrl, String fileName) {
		HttpGet httpRequest = null;
		try {
			httpRequest = new HttpGet(new URL(imageUrl).toURI());
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return;
		}
		HttpClient httpclient = new DefaultHttpClient();
		org.apache.http.HttpResponse response = null;
		try {
			response = httpclient.execute(httpRequest);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		HttpEntity entity = response.getEntity();
		BufferedHttpEntity b_entity = null;
		try {
			// Reads the whole response body into memory before it is decoded.
			b_entity = new BufferedHttpEntity(entity);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		InputStream input = null;
		try {
			input = b_entity.getContent();
		} catch (IOException e) {
			e.printStackTrace();
		}
		dr = new BitmapDrawable(BitmapFactory.decodeStream(input));
	}

	/**
	 * Static fields, written by the worker thread in onCreate and read on the UI thread through
	 * runOnUiThread.
	 */
	public static Drawable profileImage;
	public static String profileImageUrl, prof_image;
	public static BitmapDrawable dr;

	/**
	 * Opens the address through fetch and decodes the stream as a drawable. A bad URL or an I/O
	 * error is printed and yields null.
	 */
	public Drawable ImageOperations(String url) {
		Drawable d = null;
		try {
			InputStream is = (InputStream) this.fetch(url);
			d = Drawable.createFromStream(is, "src");

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Returns whatever object the platform's content handler produces for the response at that
	 * address.
	 */
	public Object fetch(String address) throws MalformedURLException,
			IOException {
		URL url = new URL(address);
		return url.getContent();
	}

	/**
	 * A fresh parameter set with Expect: 100-continue turned off, the same as getParams1.
	 */
	public HttpParams getParams_2() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setUseExpectContinue(params, false);
		return (params);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.fun_twitter);
		followers = (TextView) findViewById(R.id.followers);
		following = (TextView) findViewById(R.id.following);
		checkins = (TextView) findViewById(R.id.checkins);
		profpic = (ImageView) findViewById(R.id.profpic);
		mEditor = (EditText) findViewById(R.id.mEditor);
		mLast = (TextView) findViewById(R.id.mLast);

		// Client-wide settings: HTTP/1.1, ISO-8859-1 as default content charset, no
		// expect-continue, Nagle off and 8 KB socket buffers.
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		HttpProtocolParams.setUseExpectContinue(params, false);

		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		// Registers plain sockets on port 80 and SSL on port 443, so both http and https addresses
		// go through the one thread-safe manager.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		mClient = new DefaultHttpClient(manager, params);
		
		mSettings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// Each onCreate replaces the static consumer. The new one has no token until the
		// request-token step or the stored pair supplies one.
		mConsumer = new CommonsHttpOAuthConsumer("YOUR_CONSUMER_KEY",
				"YOUR_CONSUMER_SECRET");

		// If either key is missing, the browser authorisation flow starts instead of using stored
		// credentials.
		if (!mSettings.contains("user_token")
				|| !mSettings.contains("user_secret")) {

			mProvider = new CommonsHttpOAuthProvider(
					TWITTER_REQUEST_TOKEN_URL, TWITTER_ACCESS_TOKEN_URL,
					TWITTER_AUTHORIZE_URL);
			// Selects OAuth 1.0a, in which the access-token step needs the verifier returned to
			// the callback.
			mProvider.setOAuth10a(true);
			mSettings = getSharedPreferences("MyPrefsFile",
					MODE_PRIVATE);
			// the network is not used on the main thread
			new Thread() {
				@Override
				public void run() {
					String authUrl;
					try {

						// Fetches an unapproved request token, which the consumer then holds, and
						// returns the page where the user approves it, with the callback from
						// OAUTH attached.
						authUrl = mProvider.retrieveRequestToken(mConsumer,
								OAUTH.CALLBACK_URI.toString());

						// Saved before the browser opens, so the request token and secret survive
						// if this activity is destroyed while the browser is shown.
						saveRequestInformation(mSettings,
								mConsumer.getToken(),
								mConsumer.getTokenSecret());

						
						// Opens the approval page in whichever app handles ACTION_VIEW for that
						// URL.
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(authUrl)));
					} catch (OAuthMessageSignerException e) {
						e.printStackTrace();
					} catch (OAuthNotAuthorizedException e) {
						e.printStackTrace();
					} catch (OAuthExpectationFailedException e) {
						e.printStackTrace();
					} catch (OAuthCommunicationException e) {
						e.printStackTrace();
					}
				}
			}.start();

		}
		// Checked right after the branch above; on a first launch the keys are still missing, so
		// this block is skipped.
		if (mSettings.contains("user_token")
				&& mSettings.contains("user_secret")) {
			mToken = mSettings.getString("user_token", null);
			mSecret = mSettings.getString(
					"user_secret", null);
			if (mToken != null && mSecret != null) {
				mConsumer.setTokenWithSecret(mToken, mSecret);
			}
			



// twitter4j gets its own copy of the consumer key and the stored pair; it does not share the
// signpost consumer.
AccessToken accessToken = new AccessToken(mToken, mSecret);
Twitter twitter = new TwitterFactory().getInstance();
twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
twitter.setOAuthAccessToken(accessToken);

// the network is not used on the main thread
new Thread() {
	@Override
	public void run() {
int id = 0;
try {
	// The fetched id is cast to int and kept only in this local variable.
	id = (int) twitter.getId();
} catch (IllegalStateException e) {
	e.printStackTrace();
} catch (TwitterException e) {
	e.printStackTrace();
}
	}
}.start();

// Clears the text, then appends HTML in which fromHtml turns br into a line break and the font tag
// into a colour span.
followers.setText("");
followers.append(Html
		.fromHtml("Followers<br/><font color=\"#32373b\">"
				+ "tex"
				+ "</font>"
				+ " 40"
				+ "  "));
following.setText("");
following.append(Html
		.fromHtml("Following<br/><font color=\"#32373b\">"
				+ "tex"
				+ "</font>"
				+ " 140"
				+ "  "));

checkins.setText("");
checkins.append(Html
		.fromHtml("Checkins<br/><font color=\"#32373b\">"
				+ "tex"
				+ "</font>"
				+ "  180"
				+ "  "));
				
// the network is not used on the main thread
new Thread() {
	@Override
	public void run() {
String screenName = "";
try {
	// The image URL is built from the screen name, then the image is downloaded here, off the UI
	// thread.
	screenName = twitter.getScreenName();
	profileImageUrl = "http://api.twitter.com/1/users/profile_image/"
			+ screenName + ".json";
	profileImage = ImageOperations(profileImageUrl);
	// The ImageView is updated on the UI thread. If the download failed, the drawable is null and
	// the image is cleared.
	runOnUiThread(new Runnable() {
		public void run() {
			profpic.setImageDrawable(profileImage);
		}
	});
} catch (IllegalStateException e) {
	e.printStackTrace();
} catch (TwitterException e) {
	e.printStackTrace();
}
	}
}.start();
		}

		// Created on both paths, so GetTimelineTask always has an adapter to notify.
		mAdapter = new MyArrayAdapter(this,
				android.R.layout.two_line_list_item,
				android.R.id.text1, mHomeStatus);
	}

	/**
	 * Shuts down the pool of the static client; after that no instance can send requests through
	 * mClient.
	 */
	protected void onFinish() {
		mClient.getConnectionManager().shutdown();
	}

	@Override
	public void onResume() {
		// Each time the activity returns to the foreground, for example after browser approval,
		// reloads any stored pair into the consumer. The credentials check runs either way, signed
		// with whatever token the consumer then holds.
		super.onResume();

		if (mSettings.contains("user_token")
				&& mSettings.contains("user_secret")) {
			mToken = mSettings.getString("user_token", null);
			mSecret = mSettings.getString(
					"user_secret", null);
			if (mToken != null && mSecret != null) {
				mConsumer.setTokenWithSecret(mToken, mSecret);
			}

			
		}

		new GetCredentialsTask().execute();

	}

	/**
	 * Posts a fixed test message synchronously, so it must run off the UI thread. Failures are
	 * only printed.
	 */
	public void postTestTweet() {
		try {
			/*
			 * Post Tweet
			 */
			HttpPost post = new HttpPost(STATUSES_URL_STRING);
			List<NameValuePair> pairs = new LinkedList<NameValuePair>();
			pairs.add(new BasicNameValuePair("status",
					"Test Messgae from App+++++++"));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs,
					HTTP.UTF_8);
			post.setEntity(entity);
			post.setParams(getParams1());

			System.out.println("Before the Consumer sign");
			mConsumer.sign(post);
			System.out.println("Before the post fun");
			// The parsed reply is discarded; only an exception shows that the post failed.
			JSONObject object = new JSONObject(mClient.execute(post,
					new BasicResponseHandler()));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (OAuthMessageSignerException e) {
			e.printStackTrace();
		} catch (OAuthExpectationFailedException e) {
			e.printStackTrace();
		} catch (OAuthCommunicationException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A fresh parameter set with Expect: 100-continue turned off, applied to the test post.
	 */
	public HttpParams getParams1() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setUseExpectContinue(params, false);
		return (params);
	}
}
