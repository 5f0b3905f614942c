/*
 * On first launch, copies two bundled CSV assets, one of affirmations and one of packs, into
 * SQLite tables in a single transaction, records the import in session preferences, and then goes
 * to the main menu; later launches go straight to the main menu. Going to the main menu writes
 * default settings once, guarded by a stored flag. It then reschedules the daily reminder alarm
 * through AlarmManagerHelper. Finally it posts a delayed task that starts MainMenuActivity and
 * finishes the splash. The import flag is written only after the transaction commits and both
 * readers close, so a launch whose import throws an IOException imports again on the next launch.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;

import com.prirovia.MROMLoveYourself.R;
import com.prirovia.MROMLoveYourself.constants.LoveYourselfConstants;
import com.prirovia.MROMLoveYourself.database.DBHelper;
import com.prirovia.MROMLoveYourself.database.DatabaseConstants;
import com.prirovia.MROMLoveYourself.helpers.AlarmManagerHelper;
import com.prirovia.MROMLoveYourself.helpers.CSVReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends LoveYourselfAppCompatActivity {

    /**
     * Used only as the postDelayed delay in redirectToMainMenu; on first launch the CSV import
     * runs on the main thread before this delay even starts.
     */
    private int SPLASH_TIME_OUT = 3000; // Duration in ms for which the splash screen shows

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Once the import has stored CSV_IMPORT_COMPLETED, later launches skip the import so the
        // rows are not inserted a second time.
        if (getSessionData().getBooleanPreference(LoveYourselfConstants.CSV_IMPORT_COMPLETED)) {
            redirectToMainMenu();
        } else {
            importCsvToDatabase();
        }
    }

    /**
     * Maps columns by position. Affirmation rows are content, id, pack name and optional purchase
     * id. Pack rows are id, name, tag line, icon, colour and optional purchase id. Every insert
     * shares one transaction.
     */
    private void importCsvToDatabase() {
        try {
            // Open the CSV files and read them into the db
            InputStream affirmationStream = getResources().getAssets().open("loveyourself_affirmations_english_v1.csv", AssetManager.ACCESS_UNKNOWN);
            CSVReader affirmationReader = new CSVReader(new InputStreamReader(affirmationStream));
            String[] affirmationLine;
            InputStream packStream = getResources().getAssets().open("loveyourself_packs_english_v1.csv", AssetManager.ACCESS_UNKNOWN);
            CSVReader packReader = new CSVReader(new InputStreamReader(packStream));
            String[] packLine;
            DBHelper helper = new DBHelper(this);
            SQLiteDatabase database = helper.getReadableDatabase();
            // Grouping all inserts into one transaction commits them together instead of once per
            // row.
            database.beginTransaction();
            while ((affirmationLine = affirmationReader.readNext()) != null) {
                ContentValues contentValues = new ContentValues();
                // Each affirmation row must have at least four columns, or indexing throws
                // ArrayIndexOutOfBoundsException.
                contentValues.put(DatabaseConstants.F_CONTENT, affirmationLine[0].trim());
                contentValues.put(DatabaseConstants.F_ID, affirmationLine[1].trim());
                contentValues.put(DatabaseConstants.F_PACK_NAME, affirmationLine[2].trim());
                // A purchase id is stored only when non-blank, so free affirmations leave that
                // column unset.
                if (affirmationLine[3] != null && affirmationLine[3].trim().length() > 0) {
                    contentValues.put(DatabaseConstants.F_PURCHASE_ID, affirmationLine[3].trim());
                }
                database.insert(DatabaseConstants.AFFIRMATION_TABLE_NAME, null, contentValues);
            }
            while ((packLine = packReader.readNext()) != null) {
                ContentValues contentValues = new ContentValues();
                // Each pack row must have at least six columns; every value is trimmed before it
                // is stored.
                contentValues.put(DatabaseConstants.F_ID, packLine[0].trim());
                contentValues.put(DatabaseConstants.F_NAME, packLine[1].trim());
                contentValues.put(DatabaseConstants.F_TAG_LINE, packLine[2].trim());
                contentValues.put(DatabaseConstants.F_ICON, packLine[3].trim());
                contentValues.put(DatabaseConstants.F_COLOR, packLine[4].trim());
                if (packLine[5].trim() != null && packLine[5].trim().length() > 0) {
                    contentValues.put(DatabaseConstants.F_PURCHASE_ID, packLine[5].trim());
                }

                // The first two packs start unlocked and switched on
                if (packLine[0].trim().equalsIgnoreCase("1")) {
                    contentValues.put(DatabaseConstants.F_IS_ON, 1);
                    contentValues.put(DatabaseConstants.F_IS_UNLOCKED, 1);
                }else if (packLine[0].trim().equalsIgnoreCase("2")) {
                    contentValues.put(DatabaseConstants.F_IS_UNLOCKED, 1);
                    contentValues.put(DatabaseConstants.F_IS_ON, 1);
                }
                database.insert(DatabaseConstants.PACK_TABLE_NAME, null, contentValues);
            }
            // Must run before endTransaction; without it endTransaction rolls back every insert
            // above.
            database.setTransactionSuccessful();
            database.endTransaction();
            affirmationReader.close();
            packReader.close();
            // Set only after the commit, so the check in onCreate sees true only once the rows are
            // stored.
            getSessionData().setPreference(LoveYourselfConstants.CSV_IMPORT_COMPLETED, true);
            redirectToMainMenu();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies first-run defaults, re-arms the reminder alarm, and then schedules the switch to the
     * main menu after SPLASH_TIME_OUT.
     */
    private void redirectToMainMenu() {
        // Repeat interval for the reminder: 24 hours, which is 86,400,000 ms.
        long alarmInterval = TimeUnit.HOURS.toMillis(24);
        // DEFAULT_SETTINGS_SET is written last in this block, so the defaults below are applied
        // exactly once.
        if(!getSessionData().getBooleanPreference(LoveYourselfConstants.DEFAULT_SETTINGS_SET)){
            getSessionData().setPreference(LoveYourselfConstants.SESSION_LENGTH_ID, 5);
            getSessionData().setPreference(LoveYourselfConstants.SESSION_LENGTH_IN_MILLIS, TimeUnit.HOURS.toMillis(24));
            getSessionData().setPreference(LoveYourselfConstants.SESSION_MUSIC_ID, 0);
            getSessionData().setPreference(LoveYourselfConstants.IS_DAILY_REMINDER_SET, true);
            // Stored for display as "09 : 00 AM"; the millisecond value on the next line is the
            // one used for the alarm.
            getSessionData().setPreference(LoveYourselfConstants.REMINDER_TIME, getInitialTimeString(9, 0, "AM"));
            getSessionData().setPreference(LoveYourselfConstants.REMINDER_TIME_IN_MILLIS, getInitialTimeInMillis(9, 0));
            getSessionData().setPreference(LoveYourselfConstants.REMINDER_SOUND_ID, 0);
            // Reads the time back from preferences, so the alarm uses the value just stored.
            AlarmManagerHelper.setAlarm(SplashActivity.this, getSessionData().getLongPreference(LoveYourselfConstants.REMINDER_TIME_IN_MILLIS), alarmInterval);
            getSessionData().setPreference(LoveYourselfConstants.DEFAULT_SETTINGS_SET, true);
        }
        // Both values are whole minutes since the epoch, so the check below skips re-arming only
        // when launched within the exact minute the stored reminder time names.
        long reminderTimeInMinutes = TimeUnit.MILLISECONDS.toMinutes(getSessionData().getLongPreference(LoveYourselfConstants.REMINDER_TIME_IN_MILLIS));
        long currentTimeInMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());
        // Re-arms on each launch when a reminder time is stored and reminders are on.
        if(getSessionData().getLongPreference(LoveYourselfConstants.REMINDER_TIME_IN_MILLIS) != 0 && getSessionData().getBooleanPreference(LoveYourselfConstants.IS_DAILY_REMINDER_SET) && reminderTimeInMinutes != currentTimeInMinutes){
            AlarmManagerHelper.setAlarm(this, getSessionData().getLongPreference(LoveYourselfConstants.REMINDER_TIME_IN_MILLIS), alarmInterval);
        }
        // The Handler is bound to the main thread's looper, since this runs from onCreate, so
        // run() executes on the UI thread after the delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run(){
                // This method will be executed once the timer is over
                // Start our main activity
                Intent i = new Intent(SplashActivity.this, MainMenuActivity.class);
                startActivity(i);
                // Close this activity
                finish();
                // Called right after startActivity and finish so the main menu slides up while the
                // splash fades out.
                overridePendingTransition(R.anim.bottom_up, R.anim.fade_out);
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Sets only hour and minute on the current time and zero-pads both; the suffix is appended as
     * given, not worked out from the hour. For example, (9, 0, "AM") gives "09 : 00 AM".
     */
    public String getInitialTimeString(int hour, int minute, String s) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return appendZero(c.get(Calendar.HOUR_OF_DAY)) + " : " + appendZero(c.get(Calendar.MINUTE)) + " " + s;
    }

    /**
     * Returns epoch milliseconds for today at hour:minute, keeping the current seconds and
     * milliseconds. The result is earlier than now when called after that time of day.
     */
    public long getInitialTimeInMillis(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    /**
     * Pads one-digit values to two characters: 7 gives "07", while 12 stays "12".
     */
    public String appendZero(int inVar) {
        String outVar;
        if (inVar < 10) {
            outVar = "0" + String.valueOf(inVar);
        } else {
            outVar = String.valueOf(inVar);
        }
        return outVar;
    }
}
