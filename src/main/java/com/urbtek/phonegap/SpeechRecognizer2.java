/*
 * Bridges the page and the assistant's features. execute answers page actions: "startRecognize"
 * keeps the page's callback id and starts a recognition pass, "greet" answers at once, and the
 * rest edit the avatar pictures. Listener.onResults passes the first recognized phrase to
 * processSpeech, then sends answer back through that callback. processSpeech resets the per-turn
 * state and lets route test the phrase against the patterns in a fixed order, with any pending
 * SMS, e-mail or confirmation dialogue taking priority. It then speaks the reply through speechfun
 * unless a screen was opened or something already spoke, and logs the turn. Features share
 * everything through the static fields, and activity must be set before any pass starts.
 */
package com.urbtek.phonegap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.phonegap.api.Plugin;
import com.phonegap.api.PluginResult;
import com.raltaria.storage.Storeusers;
import com.twitter.TwTestPost;
import com.zalsator.Linkedin.LITestActivity;
import com.zalsator.connections.ConnectionsSettingsMode;
import com.zalsator.googlesearch.fun_GoogleSearchWebView;
import com.zalsator.gotowebsites.fun_AnyWebSiteWebView;
import com.zalsator.imdb.fun_IMDBWebView;
import com.zalsator.imdb.fun_NewsWebView;
import com.zalsator.imdb.fun_ShowImagesWebView;
import com.zalsator.interactive.CameraClick;
import com.zalsator.interactive.NameTheApp;
import com.zalsator.interactive.NameUser;
import com.zalsator.interactive.Text2SpeechAlarm;
import com.zalsator.interactive.Text2SpeechCal1;
import com.zalsator.interactive.Text2SpeechEmail1;
import com.zalsator.interactive.Text2SpeechFun;
import com.zalsator.interactive.Text2SpeechInter1;
import com.zalsator.interactive.Text2SpeechSms1;
import com.zalsator.myebay.EbayWebView;
import com.zalsator.navigation.MyNavigationdemoActivity1;
import com.zalsator.navigation.NavigationWebViewActivity;
import com.zalsator.navigation.WhereIsActivity;
import com.zalsator.nearbymaps.ATMWebView;
import com.zalsator.nearbymaps.GeneralCategWebView;
import com.zalsator.nearbymaps.HospitalsWebView;
import com.zalsator.nearbymaps.RestuarantsWebView;
import com.zalsator.nearbymaps.SchoolsWebView;
import com.zalsator.nearbymaps.SearchWebView;
import com.zalsator.newsreader.fun_GoogleReaderActivity;
import com.zalsator.playmusic.fun_PlayAudioActivity;
import com.zalsator.stock.StockWebView;
import com.zalsator.threedpalfreev.ContactPopupActivity1;
import com.zalsator.threedpalfreev.ContactsDisplay;
import com.zalsator.threedpalfreev.MPSynth;
import com.zalsator.weather.WeatherforecastActivity1;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.londatiga.android.facebook.ConnectFB;

import org.ispeech.SpeechSynthesis;
import org.ispeech.SpeechSynthesisEvent;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The PhoneGap plug-in the page talks to. It starts the speech recognizer, hands each recognized
 * phrase to the feature that handles it, speaks the reply and returns the shown answer to the
 * page. Every feature shares its state through the static fields below.
 */
