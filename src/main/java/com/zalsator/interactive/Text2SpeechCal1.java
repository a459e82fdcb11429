/*
 * Turns a spoken calendar request into an Android calendar-editor intent plus a reply sentence.
 * addEvent lowercases the text and splits it at the last " on " and " at " into title, date and
 * time phrases. It then fills a Calendar that starts at the current moment: getIndexPos and
 * ExtractDate give the day, setSpokenMonth gives the month and possibly next year, and ParseTime
 * followed by ProcessTime gives the 24-hour time. The parsing methods pass values as strings of
 * the form "hours--minutes", which addEvent splits and parses. The result is an ACTION_EDIT intent
 * started through the context given to the constructor, and the reply is written to two static
 * fields of SpeechRecognizer2.
 */
package com.zalsator.interactive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract.Events;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import com.urbtek.phonegap.SpeechRecognizer2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ispeech.SpeechSynthesis;

public class Text2SpeechCal1 {
    String msgBody;
    /**
     * Context that addEvent uses to start the calendar editor; set once by the constructor.
     */
    Context appContext;
    Activity activity;
    Context c;
    Dialog dialog;
    private ListView listView = null;
    SpeechRecognizer2 macti;
    SpeechRecognizer2 speechRecognizer;
    String message_tobe_sent = null;
    /**
     * The index matches Calendar.MONTH (0 for January), so setSpokenMonth can store the index and
     * the reply can look up the name by cal.get(Calendar.MONTH).
     */
    String monthlist[] = { "January", "February", "March", "April", "May", "June",
	    "July", "August", "September", "October", "November", "December" };
    String mtype = null;
    String name_tobe_called = null;
    String[] names1 = null;
    int names_flag = 0;
    public int number_found = 0;
    String number_tobe_called = null;
    String[] numbers1 = null;
    public int onUttCompleted = 0;
    public HashMap params = new HashMap();
    ArrayList res = new ArrayList();
    public ArrayList reslistnames = null;
    ArrayList reslistnames1 = new ArrayList();
    public ArrayList reslistnumbers = null;
    ArrayList reslistnumbers1 = new ArrayList();
    ArrayList resnum = new ArrayList();
    int respos = 0;
    public int social_flag = 0;
    public String social_message = null;
    /**
     * title, dateText and timeText are the three phrases addEvent cuts from the request; each call
     * overwrites them.
     */
    String title = null;
    String dateText = null;
    String timeText = null;
    private static final String TAG = "CasualConversation";
    private TextToSpeech talker = null;
    String texttosay = null;
    public static SpeechSynthesis synthesis;
    ArrayList list;
    ArrayList names;
    ArrayList numbers;
    ArrayList resPoss;
    ArrayList resPossn;
    String mnumberlist[];
    Intent intentR1;
    int posn;
    /**
     * Sentence built by addEvent, either the confirmation or the apology, before it is copied to
     * SpeechRecognizer2.
     */
    String reply;
    TextToSpeech.OnInitListener listener;

    public Text2SpeechCal1(Context context, Activity activity) {
	System.out.println("In the constructor");

	appContext = context;
	this.activity = activity;
    }

