/*
 * Turns a news category, spoken or picked from a list, into a feed download through the given
 * activity. readNews matches spoken text against lowercase category keys and starts
 * fun_DownloadTask for the matching feed. With no text it shows a category dialog instead, and for
 * unmatched text it opens a web search page. The arrays links, listitems and listitemsl are
 * aligned by index, and the chosen display name is kept in the static newscategt for the reading
 * screen's title.
 */
package com.zalsator.newsreader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.googlesearch.fun_GoogleSearchWebView;

import java.util.Random;

/**
 * This is not an Activity. It shows the category picker and starts feed downloads through the given activity.
 */
public class fun_GoogleReaderActivity implements AdapterView.OnItemClickListener {
	SpeechRecognizer2 macti;
	/**
	 * Display name of the last chosen category, read by fun_Text2SpeechTest when it builds its
	 * title.
	 */
	static public String newscategt;
	private static final Random RANDOM = new Random();
	private static final String[] nresp = { "Here are the results for the news",
			"Here I go  for the news ",
			"I looked up for the news of and here is what I came up with" };
	Context context;
	Activity activity;
	Dialog dialog;
	/**
	 * Set to 1 when readNews falls back to the web search.
	 */
	public static int new_flag = 0;

	/**
	 * Feed URL per category; index i here matches listitems[i] and listitemsl[i], so all three
	 * arrays must keep the same length and order.
	 */
	String[] links = { "http://feeds.bbci.co.uk/news/business/rss.xml", // 0
			"http://www.nytimes.com/services/xml/rss/userland/Education.xml", // 1
			"http://feeds.bbci.co.uk/news/entertainment_and_arts/rss.xml", // 2
			"http://feeds.bbci.co.uk/news/health/rss.xml", // 3
			"http://feeds.bbci.co.uk/news/politics/rss.xml", // 4
			"http://feeds.bbci.co.uk/news/science_and_environment/rss.xml", // 5
			"http://feeds.bbci.co.uk/sport/0/rss.xml?edition=uk", // 6
			"http://feeds.bbci.co.uk/news/technology/rss.xml", // 7
			"http://feeds.bbci.co.uk/news/world/rss.xml" }; // 8

	public String[] listitems = { "Business", "Education", "Entertainment",
			"Health", "Politics", "Science", "Sports", "Technology", "World" };

	/**
	 * Lowercase keys for matching spoken text; the first key found in the text wins, so for
	 * "science and politics" the loop stops at politics, index 4, before reaching science.
	 */
	String[] listitemsl = { "business", "education", "entertainment", "health",
			"politics", "science", "sports", "technology", "world" };

	public fun_GoogleReaderActivity(Context c, Activity activity) {
		System.out.println("In the constructor");
		context = c;
		this.activity = activity;
	}

	public void readNews(String fldname, String newscateg) {
		boolean newsmatch = false;
		int kk = 0;
		System.out.println("In the if condition of if");
		System.out.println("**********************The newscateg String is"
				+ newscateg);

		// No spoken category: show the picker dialog, whose clicks arrive in onItemClick.
		if (newscateg == null) {
			SpeechRecognizer2.handsfree_flag = 1;
				showContactsInAlertDialog2(listitems);
		} else if (newscateg != null) {
			newscateg = newscateg.trim();
			newscateg = newscateg.toLowerCase();
			for (kk = 0; kk < listitemsl.length; kk++) {
				System.out.println("List items is" + listitemsl[kk]
						+ "And newscateg is" + newscateg);
				System.out
						.println("List item result is"
								+ listitemsl[kk].equalsIgnoreCase(newscateg));
				System.out
						.println("List item result is"
								+ listitemsl[kk].equalsIgnoreCase(newscateg));
				// Containment lets a longer phrase match, e.g. "latest sports news" contains
				// "sports", giving kk 6 and the sports feed.
				if (newscateg.contains(listitemsl[kk])
						|| newscateg.equalsIgnoreCase(listitemsl[kk])) {
					newsmatch = true;

					break;
				}

			}
			System.out.println("The values of the listitems.length is"
					+ listitems.length + "newsmatch " + (newsmatch ? 1 : 0)
					+ "Index isis " + kk);
			// kk is a valid index only here; when nothing matches, the loop ends with kk equal to
			// the array length.
			if (newsmatch == true) {

				SpeechRecognizer2.newsreadflag = 2;

				newscategt = listitems[kk];
				fun_DownloadTask newsreader = new fun_DownloadTask(activity,
						links[kk]);

				// The URL comes from the constructor, so no execute arguments are passed.
				newsreader.execute(new String[] {});

			}
		}
		// Fall back to a web search when a spoken category is not recognised
		if (newscateg != null && (newsmatch) == false) {
			new_flag = 1;
			Intent searchIntent = new Intent(activity,
					fun_GoogleSearchWebView.class);
			System.out.println("In the Google Serach  1");
			searchIntent.putExtra("sstring", newscateg);
			System.out.println("In the Google Serach  2");
			activity.startActivity(searchIntent);
		}

	}

