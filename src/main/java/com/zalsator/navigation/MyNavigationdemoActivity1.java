/*
 * Does the same directions lookup as the Activity version, but from a plain object that a caller
 * builds with a Context and an Activity. navigate takes the source and destination directly and
 * starts the directions Intent through the stored context, with flags that let a non-Activity
 * context start it. When only the destination is known, navigate calls
 * SpeechRecognizer2.find_Location and reads the static detusercurrlocation afterwards.
 * find_dest_location is a separate lookup that walks every provider, tries a chain of fallbacks
 * for a cached fix, reverse-geocodes it and opens the directions URL, reporting failure through
 * the static SpeechRecognizer2.answer. The locationManager field is set by find_dest_location and
 * read by the self-removing listeners it registers.
 */
package com.zalsator.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.urbtek.phonegap.SpeechRecognizer2;

import java.util.List;
import java.util.Locale;

public class MyNavigationdemoActivity1 implements LocationListener{

    String source = null,destination=null;
    Address addresses = null;
    Geocoder geocoder = null;
    /**
     * context starts every Intent and builds the Geocoder, while activity is used only for the
     * broadcast and one LocationManager lookup.
     */
    Context context;
    Activity activity;
    SpeechRecognizer2 macti;
	/**
	 * Both references are kept for the object's lifetime: navigate needs context, and
	 * find_dest_location needs both.
	 */
	public MyNavigationdemoActivity1(Context c,Activity ma) 
    {
		System.out.println("In the constructor");
		context=c;
		activity=ma;
    }
	
/**
 * Each call overwrites the source and destination fields, so the most recent call decides what
 * later reads see.
 */
public void navigate(String sc,String dest) 
{
         source=sc;
        destination=dest;
        
        if(source!=null)
        {
        System.out.println("The Source is "+source);
        }

        if(destination!=null)
        {
        System.out.println("The Destination is "+destination);
        }
        if((source!=null) && (destination!=null))
        {
     	   String uri = "http://maps.google.com/maps?saddr="+Uri.encode(source)+"&daddr="+Uri.encode(destination);
     	   System.out.println("The Final URL is"+uri);
     	   Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
     		// NEW_TASK lets the stored context start the Intent even when it is not an Activity.
     		// CLEAR_TOP removes any activities above an existing instance of the target in its
     		// task.
     		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      		context.startActivity(intent);
        }
        else if(source==null && destination==null)
        {
        	// If no app handles the google.navigation scheme, startActivity throws
        	// ActivityNotFoundException. It is swallowed here, so navigate returns quietly.
        	try {
        		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=an+address+city"));
           		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

         		context.startActivity(intent);	        	
        	} catch (Exception e) {
        	}
        }
        else if (source==null && destination!=null)
        {
        	System.out.println("In the Sourc = null and dest is not equal to null");
        	SpeechRecognizer2 recognizer = new SpeechRecognizer2();
        	
        	// This branch sees only a value already present in detusercurrlocation when
        	// find_Location returns. A null there sets the static answer text instead of starting
        	// the Intent.
        	recognizer.find_Location();
        	
        	if(SpeechRecognizer2.detusercurrlocation!=null)
        	{
        	 // For example, a location "Park, Springfield" and destination "Airport" give
        	 // saddr=Park%2C%20Springfield&daddr=Airport, because the comma and space are both
        	 // encoded.
        	 String   uri = "http://maps.google.com/maps?saddr="+Uri.encode(SpeechRecognizer2.detusercurrlocation)+"&daddr="+Uri.encode(destination);
        	Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
        			  Uri.parse(uri));
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      		context.startActivity(intent);
            }else{
            	
            	SpeechRecognizer2.answer="Please check your gprs settings";
            }
      }
    }
	