    /**
     * Reads the day as the one or two digits just before the last ordinal suffix, allowing one
     * space between, and returns -1 when no suffix follows a digit. With no match, last is -1,
     * startsWith with a negative offset is false, and every branch is skipped. For "21st", last is
     * 2 and tmpIndex is 1; characters 0 and 1 are both digits, so "21" is parsed. A longer number
     * keeps only its last two digits, so "121st" gives 21.
     */
    public int ExtractDate(String dateStr) {
	System.out
		.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~>>>>No decode in this MEthod in Tect2Speech Cal111");

	String tmpDtStr = null;

	System.out.println("EXTRACTDATE is" + dateStr);

	try {

	    // The branch is that of the last suffix written after a digit, so the "st" of "august" or
	    // the "th" of "month" is passed over.
	    int last = lastSuffix(dateStr, "st|nd|rd|th");
	    // The st, nd, rd and th branches do the same work: step back from the suffix over at most
	    // one space, then take two digits if the character before is also a digit, else one.
	    if (dateStr.startsWith("st", last)) {
		int tmpIndex = last - 1;
		// The regex allows one space, so for "on 3 rd august" last is 5 and index 4 is that space,
		// so the digit at 3 is read; index 2 is a space, so only "3" is taken.
		if (Character.isWhitespace(dateStr.charAt(tmpIndex)))
		    tmpIndex = tmpIndex - 1;
		System.out.println("EXTRACTDATE 0 is" + dateStr.charAt(tmpIndex));

		// tmpIndex is 0 only when the digit opens the string, as in "1st", where there is no
		// earlier character to test.
		if (tmpIndex != 0) {
		    if ((tmpIndex - 1) >= 0
			    && Character.isDigit(dateStr.charAt(tmpIndex))
			    && Character.isDigit(dateStr.charAt(tmpIndex - 1))) {
			tmpDtStr = dateStr.substring(tmpIndex - 1, tmpIndex + 1);
		    } else if (tmpIndex >= 0
			    && Character.isDigit(dateStr.charAt(tmpIndex))) {
			tmpDtStr = dateStr.substring(tmpIndex, tmpIndex + 1);

		    }
		} else {

		    if (Character.isDigit(dateStr.charAt(tmpIndex))) {

			tmpDtStr = dateStr.substring(tmpIndex, tmpIndex + 1);
			System.out
				.println("DATE 0000002 isDigit Scenario tmpdtstr is"
					+ tmpDtStr);
		    }
		}
	    } else if (dateStr.startsWith("nd", last)) {
		int tmpIndex = last - 1;
		if (Character.isWhitespace(dateStr.charAt(tmpIndex)))
		    tmpIndex = tmpIndex - 1;
		if (tmpIndex == 0) {
		    if (Character.isDigit(dateStr.charAt(tmpIndex))) {
			tmpDtStr = dateStr.substring(tmpIndex, tmpIndex + 1);
			System.out
				.println("DATE 0000002 isDigit Scenario tmpdtstr is"
					+ tmpDtStr);
		    }

		} else {
		    if (Character.isDigit(dateStr.charAt(tmpIndex))
			    && Character.isDigit(dateStr.charAt(tmpIndex - 1))) {
			tmpDtStr = dateStr.substring(tmpIndex - 1, tmpIndex + 1);
		    } else {
			if (Character.isDigit(dateStr.charAt(tmpIndex))) {
			    tmpDtStr = dateStr.substring(tmpIndex, tmpIndex + 1);

			}

		    }
		}

	    } else if (dateStr.startsWith("rd", last)) {
		int tmpIndex = last - 1;
		if (Character.isWhitespace(dateStr.charAt(tmpIndex)))
		    tmpIndex = tmpIndex - 1;
		if (tmpIndex == 0) {
		    if (Character.isDigit(dateStr.charAt(tmpIndex))) {
			tmpDtStr = dateStr.substring(tmpIndex, tmpIndex + 1);
			System.out
				.println("DATE 0000002 isDigit Scenario tmpdtstr is"
					+ tmpDtStr);
		    }

		} else {
		    if (Character.isDigit(dateStr.charAt(tmpIndex))
			    && Character.isDigit(dateStr.charAt(tmpIndex - 1))) {
			tmpDtStr = dateStr.substring(tmpIndex - 1, tmpIndex + 1);
		    } else {
			if (Character.isDigit(dateStr.charAt(tmpIndex))) {
			    tmpDtStr = dateStr.substring(tmpIndex, tmpIndex + 1);

			}

		    }

		}
	    } // end of RD Case

	    else if (dateStr.startsWith("th", last)) {
		System.out.println("DATE 000 in EXtract DATE datestr is"
			+ dateStr);
		// Starts at the suffix itself and steps back one, which is the same start the other
		// branches reach through last - 1.
		int tmpIndex = last;
		System.out.println("DATE First index of " + dateStr.indexOf("th"));
		System.out.println("DATE Last index of "
			+ dateStr.lastIndexOf("th"));
		System.out.println("DATE tmp index of " + tmpIndex);
		System.out.println("DATE 000 begin in EXtract DATE datestr is"
			+ dateStr.substring(tmpIndex));
		tmpIndex = tmpIndex - 1;
		System.out.println("DATE after tmpindex decr is"
			+ dateStr.substring(tmpIndex));

		if (Character.isWhitespace(dateStr.charAt(tmpIndex))) {
		    System.out.println("DATE 0000  isWhitespace Scenario");

		    tmpIndex = tmpIndex - 1;

		}
		if (tmpIndex == 0) {
		    if (Character.isDigit(dateStr.charAt(tmpIndex))) {
			tmpDtStr = dateStr.substring(tmpIndex, tmpIndex + 1);
			System.out
				.println("DATE 0000002 isDigit Scenario tmpdtstr is"
					+ tmpDtStr);
		    }

		} else {
		    if (Character.isDigit(dateStr.charAt(tmpIndex))
			    && Character.isDigit(dateStr.charAt(tmpIndex - 1))) {
			tmpDtStr = dateStr.substring(tmpIndex - 1, tmpIndex + 1);
			System.out
				.println("DATE 000001 isDigit Scenario tmpdtstr is"
					+ tmpDtStr);
		    } else {
			if (Character.isDigit(dateStr.charAt(tmpIndex))) {
			    tmpDtStr = dateStr.substring(tmpIndex, tmpIndex + 1);
			    System.out
				    .println("DATE 0000002 isDigit Scenario tmpdtstr is"
					    + tmpDtStr);
			}

		    }

		}
		System.out
			.println("DATE 002 in end of EXtract DATE the tmpdtstr is"
				+ tmpDtStr);
	    }

	} catch (Exception e) {
	}

	System.out
		.println("DATE 003 in EXtract DATE the tmpdtstr is" + tmpDtStr);
	// The result lies between 0 and 99 and is not compared with the month length here.
	return (tmpDtStr != null ? Integer.parseInt(tmpDtStr) : -1);

    }// end of Method

    
    /**
     * Reads hours and minutes from a spoken time by removing spaces and choosing a split by the
     * remaining length. For example, "10 30 am" becomes "1030am", whose length 6 equals len,
     * giving "10" and "30". Returns "hours--minutes" with the hour still as spoken; ProcessTime
     * reads am/pm from the original text.
     */
    public String ParseTime(String frmStr) {
	System.out
		.println("~~~~~~~~~~~~~~~~~~~~~~>>>>No Decode in This Method in Text2Speech Cal1 classeess222222");
	String hrs = null;
	String mins = null;
	String ampmStr = null;
	String timeStr = null;
	int len = 4;

	try {

	    frmStr = frmStr.trim();

	    // An am/pm marker adds two trailing letters and "hrs" three, so the expected compact length
	    // grows from 4 to 6 or 7.
	    if (frmStr.trim().toLowerCase().contains("p m")
		    || frmStr.trim().toLowerCase().contains("a m")
		    || frmStr.trim().toLowerCase().contains("am")
		    || frmStr.trim().toLowerCase().contains("pm")
		    || frmStr.trim().toLowerCase().contains("hrs")) {
		// The markers are matched as substrings, so any word holding "am", such as "exam", also
		// sets len to 6.
		len = frmStr.toLowerCase().contains("hrs") ? 7 : 6;
		System.out.println("In the am pm flag");
	    } // End of if

	    System.out.println("PARSETIME FromStr is" + frmStr
		    + "From Str lenght is" + frmStr.length());

	    // Spaces are removed only after len is chosen, because "p m" and "a m" are detected with
	    // their space.
	    frmStr = frmStr.replace(" ", "");

	    // Longer input is cut to len characters, e.g. "1030amtoday" becomes "1030am" and matches the
	    // len branch.
	    if (frmStr.length() > 6) {
		frmStr = frmStr.substring(0, len).trim();
	    }

	    // Each branch below handles one fewer character. With len 6, "930am" (5 characters) gives
	    // "9" and "30", and "9am" (3 characters) gives "9" and "00". If no branch matches, hrs and
	    // mins stay null and the result is "null--null".
	    if (frmStr.trim().length() == len) {
		hrs = frmStr.substring(0, 2);
		mins = frmStr.substring(2, 4);

		if (frmStr.trim().contains("am") || frmStr.trim().contains("pm")) {
		    ampmStr = frmStr.substring(4, 6);
		}
		System.out.println("5 In the Calender Clock Hrs" + hrs
			+ "Mins:" + mins + "ampm str is" + ampmStr);
	    } else if (frmStr.trim().length() == len - 1) {
		hrs = frmStr.substring(0, 1);
		mins = frmStr.substring(1, 3);
		if (frmStr.trim().contains("am") || frmStr.trim().contains("pm")) {
		    ampmStr = frmStr.substring(3, 5);
		}
		System.out.println("4 In the Calender Clock Hrs" + hrs
			+ "Mins:" + mins);
	    } else if (frmStr.trim().length() == len - 2) {
		// With len 6, "10am" gives "10" and "00"; with len 4, a two-digit "10" does too, while
		// "95" is split as hour 9 and minute 5.
		if (frmStr.contains("10") || frmStr.contains("11")
			|| frmStr.contains("12")) {
		    hrs = frmStr.substring(0, 2);
		    mins = "00";
		} else {
		    hrs = frmStr.substring(0, 1);
		    mins = frmStr.substring(1, 2);
		}

		if (frmStr.trim().contains("am") || frmStr.trim().contains("pm")) {
		    ampmStr = frmStr.substring(2, 4);
		}
		System.out.println("3 In the Calender Clock Hrs" + hrs
			+ "Mins:" + mins);
	    } else if (frmStr.length() == len - 3) {
		System.out.println("before 2 In the Alaram Clock Hrs" + hrs
			+ "Mins:" + mins);

		hrs = frmStr.substring(0, 1);
		mins = "00";
		if (frmStr.trim().contains("am") || frmStr.trim().contains("pm")) {
		    ampmStr = frmStr.substring(1, 3);
		}
		System.out.println("2 In the Calender Clock Hrs" + hrs
			+ "Mins:" + mins);
	    } else if (frmStr.length() == len - 4) {
		hrs = frmStr.substring(0, 1);
		mins = "00";
		if (frmStr.trim().contains("am") || frmStr.trim().contains("pm")) {
		    ampmStr = frmStr.substring(1, 3);
		}
		System.out.println("1 In the Calender Clock Hrs" + hrs
			+ "Mins:" + mins);
	    }

	    System.out.println("From strng After parsing complete");

	    System.out.println("hrs is " + hrs);
	    System.out.println("mins is " + mins);
	    // A null from the catch or "null--null" makes addEvent's split or Integer.parseInt fail,
	    // and addEvent answers that with its apology.
	    timeStr = hrs + "--" + mins;
	} catch (Exception e) {
	}
	return timeStr;
    } // End of ParseTime Method

