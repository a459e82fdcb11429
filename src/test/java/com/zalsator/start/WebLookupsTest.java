/*
 * Drives web searches, nearby-place searches and navigation by voice from the start screen and
 * checks the address each screen loads. screen says a phrase, builds the activity it started and
 * checks its class, the loaded URL prefix and the last spoken reply. slide then works the screen's
 * minimise, restore and close buttons. Near-me and directions queries take the device's address,
 * 10 Downing Street by default. Later tests replace that address, refuse a broadcast or clear the
 * last known location.
 */
package com.zalsator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.device.DeviceGeocoder;
import com.zalsator.navigation.MyNavigationdemoActivity;
import com.zalsator.navigation.MyNavigationdemoActivity1;
import com.zalsator.openapps.WebSitesActivity;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Web look-ups, nearby places and navigation by voice, from the start. */
@RunWith(RobolectricTestRunner.class)
public class WebLookupsTest {
	/**
	 * Shared prefix of the place-search address; each case appends its query.
	 */
	private static final String PLACES = "http://www.google.com/search?hl=en&gl=us&biw=320&bih=201&tbm=plcs&q=";

	/** Says the phrase, opens the screen it started and checks the address loaded and the reply spoken. */
	private static Activity screen(Start3DPal start, String phrase, String screen, String url, String reply) {
		// The phrase is also the assertion message, so a failing case names itself.
		start.say(phrase);
		Intent intent = Start3DPal.started().get(0);
		// screen is the class name below com.zalsator, such as nearbymaps.ATMWebView.
		assertEquals(phrase, "com.zalsator." + screen, intent.getComponent().getClassName());
		Activity activity;
		try {
			// The class is loaded by name so one helper builds any web screen; a missing class
			// fails the test.
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// Idled so the page load and the spoken reply happen before they are read.
		Start3DPal.idle();
		String loaded = shadowOf((WebView) activity.findViewById(R.id.fun_webView1)).getLastLoadedUrl();
		// Only a prefix is checked, so anything after it may vary.
		assertTrue(phrase + " loaded " + loaded, loaded.startsWith(url));
		List<String> spoken = Start3DPal.spoken();
		// The reply must be the most recent spoken text.
		assertEquals(phrase, reply, spoken.get(spoken.size() - 1));
		return activity;
	}

	/** Minimise hides the page and shows restore, restore brings it back, close finishes. */
	private static void slide(Activity activity) {
		// Every web screen must use the same ids: fun_webView1, fun_min, fun_max and fun_close.
		View page = activity.findViewById(R.id.fun_webView1), restore = activity.findViewById(R.id.fun_max);
		activity.findViewById(R.id.fun_min).performClick();
		assertEquals(View.GONE, page.getVisibility());
		assertEquals(View.VISIBLE, restore.getVisibility());
		restore.performClick();
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(View.GONE, restore.getVisibility());
		activity.findViewById(R.id.fun_close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webLookupsLoadTheSpokenAddress() {
		Start3DPal start = new Start3DPal();
		start.open();
		// The search query keeps its space as spoken, red shoes, while the news screen encodes its
		// query as sports%20news.
		slide(screen(start, "search for red shoes", "googlesearch.fun_GoogleSearchWebView",
				"https://www.google.co.in/webhp?source=search_app#hl=en&output=search&sclient=psy-ab&q=red shoes", "Here are the search results for red shoes"));
		slide(screen(start, "open youtube", "gotowebsites.fun_AnyWebSiteWebView", "http://www.youtube.com/", "Opening youtube"));
		slide(screen(start, "imdb", "imdb.fun_IMDBWebView", "http://m.imdb.com", "Here are the results from IMDB"));
		slide(screen(start, "headlines sports", "imdb.fun_NewsWebView",
				"https://www.google.co.in/webhp?source=search_app#hl=en&tbo=d&output=search&sclient=psy-ab&q=sports%20news", "Here are the news  for the sports"));
		slide(screen(start, "pictures of cats", "imdb.fun_ShowImagesWebView",
				"https://www.google.co.in/search?num=10&hl=en&authuser=0&site=imghp&tbm=isch&source=hp&biw=1517&bih=666&q=cats", "Here are the images of cats"));
		slide(screen(start, "ebay ipod", "myebay.EbayWebView", "http://www.ebay.com/sch/i.html?_trksid=p5197.m570.l1313&_nkw=ipod&_sacat=0", "Here are the results from ebay"));
		slide(screen(start, "stock", "stock.StockWebView", "http://www.google.com/finance?q=google", "Here is the stock price"));
		Activity sites = Robolectric.buildActivity(WebSitesActivity.class, new Intent().putExtra("sstring", "yahoo")).setup().get();
		assertEquals("http://www.yahoo.com/", shadowOf((WebView) sites.findViewById(R.id.fun_webView1)).getLastLoadedUrl());
	}

	@Test
	public void nearbyPlacesNearAPlaceOrNearMe() {
		Start3DPal start = new Start3DPal();
		start.open();
		// near park road puts the place into the query with spaces as %20, and atm becomes ATMS.
		slide(screen(start, "atm near park road", "nearbymaps.ATMWebView", PLACES + "ATMS%20park%20road&oq=ATMS%20park%20road&", "Here are the atms nearby"));
		// near me substitutes the device's address, 10 Downing Street.
		screen(start, "restaurants near me", "nearbymaps.RestuarantsWebView", PLACES + "Restaurants%2010%20Downing%20Street&", "Here are the restaurants nearby");
		// A bare category loads a different address with no place in the query.
		screen(start, "hospitals", "nearbymaps.HospitalsWebView", "http://www.google.com/search?hl=en&gl=us&biw=320&bih=157&tbm=plcs&q=Hospitals&", "Here are the hospitals nearby");
		screen(start, "schools near me", "nearbymaps.SchoolsWebView", PLACES + "Schools%2010%20Downing%20Street&", "Here are the schools nearby");
		screen(start, "cafe near me", "nearbymaps.GeneralCategWebView", PLACES + "cafe%20%2010%20Downing%20Street&", "Here are the cafe nearby");
		screen(start, "find places pizza", "nearbymaps.SearchWebView", "https://www.google.co.in/search?q=pizza&hl=en&tbm=plcs&", "Here are the places for pizza");
	}

	@Test
	public void navigationRouteAndWhereIs() {
		Start3DPal start = new Start3DPal();
		start.open();
		start.say("navigate from oxford to cambridge");
		assertEquals("http://maps.google.com/maps?saddr=oxford&daddr=cambridge", Start3DPal.started().get(0).getDataString());
		assertEquals("Here is the way to cambridge", SpeechRecognizer2.answer);
		// With no from part, directions start from the device's address.
		start.say("directions to paris");
		assertEquals("http://maps.google.com/maps?saddr=10%20Downing%20Street&daddr=paris", Start3DPal.started().get(0).getDataString());
		assertTrue(Start3DPal.spoken().contains("Here is the way to paris"));
		slide(screen(start, "route from oxford to cambridge", "navigation.NavigationWebViewActivity",
				"http://maps.google.com/maps?saddr=oxford&daddr=cambridge", "Here is the route"));
		slide(screen(start, "where is paris", "navigation.WhereIsActivity", "https://maps.google.co.in/maps?q=paris", "Here it is"));
		// Given both source and destination extras, the screen starts Maps straight away.
		Activity demo = Robolectric.buildActivity(MyNavigationdemoActivity.class,
				new Intent().putExtra("source", "oxford").putExtra("destination", "cambridge")).setup().get();
		assertEquals("http://maps.google.com/maps?saddr=oxford&daddr=cambridge", shadowOf(demo).getNextStartedActivity().getDataString());
	}

	/** An Activity on a system that keeps the GPS switch broadcast to itself. */
	public static class Refusing extends Activity {
		@Override
		public void sendBroadcast(Intent intent) {
			// Any broadcast sent from this activity throws SecurityException.
			throw new SecurityException("not allowed to send broadcast " + intent.getAction());
		}
	}

	/** Navigation from the device's address: its parts joined, one Maps screen, no updates left running. */
	@Test
	public void mapsStartOnceFromTheDeviceAddressAndTheLocationUpdatesEnd() {
		Start3DPal.device();
		Address address = new Address(Locale.UK);
		address.setFeatureName("12");
		address.setSubLocality("Park");
		address.setLocality("Springfield");
		// The geocoder's first address is replaced; its feature name, sub-locality and locality
		// are joined with commas.
		DeviceGeocoder.addresses.set(0, address);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		ActivityController<MyNavigationdemoActivity> demo = Robolectric.buildActivity(MyNavigationdemoActivity.class,
				new Intent().putExtra("destination", "cambridge")).setup();
		// 12, Park, Springfield URL-encoded gives 12%2C%20Park%2C%20Springfield.
		assertEquals("http://maps.google.com/maps?saddr=12%2C%20Park%2C%20Springfield&daddr=cambridge", shadowOf(demo.get()).getNextStartedActivity().getDataString());
		// Only one Maps screen may start.
		assertNull(shadowOf(demo.get()).getNextStartedActivity());
		// Destroying the screen must leave no location listener registered.
		demo.destroy();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		Activity refusing = Robolectric.buildActivity(Refusing.class).get();
		// The refusing activity is passed for both arguments, so its broadcast throws, yet a Maps
		// intent from the same address must still start.
		new MyNavigationdemoActivity1(refusing, refusing).find_dest_location();
		assertTrue(shadowOf(refusing).getNextStartedActivity().getDataString().startsWith("http://maps.google.com/maps?saddr=12%2C%20Park%2C%20Springfield&daddr="));
		// A fix is delivered on every provider and the looper run; afterwards no listener may
		// remain.
		for (String provider : manager.getAllProviders()) {
			shadowOf(manager).simulateLocation(provider, new Location(provider));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void withoutALocationNavigationAsksForGprsAndNearMeSearchesEverywhere() {
		Start3DPal start = new Start3DPal();
		start.open();
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With no last known fix on GPS or network, navigation speaks the gprs message and starts
		// nothing.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		start.say("navigate to paris");
		assertEquals("Please check your gprs settings", SpeechRecognizer2.answer);
		assertTrue(Start3DPal.spoken().contains("Please check your gprs settings"));
		assertTrue(Start3DPal.started().isEmpty());
		// Near me without a location searches for ATM with no address.
		screen(start, "atm near me", "nearbymaps.ATMWebView", "http://www.google.com/search?hl=en&gl=us&biw=320&bih=157&tbm=plcs&q=ATM&oq=ATM&", "Here are the atms nearby");
	}
}
