/*
 * Robolectric tests of the main menu, its reminder time and sound dialogs, the name dialog and the
 * info screens. Each test first opens the menu through openMenu and then taps rows through click,
 * which finds rows by adapter position; the test asserts on the preferences that the UI writes
 * through the shared SessionData instance, or on the activity, fragment or dialog that was opened.
 * The 800dp-tall screen gives the recycler room to lay out all nine rows, because
 * findViewHolderForAdapterPosition only returns rows that are laid out. pickerHour and the last
 * test check how the time picker maps between 12-hour and 24-hour hours.
 */
package com.prirovia.MROMLoveYourself;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirovia.MROMLoveYourself.activities.AboutMusicActivity;
import com.prirovia.MROMLoveYourself.activities.AboutOceanhouseActivity;
import com.prirovia.MROMLoveYourself.activities.AffirmationPacksActivity;
import com.prirovia.MROMLoveYourself.activities.GuideActivity;
import com.prirovia.MROMLoveYourself.activities.MainActivity;
import com.prirovia.MROMLoveYourself.activities.MainMenuActivity;
import com.prirovia.MROMLoveYourself.activities.MoreAppsActivity;
import com.prirovia.MROMLoveYourself.customui.CustomYourNameDialog;
import com.prirovia.MROMLoveYourself.fragments.TimePickerDialogFragment;
import com.prirovia.MROMLoveYourself.helpers.SessionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu, the reminder time and sound, your name, the info screens and the AM/PM rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MenuTest extends AppTestBase {

    /**
     * Preferences for the test application; the assertions read values from here that the menu's
     * dialogs stored.
     */
    private final SessionData data = SessionData.getInstance(app);

    /**
     * firstLaunch has to run before the menu is built, and the idle lets the recycler bind its
     * rows so click can find them.
     */
    private MainMenuActivity openMenu() {
        firstLaunch();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return menu;
    }

    /**
     * If a row is not laid out, its holder is null and this throws. The idle lets the click's
     * started activity, fragment or dialog settle before the caller asserts.
     */
    private static void click(MainMenuActivity menu, int row) {
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.settings_recycler);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void menuListsNineRowsAndEachOpensItsScreenOrDialog() {
        MainMenuActivity menu = openMenu();
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.settings_recycler);
        // The expected labels are in adapter order, so each index is also the row position that
        // click uses.
        String[] names = {"Begin Session", "Affirmation Packs", "Reminder Time", "Reminder Sound", "Your Name",
                "Guide", "About the Music", "About Us", "More Apps"};
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int row = 0; row < names.length; row++) {
            TextView name = (TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.settings_option);
            assertEquals(names[row], name.getText().toString());
        }

        // A null entry marks a row that opens a dialog instead of a screen; rows 2, 3 and 4 are
        // checked one by one below.
        Class<?>[] screens = {MainActivity.class, AffirmationPacksActivity.class, null, null, null,
                GuideActivity.class, AboutMusicActivity.class, AboutOceanhouseActivity.class, MoreAppsActivity.class};
        for (int row = 0; row < screens.length; row++) {
            if (screens[row] != null) {
                click(menu, row);
                // The assertion message names the row, so a failure shows which menu entry started
                // the wrong screen.
                assertEquals(names[row], screens[row].getName(), nextStartedActivity().getComponent().getClassName());
            }
        }
        // Row 2 adds the picker fragment under the tag "timePicker", row 3 shows the sound
        // AlertDialog and row 4 shows the name dialog.
        click(menu, 2);
        assertTrue(menu.getFragmentManager().findFragmentByTag("timePicker") instanceof TimePickerDialogFragment);
        click(menu, 3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        click(menu, 4);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomYourNameDialog);
    }

    @Test
    public void pickingReminderTimeStoresItAndSetsTheNextAlarm() {
        MainMenuActivity menu = openMenu();
        click(menu, 2);
        // Both key events are sent because a Dialog treats Back as a press only when the key is
        // released after a tracked press.
        Dialog closed = ((TimePickerDialogFragment) menu.getFragmentManager().findFragmentByTag("timePicker")).getDialog();
        closed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        closed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        assertFalse("Back closes the picker", closed.isShowing());

        // A second tap adds a new picker fragment, so it is looked up again by its tag.
        click(menu, 2);
        TimePickerDialog picker = (TimePickerDialog) ((TimePickerDialogFragment)
                menu.getFragmentManager().findFragmentByTag("timePicker")).getDialog();
        // 19:30 is set on the dialog, and the positive button hands it to the fragment's time-set
        // handling.
        picker.updateTime(19, 30);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();

        // The expected time is today at 19:30:00.000. The comparisons below use whole minutes, so
        // any seconds that the app keeps or drops do not matter.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 19);
        today.set(Calendar.MINUTE, 30);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long stored = data.getLongPreference("REMINDER_TIME_IN_MILLIS");
        // Hour 19 is stored as a zero-padded 12-hour string with spaces around the colon.
        assertEquals("07 : 30 PM", data.getStringPreference("REMINDER_TIME"));
        assertEquals(TimeUnit.MILLISECONDS.toMinutes(today.getTimeInMillis()), TimeUnit.MILLISECONDS.toMinutes(stored));
        assertTrue(data.getBooleanPreference("IS_DAILY_REMINDER_SET"));

        // The expected alarm stays today unless 19:30 plus one minute has already passed; for
        // example, a run at 20:00 expects 19:30 tomorrow, and a run at 19:30:30 expects today.
        long next = today.getTimeInMillis();
        if (next + TimeUnit.MINUTES.toMillis(1) <= System.currentTimeMillis()) {
            next += TimeUnit.DAYS.toMillis(1);
        }
        // This reads the trigger time of the alarm that the menu most recently scheduled on the
        // shadow alarm manager.
        long alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getTriggerAtMs();
        assertEquals(TimeUnit.MILLISECONDS.toMinutes(next), TimeUnit.MILLISECONDS.toMinutes(alarm));
    }

    @Test
    public void soundListShowsDefaultAndTheMediaStoreSoundsAndStoresThePick() {
        // A provider registered for the "media" authority answers the sound list's query with two
        // fixed rows, whatever URI or selection it receives.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                // The columns follow MediaStore audio naming; ids 42 and 77 differ from the list
                // positions, so the test can tell a stored id from a stored position.
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "_data", "_display_name", "duration"});
                cursor.addRow(new Object[]{42, "Chime", "/system/chime.ogg", "chime.ogg", 900});
                cursor.addRow(new Object[]{77, "Pling", "/system/pling.ogg", "pling.ogg", 700});
                return cursor;
            }

            // The remaining abstract methods are filled in with no-ops because the query is the
            // only one the test needs.
            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        MainMenuActivity menu = openMenu();
        click(menu, 3);
        ListView sounds = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Each adapter item's toString gives its title; "Default" comes first, followed by the
        // provider rows in cursor order.
        String[] titles = new String[sounds.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = sounds.getAdapter().getItem(i).toString();
        }
        assertEquals(Arrays.asList("Default", "Chime", "Pling"), Arrays.asList(titles));

        // Position 2 is Pling (Default is 0 and Chime is 1), so the stored value 77 shows that the
        // media _id is saved, not the position.
        sounds.performItemClick(null, 2, sounds.getAdapter().getItemId(2));
        assertEquals(77, data.getIntPreference("REMINDER_SOUND_ID"));
    }

    @Test
    public void yourNameStoresTheTypedNameAndAnEmptyOne() {
        MainMenuActivity menu = openMenu();
        // The second pass types an empty name after "Ann", so it checks that an empty name
        // overwrites the earlier one instead of being skipped.
        for (String name : new String[]{"Ann", ""}) {
            click(menu, 4);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.user_name_ET)).setText(name);
            dialog.findViewById(R.id.ok_tv).performClick();
            assertEquals(name, data.getStringPreference("USER_NAME"));
        }
    }

    @Test
    public void infoScreensShowTheirHeaderAndCloseOnTheBackArrow() {
        // screens and headers are matched by index.
        List<Class<? extends Activity>> screens = Arrays.asList(GuideActivity.class, AboutMusicActivity.class,
                AboutOceanhouseActivity.class, MoreAppsActivity.class);
        String[] headers = {"Guide", "About the Music", "About Us", "More Apps"};
        for (int i = 0; i < headers.length; i++) {
            Activity screen = Robolectric.buildActivity(screens.get(i)).setup().get();
            assertEquals(headers[i], ((TextView) screen.findViewById(R.id.header_TV)).getText().toString());
            if (screen instanceof AboutOceanhouseActivity) {
                // Only the About Us screen has a version line.
                assertEquals("v:1.0", ((TextView) screen.findViewById(R.id.version_TV)).getText().toString());
            }
            screen.findViewById(R.id.back_arrow).performClick();
            // The back arrow must finish the screen; the message names the screen that failed.
            assertTrue(headers[i], screen.isFinishing());
        }
    }

    @Test
    public void timePickerTurnsTwelveHourTimesIntoHoursOfDayAndBack() {
        MainMenuActivity menu = openMenu();
        // The arguments carry a 12-hour hour and an AM/PM flag, so 12 AM becomes 0, 12 PM becomes
        // 12 and 1 PM becomes 13.
        assertEquals(0, pickerHour(menu, 12, "AM"));
        assertEquals(12, pickerHour(menu, 12, "PM"));
        assertEquals(13, pickerHour(menu, 1, "PM"));

        click(menu, 2);
        TimePickerDialogFragment fragment = (TimePickerDialogFragment) menu.getFragmentManager().findFragmentByTag("timePicker");
        // In the other direction, onTimeSet gets a 24-hour hour with minute 5, and each result
        // must come back as the matching 12-hour string.
        String[] expected = {"12 : 05 AM", "12 : 05 PM", "01 : 05 PM"};
        int[] hours = {0, 12, 13};
        for (int i = 0; i < hours.length; i++) {
            // The handler is called directly without a picker view, so no dialog buttons are
            // involved.
            fragment.onTimeSet(null, hours[i], 5);
            assertEquals(expected[i], data.getStringPreference("REMINDER_TIME"));
        }
    }

    /**
     * The fragment is shown under its own tag "h", and executePendingTransactions makes the show
     * happen at once so getDialog is not null. It is dismissed before the hour is read from the
     * dialog's shadow, so repeated calls do not stack dialogs.
     */
    private static int pickerHour(MainMenuActivity menu, int hour, String amPm) {
        Bundle args = new Bundle();
        args.putInt("HOUR_OF_DAY", hour);
        args.putInt("MINUTE", 15);
        args.putString("AM_PM", amPm);
        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        fragment.setArguments(args);
        fragment.show(menu.getFragmentManager(), "h");
        menu.getFragmentManager().executePendingTransactions();
        TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();
        assertNotNull(dialog);
        fragment.dismiss();
        return shadowOf(dialog).getHourOfDay();
    }
}