    /**
     * Converts a 12-hour reading into the 24-hour "H--M" string that addEvent sets on the
     * calendar, taking am/pm from str1, the original spoken text. For example, (10, 30, "10 30
     * pm") gives "22--30". A null str1 is returned as null.
     */
    public String ProcessTime(int frhrint, int frminint, String str1) {
	int tmpMinint = 0;
	int tmpFrhrint = 0;
	int finalHrs = 0;

	Date date = new Date();

	if (str1 == null) {
	    return str1;
	} else {

	    System.out.println("PROCESS TIME Fun the values are frhrint "
		    + frhrint + "And frminint is" + frminint);
	    System.out
		    .println("PROCESS TIME Fun the values of str1 " + str1);
	    // The current hour only selects between two branches that make the same change.
	    int current = date.getHours();
	    int currentMin = date.getMinutes();
	    System.out.println("PROCESS TIME Current is" + current
		    + "And the tmpfrminint is " + currentMin);
	    // Twelve hours are added to an hour below 12 for "pm" or "p m", whatever the current hour;
	    // 12 "am" is hour 0.
	    if (current >= 0 && current < 12 && frhrint < 12
		    && (str1.contains("pm") || str1.contains("p m"))) {

		System.out.println("PROCESS TIME if 001");
		if (str1.contains("pm")) {
		    System.out.println("PROCESS TIME 01");
		    frhrint += 12;
		} else if (str1.contains("p m")) {
		    System.out.println("PROCESS TIME 01");
		    frhrint += 12;
		}
	    } else if (current >= 12 && current < 24 && frhrint < 12
		    && (str1.contains("pm") || str1.contains("p m"))) {

		System.out.println("PROCESS TIME else 002");
		if (str1.contains("pm")) {
		    System.out.println("PROCESS TIME 0002");
		    frhrint += 12;
		} else if (str1.contains("p m")) {
		    System.out.println("PROCESS TIME 0002");
		    frhrint += 12;
		}

	    } else if (frhrint == 12 && (str1.contains("am") || str1.contains("a m"))) {
		frhrint = 0;
	    }

	    System.out.println("PROCESS TIM at 2268 is" + frhrint);

	    // Minutes over 59 carry one hour, so 75 minutes at hour 10 become 11 and 15.
	    tmpMinint = frminint;
	    tmpFrhrint = frhrint;
	    if (tmpMinint > 59) {
		tmpMinint = frminint - 60;
		tmpFrhrint = frhrint + 1;
	    } else {
		tmpMinint = frminint;
		tmpFrhrint = frhrint;
	    }

	    // Hour 24 from the carry wraps to 0, so 23 and 60 give "0--0"; only the hour changes, not
	    // the day.
	    if ((tmpFrhrint) > 23) {
		finalHrs = tmpFrhrint - 24;
	    } else {
		finalHrs = tmpFrhrint;
	    }

	    // Minutes are not zero-padded, as in "9--5"; addEvent parses them as ints, so no padding
	    // is needed.
	    String retStr = finalHrs + "--" + tmpMinint;
	    return retStr;
	}
    }

