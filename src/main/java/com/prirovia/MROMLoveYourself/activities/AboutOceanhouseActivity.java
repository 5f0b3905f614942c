/*
 * Shows an about screen with a header in a bundled bold font, a link line that opens a web page,
 * and the installed app's version name. onCreate inflates the layout and binds fields through
 * ButterKnife. It then wires the listeners and fills in the version before styling the header.
 * Back navigation finishes with a fade-in and slide-out-right transition.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prirovia.MROMLoveYourself.R;

public class AboutOceanhouseActivity extends LoveYourselfAppCompatActivity
{
    @InjectView(R.id.back_arrow) ImageView mBackArrowIV;
    @InjectView(R.id.header_TV) TextView mHeaderTV;
    @InjectView(R.id.link_TV) TextView mLinkTV;
    @InjectView(R.id.version_TV) TextView mVersionTV;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_oceanhouse);
        ButterKnife.inject(this);

        initViews();
        textViewStyles();
    }


    /**
     * Initialize all views used in this activity
     */
    private void initViews()
    {
        mLinkTV.setMovementMethod(LinkMovementMethod.getInstance());

        mBackArrowIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        mLinkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String url = "http://www.app-publisher.example";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        try
        {
            // Looks up this app's own package with flags 0, so no extra detail is requested. The
            // label is "v:" plus versionName, so a versionName of 1.2 gives v:1.2. On
            // NameNotFoundException the trace is only printed and the version text stays as the
            // layout set it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if(pInfo != null)
            {
                String verCode = "v:" + pInfo.versionName;
                mVersionTV.setText(verCode);
            }
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Set the styles of text views
     */
    private void textViewStyles()
    {
        Typeface klinicsLab_bold = Typeface.createFromAsset(getAssets(), "fonts/klinicsLab-Bold.ttf");
        mHeaderTV.setTypeface(klinicsLab_bold);
    }

    @Override
    public void onBackPressed()
    {
        // The back arrow listener calls this method too, so both exits use the same transition.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right);
    }
}
