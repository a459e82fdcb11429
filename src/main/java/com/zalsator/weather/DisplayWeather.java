/*
 * Shows the first forecast entry parsed by the shared WeatherHandler and offers to read it aloud.
 * onCreate builds a text summary of entry 0 and starts a thread that downloads its icon into
 * bitmap. It then creates the TextToSpeech engine with this activity as its init listener and
 * opens a Yes/No dialog whose Yes button passes the summary to say. onDestroy stops and shuts down
 * the engine.
 */
package com.zalsator.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsator.weather.dto.Weather;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DisplayWeather extends Activity implements TextToSpeech.OnInitListener {

	ImageView imageView;
	TextView textView;
	ArrayList weatherlist;
	int noOfDays;
	Bitmap bitmap[];
	/**
	 * Static, so the summaries outlive this instance and are shared by every DisplayWeather.
	 */
	static String[] result;
	TextToSpeech talker;

	/**
	 * Blocks on the network, so callers run it off the main thread; it returns null if the
	 * connection or read throws IOException or if the bytes cannot be decoded.
	 */
	private Bitmap getBitmapFromURL(String src) {

		Bitmap myBitmap = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(src);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			myBitmap = BitmapFactory.decodeStream(input);
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			// closes the stream and the connection, whether the download worked or not
			if (connection != null)
				connection.disconnect();
		}

		return myBitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bitmap = new Bitmap[5];

		weatherlist = WeatherHandler.getInstance().getWeatherData();
		noOfDays = weatherlist.size();
		System.out.println("DisplayWeather.onCreate() no of days:" + noOfDays);
		// One slot and one loop pass, so only entry 0 is summarized and read, whatever noOfDays
		// is; get(0) throws if the list is empty.
		result = new String[1];
		for (int i = 0; i < 1; i++) {

			final Weather w = (Weather) weatherlist.get(i);
			result[i] = "\n Date: " + w.getDate() + "\n tempMaxC: " + w.getTempMaxC() + "\n tempMinC:  " + w.getTempMinC() + "\n tempMaxF:  "
					+ w.getTempMaxF() + "\n tempMinF:  " + w.getTempMinF() + "\n windspeedMiles:  " + w.getWindspeedMiles() + "\n windspeedKmph:  "
					+ w.getWindspeedKmph() + "\n winddirection:  " + w.getWinddirection() + "\n winddir16Point:  " + w.getWinddir16Point()
					+ "\n winddirDegree: " + w.getWinddirDegree() + "\n weatherCode: " + w.getWeatherCode() + " \nweatherDesc:  "
					+ w.getWeatherDesc() + " precipMM:  " + w.getPrecipMM();
			// Copied into a final local so the anonymous thread can capture it.
			final int day = i;
			// the icon is fetched off the main thread, where the platform refuses network access
			new Thread() {
				public void run() {
					bitmap[day] = getBitmapFromURL(w.getWeatherIconUrl());
				}
			}.start();

		}

		talker = new TextToSpeech(this, this);
		// text to speech code
		StringBuffer sb = new StringBuffer();
		// Each summary gets a "Day i :" prefix, e.g. "Day 0 :\n Date: ...".
		for (int i = 0; i < result.length; i++) {
			sb.append("Day " + i + " :" + result[i]);
		}

		showAlertDialog(this, sb.toString());
	}

	@Override
	public void onDestroy() {

		if (talker != null) {
			talker.stop();
			talker.shutdown();
		}

		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		// The status is not checked; an empty message with QUEUE_FLUSH clears anything queued.
		say("");
	}

	public void say(String message) {

		// QUEUE_FLUSH drops whatever is queued or playing, so a second Yes restarts the reading.
		talker.speak(message, TextToSpeech.QUEUE_FLUSH, null);
	}

	void showAlertDialog(Context context, final String message) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		// setCancelable(false) keeps back presses and outside taps from closing the dialog, so it
		// closes only through Yes or No.
		alertDialogBuilder.setTitle("you want to read the message ?");
		alertDialogBuilder.setMessage("Click yes to read").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				say(message);
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

}
