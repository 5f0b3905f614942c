/*
 * Shows a sales screen that offers every pack at once, with two choices: accepting unlocks all
 * locked packs and records the purchase in session preferences, while declining just moves on.
 * onCreateView inflates the layout, binds the views, reads from the arguments which caller opened
 * the screen, sizes margins from the screen width, then wires the clicks and styles the text. Both
 * click paths end in setNextScreen. It uses the caller flags set during onCreateView to pick
 * either a fragment swap inside the main frame or a fresh main menu activity.
 */
package com.prirovia.MROMLoveYourself.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prirovia.MROMLoveYourself.R;
import com.prirovia.MROMLoveYourself.activities.MainMenuActivity;
import com.prirovia.MROMLoveYourself.constants.ExtraIntent;
import com.prirovia.MROMLoveYourself.constants.LoveYourselfConstants;
import com.prirovia.MROMLoveYourself.contentproviders.PackProvider;
import com.prirovia.MROMLoveYourself.contentproviders.helpers.PackProviderHelper;
import com.prirovia.MROMLoveYourself.customui.CustomTypefaceSpan;
import com.prirovia.MROMLoveYourself.customui.UserConfirmationDialog;
import com.prirovia.MROMLoveYourself.database.DBHandler;
import com.prirovia.MROMLoveYourself.models.Pack;

import java.util.ArrayList;

public class SalesInterstitialFragment extends LoveYourselfFragment {

    /**
     * Holds the fragment most recently chosen by setNextScreen, replaced on each call.
     */
    private Fragment fragment;
    UserConfirmationDialog dialog;

    @InjectView(R.id.purchase_TV)
    TextView mPurchaseTV;

    @InjectView(R.id.no_thanks_TV)
    TextView mNoThanksTV;

    @InjectView(R.id.pack_text1)
    TextView mInfo1TV;

    @InjectView(R.id.pack_text2)
    TextView mInfo2TV;

    @InjectView(R.id.pack_text3)
    TextView mInfo3TV;

    @InjectView(R.id.pack_text4)
    TextView mInfo4TV;

    @InjectView(R.id.purchase_check1)
    ImageView mHeart1_IV;

    @InjectView(R.id.purchase_check2)
    ImageView mHeart2_IV;

    @InjectView(R.id.purchase_check3)
    ImageView mHeart3_IV;

    @InjectView(R.id.purchase_check4)
    ImageView mHeart4_IV;

