/*
 * Fetches a forecast either for the device's network location or for a typed city, parses it into
 * WeatherHandler, and opens DisplayWeather if any entry came back. Both buttons only rewrite the
 * static weatherUrl and start a WeatherTask. The task reads that field in the background, parses
 * with the shared handler, and checks the handler's list back on the main thread. The location
 * button reads the last known network fix and keeps a listener registered so later fixes update
 * lat and lng; onDestroy removes it.
 */
package com.zalsator.weather;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fun.super4dwomanasistant.virtualgirl.free.R;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WeatherforecastActivity extends Activity {

	Button btn;
	Button btn2;
	/**
	 * Zero means no fix yet; the location button tests both values before using them.
	 */
	double lng = 0d, lat = 0d;
	/** Made at the first tap of the location button, registered again at each tap, removed at destroy. */
	LocationListener locationListener;
	/**
	 * Static and read by WeatherTask only when its background work starts, so the URL set by the
	 * last button press before that point is the one fetched.
	 */
	private static String weatherUrl = "http://free.worldweatheronline.com/feed/weather.ashx?q=Hyderabad,India&format=xml&num_of_days=2&key=YOUR_API_KEY";
	EditText cityText, countryText, noOfDaysText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fun_weather);
		btn = (Button) findViewById(R.id.btn);
		btn2 = (Button) findViewById(R.id.btn2);
		cityText = (EditText) findViewById(R.id.cityText);
		countryText = (EditText) findViewById(R.id.countryText);
		noOfDaysText = (EditText) findViewById(R.id.noOfDaysText);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Acquire a reference to the system Location Manager
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

				// Returns null when the provider has no cached fix; lat and lng then keep their
				// earlier values.
				Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (loc != null) {
					lat = loc.getLatitude();
					lng = loc.getLongitude();
					System.out.println("latitude lang from last :" + lat + "," + lng);
				}

				// Define a listener that responds to location updates; later taps reuse it, so the
				// registration below replaces the earlier one
				if (locationListener == null) locationListener = new LocationListener() {
					public void onLocationChanged(Location location) {
						// Called when a new location is found by the network
						// location provider.
						makeUseOfNewLocation(location);
					}

					public void onStatusChanged(String provider, int status, Bundle extras) {
					}

					public void onProviderEnabled(String provider) {
					}

					public void onProviderDisabled(String provider) {
					}

					void makeUseOfNewLocation(Location location) {
						lat = location.getLatitude();
						lng = location.getLongitude();
						System.out.println("latitude lang :" + lat + "," + lng);
					}
				};

				// Register the listener with the Location Manager to receive
				// location updates
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);

				// A zero latitude or longitude is treated as no fix. Updates arrive later through
				// the listener and change lat/lng, so a later tap can use a fix that the first
				// tap lacked.
				if (lat!=0d && lng!=0d) {

					// The fix goes in as "lat,lng", e.g. 12.5 and -3.25 give q=12.5,-3.25, with
					// two days requested.
					weatherUrl = "http://free.worldweatheronline.com/feed/weather.ashx?q=" + lat + "," + lng + "&format=xml&num_of_days=2&key=YOUR_API_KEY";

					new WeatherTask().execute();

				}
            else {
            	Toast.makeText(WeatherforecastActivity.this,"We are unable to find your current location Try again. " ,Toast.LENGTH_SHORT).show();
            }
			}
		});
		
		btn2.setOnClickListener(new View.OnClickListener() {
			
			

			@Override
			public void onClick(View v) {
				String city = cityText.getText().toString().trim();
				String country = countryText.getText().toString().trim();
				// days stays 0 for a blank field, which fails the 1..5 check below; non-numeric
				// text makes parseInt throw NumberFormatException, which this listener does not
				// catch.
				int days = 0;
				if(noOfDaysText.getText().toString().trim().length()>0)
					days = Integer.parseInt(noOfDaysText.getText().toString().trim());
				
				if(city.length()>0){
					if(days>=1 && days <=5){
						// Uri.encode escapes spaces and commas inside each part, so "New York"
						// becomes New%20York and only the separating comma stays literal.
						if(country.length()>0)
                           weatherUrl =  "http://free.worldweatheronline.com/feed/weather.ashx?q=" + Uri.encode(city) + "," + Uri.encode(country) + "&format=xml&num_of_days="+days+"&key=YOUR_API_KEY";
						else
						weatherUrl =  "http://free.worldweatheronline.com/feed/weather.ashx?q=" + Uri.encode(city) + "&format=xml&num_of_days="+days+"&key=YOUR_API_KEY";
				           new WeatherTask().execute();
					} else {
						Toast.makeText(WeatherforecastActivity.this, "Please Enter days in between 1 to 5.", Toast.LENGTH_SHORT).show();
					}
					
					
				} else {
					Toast.makeText(WeatherforecastActivity.this, "Please Enter City Name.", Toast.LENGTH_SHORT).show();
				}
				
			}
		});

	}

	@Override
	protected void onDestroy() {
		if (locationListener != null)
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		super.onDestroy();
	}

	/**
	 * An AsyncTask instance can run only once, so each button press creates a new one.
	 */
	class WeatherTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Built when the task is constructed, which happens on the main thread in the click
		 * handlers.
		 */
		ProgressDialog dialog = new ProgressDialog(WeatherforecastActivity.this);

		@Override
		protected Void doInBackground(Void... params) {

			try {

				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser parser = spf.newSAXParser();
				XMLReader reader = parser.getXMLReader();
				// keep remote documents from pulling in external entities
				try {
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
					// parser does not offer these features
				}
				// The singleton handler is reused, so a parse that reaches startDocument replaces
				// the list that DisplayWeather will read.
				reader.setContentHandler(WeatherHandler.getInstance());
				// With only a system id, the reader opens the URL itself and streams the response
				// into the handler.
				InputSource source = new InputSource(weatherUrl);
				reader.parse(source);

			} catch (Exception e) {
				// Errors are printed and swallowed; onPostExecute then judges by whatever list the
				// handler holds.
				System.out.println("exceptipn raised " + e);
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			dialog.dismiss();

			System.out.println("Total no of weather list size is :" + WeatherHandler.getInstance().getWeatherData().size());

			// data found
			if (WeatherHandler.getInstance().getWeatherData().size() > 0) {
				startActivity(new Intent(WeatherforecastActivity.this, DisplayWeather.class));
			} else {
				// no data found
				
				Toast.makeText(WeatherforecastActivity.this, "Unable to find any matching weather location to the query submitted!", Toast.LENGTH_LONG).show();
			}

		}

		protected void onPreExecute() {
			super.onPreExecute();

			// Shown before doInBackground starts and dismissed in onPostExecute.
			dialog.setMessage("Pease wait....");

			dialog.show();

		}

	}
}
