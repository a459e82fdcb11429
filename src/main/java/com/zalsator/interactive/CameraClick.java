package com.zalsator.interactive;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;

import com.urbtek.phonegap.SpeechRecognizer2;

/**
 * Starts the image-capture activity through SpeechRecognizer2.activity, then sets
 * SpeechRecognizer2.camaraclick to 1.
 */
public class CameraClick extends AsyncTask< String, Boolean, Boolean> {
	
	 private ProgressDialog progress;

		
	
	    @Override
	    protected Boolean doInBackground(String... args) {
	    	
	    	System.out.println("In the doInVackgroun");
	    	
	    	  Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
	          
	    	  i.putExtra(android.provider.MediaStore.EXTRA_SCREEN_ORIENTATION,ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	    	    
	    	  
	    	  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	 
	    	  // For a result, so the photo comes back to the host (MPSynth sends it to the ModelPass server)
	    	  SpeechRecognizer2.activity.startActivityForResult(i, 1);
	    	
	    	
	    	return true;
	    	
	    	
	    
	    }

	    /**
	     * Runs on the UI thread once startActivity has returned, which is before any photo is
	     * taken.
	     */
	    @Override
	    protected void onPostExecute(Boolean s) {
	       
	    	System.out.println("In the post execute camara click");
	    	
	    	SpeechRecognizer2.camaraclick=1;
	    
	    	System.out.println("In the post execute camara click  1");
	    		    	
	      
	    }

		protected void onPause() {
			
		}

		@Override
		protected void onPreExecute() {
			
		}
	
	
}// end class
