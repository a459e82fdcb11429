/*
 * Covers the avatar screen MPSynth and the picture store behind the page's SpeechRecognizer
 * plugin. Touches go to a Recorder swapped into the GL view. Plugin actions are sent through the
 * start screen's bridge by page. photo drives the talk button, the camera result and the toast
 * that reports the outcome. The ModelPass tests point the stored mpserver, mpid and mpkey at a
 * local ModelPassServer or a bare HttpServer, then check the pictures and the codes
 * MPServerRequest returns.
 */
package com.zalsator.threedpalfreev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.raltaria.storage.Storeusers;
import com.sun.net.httpserver.HttpServer;
import com.zalsator.servers.ModelPassServer;
import com.zalsator.smsreader.Text2SpeechTest;
import com.zalsator.start.Start3DPal;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
	/** The renderer, recording the touch modes it is given. */
	static class Recorder extends AvatarRenderer {
		final List<Integer> modes = new ArrayList<Integer>();

		@Override
		public void touch(float x, float y, int up) {
			modes.add(up);
			super.touch(x, y, up);
		}
	}

	/**
	 * Sends one MotionEvent at (50, 60) with no meta state; down is the gesture's start time and
	 * at is this event's time.
	 */
	static void touch(View view, long down, long at, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, 50, 60, 0));
	}

	@Test
	public void avatarScreenHandsTouchesToTheRendererAndButtonsCarryTheFont() {
		new Start3DPal().open();
		MPSynth avatar = Robolectric.buildActivity(MPSynth.class).setup().get();
		AvatarView view = (AvatarView) avatar.findViewById(R.id.avatar);
		Recorder renderer = new Recorder();
		// The renderer is swapped before any touch so every call is recorded.
		view.mGLview.mRenderer = renderer;
		long t = SystemClock.uptimeMillis();
		touch(view.mGLview, t, t, MotionEvent.ACTION_DOWN);
		touch(view.mGLview, t, t + 50, MotionEvent.ACTION_UP);
		touch(view.mGLview, t + 150, t + 150, MotionEvent.ACTION_DOWN);
		touch(view.mGLview, t + 150, t + 200, MotionEvent.ACTION_UP);
		// The two press-release pairs, the second pressed 100 ms after the first release, must
		// record exactly 0, 1, 0, 2, 1 in that order.
		assertEquals(Arrays.asList(0, 1, 0, 2, 1), renderer.modes);
		Activity confirm = Robolectric.buildActivity(Text2SpeechTest.class).setup().get();
		// The font loaded from fonts/robotom.ttf in the assets must be on both confirmation
		// buttons and on the avatar's talk button.
		Typeface robotom = Typeface.createFromAsset(avatar.getAssets(), "fonts/robotom.ttf");
		for (int id : new int[] { R.id.fun_readMessage, R.id.fun_ignoreMessage }) {
			assertEquals(robotom, ((Button) confirm.findViewById(id)).getTypeface());
		}
		assertEquals(robotom, ((Button) avatar.findViewById(R.id.talk)).getTypeface());
	}

	static String page(Start3DPal start, String action, String args) throws Exception {
		// exec is called as the page calls the plugin, with service SpeechRecognizer, callback id
		// SpeechRecognizer1 and a JSON array of arguments; the message field of the reply JSON is
		// returned.
		return new JSONObject(start.bridge.exec("SpeechRecognizer", action, "SpeechRecognizer1", args)).getString("message");
	}

	@Test
	public void pageKeepsAvatarPicturesThroughThePlugin() throws Exception {
		Start3DPal start = new Start3DPal();
		start.open();
		// A new store holds one default picture, and lists end with the $$$$$ separator.
		assertEquals("images/dan.png$$$$$", page(start, "allnormalimg", "[]"));
		page(start, "insertionnor", "[\"images/me.png\"]");
		page(start, "updatepics", "[\"smile\",\"images/mesmile.png\"]");
		// Row 2 gives its normal and smile pictures and four nulls for the other slots, six fields
		// joined by $$$$$.
		assertEquals("images/me.png$$$$$images/mesmile.png$$$$$null$$$$$null$$$$$null$$$$$null", page(start, "selection", "[2]"));
		page(start, "insertionnor", "[\"images/you.png\"]");
		// Deleting row 2 of three leaves dan and you.
		assertEquals("images/dan.png$$$$$images/you.png$$$$$", page(start, "dellselected", "[2]"));
		Cursor ids = new Storeusers(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery("SELECT id FROM imagesource", null);
		ids.moveToLast();
		// The last id read is 2 although you.png went in third, so the remaining rows are
		// renumbered after a delete.
		assertEquals(2, ids.getInt(0));
		// deleteifalreadyexist leaves only the default picture.
		assertEquals("images/dan.png$$$$$", page(start, "deleteifalreadyexist", "[]"));
	}

	@Test
	public void picturesOutliveAnOlderDatabaseAndAMissingFourthSetIsEmpty() throws Exception {
		// A version-1 slots database with a two-column imagesource table exists before the store
		// first opens it.
		SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("slots", 0, null);
		old.execSQL("CREATE TABLE imagesource (ID INTEGER PRIMARY KEY, normal TEXT)");
		old.setVersion(1);
		old.close();
		Start3DPal start = new Start3DPal();
		start.open();
		assertEquals("images/dan.png$$$$$", page(start, "allnormalimg", "[]"));
		// Set 4, which does not exist, gives an empty string.
		assertEquals("", page(start, "selection", "[4]"));
	}

	/** The avatar screen's talk button hears "take a picture"; the camera answers with a photo. */
	static String photo(Start3DPal start, MPSynth avatar) throws Exception {
		// The toast count before the request lets the wait below detect a new toast.
		int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
		avatar.findViewById(R.id.talk).performClick();
		start.hear("take a picture");
		IntentForResult camera;
		// Polls up to 500 rounds of 20 ms, about ten seconds, until the screen asks for a camera
		// result.
		for (int i = 0; (camera = shadowOf(avatar).getNextStartedActivityForResult()) == null && i < 500; i++) {
			Thread.sleep(20);
			Start3DPal.idle();
		}
		// A 40 by 30 solid (200, 40, 40) bitmap comes back in the data extra.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 40, 40));
		shadowOf(avatar).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// Waits the same way for a new toast, whose text reports the outcome.
		for (int i = 0; shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() == toasts && i < 500; i++) {
			Thread.sleep(20);
			Start3DPal.idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	static void settings(String server, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
				.putString("mpserver", server).putString("mpid", "pal").putString("mpkey", password).commit();
	}

	@Test
	public void photoBecomesANewPictureThroughModelPass() throws Exception {
		Start3DPal start = new Start3DPal();
		start.open();
		// The fake accepts id pal with key secret; start returns the address stored as mpserver.
		ModelPassServer server = new ModelPassServer("pal", "secret");
		String address = server.start();
		settings(address, "secret");
		MPSynth avatar = Robolectric.buildActivity(MPSynth.class).setup().get();
		assertEquals("Your new picture is ready", photo(start, avatar));
		// The regex escapes each $ so the split is on the five-dollar separator; the two entries
		// are the default picture and the new picture's path.
		String[] pictures = page(start, "allnormalimg", "[]").split("\\$\\$\\$\\$\\$");
		assertEquals(2, pictures.length);
		Bitmap grey = BitmapFactory.decodeFile(pictures[1]);
		int pixel = grey.getPixel(20, 15);
		assertEquals(40, grey.getWidth());
		// The result must be grey, with red equal to blue, near 88: the common luma weights give
		// 0.299·200 + 0.587·40 + 0.114·40 ≈ 88.
		assertTrue(Color.red(pixel) == Color.blue(pixel) && Math.abs(Color.red(pixel) - 88) < 8);
		// the protocol's errors
		assertEquals(MPServerRequest.MPWEB_API_ERROR_JOB_ID, new MPServerRequest(address, "pal", "secret").mpPing());
		assertEquals(MPServerRequest.MPWEB_API_ERROR_OTHER, new MPServerRequest(address, "pal", "secret").mpDelivery(pictures[1] + ".no"));
		// A wrong key must surface as the authentication error in the toast.
		settings(address, "wrong");
		assertEquals("ModelPass error " + MPServerRequest.MPWEB_API_ERROR_AUTH, photo(start, avatar));
		// With the server stopped, the request gives the generic error.
		server.stop();
		settings(address, "secret");
		assertEquals("ModelPass error " + MPServerRequest.MPWEB_API_ERROR_OTHER, photo(start, avatar));
		// The failed attempts add no picture.
		assertEquals(2, page(start, "allnormalimg", "[]").split("\\$\\$\\$\\$\\$").length);
	}

	@Test
	public void aDeliveryInBase64LinesIsWrittenOnceAndWhole() throws Exception {
		// 5000 bytes of i * 7, keeping the low 8 bits, give varied binary content.
		byte[] picture = new byte[5000];
		for (int i = 0; i < picture.length; i++) {
			picture[i] = (byte) (i * 7);
		}
		// Base64.DEFAULT breaks lines every 76 characters, so the reply spans many lines.
		final byte[] lines = Base64.encode(picture, Base64.DEFAULT);
		// Port 0 takes a free loopback port; each /mp_api/ request has its body read, then is
		// answered with the encoded lines.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/mp_api/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, lines.length);
			exchange.getResponseBody().write(lines);
			exchange.close();
		});
		server.start();
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "delivered.png");
		// The delivery must decode across the line breaks and write a file equal to the original
		// bytes.
		int result = new MPServerRequest("http://127.0.0.1:" + server.getAddress().getPort(), "pal", "secret").mpDelivery(file.getPath());
		server.stop(0);
		assertEquals(MPServerRequest.MPWEB_API_OK, result);
		assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
	}
}
