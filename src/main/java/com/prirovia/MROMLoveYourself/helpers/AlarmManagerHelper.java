/*
 * Schedules and cancels one wake-up alarm that broadcasts to AlarmBroadcastReceiver and carries
 * the reminder time as an extra. Below API 23, setAlarm registers an inexact repeating alarm. From
 * API 23 on, it hands off to setMarshAlarm, which registers a single exact alarm. Both setters
 * cancel the existing alarm first and then move the time forward into the future. All three
 * methods build the PendingIntent with request code 0 and the same receiver intent, so cancelAlarm
 * matches whatever a setter registered.
 */
package com.prirovia.MROMLoveYourself.helpers;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prirovia.MROMLoveYourself.broadcastreceivers.AlarmBroadcastReceiver;
import com.prirovia.MROMLoveYourself.constants.ExtraIntent;

import java.util.concurrent.TimeUnit;

public class AlarmManagerHelper  {

    /**
     * alarmIntervalInMillis is used only on the pre-M path; on M and later it is ignored and the
     * alarm fires once.
     */
    public static void setAlarm(Context context, long alarmTimeInMillis, long alarmIntervalInMillis){

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        // cancel any pending alarms
        cancelAlarm(context);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The loop below compares whole minutes, so a time inside the current minute does not
        // count as past. For example, a reminder at 08:00 yesterday with the clock at 09:30 today
        // moves to 08:00 today, which is still past, and then to 08:00 tomorrow.
        long cleansedReminderTimeInMillis = alarmTimeInMillis;
        // move the reminder forward by whole days until it is no longer in the past
        while (TimeUnit.MILLISECONDS.toMinutes(cleansedReminderTimeInMillis) < TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis())) {
            cleansedReminderTimeInMillis = cleansedReminderTimeInMillis + TimeUnit.HOURS.toMillis(24);
        }

        Intent alarmIntent = new Intent(context, AlarmBroadcastReceiver.class);
        alarmIntent.putExtra(ExtraIntent.REMINDER_TIME_IN_MILLIS, cleansedReminderTimeInMillis);
        // Extras are ignored when matching PendingIntents, but the cancelAlarm call above also
        // cancels the PendingIntent itself. Because of that, this call creates a fresh one
        // carrying the new time instead of reusing one with the old extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        // Delivery may be delayed, and the alarm then repeats every alarmIntervalInMillis from the
        // first trigger.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cleansedReminderTimeInMillis, alarmIntervalInMillis, pendingIntent);
        } else {
            setMarshAlarm(context, alarmTimeInMillis);
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    public static void setMarshAlarm(Context context, long alarmTimeInMillis){
        // cancel any pending alarms
        cancelAlarm(context);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long cleansedReminderTimeInMillis = alarmTimeInMillis;
        // move the reminder forward by whole days until it is no longer in the past
        while (TimeUnit.MILLISECONDS.toMinutes(cleansedReminderTimeInMillis) < TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis())) {
            cleansedReminderTimeInMillis = cleansedReminderTimeInMillis + TimeUnit.HOURS.toMillis(24);
        }

        Intent alarmIntent = new Intent(context, AlarmBroadcastReceiver.class);

        alarmIntent.putExtra(ExtraIntent.REMINDER_TIME_IN_MILLIS, cleansedReminderTimeInMillis);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        // This fires at the exact time even in idle mode, but only once; no repeat is registered
        // here.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cleansedReminderTimeInMillis, pendingIntent);
    }


    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent receiverIntent = new Intent(context, AlarmBroadcastReceiver.class);
        // This rebuilds the same receiver intent and request code the setters use, so it matches
        // their PendingIntent. Cancelling the PendingIntent as well makes the next getBroadcast
        // call create a new one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, receiverIntent, 0);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }
}
