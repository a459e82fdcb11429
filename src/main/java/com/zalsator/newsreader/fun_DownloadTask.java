/*
 * Downloads one feed URL off the main thread and parses it into the shared fun_NewsHandler
 * singleton, then switches to the news reading screen. onPreExecute shows a progress dialog, and
 * doInBackground streams and parses the feed. onPostExecute then dismisses that dialog and starts
 * fun_Text2SpeechTest, which reads the parsed items from the same singleton.
 */
package com.zalsator.newsreader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class fun_DownloadTask extends AsyncTask<String, Integer, Integer> {

	Activity activity;
	String url;
	ProgressDialog dialog;

	/**
	 * The context is cast to Activity, so a context that is not an Activity throws
	 * ClassCastException here; the URL given here is the one fetched, not the execute arguments.
	 */
	public fun_DownloadTask(Context ctx, String url) {
		activity = (Activity) ctx;
		this.url = url;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// The handler is shared across the process; its startDocument replaces its item list, so
		// each parse starts with a fresh list that the next screen reads.
		fun_NewsHandler newsHandler = fun_NewsHandler.getInstance();
		try {

			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			SAXParser parser = parserFactory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// Do not resolve external entities from the remote feed
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}
			reader.setContentHandler(newsHandler);
			InputStream stream = new URL(url).openStream();
			InputSource iSource = new InputSource(stream);
			// Parse and network errors are only printed. onPostExecute still runs and opens the
			// reader with whatever the handler holds. The stream is closed either way.
			try {
				reader.parse(iSource);
			} finally {
				stream.close();
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		// Always returns null; onPostExecute does not use the result.
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		System.out
				.println("DownloadTask.onPostExecute() parsing completed for the url:"
						+ this.url);
		dialog.dismiss();
		Intent intent = new Intent(this.activity,
				fun_Text2SpeechTest.class);
		this.activity.startActivity(intent);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(this.activity);
		dialog.show();
	}

}
