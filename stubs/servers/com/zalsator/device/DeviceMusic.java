/*
 * Stand-in for the device's audio files (device data, built with the tests and the start): the
 * files of a list are put in Robolectric's media store (FakeMediaProvider, at MediaStore's
 * authority), and the device's player is given each file's length, so that MediaPlayer plays it.
 */
package com.zalsator.device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class DeviceMusic {
	/** Installs the media store with the audio files of a file whose lines read "name;size;seconds". */
	public static void load(String file) throws IOException {
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		for (String line; (line = reader.readLine()) != null;) {
			String[] fields = line.split(";");
			if (fields.length < 3) {
				continue;
			}
			ContentValues song = new ContentValues();
			song.put(MediaStore.Audio.Media.DISPLAY_NAME, fields[0].trim());
			song.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
			song.put(MediaStore.Audio.Media.SIZE, Integer.parseInt(fields[1].trim()));
			Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
			Cursor row = resolver.query(uri, new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
			row.moveToFirst();
			int length = Integer.parseInt(fields[2].trim()) * 1000;
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(row.getString(0)), new ShadowMediaPlayer.MediaInfo(length, 0));
			row.close();
		}
		reader.close();
	}
}
