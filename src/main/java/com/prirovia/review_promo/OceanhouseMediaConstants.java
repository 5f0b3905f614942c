/*
 * Holds the promo library's shared settings as static fields. Final fields hold preference key
 * names and a fixed grace period. Non-final fields hold thresholds, flags, timeouts and references
 * that any class may read or overwrite at run time. Because every field is static, one copy exists
 * per process, and a write from one caller is seen by all others.
 */
package com.prirovia.review_promo;

import android.content.Context;

/**
 * A class used to control the behavior of the promo class library.
 * It also allows the key constants that launch various elements of the
 * promo library to be set once, at startup.
 */
public class OceanhouseMediaConstants {
    /**
     * Once assigned, static references such as this one and context stay reachable for the life of
     * the process.
     */
    public static AppReviewPromo appReviewPromo;

    static final String BASE64_PUBLIC_KEY = "";

    /**
     * Final String constants are inlined into the code that uses them, so changing one means
     * rebuilding that code too.
     */
    public static final String PERSISTENT_DATA = "AppData";
    public static final String LAUNCH_COUNT = "Launch_count";
    public static final String FIRST_LAUNCH_TIME = "First_launch_time";
    public static final String LAST_REVIEW_CHECK = "Last_review_check";
    public static final String REVIEW_WAIT_DAYS = "Review_wait_days";
    public static final String DO_APP_REVIEW = "App_review";
    public static final String BADGE = "Badge";
    public static final String USED_ALERTS = "Used alerts";
    public static String packageName = "";
    public static String projectName = "MROMLoveYourself";
    public static String applicationSKU = "201600001";
    public static String store = "01";
    public static long maxMemory = 16;
    public static boolean amazonLite = false;
    public static boolean amazonFree = false;
    public static boolean hideNews = false;
    public static boolean licenseChecked = false;
    /**
     * These thresholds are non-final, so values set at startup replace the defaults for every
     * later check.
     */
    public static long appReview_DaysSinceFirstLaunch = 3;
    public static long appReview_RemindLaterDays = 2;
    public static int appReview_LaunchCount = 5;
    public static int promo_LaunchCount = 4;
    public static int promo_DaysSinceFirstLaunch = 1;
    public static boolean okForPromoAlertDialog = false;
    public static boolean okForReviewAlertDialog = false;
    public static long httpFetchTimeout = 30000;
    public static long httpFetchTimeoutInLine = 15000;
    public static boolean okToDoPromoCheck = false;
    public static boolean onIntroPage = false;

    public static String currentBadge = "";
    public static String badgeFilename = "badge.png";
    public static String alert_appendage = "used_alerts_";
    public static Context context;

    public static final int appGracePeriod_days = 7;
    public static final String GRACE_PERIOD_FIRST_LAUNCH_TIME = "Grace_period_first_launch_time";
    public static final String BADGE_RECT = "Badge_rect";

    /**
     * Final and fixed at false, so it cannot be switched on at run time.
     */
    public static final boolean testingPromo = false;
}