    /**
     * Opens the calendar editor for a spoken event, e.g. "add meeting with anna on 21st march at
     * 10 30 am": the title starts at the event word, the date follows " on " and the time " at ".
     * A missing day or month keeps today's; a time that does not parse is answered.
     */
    public void addEvent(String Text1)
    {
	System.out
		.println("~~~~~~~~~~~~~~~~~~~>>>>>No DEcode in This MEthod in Tex2SpechAlaram classs1111");
	// Lowercasing lets the searches for " on ", " at ", event words and month names ignore case.
	msgBody = Text1.trim().toLowerCase();
	int onpos = msgBody.lastIndexOf(" on ");
	int atpos = msgBody.lastIndexOf(" at ");
	// The text must contain " on ": with onpos -1, this substring throws outside the try, so no
	// reply is set. The title is everything before the last " on ".
	title = msgBody.substring(0, onpos);
	// For "add meeting with anna on 21st march at 10 30 am", dateText is "21st march" and timeText
	// is "10 30 am". When " at " comes before " on ", the date runs to the end and the title keeps
	// the " at " phrase.
	dateText = atpos > onpos ? msgBody.substring(onpos + 4, atpos) : msgBody.substring(onpos + 4);
	// timeText is null when " at " is missing, which keeps the current time of day.
	timeText = atpos == -1 ? null : atpos > onpos ? msgBody.substring(atpos + 4) : msgBody.substring(atpos + 4, onpos);
	String[] eventwords = { "meeting", "event", "appointment", "calendar" };
	// The first word of eventwords found, in array order, starts the title, so "add meeting with
	// anna" becomes "meeting with anna"; without one, the whole part before " on " is kept.
	for (int i = 0; i < eventwords.length; i++) {
	    if (title.contains(eventwords[i])) {
		title = title.substring(title.indexOf(eventwords[i]));
		break;
	    }
	}
	// The trimmed text cannot start with a space, so onpos is at least 1 and title has a first
	// character to capitalize.
	title = title.substring(0, 1).toUpperCase() + title.substring(1);

	Calendar cal = Calendar.getInstance();
	// The day is read from the word carrying the suffix, e.g. "21st" of "21st march".
	int indx = getIndexPos(dateText);
	// When getIndexPos finds no suffix followed by a space, as in "march 21st", the whole phrase
	// is passed and ExtractDate still finds "21" at its end.
	int day = ExtractDate(indx != -1 ? dateText.substring(0, indx + 2) : dateText);
	if (day != -1) {
	    cal.set(Calendar.DAY_OF_MONTH, day);
	}
	// Called after the day is set, so the year test in setSpokenMonth compares the full spoken day
	// and month.
	setSpokenMonth(cal, dateText, monthlist);
	try {
	    if (timeText != null) {
		// ParseTime gives the spoken hour and minute, and ProcessTime turns them into 24-hour
		// values using the am/pm words of timeText; seconds and milliseconds are zeroed only on
		// this path.
		String[] time = ParseTime(timeText).split("--");
		String[] time24 = ProcessTime(Integer.parseInt(time[0]),
			Integer.parseInt(time[1]), timeText).split("--");
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time24[0]));
		cal.set(Calendar.MINUTE, Integer.parseInt(time24[1]));
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	    }
	    // Minutes are padded to two digits, as in 9:05, while the hour is not.
	    reply = title + " on " + cal.get(Calendar.DAY_OF_MONTH) + " "
		    + monthlist[cal.get(Calendar.MONTH)] + " at "
		    + cal.get(Calendar.HOUR_OF_DAY) + ":"
		    + String.format("%02d", cal.get(Calendar.MINUTE))
		    + " is added to your calendar";

