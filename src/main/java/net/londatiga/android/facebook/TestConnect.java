/*
 * An activity that posts a message to the user's Facebook wall as soon as it starts, and can also
 * connect or disconnect on request. onCreate reads the msg_details extra, restores a saved session
 * and calls postOrLogIn. That method posts and finishes when the session is valid, or opens the
 * login dialog, whose listener saves the session and then posts. Logout and name lookup run on
 * worker threads and send their outcome as a what code (0 success, 1 failure) to handlers that
 * show toasts. ConnectFB.postReply turns wall-post replies into toast text.
 */
package net.londatiga.android.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import org.json.JSONObject;
import org.json.JSONTokener;

public class TestConnect extends Activity{

	/**
	 * Facebook application id.
	 */
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	
	
	/**
	 * Permissions requested when logging in.
	 */
	private static final String[] PERMISSIONS = new String[] {"publish_stream", "read_stream", "offline_access"};
	
	private CheckBox 		mFacebookBtn;
	
	private ProgressDialog 	mProgress;
	
	private Facebook 		mFacebook;
	
	/**
	 * Field initializers run on the thread that constructs the activity, which Android does on the
	 * main thread, so these handlers process messages there and may show toasts. For what 0 an
	 * empty name is stored as No Name, giving Connected to Facebook as No Name. Any other what
	 * shows the plain connected text without saving a name.
	 */
	private Handler 		mFbHandler 	= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				String name = (String)msg.obj;
				
				if(name.equals("")) {
					name = "No Name";
				}
				
				SessionStore.saveName(name, TestConnect.this);			
				
				Toast.makeText(TestConnect.this, "Connected to Facebook as " + name, 
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(TestConnect.this, "Connected to Facebook", 
						Toast.LENGTH_SHORT).show();
			}            
		}
	};
	
	private Handler 		mHandler 	= new Handler() {		
		@Override
		public void handleMessage(Message msg) {			
			if(msg.what == 1) {
				Toast.makeText(TestConnect.this, "Facebook logout failed", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(TestConnect.this, "Disconnected from Facebook", Toast.LENGTH_SHORT).show(); 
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
            	SessionStore.clear(TestConnect.this);
            	
            	// what starts at 1 and becomes 0 only after logout returns, so an exception is
            	// reported as Facebook logout failed. The session store is cleared either way.
            	int what = 1;
            	
		        try {
		            mFacebook.logout(TestConnect.this);
		            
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
	
	/**
	 * With a valid session this opens a confirmation dialog whose Yes starts fbLogout;
	 * setCancelable(false) means only Yes or No closes it. Without a session it starts the login
	 * instead.
	 */
	private void onFacebookClick() {
		if(mFacebook.isSessionValid()) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		
    		builder.setMessage("Delete current Facebook connection?")
    			.setCancelable(false)
    			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						fbLogout();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
    		
    		AlertDialog alert = builder.create();
    		
    		alert.show();
    	} else {
    		mFacebook.authorize(this, PERMISSIONS, -1, new FbLoginDialogListener());
    	}
	}
	
	private void postOrLogIn() {
		
		if(!mFacebook.isSessionValid()) {
			
			
			mFacebook.authorize(this, PERMISSIONS, -1, new FbLoginDialogListener());
			
		} else {
			postToFacebook("review11122233344555");
			// finish is called right after the request is queued, without waiting for the reply
			// that WallPostListener1 turns into a toast.
			TestConnect.this.finish();
		}
	}
	
	String message_tobe_sent=null;
	
	private void postToFacebook(String msg) {
		
		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		Bundle params = new Bundle();
		
		// The msg_details extra takes precedence over the argument. With an extra of hello the
		// post says hello whatever msg is; msg becomes the message only when the extra was absent.
		if(message_tobe_sent==null)
		{
			params.putString("message", msg);
		}
		else
		{
			params.putString("message", message_tobe_sent);
		}
		
		// The name, caption and link are fixed for every post, independent of the message.
		params.putString("name", "ExampleShare");
		params.putString("caption", "exampleshare.example");
		params.putString("link", "http://www.exampleshare.example");

		mAsyncRunner.request("me/feed", params,"POST", new WallPostListener1());
	}
	

	
	/**************************************************************************************
	 * 
	 * Activity Override
	 * 
	 **************************************************************************************/
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
        System.out.println("In the Test COnnect");
    	mProgress = new ProgressDialog(this);
    	mFacebook = new Facebook(APP_ID);
    	
    	// getStringExtra returns null when the extra is absent, which makes postToFacebook fall
    	// back to its argument.
    	message_tobe_sent = getIntent().getStringExtra("msg_details");
		
		
		System.out.println("In the Test COnnect after getintent");
        // Restoring before postOrLogIn lets a saved session skip the login dialog and post
        // directly.
        SessionStore.restore(mFacebook, this);
        System.out.println("In the Test COnnect after session restore");

        
      postOrLogIn();
      
    }
    
    private final class FbLoginDialogListener implements Facebook.DialogListener {
    	public void onComplete(Bundle values) {
    		// Saving first lets a later SessionStore.restore find this session, so the next start
    		// can post without the login dialog.
    		SessionStore.save(mFacebook, TestConnect.this);
    		postToFacebook("review11122233344 login post");
        }
    	
    	public void onFacebookError(FacebookError error) {
    		Toast.makeText(TestConnect.this, "Facebook connection failed", Toast.LENGTH_SHORT).show();
       	}
    	
    	public void onError(DialogError error) {
    		Toast.makeText(TestConnect.this, "Facebook connection failed", Toast.LENGTH_SHORT).show();
        }
    	
    	/**
    	 * Cancelling the login shows nothing and posts nothing, and the activity stays open.
    	 */
    	public void onCancel() {}
    }
    

    
    private final class WallPostListener1 extends BaseRequestListener {
        public void onComplete(final String response) {
            // onComplete runs on the request thread, so the toast is posted to the UI thread
            // through mRunOnUi; an error body (an expired token, a missing permission) posted nothing.
            mRunOnUi.post(new Runnable(){
                public void run() {
                	Toast.makeText(TestConnect.this, ConnectFB.postReply(response), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    
   
}
