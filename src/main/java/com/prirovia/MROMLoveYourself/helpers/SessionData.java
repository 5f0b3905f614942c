/*
 * Keeps one SharedPreferences handle for the process, created on the first getInstance call from
 * the application context, so the passed activity is not held. Each setter writes one key with
 * apply, which changes the in-memory values at once and saves to disk in the background. Each
 * getter returns a fixed default for a missing key: false, 0, 0 or an empty string.
 */
package com.prirovia.MROMLoveYourself.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirovia.MROMLoveYourself.constants.LoveYourselfConstants;

/**
 * Reads and writes the app's settings in the preferences file named by
 * LoveYourselfConstants.PREFERENCE_FILE. One instance is shared by the whole process.
 */
public class SessionData {

    private static SessionData instance;
    private final SharedPreferences preferences;

    private SessionData(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(LoveYourselfConstants.PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads calling at once cannot build two instances; after the first
     * call, the context passed in is not used.
     */
    public static synchronized SessionData getInstance(Context context) {
        if (instance == null) {
            instance = new SessionData(context);
        }
        return instance;
    }

    public void setPreference(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setPreference(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setPreference(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void setPreference(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanPreference(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getIntPreference(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLongPreference(String key) {
        return preferences.getLong(key, 0);
    }

    public String getStringPreference(String key) {
        return preferences.getString(key, "");
    }
}
