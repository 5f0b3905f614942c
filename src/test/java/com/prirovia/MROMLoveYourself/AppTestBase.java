package com.prirovia.MROMLoveYourself;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.prirovia.MROMLoveYourself.activities.SplashActivity;
import com.prirovia.MROMLoveYourself.contentproviders.AffirmationProvider;
import com.prirovia.MROMLoveYourself.contentproviders.PackProvider;
import com.prirovia.MROMLoveYourself.contentproviders.helpers.AffirmationProviderHelper;
import com.prirovia.MROMLoveYourself.database.DBHelper;
import com.prirovia.MROMLoveYourself.helpers.SessionData;
import com.prirovia.MROMLoveYourself.models.Affirmation;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric gives each test a new application but keeps the app's static fields, so the shared
 * database helper and settings are dropped after each test.
 */
public abstract class AppTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();

    /** A device has an id, which the review promo sends along. */
    @Before
    public void setDeviceId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @After
    public void dropAppStatics() throws Exception {
        drop(DBHelper.class, "dbaseHelper");
        drop(DBHelper.class, "mContext");
        drop(SessionData.class, "instance");
    }

    private static void drop(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** First launch as the user makes it: the splash screen imports the bundled data. */
    protected void firstLaunch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    protected void setPackOn(int id, int on) {
        ContentValues values = new ContentValues();
        values.put("is_on", on);
        app.getContentResolver().update(Uri.withAppendedPath(PackProvider.CONTENT_URI, String.valueOf(id)), values, null, null);
    }

    protected Affirmation affirmation(int id) {
        return AffirmationProviderHelper.processCursorToObject(app.getContentResolver().query(
                Uri.withAppendedPath(AffirmationProvider.CONTENT_URI, String.valueOf(id)), null, null, null, null));
    }

    protected Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }
}
