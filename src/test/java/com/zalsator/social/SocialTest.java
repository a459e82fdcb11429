/*
 * Covers posting to Facebook, Twitter and LinkedIn by voice, plus the standalone Facebook and
 * Twitter screens, against local fakes. ask speaks a post request and builds the ContactsDisplay
 * confirmation it starts, then the test answers by voice. waitForToast pumps the main looper while
 * worker threads finish. The Twitter tests start a local TwitterServer and hand Start3DPal.workers
 * the set of threads alive just before the working screen is built. One test wraps the default
 * ProxySelector to record any address opened from the main thread.
 */
package com.zalsator.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;
import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.twitter.TwTestPost;
import com.twitter.TwitterClass;
import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.Linkedin.LITestActivity;
import com.zalsator.servers.TwitterServer;
import com.zalsator.start.Start3DPal;
import com.zalsator.threedpalfreev.ContactsDisplay;
import com.zalsator.threedpalfreev.VoiceSearchActivity;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.londatiga.android.facebook.TestConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	/**
	 * JUnit creates a new instance for each test, so each test gets its own Start3DPal.
	 */
	private final Start3DPal start = new Start3DPal();
	private final Application app = RuntimeEnvironment.getApplication();

	/** Asks for a post by voice; the confirmation screen started is created as the host does. */
	private void ask(String phrase) {
		start.say(phrase);
		// The confirmation must be the first intent started after the phrase.
		Intent confirm = Start3DPal.started().get(0);
		assertEquals(ContactsDisplay.class.getName(), confirm.getComponent().getClassName());
		// setup runs create, start and resume, as a launched activity would go through them.
		Robolectric.buildActivity(ContactsDisplay.class, confirm).setup();
		Start3DPal.idle();
	}

	/** Runs the main thread until the toast shows, while the workers go on. */
	private static void waitForToast(String text) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds; each round runs the main looper so toasts
		// posted by worker threads get shown, and the final assert names the missing text.
		for (int i = 0; i < 500 && !ShadowToast.showedToast(text); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(text, ShadowToast.showedToast(text));
	}

	@Test
	public void facebookPostSignsInWithoutASessionThenPosts() throws Exception {
		start.open();
		ask("post on facebook hello world");
		start.hear("yes");
		waitForToast("Posted to Facebook");
		// The first recorded Graph request must be a feed post carrying the words after the
		// trigger phrase.
		Bundle post = Facebook.requests.get(0);
		assertEquals("me/feed", post.getString("graph_path"));
		assertEquals("hello world", post.getString("message"));
		// restore returning true shows the sign-in saved a session.
		assertTrue(SessionStore.restore(new Facebook("YOUR_FACEBOOK_APP_ID"), app));
	}

	@Test
	public void twitterPostSignsInFirstAndAFailingServerIsReported() throws Exception {
		// Local fake whose statuses list records posts and whose unavailable flag makes it fail.
		TwitterServer twitter = TwitterServer.start();
		start.open();
		ask("tweet hello world");
		start.hear("yes");
		// After yes, the first started intent is the post screen, reused below for the second
		// attempt.
		Intent post = Start3DPal.started().get(0);
		// Threads alive before the screen is built, so the threads it starts can be told apart.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Robolectric.buildActivity(TwTestPost.class, post).setup();
		// the member signs in on the page the dialog shows, which returns to the callback
		Start3DPal.workers(before);
		assertTrue(ShadowToast.showedToast("Connected to Twitter as threedpal"));
		assertTrue(ShadowToast.showedToast("Posted to Twitter"));
		// The fake recorded exactly one status, the text after tweet.
		assertEquals(Arrays.asList("hello world"), twitter.statuses);

		// With the server failing, the same intent builds a new post screen, which must report the
		// failure.
		twitter.unavailable = true;
		Robolectric.buildActivity(TwTestPost.class, post).setup();
		waitForToast("Post to Twitter failed");
	}

	@Test
	public void linkedinPostIsCancelledByNoAndPostedAfterTheSignInCallback() {
		start.open();
		ask("post on linkedin hello world");
		// No must cancel: the answer is Cancelled and nothing is started.
		start.hear("no");
		assertEquals("Cancelled", SpeechRecognizer2.answer);
		assertTrue(Start3DPal.started().isEmpty());

		ask("post on linkedin hello world");
		start.hear("yes");
		// The sign-in screen, built from the started intent, starts the callback intent next.
		Robolectric.buildActivity(LITestActivity.class, Start3DPal.started().get(0)).setup();
		Intent callback = Start3DPal.started().get(0);
		// The callback resolves through the manifest to VoiceSearchActivity and is handed to the
		// running start activity as a new intent, which posts the pending text.
		assertEquals(VoiceSearchActivity.class.getName(), app.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
		ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(start.activity, callback);
		assertEquals(Arrays.asList("hello world"), LinkedInApiClient.networkUpdates);
		// The pending text is cleared after posting.
		assertNull(SpeechRecognizer2.string_tobe_posted);
	}

	@Test
	public void testConnectPostsItsMessage() throws Exception {
		Start3DPal.freshProcess();
		// TestConnect is launched directly with its msg_details extra, without the start screen.
		Robolectric.buildActivity(TestConnect.class, new Intent(app, TestConnect.class).putExtra("msg_details", "hello world")).setup();
		waitForToast("Posted to Facebook");
		assertEquals("hello world", Facebook.requests.get(0).getString("message"));
	}

	@Test
	public void twitterClassShowsTheKeptAccountOffTheMainThreadAndSurvivesAFailedDownload() throws Exception {
		TwitterServer.start();
		// A stored user_token and user_secret let the screen show the kept account without signing
		// in.
		app.getSharedPreferences("MyPrefsFile", 0).edit().putString("user_token", "1001-kept").putString("user_secret", "kept").commit();
		// the addresses the screen connects to from the main thread, where a device allows no network
		final List<URI> onMain = new ArrayList<URI>();
		final ProxySelector proxies = ProxySelector.getDefault();
		// URL connections without an explicit proxy ask the default ProxySelector, so this wrapper
		// sees each address, notes those asked for on the main looper's thread, then delegates.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				if (Looper.getMainLooper().isCurrentThread()) {
					onMain.add(uri);
				}
				return proxies.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		TwitterClass screen;
		try {
			screen = Robolectric.buildActivity(TwitterClass.class).create().get();
			Start3DPal.workers(before);
		} finally {
			// Restored in finally so later tests get the real selector even if building the screen
			// fails.
			ProxySelector.setDefault(proxies);
		}
		// No address may have been opened from the main thread.
		assertEquals(new ArrayList<URI>(), onMain);
		// The counts come from the fake server; trim drops whitespace around the label text.
		assertEquals("Followers\ntex 40", ((TextView) screen.findViewById(R.id.followers)).getText().toString().trim());
		assertEquals("Following\ntex 140", ((TextView) screen.findViewById(R.id.following)).getText().toString().trim());
		assertEquals("Checkins\ntex 180", ((TextView) screen.findViewById(R.id.checkins)).getText().toString().trim());
		assertNotNull(((ImageView) screen.findViewById(R.id.profpic)).getDrawable());

		// a download that fails leaves the picture as it was
		TwitterClass.dr = null;
		// A malformed address and a closed loopback port must each fail without throwing and leave
		// dr null.
		screen.DownloadFromUrl("not an address", "profile.png");
		screen.DownloadFromUrl("http://127.0.0.1:1/profile.png", "profile.png");
		assertNull(TwitterClass.dr);
	}
}
