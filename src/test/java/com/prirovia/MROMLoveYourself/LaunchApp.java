/*
 * Drives the app under Robolectric from its splash screen to the screen that the splash starts,
 * and renders each one to a PNG file. launch builds the splash activity, moves the main looper on
 * three seconds so that the splash's delayed start can run, then reads the intent it queued and
 * builds that activity from it. show idles the looper, draws the window's decor view into an ARGB
 * bitmap and writes it under the activity's simple class name.
 */
package com.prirovia.MROMLoveYourself;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prirovia.MROMLoveYourself.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: `mvn -q test -Dtest=LaunchApp`. Launches the splash screen,
 * lets its delay pass, launches the screen it started, and writes a PNG of each under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        show(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Three seconds of looper time must cover the splash delay; if it does not, no start is
        // queued, next is null and the next line throws.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The target class comes from the queued intent's component, resolved by reflection, so
        // the test keeps working if the splash starts a different screen.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        show(Robolectric.buildActivity(screen, next).setup().get());
    }

    private static void show(Activity activity) throws Exception {
        // Pending layout and posted work run first, so the decor view has its measured size before
        // the bitmap is sized from it.
        shadowOf(getMainLooper()).idle();
        System.out.println(activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screens on the first run and does nothing once it exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
