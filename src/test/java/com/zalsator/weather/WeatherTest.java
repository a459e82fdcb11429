/*
 * Checks the weather feature both by the voice command "weather [in <place>]" and through the
 * forecast screens. Start3DPal.open() starts WeatherNewsServer and gives the device a last known
 * location whose geocoded locality is "London", so a command without a place reports London. On
 * the screens, a city and a day count entered in WeatherforecastActivity start DisplayWeather,
 * which fills the WeatherHandler singleton, and a yes on its dialog reads a day aloud. Failures
 * such as an unknown place, a stopped server or no location each produce a fixed message, shown
 * and spoken where checked.
 */
package com.zalsator.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.servers.WeatherNewsServer;
import com.zalsator.start.Start3DPal;
import com.zalsator.weather.dto.Weather;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
	/**
	 * The text both shown and spoken whenever a lookup fails, whether for an unknown place or a
	 * stopped server.
	 */
	private static final String FAILED = "Weather Services are into maintanance. Please try after some time";
	private final Start3DPal start = new Start3DPal();

	@Test
	public void weatherByVoiceIsShownAndSpoken() {
		start.open();
		start.say("weather in london");
		// The answer is HTML; &#8457 and &#8451 are the Fahrenheit and Celsius signs, so 63 F is
		// paired with 17 C.
		assertTrue(SpeechRecognizer2.answer, SpeechRecognizer2.answer.startsWith("Temperature at <b> <font color='#5A5A5A'>london : Partly Cloudy"
				+ "</font></b> <br><b> <font color='#5A5A5A'> Maximum Temperature : 63&#8457 (17&#8451)"));
		// The spoken form carries the same values as words, without markup, and adds the minimum
		// temperature and the wind speed.
		assertEquals("Temprature at london is Partly CloudyMaximum Temperature is 63degreefahrenheit (17degree celcius )Minimum Temprature is "
				+ "48degreefahrenheit (9degree celcius)Wind Speed is 19kmph", lastSpoken());
		assertTrue(SpeechRecognizer2.answer, SpeechRecognizer2.answer.endsWith("Wind Speed : 19kmph </font></b>"));
		// no place: the town of the device's location
		start.say("weather");
		// With no place named, the device location is geocoded, giving the capitalised locality
		// "London" from the address set by open().
		assertTrue(SpeechRecognizer2.answer, SpeechRecognizer2.answer.startsWith("Temperature at <b> <font color='#5A5A5A'>London : Partly Cloudy"));
	}

	@Test
	public void unknownPlaceNoServerAndNoLocationAnswerTheirMessages() {
		start.open();
		start.say("weather in atlantis");
		assertEquals(FAILED, SpeechRecognizer2.answer);
		assertEquals(FAILED, lastSpoken());
		// London still succeeds here; only after WeatherNewsServer.stop() does paris answer with
		// the failure text.
		start.say("weather in london");
		WeatherNewsServer.stop();
		start.say("weather in paris");
		assertEquals(FAILED, SpeechRecognizer2.answer);
		assertEquals(FAILED, lastSpoken());
		// With neither GPS nor network holding a last known location, a command without a place
		// asks for the data settings instead of looking up weather.
		shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(locations()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		start.say("weather");
		assertEquals("Please check your gprs settings", SpeechRecognizer2.answer);
	}

	@Test
	public void weatherScreenShowsTheCityAndReadsTheDayOnYes() {
		start.open();
		WeatherforecastActivity screen = Robolectric.buildActivity(WeatherforecastActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.cityText)).setText("london");
		((EditText) screen.findViewById(R.id.noOfDaysText)).setText("2");
		// Submitting "london" for 2 days starts DisplayWeather; displayWeatherStarted() captures
		// that intent so the next line can build the screen with it.
		screen.findViewById(R.id.btn2).performClick();
		Robolectric.buildActivity(DisplayWeather.class, displayWeatherStarted()).setup();
		// Two requested days give exactly two entries in the handler.
		assertEquals(2, WeatherHandler.getInstance().getWeatherData().size());
		Start3DPal.idle();
		// The first idle() lets the dialog appear; its positive button reads a day aloud, and the
		// second idle() delivers that speech.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start3DPal.idle();
		// (?s) lets .* cross newlines, and the date is matched loosely as digits and dashes so
		// that only the temperatures and description are pinned.
		assertTrue(lastSpoken(), lastSpoken().matches("(?s)Day 0 :\n Date: [-0-9]+\n tempMaxC: 17\n tempMinC:  9\n tempMaxF:  63\n.*Partly Cloudy.*"));
	}

	@Test
	public void locationTapsKeepOneListenerUntilTheScreenCloses() {
		start.open();
		ActivityController<WeatherforecastActivity> screen = Robolectric.buildActivity(WeatherforecastActivity.class).setup();
		screen.get().findViewById(R.id.btn).performClick();
		screen.get().findViewById(R.id.btn).performClick();
		// Two taps on the location button still leave one registered update listener, so a
		// repeated tap adds no second one.
		assertEquals(1, shadowOf(locations()).getLocationUpdateListeners().size());
		Start3DPal.idle();
		screen.destroy();
		// Destroying the screen removes the listener, leaving none.
		assertEquals(0, shadowOf(locations()).getLocationUpdateListeners().size());
	}

	@Test
	public void weatherScreenRejectsEmptyCityAndBadDaysAndAsksForALocation() {
		start.open();
		WeatherforecastActivity screen = Robolectric.buildActivity(WeatherforecastActivity.class).setup().get();
		screen.findViewById(R.id.btn2).performClick();
		// An empty city is rejected with a toast before the day count is checked.
		assertEquals("Please Enter City Name.", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.cityText)).setText("london");
		((EditText) screen.findViewById(R.id.noOfDaysText)).setText("7");
		screen.findViewById(R.id.btn2).performClick();
		// 7 falls outside the accepted 1 to 5 days.
		assertEquals("Please Enter days in between 1 to 5.", ShadowToast.getTextOfLatestToast());
		// my location: the device's town
		screen.findViewById(R.id.btn).performClick();
		displayWeatherStarted();
		// The location button alone starts DisplayWeather for the device's town, and the first
		// entry carries the description from the server.
		assertEquals("Partly Cloudy", ((Weather) WeatherHandler.getInstance().getWeatherData().get(0)).getWeatherDesc());
		// Only the network location is cleared and GPS still holds one, yet the new screen's
		// button reports that no location was found.
		shadowOf(locations()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		screen = Robolectric.buildActivity(WeatherforecastActivity.class).setup().get();
		screen.findViewById(R.id.btn).performClick();
		assertEquals("We are unable to find your current location Try again. ", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Idles, then drains the started intents, asserting there is exactly one and that it targets
	 * DisplayWeather, and returns it so a test can build that screen.
	 */
	private static Intent displayWeatherStarted() {
		Start3DPal.idle();
		List<Intent> started = Start3DPal.started();
		assertEquals(1, started.size());
		assertEquals(DisplayWeather.class.getName(), started.get(0).getComponent().getClassName());
		return started.get(0);
	}

	/**
	 * The shared LocationManager whose shadow holds the last known locations and listeners that
	 * the tests set and count.
	 */
	private static LocationManager locations() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The newest entry of the last TextToSpeech's spoken list; it throws if nothing has been
	 * spoken, since spoken() then returns an empty list.
	 */
	private static String lastSpoken() {
		List<String> spoken = Start3DPal.spoken();
		return spoken.get(spoken.size() - 1);
	}
}
