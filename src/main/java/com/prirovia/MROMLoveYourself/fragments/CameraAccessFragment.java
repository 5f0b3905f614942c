/*
 * Asks for camera access before the breathing warm-up, then moves on to BeginningExerciseFragment
 * in main_frame on every path. On devices below Android M, tapping OK stores the access flag and
 * moves on at once. From M on, CheckPermissions moves on if the camera permission is already held
 * and otherwise requests it. A granted result only sets mPermissionGranted, which onResume turns
 * into the stored flag and the screen change; a denied result shows a toast and moves on without
 * storing the flag.
 */
package com.prirovia.MROMLoveYourself.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prirovia.MROMLoveYourself.R;
import com.prirovia.MROMLoveYourself.constants.LoveYourselfConstants;

public class CameraAccessFragment extends LoveYourselfFragment {
    /**
     * Matched in onRequestPermissionsResult, where any other code is passed to the superclass.
     */
    private static final int PERMISSION_REQUEST_CODE = 201;
    @InjectView(R.id.ok_TV)
    TextView mOkTV;
    @InjectView(R.id.user_info)
    TextView mUserInfo;
    private Fragment fragment;
    /**
     * Set only by a granted permission result and read in onResume.
     */
    boolean mPermissionGranted = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_access, container, false);
        ButterKnife.inject(this, view);
        initViews();
        textViewStyles();
        return view;
    }

    private void initViews() {
        mOkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 the camera permission is granted at install time, so no runtime
                // check is made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CheckPermissions();
                } else {
                    getSessionData().setPreference(LoveYourselfConstants.IS_CAMERA_ACCESS_ALLOWED, true);
                    fragment = new BeginningExerciseFragment();
                    getFragmentManager().beginTransaction()
                            .replace(R.id.main_frame, fragment).commit();
                }
            }
        });

    }

    private void textViewStyles() {
        Typeface klinicsLab_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/klinicsLab-BoldItalic.ttf");
        Typeface lato_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");
        mUserInfo.setTypeface(klinicsLab_bold);
        mOkTV.setTypeface(lato_regular);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void CheckPermissions() {
        // checkSelfPermission exists only from API 23, hence the TargetApi annotation and the
        // caller's version check.
        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED) {
            getSessionData().setPreference(LoveYourselfConstants.IS_CAMERA_ACCESS_ALLOWED, true);
            fragment = new BeginningExerciseFragment();
            getFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
        }else{
            // The answer comes back to onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
            requestPermissions(new String[]{Manifest.permission.CAMERA},PERMISSION_REQUEST_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // An empty result array, or a denial of the single requested permission, counts as
                // not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The screen change is done in onResume, where committing is safe
                    mPermissionGranted = true;
                }else{
                    Toast.makeText(getActivity(), "Camera permission not granted", Toast.LENGTH_SHORT).show();
                    // Denial still moves on to the exercise but leaves IS_CAMERA_ACCESS_ALLOWED
                    // unstored; commitAllowingStateLoss lets the replace go through even if the
                    // state was already saved.
                    fragment = new BeginningExerciseFragment();
                    getFragmentManager().beginTransaction()
                            .replace(R.id.main_frame, fragment).commitAllowingStateLoss();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPermissionGranted) {
            // The same three steps as the other granted paths: store the flag, then replace this
            // fragment with the exercise.
            getSessionData().setPreference(LoveYourselfConstants.IS_CAMERA_ACCESS_ALLOWED, true);
            fragment = new BeginningExerciseFragment();
            getFragmentManager().beginTransaction()
                    .replace(R.id.main_frame, fragment).commit();
        }
    }
}
