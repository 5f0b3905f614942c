/*
 * Builds the main menu from the rows list and turns a tap on a row into its job by the row's
 * position. Six rows open another screen with a slide-up animation. The other three show a time
 * picker, a sound list or a name dialog. Their results come back through the listener methods and
 * are written to SessionData, and a new reminder time also sets the repeating daily alarm.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prirovia.MROMLoveYourself.R;
import com.prirovia.MROMLoveYourself.adapters.SettingsAdapter;
import com.prirovia.MROMLoveYourself.constants.LoveYourselfConstants;
import com.prirovia.MROMLoveYourself.customui.CustomYourNameDialog;
import com.prirovia.MROMLoveYourself.fragments.TimePickerDialogFragment;
import com.prirovia.MROMLoveYourself.helpers.AlarmManagerHelper;
import com.prirovia.MROMLoveYourself.helpers.NotificationSoundHelper;
import com.prirovia.MROMLoveYourself.models.NotificationSound;
import com.prirovia.MROMLoveYourself.models.SettingsItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The main menu: one row per job, in the order of the rows list below.
 */
public class MainMenuActivity extends LoveYourselfAppCompatActivity implements
        SettingsAdapter.OnSettingsItemListener,
        TimePickerDialogFragment.OnTimePickerCompleteListener,
        CustomYourNameDialog.OnNameListener {

    /**
     * Each row's index is the position onSettingsItemSelected switches on, so adding, removing or
     * moving a row means changing the cases to match.
     */
    private final List<SettingsItem> rows = Arrays.asList(
            new SettingsItem("Begin Session", R.drawable.ic_settings_session),
            new SettingsItem("Affirmation Packs", R.drawable.ic_settings_packs),
            new SettingsItem("Reminder Time", R.drawable.ic_settings_time),
            new SettingsItem("Reminder Sound", R.drawable.ic_settings_sound),
            new SettingsItem("Your Name", R.drawable.ic_settings_name),
            new SettingsItem("Guide", R.drawable.ic_settings_guide),
            new SettingsItem("About the Music", R.drawable.ic_settings_music),
            new SettingsItem("About Us", R.drawable.ic_settings_about),
            new SettingsItem("More Apps", R.drawable.ic_settings_more_apps));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        TextView headerTV = (TextView) findViewById(R.id.header_TV);
        headerTV.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/klinicsLab-Bold.ttf"));

        RecyclerView settingsRV = (RecyclerView) findViewById(R.id.settings_recycler);
        settingsRV.setLayoutManager(new LinearLayoutManager(this));
        settingsRV.setAdapter(new SettingsAdapter(this, rows, this));
    }

    @Override
    public void onSettingsItemSelected(int position) {
        // A position outside 0 to 8 matches no case and does nothing.
        switch (position) {
            case 0:
                openScreen(MainActivity.class);
                break;
            case 1:
                openScreen(AffirmationPacksActivity.class);
                break;
            case 2:
                showTimePicker();
                break;
            case 3:
                showSoundPicker();
                break;
            case 4:
                // getUserName below is this activity's callback for the name the dialog reports;
                // the listener is attached after show.
                CustomYourNameDialog nameDialog = new CustomYourNameDialog(this);
                nameDialog.show();
                nameDialog.setDialogTitle("Your Name");
                nameDialog.setListener(this);
                break;
            case 5:
                openScreen(GuideActivity.class);
                break;
            case 6:
                openScreen(AboutMusicActivity.class);
                break;
            case 7:
                openScreen(AboutOceanhouseActivity.class);
                break;
            case 8:
                openScreen(MoreAppsActivity.class);
                break;
        }
    }

    private void openScreen(Class<?> screen) {
        startActivity(new Intent(this, screen));
        // Called right after startActivity so the new screen slides up from the bottom while this
        // one fades, instead of the default transition.
        overridePendingTransition(R.anim.bottom_up, R.anim.fade_out);
    }

    /**
     * The stored REMINDER_TIME reads "hh : mm AM", so its words are hour, ":", minute and AM/PM.
     */
    private void showTimePicker() {
        // Split on single spaces, the stored "09 : 00 AM" becomes {"09", ":", "00", "AM"}, so
        // indexes 0, 2 and 3 give hour 9, minute 0 and "AM". The preference must already hold this
        // form, as the first launch stores it.
        String[] time = getSessionData().getStringPreference(LoveYourselfConstants.REMINDER_TIME).split(" ");
        Bundle args = new Bundle();
        args.putInt("HOUR_OF_DAY", Integer.parseInt(time[0]));
        args.putInt("MINUTE", Integer.parseInt(time[2]));
        args.putString("AM_PM", time[3]);
        // The stored millis of the current reminder go along too, so the picker gets both the text
        // parts and the exact time.
        args.putLong("TIME_IN_MILLIS", getSessionData().getLongPreference(LoveYourselfConstants.REMINDER_TIME_IN_MILLIS));
        TimePickerDialogFragment timePicker = new TimePickerDialogFragment();
        timePicker.setArguments(args);
        timePicker.show(getFragmentManager(), "timePicker");
    }

    @Override
    public void onTimePickerComplete(String reminder_time, long timeInMillis) {
        // The text form feeds the next showTimePicker and the millis feed the alarm. Both are
        // written together so they describe the same time.
        getSessionData().setPreference(LoveYourselfConstants.REMINDER_TIME, reminder_time);
        getSessionData().setPreference(LoveYourselfConstants.REMINDER_TIME_IN_MILLIS, timeInMillis);
        getSessionData().setPreference(LoveYourselfConstants.IS_DAILY_REMINDER_SET, true);
        // Passes the chosen time and one day (86,400,000 ms) as the interval. On API 23 and up,
        // AlarmBroadcastReceiver also sets the next alarm a day after each one fires.
        AlarmManagerHelper.setAlarm(this, timeInMillis, TimeUnit.HOURS.toMillis(24));
    }

    private void showSoundPicker() {
        final ArrayList<NotificationSound> sounds = NotificationSoundHelper.getNotificationSounds(this);
        // titles is filled in the same order as sounds, so the index the dialog reports in which
        // picks the matching sound.
        String[] titles = new String[sounds.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = sounds.get(i).getTitle();
        }
        new AlertDialog.Builder(this)
                .setTitle("Reminder Sound")
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the sound's id is stored, and it is saved as soon as an item is
                        // tapped.
                        getSessionData().setPreference(LoveYourselfConstants.REMINDER_SOUND_ID, sounds.get(which).getId());
                    }
                })
                .show();
    }

    @Override
    public void getUserName(String name) {
        // Stored as given; an empty name makes the session screen hide its name view.
        getSessionData().setPreference(LoveYourselfConstants.USER_NAME, name);
    }
}
