/*
 * Covers news reading. The "news" phrase opens a category picker dialog, while a category phrase
 * such as "sports news" starts the reading screen fun_Text2SpeechTest directly. The screen shows
 * the items fetched from WeatherNewsServer and speaks them one by one, and pressing back stops the
 * reading. An unknown category goes to the web search screen instead. The last test feeds RSS text
 * through the fun_NewsHandler singleton to check which elements become items.
 */
package com.zalsator.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.device.DeviceSaxParsers;
import com.zalsator.googlesearch.fun_GoogleSearchWebView;
import com.zalsator.servers.WeatherNewsServer;
import com.zalsator.start.Start3DPal;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * The first sports item's title and description, joined with no separator just as they are
	 * spoken.
	 */
	private static final String FIRST = "United win the derbyA late goal settles the match two one.";
	private final Start3DPal start = new Start3DPal();

	@Test
	public void newsPickerDownloadsTheCategoryAndReadsItemByItem() {
		start.open();
		start.say("news");
		ListView picker = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fun_listView1);
		// The picker lists 9 categories, and position 6 is Sports.
		assertEquals(9, picker.getAdapter().getCount());
		View sports = picker.getAdapter().getView(6, null, picker);
		assertEquals("Sports", ((TextView) sports.findViewById(R.id.fun_textView1)).getText().toString());
		picker.performItemClick(sports, 6, 6);
		// Idling lets the click's download and its activity start finish before the started intent
		// is read.
		Start3DPal.idle();
		fun_Text2SpeechTest screen = Robolectric.buildActivity(fun_Text2SpeechTest.class, screenStarted()).setup().get();
		assertEquals("Sports News", ((Button) screen.findViewById(R.id.fun_newstitle)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.fun_listView1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Murray reaches the final", ((TextView) row.findViewById(R.id.fun_title)).getText().toString());
		assertEquals("The Scot wins his semi-final in straight sets.", ((TextView) row.findViewById(R.id.fun_desc)).getText().toString());
		// A second idle lets the reading run to its end, so every spoken line is in the list.
		Start3DPal.idle();
		List<String> spoken = Start3DPal.spoken();
		// The last four lines are the opener, two items and the closing line, so the sports
		// category served exactly two items here.
		assertEquals(Arrays.asList("Here I go", FIRST, "Murray reaches the finalThe Scot wins his semi-final in straight sets.", "End of news reading"),
				spoken.subList(spoken.size() - 4, spoken.size()));
	}

	@Test
	public void categoryNewsOpensTheScreenDirectlyAndBackStopsReading() {
		start.open();
		start.say("sports news");
		ActivityController<fun_Text2SpeechTest> screen = Robolectric.buildActivity(fun_Text2SpeechTest.class, screenStarted()).create();
		assertEquals("Sports News", ((Button) screen.get().findViewById(R.id.fun_newstitle)).getText().toString());
		assertEquals(FIRST, lastSpoken());
		// Back clears newsreadflag and tmpnstr. After idling, the last spoken line is still the
		// first item, which shows the reading stopped and the screen is finishing.
		screen.get().onBackPressed();
		assertEquals(0, SpeechRecognizer2.newsreadflag);
		assertNull(fun_NewsRead.tmpnstr);
		Start3DPal.idle();
		assertEquals(FIRST, lastSpoken());
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void unknownCategorySearchesTheWebAndNoServerSaysFetching() {
		start.open();
		start.say("gardening news");
		Intent search = Start3DPal.started().get(0);
		assertEquals(fun_GoogleSearchWebView.class.getName(), search.getComponent().getClassName());
		assertEquals("gardening news", search.getStringExtra("sstring"));
		// With the server stopped, the screen speaks the fetching message and then, after idling,
		// the closing line.
		WeatherNewsServer.stop();
		start.say("sports news");
		Robolectric.buildActivity(fun_Text2SpeechTest.class, screenStarted()).create();
		assertEquals("Fetching news in progress. Please try agin", lastSpoken());
		Start3DPal.idle();
		assertEquals("End of news reading", lastSpoken());
	}

	@Test
	public void handlerKeepsAtMost15ItemsIgnoresTheChannelTitleAndTakesItemsWithoutDescription() throws Exception {
		DeviceSaxParsers.install();
		// Titles of the channel and of the image lie outside any item and must not become items.
		// Item 2 is built without a description.
		StringBuilder rss = new StringBuilder("<rss><channel><title>Channel</title><image><title>Logo</title></image>");
		for (int i = 1; i <= 16; i++) {
			rss.append("<item><title>T" + i + "</title>" + (i == 2 ? "" : "<description>D" + i + "</description>") + "</item>");
		}
		ArrayList<Item> items = parse(rss + "</channel></rss>");
		// Of the 16 items only the first 15 are kept, in document order.
		assertEquals(15, items.size());
		assertEquals("T1", items.get(0).getTitle());
		assertEquals("D1", items.get(0).getDes());
		assertEquals("T2", items.get(1).getTitle());
		assertNull(items.get(1).getDes());
		assertEquals("T15", items.get(14).getTitle());
		// The handler is one shared instance, yet this second parse returns just its own item, so
		// the data from the first document is not carried over.
		assertEquals(1, parse("<rss><channel><item><title>Next</title></item></channel></rss>").size());
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<Item> parse(String rss) throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		// The same getInstance() object both receives the SAX events and returns the collected
		// items.
		reader.setContentHandler(fun_NewsHandler.getInstance());
		reader.parse(new InputSource(new StringReader(rss)));
		return fun_NewsHandler.getInstance().getData();
	}

	private static Intent screenStarted() {
		// Idling first makes sure a pending start has been recorded. The last started intent must
		// be the news screen, and it is returned for building that screen.
		Start3DPal.idle();
		List<Intent> started = Start3DPal.started();
		assertEquals(fun_Text2SpeechTest.class.getName(), started.get(started.size() - 1).getComponent().getClassName());
		return started.get(started.size() - 1);
	}

	private static String lastSpoken() {
		List<String> spoken = Start3DPal.spoken();
		return spoken.get(spoken.size() - 1);
	}
}
