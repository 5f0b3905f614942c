/*
 * Wraps android.util.Log at five levels, writing each message only when LoveYourselfApp.DEBUG is
 * true; otherwise every call does nothing.
 */
package com.prirovia.MROMLoveYourself.helpers;

import android.util.Log;

import com.prirovia.MROMLoveYourself.LoveYourselfApp;

public class LoveYourselfLog {

    /**
     * DEBUG is read on each call, so no caller needs its own check.
     */
    public static void e(String TAG, String MESSAGE){
        if (LoveYourselfApp.DEBUG) {
            Log.e(TAG, MESSAGE);
        }
    }

    public static void d(String TAG, String MESSAGE){
        if (LoveYourselfApp.DEBUG) {
            Log.d(TAG, MESSAGE);
        }
    }

    public static void i(String TAG, String MESSAGE){
        if (LoveYourselfApp.DEBUG) {
            Log.i(TAG, MESSAGE);
        }
    }

    public static void v(String TAG, String MESSAGE){
        if (LoveYourselfApp.DEBUG) {
            Log.v(TAG, MESSAGE);
        }
    }

    public static void w(String TAG, String MESSAGE){
        if (LoveYourselfApp.DEBUG) {
            Log.w(TAG, MESSAGE);
        }
    }
}
