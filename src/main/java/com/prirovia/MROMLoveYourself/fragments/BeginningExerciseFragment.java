/*
 * Runs a guided breathing warm-up: the image shows a breathe-in drawable while the expand
 * animation plays and a breathe-out drawable while contract plays, and each animation's end
 * listener starts the other. When the third contract ends, or when the skip layout is tapped,
 * setNextScreen stops the cycle and replaces main_frame with ExerciseFragment. onCreateView binds
 * the views and creates the handler before initViews, because initViews starts the first breath at
 * once.
 */
package com.prirovia.MROMLoveYourself.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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

public class BeginningExerciseFragment extends LoveYourselfFragment {
    private Animation expand,contract;
    @InjectView(R.id.anim_IV)
    ImageView mAnimIV;
    @InjectView(R.id.skip_layout)
    LinearLayout mSkip;
    @InjectView(R.id.beginning_TV)
    TextView mBeginningTV;
    @InjectView(R.id.skipTV)
    TextView mSkipTV;
    private Handler handler;
    /**
     * Counts completed breaths; it rises at each contract end and is never reset, since the
     * fragment is replaced once it reaches 3.
     */
    private int counter = 0;
    private Fragment fragment;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_beginning_exercise, container, false);
        ButterKnife.inject(this,view);
        handler = new Handler();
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
        // Both animations are loaded before the first breath starts. The listeners can be attached
        // after animateView because the end callbacks arrive on later frames of the main thread,
        // after initViews has returned.
        expand = AnimationUtils.loadAnimation(getActivity(), R.anim.expand);
        contract = AnimationUtils.loadAnimation(getActivity(), R.anim.contract);
        animateView(expand,R.drawable.ic_breathe_in);

        contract.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Trace: counter becomes 1, then 2, and each time a new expand starts; at 3 the
                // screen changes, so three full breaths are shown.
                counter++;
                handler.postDelayed(runnable, 1000);
                if(counter<3) {
                    animateView(expand,R.drawable.ic_breathe_in);
                }else{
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
                // An expand end always hands over to contract, so a breath is expand then
                // contract, and only contract's listener decides whether to loop.
                animateView(contract, R.drawable.ic_breathe_out);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void textViewStyles(){
        // The fonts are read from the app's assets each time the view is created, and
        // createFromAsset throws if a font file is missing.
        Typeface klinics_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/klinicsLab-Bold.ttf");
        Typeface klinics_normal =Typeface.createFromAsset(getActivity().getAssets(), "fonts/klinicsLab-Normal.ttf");
        mBeginningTV.setTypeface(klinics_bold);
        mSkipTV.setTypeface(klinics_normal);
    }

    private void animateView(Animation anim, int resource){
        // The drawable is swapped before the animation starts, so the image matches the phase
        // being animated.
        mAnimIV.setImageResource(resource);
        mAnimIV.startAnimation(anim);
    }

    private void setNextScreen(){
        // Ends the breath loop, so a breath still running on the left screen moves on no more.
        expand.setAnimationListener(null);
        contract.setAnimationListener(null);
        // The exercise screen slides in from the left while this one fades out, and replace
        // removes this fragment from main_frame.
        fragment = new ExerciseFragment();
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.long_screen_slide_in_left,R.anim.long_fade_out).replace(R.id.main_frame,fragment).commit();
    }

}
