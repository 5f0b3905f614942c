/*
 * Shows the music information screen: a header and eight description lines in a bundled bold font,
 * two of which open web pages through ACTION_VIEW intents. onCreate inflates the layout, binds the
 * annotated fields through ButterKnife, then wires click handlers and applies the typeface; the
 * fields are usable only after the binding step. Both the back arrow and the system back key go
 * through onBackPressed, which finishes with a fade-in and slide-out-right transition.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prirovia.MROMLoveYourself.R;

public class AboutMusicActivity extends LoveYourselfAppCompatActivity
{
    @InjectView(R.id.header_TV) TextView mHeaderTV;
    @InjectView(R.id.music_desc1_TV) TextView mMusicDesc1TV;
    @InjectView(R.id.music_desc2_TV) TextView mMusicDesc2TV;
    @InjectView(R.id.music_desc3_TV) TextView mMusicDesc3TV;
    @InjectView(R.id.music_desc4_TV) TextView mMusicDesc4TV;
    @InjectView(R.id.music_desc5_TV) TextView mMusicDesc5TV;
    @InjectView(R.id.music_desc6_TV) TextView mMusicDesc6TV;
    @InjectView(R.id.music_desc7_TV) TextView mMusicDesc7TV;
    @InjectView(R.id.music_desc8_TV) TextView mMusicDesc8TV;
    @InjectView(R.id.back_arrow) ImageView mBackArrowIV;
    @InjectView(R.id.webView) WebView mWebView;
    @InjectView(R.id.music_description_layout) ScrollView mMusicDescriptionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_music);
        // Must follow setContentView, since the binding searches the views just inflated;
        // initViews and textViewStyles dereference these fields and would hit null without it.
        ButterKnife.inject(this);

        initViews();
        textViewStyles();
    }


    /**
     * Initialize all views used in this activity
     */
    private void initViews()
    {
        // LinkMovementMethod makes links inside these two texts respond to taps, alongside the
        // whole-view click listeners set below.
        mMusicDesc2TV.setMovementMethod(LinkMovementMethod.getInstance());
        mMusicDesc3TV.setMovementMethod(LinkMovementMethod.getInstance());

        mBackArrowIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        mMusicDesc2TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String websiteUrl = "http://www.composer-site.example";

                // ACTION_VIEW with a web Uri asks the system for an app able to display it;
                // startActivity throws ActivityNotFoundException when no such app is installed.
                Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
                websiteIntent.setData(Uri.parse(websiteUrl));
                startActivity(websiteIntent);
            }
        });

        mMusicDesc3TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String previewUrl = "https://play.google.com/music/preview/Aainoepal6dszelhvwxtcgkbh2m?utm_source=youtube&utm_medium=buylink";

                Intent previewIntent = new Intent(Intent.ACTION_VIEW);
                previewIntent.setData(Uri.parse(previewUrl));
                startActivity(previewIntent);
            }
        });
    }


    /**
     * Set the styles of text views
     */
    private void textViewStyles()
    {
        // createFromAsset throws a runtime exception if no asset exists at this path, so the name
        // must match the asset file exactly; the one Typeface is shared by all nine text views.
        Typeface klinicsLab_bold = Typeface.createFromAsset(getAssets(), "fonts/klinicsLab-Bold.ttf");
        mHeaderTV.setTypeface(klinicsLab_bold);
        mMusicDesc1TV.setTypeface(klinicsLab_bold);
        mMusicDesc2TV.setTypeface(klinicsLab_bold);
        mMusicDesc3TV.setTypeface(klinicsLab_bold);
        mMusicDesc4TV.setTypeface(klinicsLab_bold);
        mMusicDesc5TV.setTypeface(klinicsLab_bold);
        mMusicDesc6TV.setTypeface(klinicsLab_bold);
        mMusicDesc7TV.setTypeface(klinicsLab_bold);
        mMusicDesc8TV.setTypeface(klinicsLab_bold);
    }

    @Override
    public void onBackPressed()
    {
        // finish comes first, then overridePendingTransition replaces the default exit animation
        // for this closing; the back arrow calls this method, so both exits animate the same way.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right);
    }


    /**
     * Keeps navigation inside a WebView: each requested url is loaded into the same view, and
     * returning true tells the WebView that the load has been handled here.
     */
    public class WebViewController extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }
    }
}