public class SpeechRecognizer2 extends Plugin {
	/** Text shown to the user, may hold HTML. */
	public static String answer;
	/** Text to be spoken when a feature leaves a spoken form apart from answer. */
	public static String respanswer;
	/** Text speechfun() speaks. */
	public static String texttospeech;
	/**
	 * processing and answer2 start each turn as "tbd"; processSpeech sets processing to "done"
	 * when no screen was opened, and the iSpeech callbacks set answer2 to "nontbd" when playback
	 * ends or fails.
	 */
	public static String answer2, processing, weaans = "done", appvoice, mtype;
	public static String message_tobe_sent, number_tobe_sent, string_tobe_posted, contactnumber_tobe_called;
	public static String usercurrlocation, usercurrlocationnearby, detusercurrlocation;
	/** Which dialogue waits for a reply: 1 while collecting, 2 while waiting for yes or no. */
	public static int sms_cnf_flag, sms_cnf_flag1, email_cnf_flag, fb_cnf_flag, twitter_cnf_flag, linkedin_cnf_flag, callcontact_cnf_flag;
	/** How often a confirmation was asked again. */
	public static int conf_flag_count;
	/**
	 * handsfree_flag is cleared at the start of each turn; when it and contconv are both 0,
	 * finished iSpeech playback starts a new pass. vRecogReady holds the pass number while
	 * listening and 0 after a result or error. ttsIdentifier is 3 for the platform voice and 11
	 * for iSpeech.
	 */
	public static int handsfree_flag, contconv, ttsIdentifier, vRecogReady, smsreaderflag, camaraclick, dudugo;
	public static int newsreadflag, newsflag, newsindexcnt, playstarted, playcompleted, newsplaycompleted;
	public static int smileexp, angryexp;
	/**
	 * convlogcount goes up by one per turn, and convlogindex is set equal to it after each turn.
	 */
	public static int convlogcount, convlogindex;
	/** The question and answer pairs of this session, convlogcount of them. */
	public static final ArrayList<String[]> conversationLog = new ArrayList<String[]>();
	/**
	 * The items showSmsDialog lists; it must be filled before that dialog is shown.
	 */
	public static ArrayList<String> smsMsgDetails;
	public static Activity activity;
	public static SpeechRecognizer sprecognizer;
	public static SpeechSynthesis synthesis;
	public static Bitmap aimg;
	/**
	 * An instance field, so downloadImg reads the value set on the same instance.
	 */
	public String urltodownload;

	/** The registered plug-in and the page's callback that results go back to. */
	private static SpeechRecognizer2 pagePlugin;
	/**
	 * Set only by "startRecognize", so a "greet" call leaves the pending recognition callback as
	 * it was.
	 */
	private static String pageCallbackId;
	/**
	 * The trimmed, lowercased text of the current turn, which setConversationLog pairs with
	 * answer.
	 */
	private static String question;
	/**
	 * Set by speechfun, so a feature that already spoke during route stops processSpeech from
	 * speaking a second time.
	 */
	private static boolean spoken;
	/**
	 * Kept across turns so the platform voice is built once and later turns only call say().
	 */
	private static Text2SpeechFun defaultVoice;

	@Override
	public PluginResult execute(String action, JSONArray args, String callbackId) {
		// Refreshed on every call, since all the features below start screens and services from
		// this activity.
		activity = ctx;
		pagePlugin = this;
		try {
			if (action.equals("startRecognize")) {
				pageCallbackId = callbackId;
				// The answer arrives later: Listener.onResults calls success with the callback id
				// kept above.
				new voiceRecogProc1(1);
				return new PluginResult(PluginResult.Status.NO_RESULT);
			}
			if (action.equals("greet")) {
				// "greet" goes through route to the conversation feature, so answer is ready when
				// this returns.
				processSpeech("greet");
				return new PluginResult(PluginResult.Status.OK, answer);
			}
			// The avatar pictures the page shows
			Storeusers store = new Storeusers(ctx);
			if (action.equals("allnormalimg")) {
				return new PluginResult(PluginResult.Status.OK, store.allnormalimg());
			} else if (action.equals("selection")) {
				return new PluginResult(PluginResult.Status.OK, store.selection(args.getInt(0)));
			} else if (action.equals("insertionnor")) {
				store.insertionnor(args.getString(0));
			} else if (action.equals("updatepics")) {
				store.updatepics(args.getString(0), args.getString(1));
			} else if (action.equals("dellselected")) {
				store.dellselected(args.getInt(0));
				store.sortids(args.getInt(0));
			} else if (action.equals("deleteifalreadyexist")) {
				store.deleteifalreadyexist();
			} else {
				// Unknown actions return before any picture is changed.
				return new PluginResult(PluginResult.Status.ERROR, "unknown action " + action);
			}
			// Each changing action returns the refreshed picture list, so the page can redraw from
			// one reply.
			return new PluginResult(PluginResult.Status.OK, store.allnormalimg());
		} catch (JSONException e) {
			// Raised when an argument is missing or has the wrong type, e.g. "selection" with no
			// index.
			return new PluginResult(PluginResult.Status.ERROR, e.getMessage());
		}
	}

