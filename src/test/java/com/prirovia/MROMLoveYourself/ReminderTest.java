/*
 * Tests the daily reminder path with Robolectric. When the alarm receiver gets an intent carrying
 * the reminder time, it starts the notification service and schedules the next alarm exactly one
 * day later. The service, built from that started intent, posts one notification whose sound comes
 * from the stored sound id and whose tap opens the session screen. The second test checks that
 * AlarmManagerHelper.setAlarm moves a time that has already passed forward by whole intervals
 * until it is in the future.
 */
package com.prirovia.MROMLoveYourself;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.prirovia.MROMLoveYourself.activities.MainActivity;
import com.prirovia.MROMLoveYourself.broadcastreceivers.AlarmBroadcastReceiver;
import com.prirovia.MROMLoveYourself.helpers.AlarmManagerHelper;
import com.prirovia.MROMLoveYourself.helpers.SessionData;
import com.prirovia.MROMLoveYourself.services.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily reminder, from the alarm to the notification, and the alarm's timing rule. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends AppTestBase {

    /**
     * One day is 86,400,000 ms.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    /**
     * The shadow of the app's alarm manager exposes the alarm that was scheduled last.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void alarmPostsTheReminderThatOpensTheSessionAndSetsTomorrowsAlarm() {
        // The reminder is set five minutes ahead, so the time the receiver is given is still in
        // the future.
        long reminder = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
        new AlarmBroadcastReceiver().onReceive(app,
                new Intent(app, AlarmBroadcastReceiver.class).putExtra("REMINDER_TIME_IN_MILLIS", reminder));

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        // The receiver adds exactly one day to the time it was given, without rounding.
        assertEquals(reminder + DAY, alarms.getNextScheduledAlarm().getTriggerAtMs());

        // The sound id has to be stored before the service runs; with id 7, the notification sound
        // is the internal audio URI followed by "/7".
        SessionData.getInstance(app).setPreference("REMINDER_SOUND_ID", 7);
        // The service is built from the intent the receiver started, so it sees the same extras;
        // startCommand passes flags 0 and start id 1.
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("It's time for 'I Am Bliss'.", shadowOf(notification).getContentText().toString());
        assertEquals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/7", notification.sound.toString());
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        // A PendingIntent can hold a stack of intents; the last one is the activity that ends up
        // on top.
        assertEquals(MainActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());
    }

    @Test
    public void reminderInThePastMovesOnByWholeDays() {
        long now = System.currentTimeMillis();
        // This time is 25 hours ago. Adding one day still leaves it one hour in the past, while
        // adding two days puts it 23 hours ahead, so exactly two days must be added.
        long yesterday = now - DAY - TimeUnit.HOURS.toMillis(1);
        AlarmManagerHelper.setAlarm(app, yesterday, DAY);
        long trigger = alarms.getNextScheduledAlarm().getTriggerAtMs();
        assertEquals(yesterday + 2 * DAY, trigger);
        assertTrue(trigger > now);
    }
}
