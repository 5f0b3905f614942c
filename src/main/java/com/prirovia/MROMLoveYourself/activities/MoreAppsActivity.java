/*
 * Shows the activity_more_apps layout. onCreate binds the header and back-arrow fields with
 * ButterKnife, makes the arrow call onBackPressed and sets a bold asset font on the header.
 * Binding must come before initViews and textViewStyles, because both read those fields.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prirovia.MROMLoveYourself.R;

/**
 * Activity that lists more apps
 */
public class MoreAppsActivity extends LoveYourselfAppCompatActivity {

    @InjectView(R.id.header_TV)             TextView    mHeaderTV;
    @InjectView(R.id.back_arrow)            ImageView   mBackArrowIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        ButterKnife.inject(this);
        initViews();
        textViewStyles();
    }

    private void initViews() {
        mBackArrowIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void textViewStyles() {
        Typeface klinicsLab_bold = Typeface.createFromAsset(getAssets(), "fonts/klinicsLab-Bold.ttf");
        mHeaderTV.setTypeface(klinicsLab_bold);
    }

    /**
     * Shared by the arrow and the system back key: it finishes the activity, then swaps the
     * default exit animation for fade-in and slide-out-right.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right);
    }
}