	private class Holder {
		TextView name;
	}

	/**
	 * Renders the category names from listitems into fun_alert rows; getCount reports
	 * listitems.length rather than the size of the adapter's own empty item list.
	 */
	class ViewAdapter extends ArrayAdapter {
		Context context;
		static final int lid = R.layout.fun_alert;
		int colors[] = { 0xff0000ff, 0xff00ffff, 0xff888888 };
		int colorsback[] = { 0xffff0000, 0xffff00ff, 0xff00ff00 };

		public ViewAdapter(Context ctx) {
			super(ctx, lid);
			context = ctx;

		}

		public int getCount() {
			return listitems.length;
		}

		public View getView(int pos, View cnv, ViewGroup parent) {
			View view = cnv;
			Holder holder;
			if (null == view) {
				LayoutInflater li = ((Activity) context).getLayoutInflater();
				view = li.inflate(lid, parent, false);
				holder = new Holder();
				holder.name = (TextView) view.findViewById(R.id.fun_textView1);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			holder.name.setText(listitems[pos]);
			return view;
		}
	}

	/**
	 * Handles a tap in either category dialog, where pos indexes listitems and links alike. dialog
	 * must already be set by one of the show methods, or dismiss throws NullPointerException.
	 */
	public void onItemClick(AdapterView parent, View v, int pos, long id) {

		System.out.println("IN The onItemClick");
		dialog.dismiss();
		newscategt = listitems[pos];
		System.out.println("The pos is " + pos);
		SpeechRecognizer2.newsflag = 1;
		fun_DownloadTask newsreader = new fun_DownloadTask(activity, links[pos]);
		newsreader.execute(new String[] {});

		SpeechRecognizer2.texttospeech = "Here I go";
		SpeechRecognizer2 recognizer = new SpeechRecognizer2();
		recognizer.speechfun();

	}

	/**
	 * Builds a titled alert dialog with a plain list of listitems; this object handles the clicks,
	 * and the dialog is stored so onItemClick can close it.
	 */
	void showContactsInAlertDialog1(String[] dialogList) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder = new AlertDialog.Builder(activity);
		builder.setTitle("Choose the news category");
		System.out.println("In the Show Alert Dialog1");
		ListView list = new ListView(activity);
		TextView name = new TextView(activity);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, android.R.id.text1,
				listitems);
		System.out.println("Before SetAdepter");
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		System.out.println("After SetAdepter");
		builder.setView(list);
		System.out.println("Before Dialog Create");

		dialog = builder.create();

		dialog.show();

	}

	void showContactsInAlertDialog2(String[] dialogList) {
		dialog = new Dialog(activity);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = dialog.getWindow();

		// Example: an 800-pixel-high display gives nheight 200, so the dialog is 600 pixels high,
		// full width, pinned to the bottom.
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		int nheight;
		// Reducing the height
		nheight = height / 4;
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT, height
				- nheight);
		// setting gravity to bottom
		window.setGravity(Gravity.BOTTOM);

		dialog.setContentView(R.layout.fun_newscatagories);
		ListView list = (ListView) dialog.findViewById(R.id.fun_listView1);

		list.setAdapter(new ViewAdapter(activity));

		list.setOnItemClickListener(this);
		dialog.show();
	}
}
