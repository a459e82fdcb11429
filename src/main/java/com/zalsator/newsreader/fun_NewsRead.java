package com.zalsator.newsreader;

import android.speech.tts.TextToSpeech;

import com.urbtek.phonegap.SpeechRecognizer2;

/**
 * Reads the news item by item using TextToSpeech and SpeechRecognizer
 */
public class fun_NewsRead implements TextToSpeech.OnInitListener {

	int exitflag = 0;
	TextToSpeech talker;
	SpeechRecognizer2 speechrecog = new SpeechRecognizer2();
	String text2say;
	String text2say1;
	public static int curpos = 0;
	public static int curpostrk;
	public static int newsindexcnt;
	public static String tmpnstr;
	public static String tmpstr;
	public static String tmpcstr;

	public fun_NewsRead() {

	}

	public void onInit(int status) {
	}

	/**
	 * Speaks the next "++++"-separated segment of tmpnstr and removes it from the string. When no
	 * separator remains, it announces the end of reading instead.
	 */
	public void NewsOn() {
		System.out.println("READON In the for loop of NEWSREAD");
		if (exitflag == 1) {
			SpeechRecognizer2.newsreadflag = 0;
			SpeechRecognizer2.playstarted = -1;
			SpeechRecognizer2.playcompleted = -1;
			SpeechRecognizer2.answer2 = "nontbd";
			curpos = -1;
			tmpnstr = null;
		} else {
			// Items are separated by "++++"
			if (tmpnstr != null) {
				// For "ab++++cd", indexOf is 2 and curpos is 1, so "ab" is spoken and the remainder
				// taken from index 6 is "cd". No separator gives curpos -2, and one at index 0
				// gives -1; both end reading.
				curpos = tmpnstr.indexOf("++++") - 1;
				// curpostrk accumulates the consumed length, curpos + 5 for each segment.
				curpostrk = curpostrk + curpos + 5;
			}
			System.out.println("READON In the for loop of NEWSREAD curpos is"
					+ curpos);
			if (((curpos >= 0) && (tmpnstr != null) && (curpos < tmpnstr
					.length()))) {
				System.out.println("NEWS in if");
				tmpstr = tmpnstr.substring(0, curpos + 1);
				if ((curpos + 5) <= tmpnstr.length()) {
					tmpnstr = tmpnstr.substring(curpos + 5);
					SpeechRecognizer2.texttospeech = tmpstr;
					System.out.println("READON " + "NEWS is" +tmpstr);
				}
			} else {
				System.out.println("NEWS in else");
				SpeechRecognizer2.newsreadflag = 0;
				SpeechRecognizer2.texttospeech = "End of news reading";
				SpeechRecognizer2.newsflag = 0;
			}
			// The counter advances even when reading has just ended.
			SpeechRecognizer2.newsindexcnt++;
			SpeechRecognizer2.answer = SpeechRecognizer2.texttospeech;
			System.out.println("READON " + "TexttoSpeech is"+SpeechRecognizer2.answer);
			speechrecog.speechfun();
			
		}
		System.out.println("3 In the news reader");
	}

}
