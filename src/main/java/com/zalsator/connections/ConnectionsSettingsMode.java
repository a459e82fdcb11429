/*
 * Turns Bluetooth, Wi-Fi or airplane mode on, off, or to the opposite of its current state, chosen
 * by a type string and an action string that are compared case-insensitively. The constructor
 * stores both a Context and an Activity, so both must be supplied before setConnection runs. The
 * Context supplies the Wi-Fi service and the content resolver for airplane on/off; the Activity
 * supplies the content resolver for airplane flip and sends every broadcast. An unknown type or
 * action falls through every branch and changes nothing.
 */
package com.zalsator.connections;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.MediaController;
import android.widget.VideoView;

import com.urbtek.phonegap.SpeechRecognizer2;

public class ConnectionsSettingsMode {
VideoView videoView;
MediaController mediaController;
MediaPlayer mediaPlayer;
Context context;
SpeechRecognizer2 macti;
String conn_type=null,onoff=null;
Activity activity;

public ConnectionsSettingsMode(Context c,Activity ac)
{
context= c;
activity=ac;
}
/**
 * Both arguments must be non-null, because equalsIgnoreCase is called on each of them; they are
 * also kept in conn_type and onoff.
 */
public void setConnection(String type,String val)
{
	System.out.println("In the Connectiins 0");
	
	conn_type=type;
	onoff=val;
	if(conn_type.equalsIgnoreCase("bluetooth"))
	{
		System.out.println("In the Connectiins bt 0");
	   BluetoothAdapter adapter =	BluetoothAdapter.getDefaultAdapter();
	   // "flip" reads the adapter's current state and requests the opposite, so an enabled adapter
	   // is disabled and a disabled one is enabled.
	   if(onoff.equalsIgnoreCase("flip"))
		   {
		   System.out.println("In the flip condition  0");
		   if(!adapter.isEnabled())
		   {
			   
				   adapter.enable();
				   System.out.println("In the flip condition  if ");   
			  
		   }
		   else
		   {
			   System.out.println("In the flip condition else");
			   adapter.disable();
			   
		   }
		   System.out.println("In the flip condition");
		   }
	   else if(onoff.equalsIgnoreCase("on"))
	    {
		   adapter.enable();
	    }
	    else if(onoff.equalsIgnoreCase("off"))
	    {
	    	adapter.disable();
	    }
	   }
	else if(conn_type.equalsIgnoreCase("wifi"))
	{
		System.out.println("In the WIFI If");
	   // Wi-Fi is read and switched through the WifiManager system service obtained from the
	   // stored Context.
	   WifiManager wifi =(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	      if(onoff.equalsIgnoreCase("flip"))
		   {
	    	  System.out.println("In the WIFI flip If");
		   if(wifi.isWifiEnabled())
		   {   
			   System.out.println("In WIF Enabled");
			   wifi.setWifiEnabled(false);
		   }
		   else
		   {
			   System.out.println("In WIFI disabled");
			   wifi.setWifiEnabled(true);
		   }
		   }
		    else if(onoff.equalsIgnoreCase("on"))
		 {
			 wifi.setWifiEnabled(true);
		 }
		 else if(onoff.equalsIgnoreCase("off"))
		 {
			 wifi.setWifiEnabled(false);
		 }
	   System.out.println("In the Connectiins wifi 0");
	   }
	else if(conn_type.equalsIgnoreCase("airplane"))
	{
		// Starts false and is re-read only in the flip branch; the on branch below relies on it
		// still being false.
		Boolean isFlightModeOn=false;
		System.out.println("In the Connectiins airplane 0");
	   if(onoff.equalsIgnoreCase("flip"))
	   {
		   System.out.println("In the Connectiins airplane flip if");
		   // A missing setting reads as the default 0, meaning off.
		   isFlightModeOn = Settings.System.getInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	       ContentResolver cr = activity.getContentResolver();
	       
	       // Writes the inverse of the value just read: a stored 1 makes isFlightModeOn true, so 0
	       // is written and the broadcast state is false.
	       Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, isFlightModeOn ? 0 : 1);
	        Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
	        intent.putExtra("state", !isFlightModeOn); 
	        activity.sendBroadcast(intent);
	        
		    }
	   else if(onoff.equalsIgnoreCase("on"))
	    {
		   System.out.println("In the Connectiins airplane if on");
		    ContentResolver contentresolver = context.getContentResolver();
		    int k;
		    // isFlightModeOn is still false here, so k is always 1.
		    k=isFlightModeOn ? 0 : 1;
		  
		    boolean flight = Settings.System.putInt(contentresolver,Settings.System.AIRPLANE_MODE_ON, k);
		    Intent intent = new Intent("android.intent.action.AIRPLANE_MODE"); 
	        // The broadcast carries the new state, the value written.
	        intent.putExtra("state", k == 1);
	        activity.sendBroadcast(intent);
		   }
	    else if(onoff.equalsIgnoreCase("off"))
	    {
	    	System.out.println("In the Connectiins airplane flip else");
	    	ContentResolver contentresolver = context.getContentResolver();
		    int i;
		    // Off always writes 0.
		    i=0;
		    
		    boolean flight = Settings.System.putInt(contentresolver,Settings.System.AIRPLANE_MODE_ON, i);
		    Intent intent = new Intent("android.intent.action.AIRPLANE_MODE"); 
	        // The broadcast state is false, matching the 0 just written.
	        intent.putExtra("state", i == 1);
	        activity.sendBroadcast(intent);
	    }
	}
	System.out.println("In the Connectiins end");
}
}