	/**
	 * Starts one recognition pass on activity; its result is routed by processSpeech and the answer goes back to the page.
	 */
	public static class voiceRecogProc1 {
		public voiceRecogProc1(int pass) {
			// The recognizer and its listener are made once and reused; Android's SpeechRecognizer
			// has to be used from the main thread, which is why the iSpeech callback posts new
			// passes through runOnUiThread.
			if (sprecognizer == null) {
				sprecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
				sprecognizer.setRecognitionListener(new Listener());
			}
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			// Only one hypothesis is asked for, and onResults uses only the first.
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
			vRecogReady = pass;
			sprecognizer.startListening(intent);
		}
	}

	private static class Listener implements RecognitionListener {
		public void onResults(Bundle results) {
			vRecogReady = 0;
			ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			if (texts != null && !texts.isEmpty()) {
				// A fresh instance is enough because processSpeech and route work on static state.
				new SpeechRecognizer2().processSpeech(texts.get(0));
				if (pagePlugin != null && pageCallbackId != null) {
					// A null answer goes back as an empty string; nothing is sent if
					// "startRecognize" never ran.
					pagePlugin.success(new PluginResult(PluginResult.Status.OK, answer == null ? "" : answer), pageCallbackId);
				}
			}
		}

		public void onError(int error) {
			// A recognition error only ends the pass; the page gets no reply.
			vRecogReady = 0;
		}

		public void onReadyForSpeech(Bundle params) {
		}

		public void onBeginningOfSpeech() {
		}

		public void onRmsChanged(float rmsdB) {
		}

		public void onBufferReceived(byte[] buffer) {
		}

		public void onEndOfSpeech() {
		}

		public void onPartialResults(Bundle partialResults) {
		}

		public void onEvent(int eventType, Bundle params) {
		}
	}

	/**
	 * Hands the phrase to the feature that handles it and speaks the reply unless the feature or
	 * the screen it opened speaks it.
	 */
	public void processSpeech(String phrase) {
		// Lowercasing with Locale.US keeps the lowercase patterns matching whatever the default
		// locale is; "  Call Mom " becomes "call mom".
		String text = phrase.trim().toLowerCase(Locale.US);
		question = text;
		answer = null;
		respanswer = null;
		spoken = false;
		handsfree_flag = 0;
		processing = "tbd";
		answer2 = "tbd";
		// True when a screen was opened that speaks for itself; processing then stays "tbd".
		boolean screen = route(text);
		if (!screen && !spoken) {
			// The spoken form wins over the shown text, so HTML kept in answer is not read out
			// when respanswer is set.
			texttospeech = respanswer != null ? respanswer : answer;
			if (texttospeech != null) {
				speechfun();
			}
		}
		if (!screen) {
			processing = "done";
		}
		// Every turn is logged, including those that only answer a pending dialogue.
		convlogcount++;
		convlogindex = convlogcount;
		setConversationLog();
	}

