/*
 * Shows a 12-hour time picker prefilled from the arguments and reports the chosen time to the host
 * activity as a padded display string plus epoch milliseconds. onAttach stores the activity as the
 * listener, so any activity showing this dialog must implement OnTimePickerCompleteListener.
 * onCreateDialog converts the stored 12-hour value to hour of day for the picker, and onTimeSet
 * converts the picker's hour back to 12-hour form. On older platforms the back key reports the
 * original arguments unchanged.
 */
package com.prirovia.MROMLoveYourself.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerDialogFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener{

    private OnTimePickerCompleteListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Get current time based on users preference to fill time picker with
        final int preferenceHourOfDay = getArguments().getInt("HOUR_OF_DAY");
        final int preferenceMinute = getArguments().getInt("MINUTE");
        final long preferenceTimeInMillis = getArguments().getLong("TIME_IN_MILLIS");
        final String preferenceAMPM = getArguments().getString("AM_PM");

        int hour,minute;

        // if there is a time preference
        if (preferenceHourOfDay >=0 ) {
            // convert 12 hour format to hour of day
            hour = preferenceHourOfDay;
            if(preferenceAMPM != null){
                if (preferenceAMPM.equals("PM") && preferenceHourOfDay != 12)
                    hour = preferenceHourOfDay + 12;
                else if (preferenceAMPM.equals("AM") && preferenceHourOfDay == 12)
                    hour = 0 ;
            }
            minute = preferenceMinute;

        } else {
            // if there isn't a preference, load the current time
            Calendar c = Calendar.getInstance(Locale.getDefault());
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, hour, minute, false);
        timePickerDialog.setCanceledOnTouchOutside(false);
        // Passing the dialog itself as the click listener routes SAVE through the dialog's own
        // handling, which calls onTimeSet.
        timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "SAVE", timePickerDialog);

        // Return time on back pressed
        timePickerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back is intercepted only below Lollipop. It sends the arguments' own hour,
                // minute and marker rather than the picker's value, dismisses the dialog, and
                // returns true to consume the key; returning false elsewhere leaves the default
                // handling in place.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.d("I Am Bliss", "onKeyDown Called");

                        String reminder_time = appendZero(preferenceHourOfDay) + " : " + appendZero(preferenceMinute) + " " + preferenceAMPM;
                        mListener.onTimePickerComplete(reminder_time, preferenceTimeInMillis);
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        return timePickerDialog;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        String AM_PMStr = "";
        int AM_PM;

        // The calendar keeps today's date and the current seconds, so timeInMillis is the chosen
        // time on the current day.
        Calendar selectedTime = Calendar.getInstance(Locale.getDefault());
        selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        selectedTime.set(Calendar.MINUTE, minute);

        long timeInMillis = selectedTime.getTimeInMillis();

        // Hour of day becomes 12-hour form: 17 becomes 5, 0 becomes 12 and 12 stays 12. The marker
        // comes from the calendar, so 17:30 reports '05 : 30 PM'.
        if(hourOfDay >= 13) hourOfDay -= 12;
        else if (hourOfDay == 0) hourOfDay += 12;

        AM_PM = selectedTime.get(Calendar.AM_PM);

        if(AM_PM == Calendar.AM) AM_PMStr = "AM";
        else if (AM_PM == Calendar.PM) AM_PMStr = "PM";


        String reminder_time = appendZero(hourOfDay) + " : " + appendZero(minute) + " " + AM_PMStr;

        mListener.onTimePickerComplete(reminder_time, timeInMillis);
    }



    // callback method to pass data from fragment dialog to parent activity
    public interface OnTimePickerCompleteListener{
        void onTimePickerComplete(String reminder_time, long timeInMillis);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try{
            mListener = (OnTimePickerCompleteListener)activity;

        } catch(ClassCastException e){
            throw new ClassCastException(activity.toString()
                    + " must implement OnCompleteListener");
        }

    }

    /**
     * Pads single digits: 7 gives '07', while 12 stays '12'.
     */
    public String appendZero(int value) {
        //Facility method to append "0" for values less than 10 --> ("09" as an example).
        return value < 10 ? "0"+String.valueOf(value) : String.valueOf(value);
    }
}
