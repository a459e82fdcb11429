package com.zalsator.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.facebook.android.Facebook;
import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.phonegap.DroidGap;
import com.raltaria.storage.Storeusers;
import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.device.DeviceContacts;
import com.zalsator.device.DeviceGeocoder;
import com.zalsator.device.DeviceMusic;
import com.zalsator.device.DeviceSaxParsers;
import com.zalsator.interactive.Text2SpeechFun;
import com.zalsator.Linkedin.LinkedinPost;
import com.zalsator.newsreader.fun_NewsHandler;
import com.zalsator.newsreader.fun_NewsRead;
import com.zalsator.servers.ModelPassServer;
import com.zalsator.servers.TwitterServer;
import com.zalsator.servers.WeatherNewsServer;
import com.zalsator.smsreader.SMSBroadcastReceiver;
import com.zalsator.smsreader.Text2SpeechSmsFun;
import com.zalsator.smsreader.Text2SpeechTest;
import com.zalsator.threedpalfreev.VoiceSearchActivity;
import com.zalsator.weather.WeatherHandler;
import com.zalsator.weather.WeatherforecastActivity1;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's start, run the way its host runs it: Robolectric builds VoiceSearchActivity, the
 * page's part is done through the plug-in bridge (its "greet" when it opens, its talk button),
 * and each phrase given in the system property "phrases" (separated by '|') is handed to the
 * device's speech recognizer as recognized speech. For each, the answer shown, the text spoken
 * and the activities or intents started are printed.
 *
 * mvn -q test -Dtest=Start3DPal -Dsurefire.failIfNoSpecifiedTests=false -Dphrases="call anna|yes"
 */
@RunWith(RobolectricTestRunner.class)
public class Start3DPal {
	public VoiceSearchActivity activity;
	private ActivityController<VoiceSearchActivity> controller;
	public DroidGap.Bridge bridge;
	private final Map<TextToSpeech, Integer> spokenSeen = new HashMap<TextToSpeech, Integer>();
	private int toastsSeen;

	@Test
	public void run() throws Exception {
		open();
		TwitterServer.start();
		String modelPass = new ModelPassServer("pal", "secret").start();
		activity.getSharedPreferences("MyPrefsFile", 0).edit().putString("mpserver", modelPass)
				.putString("mpid", "pal").putString("mpkey", "secret").commit();
		String phrases = System.getProperty("phrases", "");
		for (String phrase : phrases.split("\\|")) {
			if (phrase.trim().length() > 0) {
				say(phrase.trim());
				launch();
			}
		}
	}

	/**
	 * Opens the screens of this app that the app started, as the host does, and delivers an
	 * intent for the launcher (the sign-in callback) to it; a few rounds, as screens start others.
	 */
	private void launch() throws Exception {
		for (int round = 0; round < 3; round++) {
			for (Intent intent : started()) {
				ResolveInfo screen = activity.getPackageManager().resolveActivity(intent, 0);
				if (screen == null || !screen.activityInfo.packageName.equals(activity.getPackageName())) {
					continue;
				}
				System.out.println("opened:  " + screen.activityInfo.name);
				Set<Thread> before = Thread.getAllStackTraces().keySet();
				if (screen.activityInfo.name.equals(VoiceSearchActivity.class.getName())) {
					controller.newIntent(intent);
				} else {
					Robolectric.buildActivity(Class.forName(screen.activityInfo.name).asSubclass(Activity.class), intent).setup();
				}
				workers(before);
				report(null);
			}
		}
	}