	/**
	 * route tests these in order and the first match wins, so "call me sam" reaches USER_NAME
	 * before CALL and names the user instead of calling anyone.
	 */
	private static final Pattern CALL = Pattern.compile("^call (.+)");
	private static final Pattern SMS = Pattern.compile("^send (?:an? )?(?:sms|message|text)(?: to (.+))?$");
	private static final Pattern EMAIL = Pattern.compile("^send (?:an? )?e-?mail(?: to (.+))?$");
	private static final Pattern WEATHER = Pattern.compile("^(?:(?:what is|what's|how is) the )?weather(?: (?:in|at|for|of) (.+))?$");
	private static final Pattern NEWS = Pattern.compile("^(?:(.+) )?news$");
	private static final Pattern HEADLINES = Pattern.compile("^headlines(?: (?:on |about |for )?(.+))?");
	/**
	 * The lazy first group stops at the first " to ": "navigate from home to the park" gives
	 * "home" and "the park", and "directions to the park" leaves group 1 null.
	 */
	private static final Pattern NAVIGATE = Pattern.compile("^(?:navigate|directions)(?: from (.+?))? to (.+)");
	private static final Pattern ROUTE = Pattern.compile("^route from (.+) to (.+)");
	private static final Pattern WHERE = Pattern.compile("^where is (.+)");
	/**
	 * "atms near me" gives "atm" and "me"; a bare "schools" leaves group 2 null.
	 */
	private static final Pattern NEARBY_CATEGORY = Pattern.compile("^(atm|hospital|restaurant|school)s?(?: near (.+))?$");
	/**
	 * "coffee near me" fills group 1 and "nearby coffee" fills group 2.
	 */
	private static final Pattern NEAR_ME = Pattern.compile("^(?:(.+) near me|nearby (.+))$");
	private static final Pattern PLACES = Pattern.compile("^find places (.+)");
	private static final Pattern SEARCH = Pattern.compile("^(?:search|google)(?: for)? (.+)");
	private static final Pattern OPEN = Pattern.compile("^(?:open|go to) (.+)");
	private static final Pattern IMDB = Pattern.compile("^(?:imdb|movie)(?: (.+))?");
	private static final Pattern IMAGES = Pattern.compile("^(?:show )?(?:images|pictures|photos) of (.+)");
	private static final Pattern EBAY = Pattern.compile("^ebay(?: (.+))?");
	private static final Pattern STOCK = Pattern.compile("^(?:stock|share price)(?: (?:of|for))?(?: (.+))?");
	/**
	 * Not anchored, so the keyword may appear anywhere, as in "please turn off bluetooth".
	 */
	private static final Pattern CONNECTION = Pattern.compile("\\b(wifi|wi-fi|bluetooth|airplane mode|flight mode)\\b");
	private static final Pattern MUSIC = Pattern.compile("^play (?:some )?(?:music|songs?)");
	private static final Pattern CAMERA = Pattern.compile("take a (?:picture|photo)|\\bcamera\\b");
	/**
	 * Needs " on " after the keyword, e.g. "meeting with sam on friday"; "add a meeting" alone
	 * falls through to the alarm test and then to conversation.
	 */
	private static final Pattern CALENDAR = Pattern.compile("\\b(?:meeting|event|calendar|appointment)\\b.* on ");
	private static final Pattern ALARM = Pattern.compile("\\balarm\\b|wake me");
	/**
	 * "tweet hello" gives group 2 "tweet" with group 1 null, and group 3 "hello".
	 */
	private static final Pattern SOCIAL = Pattern.compile("^(?:post on (facebook|twitter|linkedin)|(tweet)) (.+)");
	private static final Pattern USER_NAME = Pattern.compile("^(?:my name is|call me) ");
	private static final Pattern APP_NAME = Pattern.compile("^(?:your name is|i will call you) ");

