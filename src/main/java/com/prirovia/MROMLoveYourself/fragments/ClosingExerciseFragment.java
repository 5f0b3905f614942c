/*
 * Runs the closing breathing exercise with looping background music: expand and contract
 * animations alternate on the image, and after six breaths or a skip tap setNextScreen leaves. It
 * goes to PurchaseInterstitialActivity when not all packs are bought, and otherwise to a fresh
 * MainMenuActivity task. The MediaPlayer created in onCreateView is started from initViews and
 * again on each onResume, is reset in onPause, and is released in onDestroyView or when the sixth
 * breath ends. onPause also installs a Back key listener that finishes the activity.
 */
package com.prirovia.MROMLoveYourself.fragments;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prirovia.MROMLoveYourself.R;
import com.prirovia.MROMLoveYourself.activities.MainMenuActivity;
import com.prirovia.MROMLoveYourself.activities.PurchaseInterstitialActivity;
import com.prirovia.MROMLoveYourself.constants.ExtraIntent;
import com.prirovia.MROMLoveYourself.constants.LoveYourselfConstants;
import com.prirovia.MROMLoveYourself.helpers.LoveYourselfLog;

public class ClosingExerciseFragment extends LoveYourselfFragment {
    private Animation expand, contract;
    @InjectView(R.id.anim_IV)
    ImageView mAnimIV;
    @InjectView(R.id.skip_layout)
    LinearLayout mSkip;
    @InjectView(R.id.closing_TV)
    TextView mClosingTV;
    @InjectView(R.id.skipTV)
    TextView mSkipTV;
    private Handler handler;
    /**
     * Counts completed breaths: contract ends at counts 1 to 5 start another breath, and count 6
     * ends the exercise, so six breaths play.
     */
    private int counter = 0;
    /**
     * Only stopMediaPlayer sets this to null, and playMusic may swap it for a new instance.
     */
    private MediaPlayer mediaPlayer;
    private Fragment fragment;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_closing_exercise, container, false);
        ButterKnife.inject(this, view);
        handler = new Handler();
        // The player must exist before initViews, which calls playMusic.
        mediaPlayer = new MediaPlayer();
        initViews();
        textViewStyles();
        return view;
    }


    private void initViews() {
        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextScreen();
            }
        });
        expand = AnimationUtils.loadAnimation(getActivity(), R.anim.expand);
        contract = AnimationUtils.loadAnimation(getActivity(), R.anim.contract);
        // Music starts together with the first breath, and onResume calls playMusic again once the
        // fragment resumes.
        playMusic();
        animateView(expand,R.drawable.ic_breathe_in);

        contract.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                counter++;
                handler.postDelayed(runnable, 1000);
                if (counter < 6) {
                    animateView(expand,R.drawable.ic_breathe_in);
                } else {
                    // The player is released before leaving so the music ends with the exercise;
                    // stopMediaPlayer nulls the field, which the null checks in the other cleanup
                    // methods account for.
                    stopMediaPlayer();
                    setNextScreen();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        expand.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateView(contract, R.drawable.ic_breathe_out);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void textViewStyles(){
        Typeface klinics_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/klinicsLab-Bold.ttf");
        Typeface klinics_normal =Typeface.createFromAsset(getActivity().getAssets(), "fonts/klinicsLab-Normal.ttf");
        mClosingTV.setTypeface(klinics_bold);
        mSkipTV.setTypeface(klinics_normal);
    }

    private void animateView(Animation anim, int resource){
        mAnimIV.setImageResource(resource);
        mAnimIV.startAnimation(anim);
    }

    private void setNextScreen() {
        // Ends the breath loop, so a breath still running on the left screen moves on no more.
        expand.setAnimationListener(null);
        contract.setAnimationListener(null);
        // The stored ALL_PACKS_PURCHASED flag picks the target. If it is false, the purchase
        // screen opens with START_MENU set and this activity finishes; if it is true, the main
        // menu starts in a new task.
        if(!getSessionData().getBooleanPreference(LoveYourselfConstants.ALL_PACKS_PURCHASED)) {
            Intent intent = new Intent(getActivity(), PurchaseInterstitialActivity.class);
            intent.putExtra(ExtraIntent.START_MENU, true);
            startActivity(intent);
            getActivity().finish();
        }else{
            Intent intent = new Intent(getActivity(), MainMenuActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this activity and everything else in its
            // task, so this path needs no finish call.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LoveYourselfLog.e("onPause","called");
        // A playing player is returned to the idle state, so the next playMusic can set a data
        // source again; a player that is not playing is left as it is.
        resetMediaPlayer();
        if(getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            // The view is made focusable and given focus first so that it receives key events
            // while this listener is attached.
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean res = false;
                    // Only the key-up of Back counts, so one press finishes the activity once and
                    // the event is consumed.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        getActivity().finish();
                        res = true;
                    }
                    return res;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LoveYourselfLog.e("onResume","called");
        playMusic();
    }

    public void playMusic() {
        try {
            // Trace: the first call from initViews finds the player idle, then sets its source and
            // starts it. The onResume right after finds it playing, so it stops and releases that
            // player and builds a new one, because a player that already has a source cannot take
            // another.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
            // The track is opened from the app's assets, and the descriptor is closed once
            // setDataSource has taken its offset and length.
            AssetFileDescriptor descriptor = getActivity().getAssets().openFd("Voice Of My Heart.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // Plays at one tenth volume on both channels and loops until it is stopped, reset or
            // released.
            mediaPlayer.setVolume(0.1f, 0.1f);
            descriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skip and Back leave without stopMediaPlayer, so the player is released here.
        if (mediaPlayer != null) {
            // This is skipped when stopMediaPlayer has already released the player and nulled the
            // field.
            mediaPlayer.release();
        }
    }

    private void resetMediaPlayer(){
        if(mediaPlayer!=null && mediaPlayer.isPlaying()){
            mediaPlayer.reset();
        }
    }

    private void stopMediaPlayer(){
        if(mediaPlayer!=null){
            // The field is nulled after release so that no later call reaches a released player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
