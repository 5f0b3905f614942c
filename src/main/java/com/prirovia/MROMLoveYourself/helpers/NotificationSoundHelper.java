/*
 * Builds the list of notification sounds to choose from. A "Default" entry pointing at the system
 * default notification sound comes first. It is followed by each audio item in the internal media
 * store flagged as a notification, sorted by title. Each of those entries is a NotificationSound
 * filled from one cursor row.
 */
package com.prirovia.MROMLoveYourself.helpers;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.prirovia.MROMLoveYourself.models.NotificationSound;

import java.util.ArrayList;

public class NotificationSoundHelper {

    public static ArrayList<NotificationSound> getNotificationSounds(Context context){
        ArrayList<NotificationSound> notificationSounds = new ArrayList<>();

        NotificationSound defaultNotificationSound = new NotificationSound();
        // This path is a URI string, while cursor rows below store the DATA column, so the path
        // field can hold either form.
        defaultNotificationSound.setPath(String.valueOf(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)));
        defaultNotificationSound.setTitle("Default");
        defaultNotificationSound.setId(0);
        notificationSounds.add(defaultNotificationSound);

        // Column data is all of the columns that we care to use
        String[] columns = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION
        };
        // Only pull notification sounds, not music
        String selection = MediaStore.Audio.Media.IS_NOTIFICATION + "!= 0 ";
        Uri uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        String sortOrder =  MediaStore.Audio.Media.TITLE + " ASC";
        // The query can return null, in which case the list holds only the Default entry.
        Cursor cursor = context.getContentResolver().query(uri, columns, selection, null, sortOrder);
        if (cursor != null) {
            // On an empty result moveToFirst is false, so no row is read and the cursor is still
            // closed.
            if (cursor.moveToFirst())
                do {
                    NotificationSound newSound = new NotificationSound();
                    // getColumnIndexOrThrow throws if a column is absent; every column read here
                    // is in the projection above.
                    newSound.setId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
                    newSound.setDisplayname(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                    newSound.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
                    newSound.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                    newSound.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                    notificationSounds.add(newSound);
                } while (cursor.moveToNext());
            cursor.close();
        }
        return notificationSounds;
    }
}
