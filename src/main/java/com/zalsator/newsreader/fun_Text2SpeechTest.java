/*
 * Shows the items parsed into the shared fun_NewsHandler as a list and starts reading them aloud.
 * onCreate joins every item's title and description into fun_NewsRead.tmpnstr, adding "++++" after
 * each description. fun_NewsRead.NewsOn then speaks that text one segment at a time; with no
 * items, a fetching message is spoken instead. onBackPressed stops speech and clears the static
 * reading state shared with fun_NewsRead and SpeechRecognizer2.
 */
package com.zalsator.newsreader;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.interactive.Text2SpeechFun;

import java.util.ArrayList;

// Activity class when a news item is selected

public class fun_Text2SpeechTest extends Activity  {

	/**
	 * Set to 1 only by onBackPressed.
	 */
	int exitflag = 0;
	TextToSpeech talker;
	SpeechRecognizer2 speechrecog = new SpeechRecognizer2();
	String text2say;
	String text2say1;
	Button newstitle;
	int i;

	public fun_Text2SpeechTest() {
		this.i = 0;
	}

	/**
	 * Runs the default back handling first, then stops both speech engines where an instance
	 * exists.
	 */
	public void onBackPressed() {
		super.onBackPressed();

		if (null != SpeechRecognizer2.synthesis) {
			SpeechRecognizer2.synthesis.stop();
		 
			SpeechRecognizer2.nativeOnClick("speechsynccancel");
		}

		// Clearing these statics means the next news session starts with an empty queue and
		// position 0 instead of continuing the old text.
		exitflag = 1;
		SpeechRecognizer2.newsreadflag = 0;
		SpeechRecognizer2.newsplaycompleted = -1;
		SpeechRecognizer2.playstarted = -1;
		SpeechRecognizer2.playcompleted = -1;
		this.text2say = null;
		text2say1 = null;
		fun_NewsRead.tmpnstr = null;
		fun_NewsRead.tmpstr = null;
		fun_NewsRead.tmpcstr = null;
		fun_NewsRead.curpos = 0;
		fun_NewsRead.curpostrk = 0;
		SpeechRecognizer2.answer2 = "nontbd";

		if (null != Text2SpeechFun.talkinstance) {
			Text2SpeechFun.talkinstance.stop();
			SpeechRecognizer2.nativeOnClick("speechsynccancel");
		}

	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setProgressBarVisibility(true);
		
		// Setting the window size
		setContentView(R.layout.fun_newsdetails);
		int height = getWindowManager().getDefaultDisplay().getHeight();
		int nheight;
		// Example: a height of 880 gives 293 + 80 = 373, so the window is 507 pixels high at the
		// bottom of the screen.
		nheight = (height / 3) + (height / 11);
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				height - nheight);
		getWindow().setGravity(Gravity.BOTTOM);

		newstitle = (Button) findViewById(R.id.fun_newstitle);
		newstitle
				.setText(fun_GoogleReaderActivity.newscategt + " News");
		newstitle.setGravity(Gravity.CENTER);
		System.out.println("DEBUG News Title is" + fun_GoogleReaderActivity.newscategt);

		// Reads the list filled by the latest fun_DownloadTask parse; every download uses this
		// same singleton.
		fun_NewsHandler newsHandler = fun_NewsHandler.getInstance();
		ArrayList<Item> items = newsHandler.getData();
		System.out.println("in the NewReader");
		
		try {
			Thread.sleep(155);
		} catch (InterruptedException e1) {
			
			e1.printStackTrace();
		}
		
		
		// Null or empty data falls through to the spoken fetching message.
		if ((items != null) && (items.size() > 0)) {
			ListView list = (ListView) findViewById(R.id.fun_listView1);
			System.out.println("00000 In the news reader");
			list.setAdapter(new IconicAdapter(this, items));

			System.out.println("1111 in the news reader");

			// For items A with title and description and B with title only, tmpnstr becomes A's
			// title, A's description, "++++", then B's title, so the separator follows only items
			// that have a description.
			for (Item item : items) {
				if (item.getTitle() != null) {
					if (this.text2say == null) {
						this.text2say = item.getTitle();
						this.text2say1 = item.getTitle();
						fun_NewsRead.tmpnstr = item.getTitle();
					} else {
						this.text2say = (this.text2say + item.getTitle());
						this.text2say1 = (this.text2say1 + item.getTitle());
						fun_NewsRead.tmpnstr = (fun_NewsRead.tmpnstr + item
								.getTitle());
					}
				}
				if (item.getDes() != null) {
					this.text2say = (this.text2say + item.getDes());
					this.text2say1 = (this.text2say1 + item.getDes());
					fun_NewsRead.tmpnstr = (fun_NewsRead.tmpnstr + item
							.getDes());
					fun_NewsRead.tmpnstr = (fun_NewsRead.tmpnstr + "++++");
					this.text2say1 = (this.text2say1 + "++++");
				}

				this.i += 1;
			}
			// reading starts with the first item; each finished item hands on to the next
			new fun_NewsRead().NewsOn();
		} else {
			// The download may not have finished yet, so tell the user
			// that the news is still being fetched
			System.out.println("In Text to Speech of news reader");
			this.text2say = "Fetching news in progress. Please try agin";
			SpeechRecognizer2.texttospeech = this.text2say;
			speechrecog.speechfun();
		}

		SpeechRecognizer2.newsreadflag = 3;
		if (exitflag ==1){
			SpeechRecognizer2.newsreadflag = 0;
			SpeechRecognizer2.newsplaycompleted = -1;
			SpeechRecognizer2.playstarted = -1;
			SpeechRecognizer2.playcompleted = -1;
			this.text2say = null;
			text2say1 = null;
			fun_NewsRead.tmpnstr = null;
			fun_NewsRead.tmpstr = null;
			fun_NewsRead.tmpcstr = null;
			fun_NewsRead.curpos = 0;
			fun_NewsRead.curpostrk = 0;
			SpeechRecognizer2.answer2 = "nontbd";
		}

	}
}
