package com.prirovia.MROMLoveYourself.activities;

import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.prirovia.MROMLoveYourself.helpers.SessionData;

/**
 * Base of every activity: gives access to the stored settings and shows short messages.
 */
public class LoveYourselfAppCompatActivity extends AppCompatActivity {

    public SessionData getSessionData() {
        return SessionData.getInstance(this);
    }

    public void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
