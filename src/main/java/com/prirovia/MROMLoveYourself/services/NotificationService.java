/*
 * Posts a single reminder notification each time the service is started, then stops itself.
 * onStartCommand reads the stored reminder sound id, and getNotificationPath turns it into a sound
 * Uri kept in reminderSoundPath. showNotification then builds and posts the notification with that
 * sound. Tapping it opens MainActivity above the parent stack declared for SplashActivity. The
 * start id saved in onStartCommand is what showNotification later passes to stopSelf, so
 * onStartCommand must run first.
 */
package com.prirovia.MROMLoveYourself.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;

import com.prirovia.MROMLoveYourself.R;
import com.prirovia.MROMLoveYourself.activities.MainActivity;
import com.prirovia.MROMLoveYourself.activities.SplashActivity;
import com.prirovia.MROMLoveYourself.constants.LoveYourselfConstants;
import com.prirovia.MROMLoveYourself.helpers.LoveYourselfLog;
import com.prirovia.MROMLoveYourself.helpers.SessionData;

public class NotificationService extends Service {

    NotificationCompat.Builder mBuilder;
    /**
     * Reassigned from the clock for each notification, so successive reminders get different ids
     * and appear side by side instead of replacing one another.
     */
    private int notificationID = 0;
    TaskStackBuilder stackBuilder;
    PendingIntent resultPendingIntent;
    Intent intent;
    NotificationManager notificationManager;
    /**
     * Saved so that stopSelf(startId) stops the service only if no newer start request has arrived
     * in the meantime.
     */
    int startId;
    Uri reminderSoundPath = null;

    public NotificationService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        this.startId = startId;

        reminderSoundPath = getNotificationPath(SessionData.getInstance(this).getIntPreference(LoveYourselfConstants.REMINDER_SOUND_ID));
        showNotification();
        // Not sticky: if the process is killed, the system does not recreate the service until a
        // new start request arrives.
        return Service.START_NOT_STICKY;
    }

    /**
     * With id 0 the result is the device's default notification sound. Any other id, say 42, is
     * appended to the MediaStore internal audio URI, giving one that ends in /42.
     */
    private Uri getNotificationPath(int resourceId) {
        // 0 selects the default notification sound
        return (resourceId == 0)
                ? RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_NOTIFICATION)
                : Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "" + resourceId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf(startId);
    }

    public void showNotification() {
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.mipmap.ic_notification);

        mBuilder.setContentTitle("I Am Bliss");

        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(reminderSoundPath);
        mBuilder.setColor(ContextCompat.getColor(this, R.color.link_blue));

        // The default-sound lookup can return null when no default is set, hence the null check
        // before logging.
        if (reminderSoundPath != null && reminderSoundPath.toString() != null) {
            LoveYourselfLog.e("Notification Sound URI", reminderSoundPath.toString());
        }

        // Creates an explicit intent for an Activity in
        // the app
        intent = new Intent(this, MainActivity.class);

        // ID derived from the current time
        notificationID = (int) System.currentTimeMillis();
        mBuilder.setContentText("It's time for 'I Am Bliss'.");

        // The stack built here makes Back from MainActivity lead to the parents declared for
        // SplashActivity rather than out of the app.
        stackBuilder = TaskStackBuilder.create(this);

        // Adds the back stack for the Intent.
        stackBuilder.addParentStack(SplashActivity.class);

        // Adds the Intent that starts the Activity
        // to the top of the stack.
        stackBuilder.addNextIntent(intent);


        /*
         * Gets a PendingIntent containing the entire
         * back stack.
         */
        resultPendingIntent = stackBuilder.getPendingIntent(((int) (System.currentTimeMillis() & 0xfffffff)),
                PendingIntent.FLAG_UPDATE_CURRENT);


        // The request code passed above is the clock masked to its low 28 bits, so it is never
        // negative. Varying it gives each notification its own PendingIntent rather than having
        // FLAG_UPDATE_CURRENT rewrite a shared one.
        mBuilder.setContentIntent(resultPendingIntent);

        // Get an instance of the
        // NotificationManager
        // service
        notificationManager = (NotificationManager) getSystemService(
                android.content.Context.NOTIFICATION_SERVICE);

        // Builds the
        // notification
        // and issues it.
        Notification mNotification = mBuilder.build();
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // A fresh id each time keeps earlier reminders in the shade. Auto-cancel removes each one
        // only when it is tapped.
        notificationManager.notify(notificationID, mNotification);

        stopSelf(startId);
    }

}