	/** Returns true when a screen was opened that speaks the reply itself. */
	private boolean route(String text) {
		Matcher m;
		// An open SMS or e-mail dialogue takes the whole phrase as its next reply before any
		// pattern is tried.
		if (sms_cnf_flag1 != 0) {
			new Text2SpeechSms1(activity, activity).sendSms("sms", text, text);
		} else if (email_cnf_flag != 0) {
			new Text2SpeechEmail1(activity, activity).sendEmail("email", text, text);
		} else if (fb_cnf_flag == 2 || twitter_cnf_flag == 2 || linkedin_cnf_flag == 2 || callcontact_cnf_flag == 2) {
			confirm(text);
		} else if (text.equals("greet")) {
			new Text2SpeechInter1(activity, activity).converse(text);
		} else if (USER_NAME.matcher(text).find()) {
			new NameUser(activity, activity).nameUser(text);
		} else if (APP_NAME.matcher(text).find()) {
			new NameTheApp(activity, activity).nameTheApp(text);
		} else if ((m = SOCIAL.matcher(text)).find()) {
			Intent intent = screen(ContactsDisplay.class, "Please confirm the text you want to post: " + m.group(3));
			intent.putExtra("mtype", "social");
			// "tweet ..." has no named network, so it goes to twitter.
			intent.putExtra("socialmedia", m.group(1) != null ? m.group(1) : "twitter");
			intent.putExtra("msg_details", m.group(3));
			activity.startActivity(intent);
			return true;
		} else if ((m = CALL.matcher(text)).find()) {
			new ContactPopupActivity1(activity, activity).ContactList(m.group(1));
		} else if ((m = SMS.matcher(text)).find()) {
			new Text2SpeechSms1(activity, activity).sendSms("sms", null, m.group(1));
		} else if ((m = EMAIL.matcher(text)).find()) {
			new Text2SpeechEmail1(activity, activity).sendEmail("email", null, m.group(1));
		} else if ((m = WEATHER.matcher(text)).find()) {
			String place = m.group(1);
			// find_Location fills usercurrlocation as a side effect; the weather uses that
			// locality, not the full address it returns.
			if (place == null && find_Location() != null) {
				place = usercurrlocation;
			}
			if (place == null) {
				answer = "Please check your gprs settings";
			} else {
				new WeatherforecastActivity1(activity, activity).weatherforecast(place);
			}
		} else if ((m = NEWS.matcher(text)).find()) {
			// The whole phrase is passed when a topic comes first: "sports news" passes "sports
			// news", while a bare "news" passes null.
			new fun_GoogleReaderActivity(activity, activity).readNews("news", m.group(1) == null ? null : text);
		} else if ((m = HEADLINES.matcher(text)).find()) {
			return open(fun_NewsWebView.class, "Here are the headlines", "categ", m.group(1));
		} else if ((m = NAVIGATE.matcher(text)).find()) {
			answer = "Here is the way to " + m.group(2);
			// The starting point is null when the phrase has no "from" part.
			new MyNavigationdemoActivity1(activity, activity).navigate(m.group(1), m.group(2));
		} else if ((m = ROUTE.matcher(text)).find()) {
			Intent intent = screen(NavigationWebViewActivity.class, "Here is the route");
			intent.putExtra("source", m.group(1));
			intent.putExtra("destination", m.group(2));
			activity.startActivity(intent);
			return true;
		} else if ((m = WHERE.matcher(text)).find()) {
			return open(WhereIsActivity.class, "Here it is", "location", m.group(1));
		} else if ((m = NEARBY_CATEGORY.matcher(text)).find()) {
			String near = m.group(2);
			// "near me" uses the device's location, any other place is used as said, and no "near"
			// part leaves it null.
			usercurrlocationnearby = "me".equals(near) ? find_Location() : near;
			Class<?>[] screens = { ATMWebView.class, HospitalsWebView.class, RestuarantsWebView.class, SchoolsWebView.class };
			// The regex allows only these four words, so kind is always 0 to 3 and picks the
			// matching screen.
			int kind = Arrays.asList("atm", "hospital", "restaurant", "school").indexOf(m.group(1));
			// open's result is not returned, so route ends with false and processSpeech also
			// speaks the reply.
			open(screens[kind], "Here are the " + m.group(1) + "s nearby", null, null);
		} else if ((m = NEAR_ME.matcher(text)).find()) {
			String thing = m.group(1) != null ? m.group(1) : m.group(2);
			usercurrlocationnearby = find_Location();
			open(GeneralCategWebView.class, "Here are the " + thing + " nearby", "gensearch", thing);
		} else if ((m = PLACES.matcher(text)).find()) {
			Intent intent = screen(SearchWebView.class, "Here are the places for " + m.group(1));
			intent.putExtra("search", m.group(1));
			intent.putExtra("category", "plcs");
			// Without returning true, this reply is spoken by processSpeech too.
			activity.startActivity(intent);
		} else if ((m = SEARCH.matcher(text)).find()) {
			return open(fun_GoogleSearchWebView.class, "Here are the search results for " + m.group(1), "sstring", m.group(1));
		} else if ((m = OPEN.matcher(text)).find()) {
			return open(fun_AnyWebSiteWebView.class, "Opening " + m.group(1), "sstring", m.group(1));
		} else if ((m = IMDB.matcher(text)).find()) {
			return open(fun_IMDBWebView.class, "Here are the results from IMDB", "sstring", m.group(1));
		} else if ((m = IMAGES.matcher(text)).find()) {
			return open(fun_ShowImagesWebView.class, "Here are the images of " + m.group(1), "imgstring", m.group(1));
		} else if ((m = EBAY.matcher(text)).find()) {
			return open(EbayWebView.class, "Here are the results from ebay", "sstring", m.group(1));
		} else if ((m = STOCK.matcher(text)).find()) {
			return open(StockWebView.class, "Here is the stock price", "sstring", m.group(1));
		} else if ((m = CONNECTION.matcher(text)).find()) {
			// "wifi" and "wi-fi" map to "wifi"; "airplane mode" and "flight mode" map to
			// "airplane".
			String type = m.group(1).startsWith("wi") ? "wifi" : m.group(1).equals("bluetooth") ? "bluetooth" : "airplane";
			// "toggle wifi" gives flip, "switch on wifi" gives on (the lookahead rejects "switch
			// on"), "turn bluetooth off" gives off, and a bare "wifi" gives flip.
			String value = text.matches(".*\\b(toggle|flip|switch)\\b(?! (on|off)).*") ? "flip" : text.matches(".*\\boff\\b.*") ? "off" : text.matches(".*\\bon\\b.*") ? "on" : "flip";
			new ConnectionsSettingsMode(activity, activity).setConnection(type, value);
			// A flip is reported as "Turning over wifi".
			answer = "Turning " + (value.equals("flip") ? "over" : value) + " " + m.group(1);
		} else if (MUSIC.matcher(text).find()) {
			open(fun_PlayAudioActivity.class, "Here is your music", null, null);
		} else if (CAMERA.matcher(text).find()) {
			answer = "Say cheese";
			new CameraClick().execute();
		} else if (CALENDAR.matcher(text).find()) {
			// The whole phrase goes to the calendar feature, which reads the details from it.
			new Text2SpeechCal1(activity, activity).addEvent(text);
		} else if (ALARM.matcher(text).find()) {
			new Text2SpeechAlarm(activity, activity).setAlarm(text);
		} else {
			// Anything no pattern caught is treated as conversation.
			new Text2SpeechInter1(activity, activity).converse(text);
		}
		return false;
	}

