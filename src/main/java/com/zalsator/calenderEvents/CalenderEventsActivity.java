/*
 * Opens the system calendar's event editor prefilled with an all-day, yearly repeating event
 * starting now, titled with the "msg" extra or a default title. This activity sets its own layout
 * and then stays underneath the editor; pressing back finishes it.
 */
package com.zalsator.calenderEvents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract.Events;

import com.fun.super4dwomanasistant.virtualgirl.free.R;

import java.util.Calendar;

public class CalenderEventsActivity extends Activity {
	String msg=null;

	public void onBackPressed() {
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fun_main);
		System.out.println("in the calendar event act");
		
		Calendar cal = Calendar.getInstance();
		msg = getIntent().getStringExtra("msg");

		Intent intent = new Intent(Intent.ACTION_EDIT);

		intent.setType("vnd.android.cursor.item/event");
System.out.println("in the calendar event act 00000");
		intent.putExtra("beginTime", cal.getTimeInMillis());

		intent.putExtra("allDay", true);
		System.out.println("in the calendar event act 11111");
		intent.putExtra(Events.RRULE, "FREQ=YEARLY");
		System.out.println("in the calendar event act 2222");
		// 60 * 60 * 1000 is 3,600,000 ms, so the end falls one hour after the begin time read from
		// the same Calendar.
		intent.putExtra("endTime", cal.getTimeInMillis() + 60 * 60 * 1000);

		// A missing "msg" extra yields null, which selects the fixed title.
		if (msg != null) {		
			intent.putExtra(Events.TITLE, msg);
		} else {
			intent.putExtra(Events.TITLE, "Meeting details:");
		}
		startActivity(intent);
	}
}
