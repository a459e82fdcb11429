/*
 * Turns a source and destination passed in the launching Intent into a directions request that is
 * opened as a view Intent. onCreate reads the "source" and "destination" extras and picks one of
 * three branches. When only the destination is known, find_dest_location looks for a cached fix,
 * reverse-geocodes it into a start address and opens the same directions URL. The listeners it
 * registers are kept in the listeners list so that onDestroy can unregister them with the same
 * locationManager. The class is also a LocationListener itself, with a change callback that
 * unregisters itself and prints, and empty provider callbacks.
 */
package com.zalsator.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyNavigationdemoActivity extends Activity implements LocationListener{

    /**
     * These hold the raw extras, and either one may be null.
     */
    String source = null,destination=null;
    Address addresses = null;
    Geocoder geocoder = null;
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        Intent intent=getIntent();
       source=intent.getStringExtra("source");
       destination=intent.getStringExtra("destination");
       
       
       
       if(source!=null)
       {
       System.out.println("The Source is "+source);
       }
       
       if(destination!=null)
       {
       System.out.println("The Destination is "+destination);
       }
      
       // Both values go into the query string URL-encoded.
       if((source!=null) && (destination!=null))
       {
    	   // For example, source "Main St" and destination "Park Ave" give
    	   // saddr=Main%20St&daddr=Park%20Ave.
    	   String uri = "http://maps.google.com/maps?saddr="+Uri.encode(source)+"&daddr="+Uri.encode(destination);
    	   System.out.println("The Final URL is"+uri);
    	   startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
       }
       else if(source==null && destination==null)
       {
    	   
    	   // With neither value present, a google.navigation URI with a fixed query is opened
    	   // instead.
    	   startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=an+address+city")));
           	
       }
       else if (source==null && destination!=null)
       {
    	   System.out.println("In the Sourc = null and dest is not equal to null");
    	   // Only this branch looks up the current position. A source given without a destination
    	   // matches none of the three branches and starts nothing.
    	   find_dest_location();
      }
    }
    
    /**
     * Registers a no-op listener on each enabled provider and then reads that provider's cached
     * fix. The first provider that has a fix and geocodes starts Maps and ends the loop. The
     * listeners are removed in onDestroy.
     */
    public void find_dest_location(){
    	Log.d("Find Location","in find_location");
		
		// The application context is used here, so the manager does not depend on this activity's
		// own context.
		locationManager =  (LocationManager) this.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are returned. If none are enabled, the loop runs zero times and
		// nothing is started.
		List<String> providers = locationManager.getProviders(true);
		for (String provider : providers) {
		      LocationListener listener = new LocationListener() {

		              public void onLocationChanged(Location location) {}

		              public void onProviderDisabled(String provider) {}

		              public void onProviderEnabled(String provider) {}

		            public void onStatusChanged(String provider, int status,
		                   Bundle extras) {}
		           };
		      listeners.add(listener);
		      // This asks for updates at most every 1000 ms with no minimum distance; the listener
		      // ignores every callback.
		      locationManager.requestLocationUpdates(provider, 1000, 0, listener);
			
		Location location = locationManager.getLastKnownLocation(provider);
		if(location!=null)
		{
			System.out.println("The latitude and longitude is"+location.getLatitude());
		     latitude=location.getLatitude();
		     longitude=location.getLongitude();
		     Geocoder geocoder=new Geocoder(this.getApplicationContext(),Locale.getDefault());
		     List<Address> sourceaddresses = null;
		     try {
		    	 // At most one address is requested. A lookup failure is printed and leaves the
		    	 // list null, so this provider is skipped and the loop moves on to the next one.
		    	 sourceaddresses = geocoder.getFromLocation(latitude, longitude, 1);
		     } catch (Exception e) {
		         e.printStackTrace();
		     }
		     if (sourceaddresses != null && sourceaddresses.size() > 0) {
		    	 String startaddress=null;
		    	 // Parts are joined with ", " in the order feature name, sub-locality,
		    	 // locality, URL. For example "12", "Park", "Springfield" gives
		    	 // "12, Park, Springfield". If all parts are null, the text "null" ends up in saddr.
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
		     
		     
		     String   uri = "http://maps.google.com/maps?saddr="+Uri.encode(startaddress)+"&daddr="+Uri.encode(destination);
		     startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
		     break;
		     }
		 }
		}
    }
    @Override
        public void onBackPressed() {
    	// Back ends this activity at once, and any registered listeners are released in onDestroy.
    	super.finish();
        
      }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// If find_dest_location never ran, the list is empty, so the still-null locationManager is
    	// never touched.
    	for (LocationListener listener : listeners) {
    		locationManager.removeUpdates(listener);
    	}
    }
  LocationManager locationManager =null;
  // The no-op listeners that find_dest_location registers.
  List<LocationListener> listeners = new ArrayList<LocationListener>();
  /**
   * These hold the coordinates of the fix last read in find_dest_location; both stay 0 until one
   * is found.
   */
  double latitude = 0,longitude = 0 ;
  public void onLocationChanged(Location location) {
        if (location != null) {
            Log.v("Location Changed",location.getLatitude() + " and " + location.getLongitude());
            // This listener unregisters itself on its first non-null fix, so later fixes are not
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
