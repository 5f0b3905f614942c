package com.prirovia.MROMLoveYourself;

import android.app.Application;

/**
 * Application Class is entry point for every application
 */

public class LoveYourselfApp extends Application
{
    private static final String TAG  = "LoveYourselfApp";
    /**
     * Public and not final, so any class can change it at runtime.
     */
    public static boolean DEBUG = false;

    @Override
    public final void onCreate() {
        super.onCreate();

    }
}
