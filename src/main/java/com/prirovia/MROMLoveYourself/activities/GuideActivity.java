/*
 * Shows the activity_guide layout with a header, six instruction texts and a back arrow. onCreate
 * sets the layout, binds the eight fields through ButterKnife, wires the arrow and applies one
 * bold asset font to the texts. The order matters: initViews and textViewStyles read fields that
 * stay null until inject runs. Both the arrow and the system back key end in onBackPressed.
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
 * Activity that provides instructions
 */
public class GuideActivity extends LoveYourselfAppCompatActivity {

    /**
     * Package-private rather than private so the injector class in this package can assign them.
     */
    @InjectView(R.id.header_TV)             TextView    mHeaderTV;
    @InjectView(R.id.instruction1_TV)       TextView    mInstruction1TV;
    @InjectView(R.id.instruction2_TV)       TextView    mInstruction2TV;
    @InjectView(R.id.instruction3_TV)       TextView    mInstruction3TV;
    @InjectView(R.id.instruction4_TV)       TextView    mInstruction4TV;
    @InjectView(R.id.instruction5_TV)       TextView    mInstruction5TV;
    @InjectView(R.id.instruction6_TV)       TextView    mInstruction6TV;
    @InjectView(R.id.back_arrow)            ImageView   mBackArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.inject(this);
        initViews();
        textViewStyles();
    }

    private void initViews() {
        mBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void textViewStyles() {
        // Loaded once per onCreate and shared by the seven text views; mBackArrow is an ImageView
        // and takes no typeface.
        Typeface klinicsLab_bold = Typeface.createFromAsset(getAssets(), "fonts/klinicsLab-Bold.ttf");
        mHeaderTV.setTypeface(klinicsLab_bold);
        mInstruction1TV.setTypeface(klinicsLab_bold);
        mInstruction2TV.setTypeface(klinicsLab_bold);
        mInstruction3TV.setTypeface(klinicsLab_bold);
        mInstruction4TV.setTypeface(klinicsLab_bold);
        mInstruction5TV.setTypeface(klinicsLab_bold);
        mInstruction6TV.setTypeface(klinicsLab_bold);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so that the fade-in and slide-out-right animations replace the
        // default exit transition.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right);
    }

}
