/*
 * Robolectric tests of the review and promo alerts. They seed the "AppData" preferences, launch
 * MainActivity or call AppReviewPromo's checks directly, and read the resulting dialog and stored
 * counters. The promo tests start a local HttpServer on the JVM's http proxy port so that the
 * app's promo request is answered locally. After each test, a teardown resets the static promo
 * flag and stops that server.
 */
package com.prirovia.review_promo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.prirovia.MROMLoveYourself.AppTestBase;
import com.prirovia.MROMLoveYourself.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The review alert and the promo alert that MainActivity shows, and the checks behind them. */
@RunWith(RobolectricTestRunner.class)
public class ReviewPromoTest extends AppTestBase {

    private static final long DAY = 86400000L;
    private static final String PROMO = "7{$$}42{$$}3{$$}A new app{$$}Try our new app{$$}No thanks{$}{$}Show me{$}";

    /**
     * Mode 0 is MODE_PRIVATE; these are the same preferences the app reads, so values committed
     * here drive its checks.
     */
    private final SharedPreferences appData = app.getSharedPreferences("AppData", 0);
    private HttpServer promoServer;

    @After
    public void stop() {
        // Static fields outlive a single test in the same JVM, so the flag is restored here;
        // stopping with zero delay frees the proxy port for the next test that calls serve.
        AppReviewPromo.bailPromo = true;
        if (promoServer != null) promoServer.stop(0);
    }

    @Test
    public void reviewAlertShowsAfterFiveLaunchesAndThreeDaysAndCanBeTurnedOff() {
        // Five launches and a first launch four days back meet both thresholds in the test name,
        // so the alert should appear on the first setup.
        long fourDaysAgo = System.currentTimeMillis() - 4 * DAY;
        appData.edit().putInt("Launch_count", 5).putLong("First_launch_time", fourDaysAgo)
                .putLong("Last_review_check", fourDaysAgo).commit();
        Robolectric.buildActivity(MainActivity.class).setup();

        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enjoying this App?", shadowOf(alert).getTitle().toString());
        assertEquals("Rate in App Store!", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Remind Me Later", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The negative button turns the review prompt off, which is stored as App_review false
        // after the looper runs the click.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(appData.getBoolean("App_review", true));
    }

    @Test
    public void reviewCheckWaitsForLaunchesDaysAndConsent() {
        OceanhouseMediaConstants.context = app;
        AppReviewPromo promo = new AppReviewPromo();
        long now = System.currentTimeMillis();
        // Four launches fail even with four days elapsed; the next step raises launches to five
        // but shortens the gap to two days, which fails until Review_wait_days lowers the wait to
        // two.
        appData.edit().putInt("Launch_count", 4).putLong("Last_review_check", now - 4 * DAY).commit();
        assertFalse("four launches", promo.DoReviewCheck());
        appData.edit().putInt("Launch_count", 5).putLong("Last_review_check", now - 2 * DAY).commit();
        assertFalse("two days", promo.DoReviewCheck());
        appData.edit().putLong("Review_wait_days", 2).commit();
        assertTrue("remind me later waits two days", promo.DoReviewCheck());
        // The successful check just before this one makes an immediate repeat fail.
        assertFalse("asked just now", promo.DoReviewCheck());
        appData.edit().putLong("Last_review_check", now - 4 * DAY).putBoolean("App_review", false).commit();
        assertFalse("don't ask again", promo.DoReviewCheck());
    }

    @Test
    public void promoFromTheServerShowsAsAnAlert() throws Exception {
        serve(AppReviewPromo.Md5(PROMO) + "{$$$$}" + PROMO + "{$$$$}end");
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog alert = null;
        // The promo comes over the network, so the main looper is idled every 100 ms for up to
        // about ten seconds until a dialog appears.
        for (int i = 0; i < 100 && alert == null; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
            alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(alert);
        assertEquals("A new app", shadowOf(alert).getTitle().toString());
        assertEquals("Try our new app", shadowOf(alert).getMessage().toString());
        assertEquals("Show me", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // "Show me" has an empty action; pressing it counts the promo as shown once.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The counter key carries the promo's first field, 7.
        assertEquals(1, appData.getInt("used_alerts_7", 0));
    }

    @Test
    public void promoWhoseHashDoesNotMatchIsRefused() throws Exception {
        // The prefixed hash is computed from "other" instead of the payload, so the check must
        // return false and leave showPromo unset.
        serve(AppReviewPromo.Md5("other") + "{$$$$}" + PROMO + "{$$$$}end");
        OceanhouseMediaConstants.context = app;
        AppReviewPromo.showPromo = false;
        assertFalse(new AppReviewPromo().DoPromoCheck(null, false));
        assertFalse(AppReviewPromo.showPromo);
    }

    /** Answers as the promo server, on the proxy that the test JVM sends its http requests to. */
    private void serve(String answer) throws Exception {
        // Integer.getInteger returns null when http.proxyPort is not set, and unboxing it then
        // throws.
        promoServer = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        promoServer.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            boolean promoRequest = exchange.getRequestURI().getPath().endsWith("/alert.php");
            // Only paths ending in /alert.php get the body; a length of -1 sends the 404 with no
            // body.
            exchange.sendResponseHeaders(promoRequest ? 200 : 404, promoRequest ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (promoRequest) out.write(body);
            }
        });
        promoServer.start();
    }
}
