/*
 * Checks voice-created calendar events and alarms. A spoken phrase is parsed into a start time,
 * which shows up either as the beginTime extra of a calendar ACTION_EDIT intent or as the trigger
 * time of an AlarmManager alarm, and the answer is compared with what was spoken. Expected times
 * are built from the current clock by at, time, today and next, so the assertions hold on whatever
 * day the tests run. CalenderEventsActivity is also opened directly, and one fired alarm is
 * followed to the notification it posts.
 */
package com.zalsator.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract.Events;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.calenderEvents.CalenderEventsActivity;
import com.zalsator.start.Start3DPal;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Jobs 16 and 17: calendar events and alarms by voice, and the calendar screen. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAlarmTest {
	private Start3DPal start = new Start3DPal();

	/**
	 * Today with the given fields set; day -1 keeps today's day, month -1 today's month. A day and
	 * month before today are next year's.
	 */
	private static long at(int month, int day, int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		if (month != -1) cal.set(Calendar.MONTH, month);
		if (day != -1) cal.set(Calendar.DAY_OF_MONTH, day);
		// Only a given month can move the year on, by comparing day of year with today. For
		// example, run on 10 May, 21 March has the smaller day of year, so the result is next
		// year's 21 March. A date equal to today stays in this year.
		if (month != -1 && cal.get(Calendar.DAY_OF_YEAR) < Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) cal.add(Calendar.YEAR, 1);
		return time(cal, hour, minute);
	}

	private static long time(Calendar cal, int hour, int minute) {
		// Seconds and milliseconds are zeroed so the value can equal a parsed start time to the
		// millisecond.
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/** The day and month of cal as said: "2nd january". */
	private static String said(Calendar cal) {
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Teens (day / 10 == 1) and days ending in 0 or 4 to 9 take "th". Any other day indexes
		// st, nd or rd by its last digit: 22 gives "nd", 12 gives "th" and 31 gives "st".
		String suffix = day / 10 == 1 || day % 10 > 3 || day % 10 == 0 ? "th" : new String[] { "st", "nd", "rd" }[day % 10 - 1];
		// The month name is taken in US English and lowercased, so the phrase matches what the
		// parser reads.
		return day + suffix + " " + cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US).toLowerCase();
	}

	/** The day the given number of days from today. */
	private static Calendar today(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal;
	}

	/** The next time the clock shows hour:minute. */
	private static long next(int hour, int minute) {
		long time = at(-1, -1, hour, minute);
		// A time at or before now is moved on by one day in milliseconds. At 20:00, next(19, 30)
		// is tomorrow at 19:30, while next(21, 0) stays today.
		return time <= System.currentTimeMillis() ? time + 24 * 3600 * 1000L : time;
	}

	/** Says the phrase and returns the calendar editor it opened, or null. */
	private Intent event(String phrase) {
		start.say(phrase);
		List<Intent> started = Start3DPal.started();
		// The first started intent is the calendar editor. An empty list, as when the time does
		// not parse, gives null.
		return started.isEmpty() ? null : started.get(0);
	}

	private ShadowAlarmManager alarms() {
		// The shadow of the application's AlarmManager lets scheduled alarms be read and fired
		// without a device.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void spokenEventOpensTheCalendarEditorAndIsAnswered() {
		start.open();
		Intent editor = event("add meeting with anna on 21st march at 10 30 am");
		assertEquals(Intent.ACTION_EDIT, editor.getAction());
		assertEquals("vnd.android.cursor.item/event", editor.getType());
		assertEquals("Meeting with anna", editor.getStringExtra(Events.TITLE));
		// "21st march" and "10 30 am" give 21 March at 10:30. This is next year's date if 21 March
		// has already passed.
		assertEquals(at(Calendar.MARCH, 21, 10, 30), editor.getLongExtra("beginTime", 0));
		assertEquals("Meeting with anna on 21 March at 10:30 is added to your calendar", SpeechRecognizer2.answer);
		assertEquals(SpeechRecognizer2.answer, Start3DPal.spoken().get(Start3DPal.spoken().size() - 1));
	}

	@Test
	public void eventDatesAndTimesFollowTheParsingRules() {
		start.open();
		// suffixes nd / rd / th, one space before the suffix, pm, and 3, 4 and 5 character times
		assertEquals(at(Calendar.JUNE, 2, 19, 0), event("add meeting on 2nd june at 7 pm").getLongExtra("beginTime", 0));
		assertEquals(at(Calendar.JULY, 3, 9, 30), event("add event on 3 rd july at 0930").getLongExtra("beginTime", 0));
		assertEquals(at(Calendar.MAY, 4, 22, 0), event("add appointment on 4th may at 10 pm").getLongExtra("beginTime", 0));
		// no day or month: today
		assertEquals(at(-1, -1, 7, 30), event("schedule meeting on monday at 7 30 am").getLongExtra("beginTime", 0));
		// a time that does not parse is answered
		assertNull(event("add meeting on 5th june at noon"));
		// Because the time does not parse, no editor is started and the answer begins with the
		// apology.
		assertTrue(SpeechRecognizer2.answer.startsWith("Sorry, I could not get the time of the meeting"));
	}

	@Test
	public void eventDaysFollowDigitsAndHrsAndTwelveOClockAreRead() {
		start.open();
		// a suffix's letters in a word ("august", "and ") are no day; "hrs" is three letters; 12 pm is noon, 12 am midnight
		assertEquals(at(Calendar.AUGUST, 22, 10, 0), event("add meeting on august 22nd at 10 am").getLongExtra("beginTime", 0));
		assertEquals(at(Calendar.JUNE, 23, 9, 0), event("add meeting on 23rd june with anna and bob at 9 am").getLongExtra("beginTime", 0));
		assertEquals(at(Calendar.JUNE, 5, 7, 30), event("add meeting on 5th june at 730 hrs").getLongExtra("beginTime", 0));
		assertEquals(at(Calendar.JUNE, 5, 12, 0), event("add meeting on 5th june at 12 pm").getLongExtra("beginTime", 0));
		assertEquals(at(Calendar.JUNE, 5, 0, 0), event("add meeting on 5th june at 12 am").getLongExtra("beginTime", 0));
		// Pins the string ProcessTime builds for hour 23 and minute 75.
		assertEquals("0--15", new Text2SpeechCal1(null, null).ProcessTime(23, 75, ""));
	}

	@Test
	public void alarmDaysFollowDigitsAndHrsAndTwelveAmAreRead() {
		start.open();
		start.say("set alarm for my test on 3rd may at 7 am");
		// getNextScheduledAlarm removes the alarm it returns from the shadow's list, so each later
		// phrase is checked against its own alarm.
		assertEquals(at(Calendar.MAY, 3, 7, 0), alarms().getNextScheduledAlarm().triggerAtTime);
		start.say("set alarm on 5th may for both kids at 7 am");
		assertEquals(at(Calendar.MAY, 5, 7, 0), alarms().getNextScheduledAlarm().triggerAtTime);
		// ExtractDate returns the day number found in the phrase, here 5 from "5th".
		assertEquals(5, new Text2SpeechAlarm(null, null).ExtractDate("on the 5th of this month"));
		start.say("set alarm at 1930 hrs");
		// "1930 hrs" has no am or pm and is read as 19:30, at its next occurrence.
		assertEquals(next(19, 30), alarms().getNextScheduledAlarm().triggerAtTime);
		start.say("set alarm at 12 am");
		// 12 am is midnight. Since now is almost always past 00:00, next(0, 0) is tomorrow's
		// midnight.
		assertEquals(next(0, 0), alarms().getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void aPassedDayAndMonthMeanNextYearsForEventsAndAlarms() {
		start.open();
		// said(today(1)) builds tomorrow's day and month as words, so the event stays on
		// tomorrow's date at 10:00.
		assertEquals(time(today(1), 10, 0), event("meeting with anna on " + said(today(1)) + " at 10 am").getLongExtra("beginTime", 0));
		Calendar yesterday = today(-1);
		Intent editor = event("meeting with anna on " + said(yesterday) + " at 10 am");
		// Yesterday's day and month have passed, so the event and the alarm below both expect next
		// year's date. The same calendar, moved on one year, serves both checks.
		yesterday.add(Calendar.YEAR, 1);
		assertEquals(time(yesterday, 10, 0), editor.getLongExtra("beginTime", 0));
		start.say("set an alarm on " + said(today(-1)) + " at 8 pm");
		assertEquals(time(yesterday, 20, 0), alarms().getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void calendarScreenOpensTheEditorWithItsMessageOrTheFixedTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalenderEventsActivity.class).putExtra("msg", "Lunch");
		CalenderEventsActivity screen = Robolectric.buildActivity(CalenderEventsActivity.class, intent).setup().get();
		Intent editor = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, editor.getAction());
		assertEquals("Lunch", editor.getStringExtra(Events.TITLE));
		// Without a "msg" extra the editor gets the fixed title.
		screen = Robolectric.buildActivity(CalenderEventsActivity.class).setup().get();
		assertEquals("Meeting details:", shadowOf(screen).getNextStartedActivity().getStringExtra(Events.TITLE));
	}

	@Test
	public void spokenAlarmIsScheduledAndItsNotificationPosted() {
		start.open();
		start.say("set alarm at 7 30 pm");
		// peekNextScheduledAlarm leaves the alarm scheduled, so it can still be fired below.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(next(19, 30), alarm.triggerAtTime);
		assertTrue(SpeechRecognizer2.answer.startsWith("Your alarm is set for 19:30"));
		assertEquals(SpeechRecognizer2.answer, Start3DPal.spoken().get(Start3DPal.spoken().size() - 1));

		// Firing the alarm delivers its pending intent, and idling the harness lets the
		// notification be posted before it is read.
		alarms().fireAlarm(alarm);
		Start3DPal.idle();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(R.drawable.fun_appicon, notification.icon);
		// The title gives the 24-hour time, and the text repeats the original phrase.
		assertEquals("Alarm at 19:30", shadowOf(notification).getContentTitle().toString());
		assertEquals("set alarm at 7 30 pm", shadowOf(notification).getContentText().toString());
	}

	@Test
	public void alarmTimesFollowTheParsingRulesAndBadTimesAreAnswered() {
		start.open();
		// 3 and 4 characters with am / pm (10, 11 and 12 are whole hours), 4 without
		start.say("wake me up at 6 am");
		assertEquals(next(6, 0), alarms().getNextScheduledAlarm().triggerAtTime);
		start.say("set alarm at 10 pm");
		assertEquals(next(22, 0), alarms().getNextScheduledAlarm().triggerAtTime);
		start.say("set alarm at 1045");
		assertEquals(next(10, 45), alarms().getNextScheduledAlarm().triggerAtTime);
		// no time, or one that does not parse
		for (String phrase : new String[] { "set alarm at noon", "set an alarm" }) {
			// Neither phrase schedules anything. Because the earlier alarms were taken off the
			// list, null here proves that no new alarm was added.
			start.say(phrase);
			assertNull(alarms().getNextScheduledAlarm());
			assertTrue(SpeechRecognizer2.answer.startsWith("Sorry, I could not get the time of the alarm"));
		}
	}
}
