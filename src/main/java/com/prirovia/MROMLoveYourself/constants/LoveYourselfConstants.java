/*
 * Collects shared string constants: one names a preferences file, and the rest, each valued as its
 * own name, act as keys for settings, reminder, user and purchase state.
 */
package com.prirovia.MROMLoveYourself.constants;

/**
 * Here are the common constants used through out the different activities,
 * fragments and database interactions
 */
public class LoveYourselfConstants {
    /**
     * This is the file name itself, not a key, so code that reads and code that writes these keys
     * share values only when both open this same name.
     */
    public static final String PREFERENCE_FILE = "loveyourselfprefs";
    public static final String CSV_IMPORT_COMPLETED = "CSV_IMPORT_COMPLETED";
    public static final String DEFAULT_SETTINGS_SET = "DEFAULT_SETTINGS_SET";
    public static final String SESSION_LENGTH_IN_MILLIS = "SESSION_LENGTH_IN_MILLIS";
    public static final String SESSION_MUSIC_ID = "SESSION_MUSIC_ID";
    public static final String SESSION_LENGTH_ID = "SESSION_LENGTH_ID";

    /**
     * Holds the same text as ExtraIntent.REMINDER_TIME_IN_MILLIS, so either constant reaches the
     * same entry when used as a key.
     */
    public static final String REMINDER_TIME_IN_MILLIS = "REMINDER_TIME_IN_MILLIS";
    public static final String REMINDER_TIME = "REMINDER_TIME";
    public static final String REMINDER_SOUND_ID = "REMINDER_SOUND_ID";
    public static final String IS_DAILY_REMINDER_SET = "IS_DAILY_REMINDER_SET";
    public static final String USER_NAME = "USER_NAME";
    public static final String ALL_PACKS_PURCHASED = "ALL_PACKS_PURCHASED";
    public static final String IS_CAMERA_ACCESS_ALLOWED = "IS_CAMERA_ACCESS_ALLOWED";

}