	/**
	 * Runs the main thread until the worker threads that the screen started (the app's unnamed
	 * threads) end, for ten seconds at most. The page that a shown dialog's WebView loads is
	 * fetched from the stand-in servers, and the address it redirects to is handed to the
	 * WebView's client, as the WebView does.
	 */
	public static void workers(Set<Thread> before) throws Exception {
		Set<String> fetched = new HashSet<String>();
		for (int i = 0; i < 1000; i++) {
			idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			View content = dialog == null || !dialog.isShowing() ? null : ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
			String url = content instanceof WebView ? shadowOf((WebView) content).getLastLoadedUrl() : null;
			if (url != null && fetched.add(url)) {
				WebView view = (WebView) content;
				HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
				page.setInstanceFollowRedirects(false);
				String next = page.getHeaderField("Location");
				if (next != null && !shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next)) {
					view.loadUrl(next);
				}
			}
			boolean running = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				running |= !before.contains(thread) && thread.getName().startsWith("Thread-");
			}
			if (!running) {
				// what the last worker posted to the main thread before it ended
				idle();
				return;
			}
			Thread.sleep(10);
		}
	}

	/** Opens the launcher with its page, as the page does on load, and prints the greeting. */
	public void open() {
		freshProcess();
		device();
		servers();
		controller = Robolectric.buildActivity(VoiceSearchActivity.class).setup();
		activity = controller.get();
		bridge = (DroidGap.Bridge) shadowOf(pageView()).getJavascriptInterface("PhoneGapBridge");
		System.out.println("page: " + shadowOf(pageView()).getLastLoadedUrl());
		page(bridge.exec("SpeechRecognizer", "allnormalimg", "SpeechRecognizer1", "[]"));
		page(bridge.exec("SpeechRecognizer", "greet", "SpeechRecognizer1", "[]"));
		idle();
		report("greet");
	}

	/**
	 * The device's data for a run: the contacts of start/contacts.txt, the audio files of
	 * start/music.txt, a last known location (GPS and network) that the geocoder knows, and a
	 * speech engine with US English.
	 */
	public static void device() {
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		DeviceContacts.install();
		try {
			DeviceContacts.load("start/contacts.txt");
			DeviceMusic.load("start/music.txt");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(51.5034);
		location.setLongitude(-0.1276);
		Application app = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			shadowOf(manager).setProviderEnabled(provider, true);
			shadowOf(manager).setLastKnownLocation(provider, location);
		}
		Address address = new Address(Locale.UK);
		address.setAddressLine(0, "10 Downing Street");
		address.setLocality("London");
		DeviceGeocoder.addresses.clear();
		DeviceGeocoder.addresses.add(address);
		DeviceSaxParsers.install();
	}

	/** The stand-in servers a run reaches through the JVM's HTTP proxy settings. */
	public static void servers() {
		WeatherNewsServer.start();
	}

	/** Presses the page's talk button and lets the recognizer hear the phrase. */
	public void say(String phrase) {
		bridge.exec("SpeechRecognizer", "startRecognize", "SpeechRecognizer1", "[]");
		hear(phrase);
	}

	/** The recognizer hears the phrase while it listens. */
	public void hear(String phrase) {
		idle();
		Bundle results = new Bundle();
		ArrayList<String> texts = new ArrayList<String>();
		texts.add(phrase);
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, texts);
		shadowOf(SpeechRecognizer2.sprecognizer).triggerOnResults(results);
		report(phrase);
	}

	public WebView pageView() {
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Runs what is waiting on the main thread, once the background tasks started so far have
	 * done their part. The device's speech engine tells a new TextToSpeech that it is ready, as
	 * a device does once the engine is bound.
	 */
	public static void idle() {
		background();
		shadowOf(Looper.getMainLooper()).idle();
		TextToSpeech voice = ShadowTextToSpeech.getLastTextToSpeechInstance();
		if (voice != null && voice != readyVoice) {
			readyVoice = voice;
			voices.add(voice);
			shadowOf(voice).getOnInitListener().onInit(TextToSpeech.SUCCESS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static TextToSpeech readyVoice;
	/** The speech engines the app made, in order. */
	private static final List<TextToSpeech> voices = new ArrayList<TextToSpeech>();
	private static final List<Intent> reported = new ArrayList<Intent>();

	/** Lets the AsyncTasks started so far finish their background part (they run one after another). */
	private static void background() {
		FutureTask<Void> marker = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		try {
			marker.get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			System.out.println("background tasks still running: " + e);
		}
	}

	/**
	 * A new process starts with the app's shared state at its initial values; runs in one JVM
	 * share it, so it is set back here.
	 */
	public static void freshProcess() {
		SpeechRecognizer2.sms_cnf_flag = SpeechRecognizer2.sms_cnf_flag1 = SpeechRecognizer2.email_cnf_flag = 0;
		SpeechRecognizer2.fb_cnf_flag = SpeechRecognizer2.twitter_cnf_flag = SpeechRecognizer2.linkedin_cnf_flag = 0;
		SpeechRecognizer2.callcontact_cnf_flag = SpeechRecognizer2.handsfree_flag = SpeechRecognizer2.newsreadflag = 0;
		SpeechRecognizer2.contconv = SpeechRecognizer2.smileexp = SpeechRecognizer2.angryexp = 0;
		reported.clear();
		voices.clear();
		SpeechRecognizer2.message_tobe_sent = SpeechRecognizer2.number_tobe_sent = SpeechRecognizer2.string_tobe_posted = null;
		SpeechRecognizer2.appvoice = null;
		SpeechRecognizer2.sprecognizer = null;
		SpeechRecognizer2.synthesis = null;
		Text2SpeechFun.talkinstance = null;
		Text2SpeechSmsFun.smstalkinstance = null;
		SMSBroadcastReceiver.smsFromList.clear();
		SMSBroadcastReceiver.smsMsgList.clear();
		SMSBroadcastReceiver.waitflag = SMSBroadcastReceiver.smsflag = SMSBroadcastReceiver.idx = 0;
		SpeechRecognizer2.camaraclick = 0;
		Facebook.requests.clear();
		LinkedInApiClient.networkUpdates.clear();
		LinkedinPost.liToken = null;
		Text2SpeechTest.smsSynthesis = null;
		Storeusers.indexofimg = 1;
		ReflectionHelpers.setStaticField(WeatherHandler.class, "weatherHandler", null);
		ReflectionHelpers.setStaticField(fun_NewsHandler.class, "fun_NewsHandler", null);
		WeatherforecastActivity1.custresult = fun_NewsRead.tmpnstr = null;
	}

	/** Everything spoken so far, through either voice. */
	public static List<String> spoken() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		return tts == null ? new ArrayList<String>() : shadowOf(tts).getSpokenTextList();
	}

	/** The activities and intents started since the last call (the printed ones included). */
	public static List<Intent> started() {
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> intents = new ArrayList<Intent>(reported);
		reported.clear();
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			intents.add(i);
		}
		return intents;
	}


	private void page(String result) {
		System.out.println("page <- " + result);
	}

	private void report(String phrase) {
		idle();
		if (phrase != null) {
			System.out.println("heard:   " + phrase);
		}
		System.out.println("shown:   " + SpeechRecognizer2.answer);
		for (TextToSpeech voice : voices) {
			List<String> all = shadowOf(voice).getSpokenTextList();
			Integer seen = spokenSeen.get(voice);
			for (String text : all.subList(seen == null ? 0 : seen, all.size())) {
				System.out.println("spoken:  " + text);
			}
			spokenSeen.put(voice, all.size());
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (Toast toast : toasts.subList(toastsSeen, toasts.size())) {
			System.out.println("toast:   " + ReflectionHelpers.getField(shadowOf(toast), "text"));
		}
		toastsSeen = toasts.size();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			System.out.println("started: " + i.toUri(0));
			reported.add(i);
		}
	}
}
