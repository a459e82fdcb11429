package com.zalsator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.urbtek.phonegap.SpeechRecognizer2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startLoadsThePageSpeaksTheWelcomeAndListens() {
		Start3DPal start = new Start3DPal();
		start.open();
		assertEquals("file:///android_asset/www/newer_version_fip/animated_FIP_13/tobedel3/animation131.html",
				shadowOf(start.pageView()).getLastLoadedUrl());
		assertTrue(Start3DPal.spoken().get(0).startsWith("I am 3D Pal,"));
		// A recorded recognizer intent shows that listening began.
		assertNotNull(shadowOf(SpeechRecognizer2.sprecognizer).getLastRecognizerIntent());
	}
}
