/*
 * Posts a message to the user's Facebook wall from a helper that holds an activity and a context,
 * and voices progress through SpeechRecognizer2's static speech fields. Connect builds the
 * Facebook client, restores a saved session and calls postOrLogIn, which either posts at once or
 * opens the login dialog; that dialog's listener saves the session and then posts.
 * WallPostListener1 gets the reply on the request thread and moves to the UI thread through
 * mRunOnUi, where postReply turns it into toast and speech text.
 */
package net.londatiga.android.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionStore;
import com.urbtek.phonegap.SpeechRecognizer2;

import org.ispeech.SpeechSynthesis;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConnectFB{

	/**
	 * Facebook application id.
	 */
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	private static final String TAG = "iSpeech SDK Sample";


	/**
	 * Permissions requested when logging in.
	 */
	private static final String[] PERMISSIONS = new String[] {"publish_stream", "read_stream", "offline_access"};

	private CheckBox 		mFacebookBtn;

	private ProgressDialog 	mProgress;

	SpeechRecognizer2 macti;

	public SpeechSynthesis synthesis;

	private Facebook mFacebook ;

	/**
	 * This handler and the other two are built during construction with the no-argument Handler
	 * constructor, so they bind to the Looper of the thread that creates ConnectFB; create it on
	 * the UI thread so handleMessage can show toasts. Only what 0 (a name was fetched) saves the
	 * name, and an empty name is stored as No Name; what 1 is ignored.
	 */
	private Handler 		mFbHandler 	= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				String name = (String)msg.obj;

				if(name.equals("")) {
					name = "No Name";
				}

				SessionStore.saveName(name, context);			
			}
		}
	};

	private Handler 		mHandler 	= new Handler() {		
		@Override
		public void handleMessage(Message msg) {			
			if(msg.what == 1) {
				Toast.makeText(context, "Facebook logout failed", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "Disconnected from Facebook", Toast.LENGTH_SHORT).show(); 
			}
		}
	};

	private Handler 		mRunOnUi 	= new Handler();


	/**
	 * Logout from facebook
	 */
	private void fbLogout() {
		new Thread() {
			@Override
			public void run() {
				// The stored session is cleared before the network logout, so it stays cleared
				// even when logout throws. In that case what remains 1, which mHandler reports as
				// a failed logout.
				SessionStore.clear(context);

				int what = 1;

				try {
					mFacebook.logout(context);

					what = 0;
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
	}

	/**
	 * Get facebook name (full name)
	 */
	private void getFbName() {
		new Thread() {
			@Override
			public void run() {
				int what = 1;		            	

				// If the request or the JSON parse fails, me stays empty and what stays 1, so
				// mFbHandler skips saving.
				String me = "";

				try {
					JSONObject jsonObj = (JSONObject) new JSONTokener(mFacebook.request("me")).nextValue();

					me = jsonObj.getString("name");

					what = 0;
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				mFbHandler.sendMessage(mFbHandler.obtainMessage(what, me));
			}
		}.start();
	}

	Context context;
	Activity activity;

	public ConnectFB(Context context, Activity activity) { 		
		System.out.println("In the constructor");
		this.context=context;
		this.activity=activity;
	}


	private void postOrLogIn() {

		if(!mFacebook.isSessionValid()) {


			// The login prompt reaches speech through SpeechRecognizer2's static fields.
			// texttospeech is copied from answer through a fresh instance, so the value lands in
			// state shared by every SpeechRecognizer2.
			SpeechRecognizer2.handsfree_flag = 0;
			SpeechRecognizer2.answer = "Please login into the Facebook";
			SpeechRecognizer2.handsfree_flag =1;
			SpeechRecognizer2 recognizer = new SpeechRecognizer2();
			recognizer.texttospeech = recognizer.answer; 		 


			mFacebook.authorize(activity, PERMISSIONS, -1, new FbLoginDialogListener());

		} else {

			postToFacebook(message_tobe_posted);

		}
	}


	/**
	 * Post to Wall
	 */

	String message_tobe_posted=null;

	private void postToFacebook(String msg) {

		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		// The success phrase is set before the request is sent. WallPostListener1 later overwrites
		// texttospeech with the text postReply derives from the actual reply.
		SpeechRecognizer2.answer = "Message has been posted";
		SpeechRecognizer2 recognizer = new SpeechRecognizer2();
		recognizer.texttospeech = recognizer.answer;
		Bundle params = new Bundle();

		// With a null msg the bundle carries no message key. Otherwise the message key takes
		// message_tobe_posted, the value Connect stored, not msg itself.
		if(msg == null)
		{
			System.out.println("In the  Synthesis Speak");
			System.out.println("After the Synthesis speak");
			System.out.println("After the Synthesis speak11");
		}
		else
		{
			params.putString("message", message_tobe_posted);
		}
		params.putString("name", "Ii");
		params.putString("caption", "i");

		System.out.println("Before Asyn Fb Request");
		mAsyncRunner.request("me/feed", params,"POST", new WallPostListener1());
	}


	public void Connect(String macti1,String msg,String post) { 
		{
			System.out.println("In the FB Test COnnect");
			mProgress = new ProgressDialog(activity);
			mFacebook = new Facebook(APP_ID);
			// The text is kept in a field so FbLoginDialogListener can post it after authorize
			// returns and the login completes later.
			this.message_tobe_posted = post;

			System.out.println("In the Test COnnect after getintent");
			// The saved session must be restored before postOrLogIn checks isSessionValid, or
			// every call would ask for a new login.
			SessionStore.restore(mFacebook, activity);
			System.out.println("In the Test COnnect after session restore");


			postOrLogIn();
		}
	}

	/**************************************************************************************
	 * 
	 * Facebook Listener
	 * 
	 **************************************************************************************/



	private final class FbLoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			SessionStore.save(mFacebook, context);
			postToFacebook(message_tobe_posted);
		}

		public void onFacebookError(FacebookError error) {
			Toast.makeText(context, "Facebook connection failed", Toast.LENGTH_SHORT).show();
		}

		public void onError(DialogError error) {
			Toast.makeText(context, "Facebook connection failed", Toast.LENGTH_SHORT).show();
		}

		public void onCancel() {}
	}



	/** The answer to a wall post's reply: an error body, or one that is no JSON, posted nothing. */
	static String postReply(String response) {
		try {
			if (!new JSONObject(response).has("error")) {
				return "Posted to Facebook";
			}
		} catch (JSONException e) {
		}
		return "Post to Facebook failed";
	}

	private final class WallPostListener1 extends BaseRequestListener {
		public void onComplete(final String response) {
			mRunOnUi.post(new Runnable(){
				public void run() {
					String text = postReply(response);

					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();					

					new SpeechRecognizer2();
					SpeechRecognizer2.texttospeech = text;


				}
			});
		}
	}


}
