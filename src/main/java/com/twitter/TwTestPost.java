/*
 * Activity that posts a status to Twitter when created, taking the text from the "msg_details"
 * intent extra or using "review" if the extra is absent. It builds a TwitterApp from the Keys
 * credentials and attaches a login listener. It then posts either directly or after calling
 * authorize. Each update runs on its own thread, and the result code comes back through mHandler
 * as a toast.
 */
package com.twitter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.Toast;

public class TwTestPost extends Activity {
	
	
	private static final String twitter_consumer_key 		= Keys.TWITTER_CONSUMER_KEY;
	private static final String twitter_secret_key 		= Keys.TWITTER_CONSUMER_SECRET;
	
	private TwitterApp 	mTwitter;
	private CheckBox	mTwitterBtn;
	
	/**
	 * Turns the worker thread's code into a toast: 0 means updateStatus returned normally,
	 * anything else means it threw.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			String text 	= msg.what == 0 ? "Posted to Twitter" : "Post to Twitter failed";
			Toast.makeText(TwTestPost.this, text, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Set on mTwitter in onCreate; onComplete stores the received value as username and raises
	 * postToTwitter.
	 */
	private final TwitterApp.TwDialogListener mTwLoginDialogListener =new TwitterApp.TwDialogListener() 
	{	
		public void onComplete(String value) 
		{
	    	username = value;
	    	Toast.makeText(TwTestPost.this, "Connected to get user name " + username, Toast.LENGTH_LONG).show();
	    	postToTwitter=true;
	    	Toast.makeText(TwTestPost.this, "Connected to Twitter as "+username, Toast.LENGTH_LONG).show();
	    	
	    }

	    public void onError(String value) 
	    {
	    	Toast.makeText(TwTestPost.this, "Twitter connection failed"+value, Toast.LENGTH_LONG).show();
	    }
	};
	
	String message_tobe_sent=null;
	private boolean postToTwitter=false;
	private String username="";
	private void postReview(String post) 
    {	
		
	        Toast.makeText(TwTestPost.this, "Review posted", Toast.LENGTH_SHORT).show();
	}
	 
	private void postToTwitter(final String review) 
	{
		// Any exception from updateStatus becomes code 1.
		new Thread() {
			@Override
			public void run() 
			{
				int what = 0;
				
				try
				{
					mTwitter.  updateStatus(review);
				}
				catch (Exception e) 
				{
					what = 1;
				}
				
				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
	}
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		message_tobe_sent=getIntent().getStringExtra("msg_details");
		
		
		mTwitter 		= new TwitterApp(this, twitter_consumer_key, twitter_secret_key);
		mTwitter.setListener(mTwLoginDialogListener);


		if (mTwitter.hasAccessToken()) 
		{
			// With no extra, the literal text "review" is posted.
			if(message_tobe_sent==null)
				postToTwitter("review");
			else
				postToTwitter(message_tobe_sent);
		}
		else
		{
			// The post is started right after authorize returns, the same as in the branch above.
			mTwitter.authorize();
			
			if(message_tobe_sent==null)
				postToTwitter("review");
			else
				postToTwitter(message_tobe_sent);
		}
		    
	}
}