	    // The same editor and extras as CalenderEventsActivity, starting at the spoken time
	    Intent intent = new Intent(Intent.ACTION_EDIT);
	    intent.setType("vnd.android.cursor.item/event");
	    intent.putExtra("beginTime", cal.getTimeInMillis());
	    // The event is marked all-day and given a yearly recurrence rule, with an end one hour
	    // after the spoken start.
	    intent.putExtra("allDay", true);
	    intent.putExtra(Events.RRULE, "FREQ=YEARLY");
	    intent.putExtra("endTime", cal.getTimeInMillis() + 60 * 60 * 1000);
	    intent.putExtra(Events.TITLE, title);
	    // Any exception in the try, including one from startActivity, leads to the time apology
	    // below.
	    appContext.startActivity(intent);
	} catch (Exception e) {
	    reply = "Sorry, I could not get the time of the " + title.toLowerCase()
		    + ". Please say it like 10 30 am";
	}
	// Both static fields get the same reply on either path through the try.
	SpeechRecognizer2.answer = reply;
	SpeechRecognizer2.respanswer = reply;
    }

    /**
     * Sets the month of months named in spoken on cal. A day and month that have passed this year
     * mean next year's.
     */
    static void setSpokenMonth(Calendar cal, String spoken, String[] months) {
	boolean month = false;
	// Every month is tested, so when several names occur, the latest in calendar order wins.
	// Matching is by substring against the lowercased names, so spoken must already be lowercase.
	for (int i = 0; i < months.length; i++) {
	    if (spoken.contains(months[i].toLowerCase())) {
		cal.set(Calendar.MONTH, i);
		month = true;
	    }
	}
	// Only the date part is compared: with today at day-of-year 161 and the set date at 64, one
	// year is added. Without a named month no year is added, so a passed day stays in the current
	// month.
	if (month && cal.get(Calendar.DAY_OF_YEAR) < Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
	    cal.add(Calendar.YEAR, 1);
	}
    }

    /**
     * Returns where the last of the suffixes (alternatives, e.g. "st|nd") written after a digit,
     * with at most one space between, starts, or -1: "on 3 rd august" gives 5 for "st|nd|rd|th".
     */
    static int lastSuffix(String text, String suffixes) {
	int indx = -1;
	// suffixes is inserted into the regex unescaped, so it must be a valid alternation.
	Matcher matcher = Pattern.compile("\\d ?(" + suffixes + ")").matcher(text);
	// Each later match replaces indx, so the last one is returned.
	while (matcher.find()) {
	    indx = matcher.start(1);
	}
	return indx;
    }

    /**
     * Returns the position where the last ordinal suffix after a digit and followed by a space
     * starts, or -1 for null or no match.
     */
    public int getIndexPos(String fromstr) {
	int indx = -1;

	if (fromstr == null) {
	    return indx;
	} else {

	    // The guard accepts "nd" without a trailing space, but the lookup below needs the
	    // space, so "2nd" at the end of the string still gives -1.
	    if (fromstr.contains("th ") || fromstr.contains("nd")
		    || fromstr.contains("rd ") || fromstr.contains("st ")) {

		// Each alternative includes the trailing space, so "21st march" gives 2, and addEvent cuts
		// the phrase at indx + 2 to "21st".
		indx = lastSuffix(fromstr, "nd |rd |st |th ");

	    }
	    
	    return indx;

	}
    }

}
