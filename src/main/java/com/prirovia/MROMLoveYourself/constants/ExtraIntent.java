/*
 * Declares string constants whose values match their own names. Callers can share one spelling of
 * each key instead of repeating literals. The first group concerns reminders and pack unlocking,
 * and the later group marks which screen or step an intent comes from.
 */
package com.prirovia.MROMLoveYourself.constants;

public class ExtraIntent {

    public static final String REMINDER_TIME_IN_MILLIS = "REMINDER_TIME_IN_MILLIS";
    public static final String UNLOCK_ALL_PACK = "UNLOCK_ALL_PACK";
    public static final String UNLOCK_SINGLE_PACK = "UNLOCK_SINGLE_PACK";
    // used for sending data
    public static final String UNLOCK_PACK_OBJ = "UNLOCK_PACK_OBJ";
    public static final String SELECTED_PACK = "SELECTED_PACK";

    //used to determine where the intent is coming from.
    public static final String FROM_AFFIRMATION = "FROM_AFFIRMATION";
    public static final String FROM_EXERCISE = "FROM_EXERCISE";
    public static final String FROM_MAIN_ACTIVITY = "FROM_MAIN_ACTIVITY";
    public static final String START_MENU = "START_MENU";
    public static final String FROM_CLOSING_EXERCISE = "FROM_CLOSING_EXERCISE";
}