    /**
     * onCreateView sets at most one of these caller flags; if none is set, setNextScreen does
     * nothing.
     */
    Boolean calledFromMainActivity = false;
    Boolean calledFromClosingExercise = false;
    Boolean calledFromExercise = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_interstitial, container, false);
        ButterKnife.inject(this, view);

        dialog = new UserConfirmationDialog(getActivity());

        Bundle b = getArguments();
        // Keys are checked in the order main activity, closing exercise, exercise, so a bundle
        // holding several keys sets only the first flag found. Only the presence of a key matters,
        // not its value.
        if (b != null) {
            if (b.containsKey(ExtraIntent.FROM_MAIN_ACTIVITY)) {
                calledFromMainActivity = true;
            } else if (b.containsKey(ExtraIntent.FROM_CLOSING_EXERCISE)) {
                calledFromClosingExercise = true;
            } else if (b.containsKey(ExtraIntent.FROM_EXERCISE)) {
                calledFromExercise = true;
            }
        }

        // Set pack text view margins based on display metrics
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // One fifteenth of the screen width in pixels, by integer division. A 1080 px wide screen
        // gives 72, so each info line gets a 72 px left margin and a 144 px right margin.
        int ratio = screenWidth / 15;

        // The cast assumes each of these views sits directly in a LinearLayout; any other parent
        // makes it throw ClassCastException. Changing the params object has no visible effect
        // until setLayoutParams hands it back.
        LinearLayout.LayoutParams paramsInfo1 =
                (LinearLayout.LayoutParams)mInfo1TV.getLayoutParams();
        paramsInfo1.setMargins(ratio, 0, ratio*2, 0);
        mInfo1TV.setLayoutParams(paramsInfo1);

        LinearLayout.LayoutParams paramsInfo2 =
                (LinearLayout.LayoutParams)mInfo2TV.getLayoutParams();
        paramsInfo2.setMargins(ratio, 0, ratio*2, 0);
        mInfo2TV.setLayoutParams(paramsInfo2);

        LinearLayout.LayoutParams paramsInfo3 =
                (LinearLayout.LayoutParams)mInfo3TV.getLayoutParams();
        paramsInfo3.setMargins(ratio, 0, ratio*2, 0);
        mInfo3TV.setLayoutParams(paramsInfo3);

        LinearLayout.LayoutParams paramsInfo4 =
                (LinearLayout.LayoutParams)mInfo4TV.getLayoutParams();
        paramsInfo4.setMargins(ratio, 0, ratio*2, 0);
        mInfo4TV.setLayoutParams(paramsInfo4);


        // Set heart image view margins based on display metrics
        LinearLayout.LayoutParams paramsInfo5 =
                (LinearLayout.LayoutParams)mHeart1_IV.getLayoutParams();
        // Hearts get only a left margin, the same left offset the text lines use.
        paramsInfo5.setMargins(ratio, 0, 0, 0);
        mHeart1_IV.setLayoutParams(paramsInfo5);

        LinearLayout.LayoutParams paramsInfo6 =
                (LinearLayout.LayoutParams)mHeart2_IV.getLayoutParams();
        paramsInfo6.setMargins(ratio, 0, 0, 0);
        mHeart2_IV.setLayoutParams(paramsInfo6);

        LinearLayout.LayoutParams paramsInfo7 =
                (LinearLayout.LayoutParams)mHeart3_IV.getLayoutParams();
        paramsInfo7.setMargins(ratio, 0, 0, 0);
        mHeart3_IV.setLayoutParams(paramsInfo7);

        LinearLayout.LayoutParams paramsInfo8 =
                (LinearLayout.LayoutParams)mHeart4_IV.getLayoutParams();
        paramsInfo8.setMargins(ratio, 0, 0, 0);
        mHeart4_IV.setLayoutParams(paramsInfo8);


        // Both run after the views are bound, since they dereference the injected fields.
        initViews();
        textViewStyles();

        return view;

    }

    private void initViews() {
        // Accepting goes straight to the unlock routine; declining skips it and only navigates.
        mPurchaseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseUnlockAllPacksSuccessful();
            }
        });

        mNoThanksTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextScreen();
            }
        });

    }


    // TextView styles
    private void textViewStyles() {
        // get the klinicsLab_bold Typeface
        Typeface klinicsLab_bold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/klinicsLab-Bold.ttf");
        Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/klinicsLab-BoldItalic.ttf");
        Typeface klinicsLab_normal = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/klinicsLab-Normal.ttf");
        Typeface lato_regular = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Lato-Regular.ttf");


        SpannableStringBuilder pack_text1 = new SpannableStringBuilder("Unlock over a thousand affirmations!");
        // Span ends are character offsets into the literal: 0 to 22 covers 'Unlock over a
        // thousand' in bold, and 23 to 35 covers 'affirmations' in the normal face. Editing any of
        // these strings means recounting its offsets, since setSpan throws if an end passes the
        // text length.
        pack_text1.setSpan(new CustomTypefaceSpan("", klinicsLab_bold), 0, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pack_text1.setSpan(new CustomTypefaceSpan("", klinicsLab_normal), 23, 35, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mInfo1TV.setText(pack_text1);

        SpannableStringBuilder pack_text2 = new SpannableStringBuilder("HUGE SAVINGS over individual packs!");
        // 'HUGE SAVINGS' is exactly 12 characters, so bold ends at 12 and normal starts after the
        // space, at 13.
        pack_text2.setSpan(new CustomTypefaceSpan("", klinicsLab_bold), 0, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pack_text2.setSpan(new CustomTypefaceSpan("", klinicsLab_normal), 13, 34, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mInfo2TV.setText(pack_text2);

        SpannableStringBuilder pack_text3 = new SpannableStringBuilder("Unlock all 10 packs. Over 100 affirmations in each pack!");
        // Here the weights flip: the first sentence, 20 characters long, is normal and the second,
        // 21 to 56, is bold.
        pack_text3.setSpan(new CustomTypefaceSpan("", klinicsLab_normal), 0, 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pack_text3.setSpan(new CustomTypefaceSpan("", klinicsLab_bold), 21, 56, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mInfo3TV.setText(pack_text3);

        SpannableStringBuilder pack_text4 = new SpannableStringBuilder("6 binaural beat soundtracks to unlock heightened consciousness!");
        // 0 to 27 covers '6 binaural beat soundtracks' in bold.
        pack_text4.setSpan(new CustomTypefaceSpan("", klinicsLab_bold), 0, 27, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pack_text4.setSpan(new CustomTypefaceSpan("", klinicsLab_normal), 28, 62, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mInfo4TV.setText(pack_text4);

        mPurchaseTV.setTypeface(lato_regular);
        mNoThanksTV.setTypeface(klinicsLab_normal);
    }


    //******************************************************************************
    //  METHODS TO PURCHASE UNLOCKED PACKS
    //******************************************************************************
    private void purchaseUnlockAllPacksSuccessful() {

        // Unlock and switch on every pack that is still locked
        Cursor c = getActivity().getContentResolver().query(PackProvider.CONTENT_URI, null, null, null, null);
        // A query with no projection, selection or sort returns every pack row; the helper turns
        // the cursor into Pack objects.
        ArrayList<Pack> pList = PackProviderHelper.processCursor(c);

        for(Pack p: pList){
            // Only packs not already unlocked are written, so packs unlocked earlier keep whatever
            // on state they had, while a newly unlocked pack is also switched on.
            if(p.getIsUnlocked() != 1){
                p.setIsUnlocked(1);
                p.setIsOn(1);
                DBHandler.doUpdate(getActivity(), p);
            }
        }

        // The preference is set after all rows are updated. The toast shows next, and navigation
        // then follows the same path as declining.
        getSessionData().setPreference(LoveYourselfConstants.ALL_PACKS_PURCHASED, true);
        Toast.makeText(getActivity(), "All Packs have been Purchased successfully", Toast.LENGTH_SHORT).show();
        setNextScreen();
    }


    private void setNextScreen() {
        if (calledFromMainActivity) {
            // From the main activity the next step depends on a stored camera flag: without it the
            // camera access screen replaces this one, otherwise the beginning exercise screen
            // does.
            if (!getSessionData().getBooleanPreference(LoveYourselfConstants.IS_CAMERA_ACCESS_ALLOWED)) {
                fragment = new CameraAccessFragment();
                getFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
            } else {
                fragment = new BeginningExerciseFragment();
                getFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
            }


        } else if (calledFromClosingExercise || calledFromExercise) {


            Intent intent = new Intent(getActivity(), MainMenuActivity.class);
            // NEW_TASK with CLEAR_TASK removes the task's existing activities, so pressing back
            // from the main menu does not return to the exercise.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }
    }
}
