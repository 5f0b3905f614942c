/*
 * Walks MainActivity through its fragment sequence under Robolectric: camera access, then the
 * opening breaths, the mirror with affirmations, the closing breaths, and finally the purchase
 * interstitial or the menu. Every test first calls launched, so the data is in place and the
 * splash's own menu start is cleared. Time passes only when the main looper is idled, and shown
 * reads the fragment that currently sits in main_frame. Elapsed times are checked against ranges
 * rather than exact values, because animation frames move the clock in steps.
 */
package com.prirovia.MROMLoveYourself;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prirovia.MROMLoveYourself.activities.AffirmationPacksActivity;
import com.prirovia.MROMLoveYourself.activities.MainActivity;
import com.prirovia.MROMLoveYourself.activities.MainMenuActivity;
import com.prirovia.MROMLoveYourself.activities.PurchaseInterstitialActivity;
import com.prirovia.MROMLoveYourself.database.DBHandler;
import com.prirovia.MROMLoveYourself.fragments.BeginningExerciseFragment;
import com.prirovia.MROMLoveYourself.fragments.CameraAccessFragment;
import com.prirovia.MROMLoveYourself.fragments.ClosingExerciseFragment;
import com.prirovia.MROMLoveYourself.fragments.ExerciseFragment;
import com.prirovia.MROMLoveYourself.helpers.SessionData;
import com.prirovia.MROMLoveYourself.models.Pack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guided session and the affirmations in it. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTestBase {

    /**
     * Preferences for the test application; tests set them before building the activity and read
     * back what the session stored.
     */
    private final SessionData data = SessionData.getInstance(app);

    @Test
    public void sessionRunsFromCameraAccessThroughBreathsAndMirrorToInterstitial() {
        launched();
        // With a 60-second session, the 50-second idle below still finds the mirror on screen.
        data.setPreference("SESSION_LENGTH_IN_MILLIS", 60000L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // When camera access has not been allowed yet, the session opens on the camera access
        // screen.
        assertTrue(shown(activity) instanceof CameraAccessFragment);
        // The permission is granted before OK is tapped, so the request succeeds without a system
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.ok_TV).performClick();
        // Robolectric plays animations through as it idles, moving its clock on frame by frame.
        long start = SystemClock.uptimeMillis();
        // Only 100 ms of looper time is asked for, yet the elapsed uptime measured below covers
        // all three breaths.
        idle(Duration.ofMillis(100));
        assertTrue(data.getBooleanPreference("IS_CAMERA_ACCESS_ALLOWED"));
        assertTrue(shown(activity) instanceof ExerciseFragment);
        // Three 4-second breaths take 12,000 ms; the upper bound of 16,000 allows for frames that
        // overrun.
        assertBetween("three breaths of 4 s", 12000, 16000, SystemClock.uptimeMillis() - start);

        // Timing starts again at the moment the mirror appears.
        start = SystemClock.uptimeMillis();
        idle(Duration.ofSeconds(50));
        assertTrue(shown(activity) instanceof ExerciseFragment);
        // The bounds are the 60-second session plus about 24 seconds for six closing breaths, with
        // 2 seconds either side for frame overrun.
        idle(Duration.ofSeconds(15));
        Intent next = nextStartedActivity();
        assertEquals(PurchaseInterstitialActivity.class.getName(), next.getComponent().getClassName());
        // START_MENU tells the interstitial to open the menu when it is closed.
        assertTrue(next.getBooleanExtra("START_MENU", false));
        assertBetween("the session, then six breaths", 60000 + 22000, 60000 + 28000, SystemClock.uptimeMillis() - start);
    }

    @Test
    public void deniedCameraStillLeadsToTheBreathsAndDoneWithAllPacksLeadsToTheMenu() {
        launched();
        // Because all packs are marked as bought, Done leads straight to the menu, unlike the
        // first test, which ends at the interstitial.
        data.setPreference("ALL_PACKS_PURCHASED", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.ok_TV).performClick();
        // The denial is delivered straight to the camera fragment with request code 201, because
        // no grant was set for the request to find.
        shown(activity).onRequestPermissionsResult(201, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Camera permission not granted", ShadowToast.getTextOfLatestToast());
        idle(Duration.ofMillis(100));
        assertFalse(data.getBooleanPreference("IS_CAMERA_ACCESS_ALLOWED"));
        assertTrue(shown(activity) instanceof ExerciseFragment);

        // Done ends the mirror before the session length is reached.
        activity.findViewById(R.id.done_TV).performClick();
        idle(Duration.ofMillis(100));
        assertEquals(MainMenuActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipOnEachBreathingScreenMovesOnOnceAndEndsItsBreaths() {
        launched();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.ok_TV).performClick();
        // Running pending transactions attaches the breathing fragment before it is checked and
        // its skip view is tapped.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof BeginningExerciseFragment);
        activity.findViewById(R.id.skip_layout).performClick();
        // After the skip, 15 seconds is enough for the mirror to be in place.
        idle(Duration.ofSeconds(15));
        assertTrue(shown(activity) instanceof ExerciseFragment);

        activity.findViewById(R.id.done_TV).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof ClosingExerciseFragment);
        // Skip on the closing breaths goes straight to the interstitial and finishes the activity.
        activity.findViewById(R.id.skip_layout).performClick();
        Intent next = nextStartedActivity();
        assertEquals(PurchaseInterstitialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("START_MENU", false));
        assertTrue(activity.isFinishing());
        // The activity is then destroyed and 40 seconds pass; if no second start appears, no
        // leftover breath timer is still running.
        controller.pause().stop().destroy();
        idle(Duration.ofSeconds(40));
        assertNull(nextStartedActivity());
    }

    @Test
    public void mirrorShowsAffirmationsCountsThemAndSavesFavorites() throws Exception {
        launched();
        data.setPreference("IS_CAMERA_ACCESS_ALLOWED", true);
        data.setPreference("USER_NAME", "Sam");
        // A front-facing camera is registered at index 0, so the mirror has a camera to open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle(Duration.ofMillis(100));
        assertEquals("Sam", text(activity, R.id.user_name_TV));
        // The name and the first affirmation come from the stored user name and the first
        // affirmation of the packs that are on.
        assertEquals("I love and accept myself as I am.", text(activity, R.id.affirmation_TV));

        activity.findViewById(R.id.next_TV).performClick();
        assertEquals("I am worthy of love.", text(activity, R.id.affirmation_TV));
        // Next moves to affirmation 2 and raises the counter of affirmation 1, the one that was
        // showing.
        assertEquals(1, affirmation(1).getCounter());

        activity.findViewById(R.id.favorite_IV).performClick();
        // Favorite marks the affirmation now showing (id 2), selects the icon, and the favorites
        // pack then appears in the pack list.
        assertEquals(1, affirmation(2).getIsFavorite());
        assertTrue(activity.findViewById(R.id.favorite_IV).isSelected());
        boolean listed = false;
        for (Pack pack : DBHandler.getAffirmationPacksList(app)) {
            listed |= pack.getName().equals("My Favorites");
        }
        assertTrue(listed);

        // The private camera field is read by reflection so the test can check that pausing the
        // activity releases the camera.
        java.lang.reflect.Field cameraField = ExerciseFragment.class.getDeclaredField("mCamera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(shown(activity));
        assertFalse(shadowOf(camera).isReleased());
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void noPackOnOpensThePacksScreenWhoseResultReloadsTheAffirmations() {
        launched();
        // With packs 1 and 2 off, no pack is on, so the mirror sends the user to the packs screen
        // for a result.
        setPackOn(1, 0);
        setPackOn(2, 0);
        data.setPreference("IS_CAMERA_ACCESS_ALLOWED", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(Duration.ofMillis(100));
        Intent packs = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AffirmationPacksActivity.class.getName(), packs.getComponent().getClassName());
        assertTrue(packs.hasExtra("FROM_AFFIRMATION"));

        // Pack 3 is turned on before the result arrives, so reloading shows pack 3's first
        // affirmation.
        setPackOn(3, 1);
        // The request intent is also used as the result data, which is enough for the activity to
        // reload.
        shadowOf(activity).receiveResult(packs, android.app.Activity.RESULT_OK, packs);
        assertEquals("Joy flows through me freely.", text(activity, R.id.affirmation_TV));

        // The packs button opens the same screen for a result with the same extra.
        activity.findViewById(R.id.packs_TV).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.hasExtra("FROM_AFFIRMATION"));
    }

    /** The data is in and the splash screen's own start of the menu is out of the way. */
    private void launched() {
        firstLaunch();
        // Three seconds covers the splash delay, so its menu start is queued before it is cleared;
        // otherwise nextStartedActivity would return it in the test.
        idle(Duration.ofSeconds(3));
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Returns the fragment currently in main_frame, or null if there is none.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The range is half-open, from low up to but not including high, and the failure message
     * includes the actual value.
     */
    private static void assertBetween(String what, long low, long high, long value) {
        assertTrue(what + ": " + value, value >= low && value < high);
    }

    /**
     * Moves the main looper's clock on by the given duration and runs every task that falls due in
     * that time.
     */
    private static void idle(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }
}
