package com.prirovia.MROMLoveYourself.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prirovia.MROMLoveYourself.constants.ExtraIntent;
import com.prirovia.MROMLoveYourself.helpers.AlarmManagerHelper;
import com.prirovia.MROMLoveYourself.services.NotificationService;

import java.util.concurrent.TimeUnit;

/**
 * Receives the daily reminder alarm and starts NotificationService to post the reminder. From API
 * 23 the alarm fires only once, so the next one is set here, a day after this one.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, NotificationService.class));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            long alarmTimeInMillis = intent.getLongExtra(ExtraIntent.REMINDER_TIME_IN_MILLIS, System.currentTimeMillis());
            long oneDay = TimeUnit.HOURS.toMillis(24);
            AlarmManagerHelper.setAlarm(context, alarmTimeInMillis + oneDay, oneDay);
        }
    }
}