public void find_dest_location(){
	Log.d("Find Location","in find_location");
	
	// The manager is looked up here through context and again below through activity. The second
	// assignment is the one the rest of the method and every listener use.
	locationManager =  (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	locationManager.getProviders(true);
	
	Intent in = new Intent("android.location.GPS_ENABLED_CHANGE");
	in.putExtra("enabled", true);
	// Sent through the Activity given to the constructor. A system that keeps this broadcast
	// to itself refuses it from an app; the lookup then goes on without it.
	try {
		activity.sendBroadcast(in);
	} catch (SecurityException e) {
	}
	
	locationManager =  (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
			locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				
			locationManager.getProviders(true);
			// All providers are listed, including disabled ones, and the loop prints the whole
			// list once per provider.
			List<String> providers = locationManager.getAllProviders();
			for (String pr : providers) {
				
				System.out.println("Providers is "+providers);
			}
		
			// Unlike getProviders(true), getAllProviders includes providers that are currently
			// disabled. Each listener below removes itself after its first fix.
			for (String provider : locationManager.getAllProviders()) {
			      // This asks for updates at most every 1000 ms with no minimum distance; the
			      // listener removes itself on its first fix.
			      locationManager.requestLocationUpdates(provider, 1000, 0,
			              new LocationListener() {
			
			              public void onLocationChanged(Location location) {locationManager.removeUpdates(this);}
			
			              public void onProviderDisabled(String provider) {}
			
			              public void onProviderEnabled(String provider) {}
			
			            public void onStatusChanged(String provider, int status,
			                   Bundle extras) {}
			           });
			      
			      Location location = locationManager.getLastKnownLocation(provider);
			      if(location==null)
			      {
			    	  System.out.println("LOCATION is null");
			      }else
			      {
			    	  System.out.println("LOCATION is not null");
			      }
			      
			      // The fallback chain runs each later step only while location is still null, in
			      // the order network, GPS, passive, then the best enabled provider by Criteria.
			      // Each of the first three registers a self-removing listener with a 1000 ms and
			      // 1 m minimum and then reads that provider's cached fix.
			      if(location==null)
			      {
			    	  locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			    	  locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1,
				              new LocationListener() {
				
				              public void onLocationChanged(Location location) {locationManager.removeUpdates(this);}
				
				              public void onProviderDisabled(String provider) {}
				
				              public void onProviderEnabled(String provider) {}
				
				            public void onStatusChanged(String provider, int status,
				                   Bundle extras) {}
				           });
			    	  location=locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				    if(location==null)
			    	{
			    		System.out.println("LOCATION NP is null");
			    	}else
			    	{
			    		System.out.println("LOCATION NP is not null");
			    	}
			    	  
			      }
			   
			      if(location==null)
			      {
			    	  locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			    	  locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1,
				              new LocationListener() {
				
				              public void onLocationChanged(Location location) {locationManager.removeUpdates(this);}
				
				              public void onProviderDisabled(String provider) {}
				
				              public void onProviderEnabled(String provider) {}
				
				            public void onStatusChanged(String provider, int status,
				                   Bundle extras) {}
				           });
				    	location=locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				    	if(location==null)
				    	{
				    		System.out.println("LOCATION GPS is null");
				    	}else
				    	{
				    		System.out.println("LOCATION GPS is not null");
				    	}
				    	  
			      
			      }
			      
			       if(location==null)
				      {
			    	  
			    	  locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			    	  locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, 1,
					              new LocationListener() {
					
					              public void onLocationChanged(Location location) {locationManager.removeUpdates(this);}
					
					              public void onProviderDisabled(String provider) {}
					
					              public void onProviderEnabled(String provider) {}
					
					            public void onStatusChanged(String provider, int status,
					                   Bundle extras) {}
					           });
					    	location=locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
					    	if(location==null)
					    	{
					    		System.out.println("LOCATION PASSIVE_PROVIDER is null");
					    	}else
					    	{
					    		System.out.println("LOCATION PASSIVE_PROVIDER is not null");
					    	}
					    	  
					      
					      }
			       
			       if(location==null)
				      {
			       
			    		   System.out.println("LOCATION 2 is null");
					     // The criteria ask for fine accuracy and low power, allow cost, and need
					     // no altitude or bearing. Because getBestProvider is called with true, it
					     // considers only enabled providers and gives null when none fits.
					     Criteria criteria = new Criteria();
					     criteria.setAccuracy(Criteria.ACCURACY_FINE);
					     criteria.setAltitudeRequired(false);
					     criteria.setBearingRequired(false);
					     criteria.setCostAllowed(true);
					     criteria.setPowerRequirement(Criteria.POWER_LOW);
					     String providerName = locationManager.getBestProvider(criteria, true);
					     if (providerName!=null) {
					    	 // Updates come at most every 10 ms, and only after moving 500 m.
					    	 locationManager.requestLocationUpdates(providerName, 10, 500, new LocationListener() {
					 			
					    		 
					              public void onLocationChanged(Location location) {
					            	locationManager.removeUpdates(this);
					              }

					              public void onProviderDisabled(String provider) {}
					              public void onProviderEnabled(String provider) {}
					            public void onStatusChanged(String provider, int status,
					                   Bundle extras) {}
					      });
					     }
					     
					     // With no matching provider the fix stays null, and this provider's
					     // iteration ends with only a log line.
					     location=providerName!=null ? locationManager.getLastKnownLocation(providerName) : null;
					     if(location==null)
					    	{
					    		System.out.println("LOCATION WIFI is null");
					    	}else
					    	{
					    		System.out.println("LOCATION WIFI is not null");
					    	}
				      }
			       // Only a fix found by some step of the chain reaches the geocoder. Without one,
			       // nothing is started and the answer text is left unchanged.
			       if(location!=null)
			       {
				System.out.println("The latitude and longitude is"+location.getLatitude());
			     latitude=location.getLatitude();
			     longitude=location.getLongitude();
			     Geocoder geocoder=new Geocoder(context.getApplicationContext(),Locale.getDefault());
			     
			     List<Address> sourceaddresses = null;
			     try {
			    	 // At most one address is requested. An exception is printed and leaves the
			    	 // list null, which leads to the failure message below.
			    	 sourceaddresses = geocoder.getFromLocation(latitude, longitude, 1);
			     } catch (Exception e) {
			         e.printStackTrace();
			     }
			     if (sourceaddresses != null && sourceaddresses.size() > 0) {
			    	 String startaddress=null;
			    	 // Same joining as the Activity version: the non-null parts are joined with
			    	 // ", ".
			    	 if(sourceaddresses.get(0).getFeatureName()!=null)
			    	 {
			    		 startaddress = sourceaddresses.get(0).getFeatureName();
			    		 System.out.println("22222"+sourceaddresses.get(0).getFeatureName());
			    	 }
			    	 if(sourceaddresses.get(0).getSubLocality()!=null)
			    	 {
			    		 if(startaddress!=null){
			    		 startaddress=startaddress+", "+sourceaddresses.get(0).getSubLocality();
			    		 }else{
			    		 startaddress=sourceaddresses.get(0).getSubLocality();
			    		 }
			    		 System.out.println(" 1111"+sourceaddresses.get(0).getSubLocality());
			    	 }
			    	 if(sourceaddresses.get(0).getLocality()!=null)
			    	 {
			    		 if(startaddress!=null)
			    			 startaddress=startaddress+", "+sourceaddresses.get(0).getLocality();
			    		 else
			    			 startaddress=sourceaddresses.get(0).getLocality();
			    		 System.out.println("000"+sourceaddresses.get(0).getLocality());
			    	 }
			    	 if(sourceaddresses.get(0).getUrl()!=null)
			    	 {
			    		 if(startaddress!=null){
			    		 startaddress=startaddress+", "+sourceaddresses.get(0).getUrl();
			    		 }else{
			    		 startaddress=sourceaddresses.get(0).getUrl();
			    		 }
			    		 System.out.println("33333"+sourceaddresses.get(0).getUrl());
			    	 }
			     
			     
			     // This uses the same URL shape as navigate, with the joined address as saddr; for
			     // example, "12, Park" becomes 12%2C%20Park.
			     String   uri = "http://maps.google.com/maps?saddr="+Uri.encode(startaddress)+"&daddr="+Uri.encode(destination);
			     Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(uri));
			     intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			     intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			     context.startActivity(intent2);
			     
			     // The break ends the provider loop after the first successful start, so the
			     // directions view opens once.
			     break;
			     } else{
				 // This is set when a fix exists but yields no address. The loop goes on to the
				 // next provider, and a later success does not clear this text.
				 SpeechRecognizer2.answer="Please check your gprs settings";
			     }
			 }
			}
          }
  
  
 /**
  * It is written by find_dest_location and read inside every anonymous listener to unregister it,
  * and also by onLocationChanged. It stays null until find_dest_location runs.
  */
 LocationManager locationManager =null;
 
  double latitude = 0,longitude = 0 ;
  public void onLocationChanged(Location location) {
        if (location != null) {
            Log.v("Location Changed",location.getLatitude() + " and " + location.getLongitude());
            // This object stops receiving updates on its first non-null fix, before anything is
            // printed.
            locationManager.removeUpdates(this);
            System.out.println("In Navgation demo before printing address ");
            System.out.println("\n The Address is"+addresses.getLocality());
            System.out.println("\n The Address is"+addresses.getCountryName());
            System.out.println("\n The Address is"+addresses.getAddressLine(0));
            }else{
            	System.out.println("In the OnLocationChanged");
            }
        } 

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
