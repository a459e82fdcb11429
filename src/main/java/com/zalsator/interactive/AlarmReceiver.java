/*
 * Turns an alarm broadcast into a notification whose title and text come from the intent's "title"
 * and "note" extras and which opens VoiceSearchActivity when tapped. It repeats its sound and uses
 * the default lights and vibration, and a static counter gives each one its own id.
 */
package com.zalsator.interactive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.zalsator.threedpalfreev.VoiceSearchActivity;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Static, so the count lasts as long as the process and starts again at 1 when the process is
     * recreated.
     */
    private static int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent paramIntent) {
    	
        NotificationManager notificationMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        
       Intent notifyIntent = new Intent(context, VoiceSearchActivity.class);
        
        Notification notification = new Notification(
                       R.drawable.fun_appicon, "3DPal", 
                          System.currentTimeMillis());
        // Taken before the increment, so one value serves as both request code and notification
        // id: the first alarm uses 1, the next 2.
        int NOTIFICATION_REF = NOTIFICATION_ID;
        
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                NOTIFICATION_REF, notifyIntent, 0);
        // getExtras returns null for an intent without extras, and the next line then throws.
        Bundle extras = paramIntent.getExtras();
        String description = extras.getString("note");
        String title= extras.getString("title");
        
        notification.setLatestEventInfo(context, title, description, pendingIntent);

        notification.flags = Notification.FLAG_INSISTENT;

        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        NOTIFICATION_ID ++;

        notificationMgr.notify(NOTIFICATION_REF, notification);
        
       
    } 
}