	/** Starts a screen with the reply in respanswer (most screens speak it), with one extra when extra is named. */
	private boolean open(Class<?> screenClass, String reply, String extra, String value) {
		Intent intent = screen(screenClass, reply);
		// Without an extra name the screen gets no input, as for music or the nearby categories.
		if (extra != null) {
			intent.putExtra(extra, value);
		}
		activity.startActivity(intent);
		return true;
	}

	private Intent screen(Class<?> screenClass, String reply) {
		answer = reply;
		// All three reply fields are set, so whichever one the opened screen or processSpeech
		// reads holds the same text.
		respanswer = reply;
		texttospeech = reply;
		return new Intent(activity, screenClass);
	}

	/** Settles a post or call that ContactsDisplay holds for a yes or a no. */
	private void confirm(String text) {
		// Only exact single words count; "yes please" is neither and asks again.
		if (text.equals("yes") || text.equals("yup") || text.equals("confirm")) {
			// When several flags are 2, Facebook wins, then Twitter, then LinkedIn; the call
			// branch runs only when callcontact_cnf_flag is the one at 2.
			if (fb_cnf_flag == 2) {
				answer = "Posting to Facebook";
				new ConnectFB(activity, activity).Connect("", string_tobe_posted, string_tobe_posted);
			} else if (twitter_cnf_flag == 2) {
				answer = "Posting to Twitter";
				activity.startActivity(new Intent(activity, TwTestPost.class).putExtra("msg_details", string_tobe_posted));
			} else if (linkedin_cnf_flag == 2) {
				answer = "Posting to LinkedIn";
				activity.startActivity(new Intent(activity, LITestActivity.class));
			} else {
				answer = "Here I go";
				activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactnumber_tobe_called)));
			}
		} else if (text.equals("no") || text.equals("skip") || text.equals("cancel")) {
			answer = "Cancelled";
			// A cancelled call leaves contactnumber_tobe_called as it was; only the post text is
			// dropped.
			string_tobe_posted = null;
		} else {
			conf_flag_count++;
			answer = "Please say yes to confirm (or) no to cancel";
			// Returning here skips the reset below, so the dialogue stays open for the next
			// phrase.
			return;
		}
		// Any yes or no closes every pending confirmation and resets the retry count.
		fb_cnf_flag = twitter_cnf_flag = linkedin_cnf_flag = callcontact_cnf_flag = 0;
		conf_flag_count = 0;
	}

	/**
	 * Speaks texttospeech: the platform voice when appvoice is empty or "defaulttts", else the
	 * iSpeech voice named by appvoice.
	 */
	public void speechfun() {
		spoken = true;
		// A null or empty appvoice also means the platform voice.
		if (appvoice == null || appvoice.length() < 1 || appvoice.equalsIgnoreCase("defaulttts")) {
			ttsIdentifier = 3;
			if (defaultVoice == null || Text2SpeechFun.talkinstance == null) {
				// Speaks from onInit once the engine is ready
				defaultVoice = new Text2SpeechFun(activity, activity);
			} else {
				defaultVoice.say();
			}
			return;
		}
		ttsIdentifier = 11;
		try {
			if (synthesis == null) {
				// Made and hooked up once; later calls only change the voice and speak.
				synthesis = SpeechSynthesis.getInstance(activity);
				synthesis.setSpeechSynthesisEvent(new SpeechSynthesisEvent() {
					public void onPlaySuccessful() {
						answer2 = "nontbd";
						// Listening starts again only outside hands-free and continuous mode; the
						// pass is posted to the UI thread because the recognizer is used there.
						if (handsfree_flag == 0 && contconv == 0) {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									new voiceRecogProc1(1);
								}
							});
						}
					}

					public void onPlayStart() {
						MPSynth.nativetalkfuns();
					}

					public void onPlayStopped() {
						MPSynth.nativespeechcancelfuns();
					}

					public void onPlayFailed(Exception e) {
						answer2 = "nontbd";
					}

					public void onPlayCanceled() {
						MPSynth.nativespeechcancelfuns();
					}
				});
			}
			// Set on every call so a change to appvoice takes effect on the next reply.
			synthesis.setVoiceType(appvoice);
			synthesis.speak(texttospeech);
			MPSynth.nativeExpressions();
		} catch (Exception e) {
			// An iSpeech failure is only printed; the turn still counts as spoken.
			e.printStackTrace();
		}
	}

	/** Stops the voice for "speechsynccancel" and tells the avatar. */
	public static void nativeOnClick(String action) {
		// Any other action is ignored.
		if (action.equals("speechsynccancel")) {
			if (Text2SpeechFun.talkinstance != null) {
				Text2SpeechFun.talkinstance.stop();
			}
			if (synthesis != null) {
				synthesis.stop();
			}
			MPSynth.nativespeechcancelfuns();
		}
	}

	/**
	 * The device's last known location as text: detusercurrlocation holds the address,
	 * usercurrlocation the locality. Both stay null, and null is returned, when there is none.
	 */
	public String find_Location() {
		// Cleared first, so a failed lookup leaves null rather than the last turn's place.
		detusercurrlocation = null;
		usercurrlocation = null;
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		// The first enabled provider with a last known fix wins, in the order getProviders
		// returns; no new fix is requested.
		for (String provider : manager.getProviders(true)) {
			if (location == null) {
				location = manager.getLastKnownLocation(provider);
			}
		}
		if (location == null) {
			return null;
		}
		try {
			// Asks for one address; a Geocoder failure such as an IOException is caught below and
			// leaves both fields null.
			List<Address> addresses = new Geocoder(activity, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				String text = "";
				// Joins every address line: "1 Main St" and "Springfield" become "1 Main St,
				// Springfield".
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					text = text + (i > 0 ? ", " : "") + address.getAddressLine(i);
				}
				detusercurrlocation = text;
				// Falls back to the full address when there is no locality.
				usercurrlocation = address.getLocality() != null ? address.getLocality() : text;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the full address, or null when geocoding gave nothing.
		return detusercurrlocation;
	}

	/** Downloads the picture at urltodownload into aimg; aimg is null when it fails. */
	public void downloadImg() {
		// Cleared first so a failed download never leaves the previous picture.
		aimg = null;
		try {
			// Blocks the calling thread until the download ends.
			InputStream in = new URL(urltodownload).openStream();
			aimg = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Keeps the last question with the answer shown for it. */
	public void setConversationLog() {
		// One entry per turn; answer may be null when the feature set none.
		conversationLog.add(new String[] { question, answer });
	}

	/** Shows the waiting messages on the host activity. */
	public void showSmsDialog() {
		// The list items have no click action; OK just closes the dialog.
		new AlertDialog.Builder(activity).setTitle(answer)
				.setItems(smsMsgDetails.toArray(new String[smsMsgDetails.size()]), null)
				.setPositiveButton("OK", null).show();
	}
}
