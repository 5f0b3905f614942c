/*
 * Runs one mirror session. It loads the affirmations of the switched-on packs from DBHandler,
 * shows them one at a time over the front-camera preview, and writes view counts and favourites
 * back at once. A timer posted in onCreateView and the Done button both lead to
 * ClosingExerciseFragment. The camera is opened in onResume and released in onPause. The preview
 * starts once both the camera and the surface exist, whichever of the two comes last.
 */
package com.prirovia.MROMLoveYourself.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovia.MROMLoveYourself.R;
import com.prirovia.MROMLoveYourself.activities.AffirmationPacksActivity;
import com.prirovia.MROMLoveYourself.constants.ExtraIntent;
import com.prirovia.MROMLoveYourself.constants.LoveYourselfConstants;
import com.prirovia.MROMLoveYourself.contentproviders.helpers.AffirmationProviderHelper;
import com.prirovia.MROMLoveYourself.database.DBHandler;
import com.prirovia.MROMLoveYourself.models.Affirmation;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The mirror: the affirmations of the switched-on packs, one at a time, over the front camera.
 * Done, or the stored session length, leads to ClosingExerciseFragment.
 */
public class ExerciseFragment extends LoveYourselfFragment implements SurfaceHolder.Callback {
    /**
     * Request code that marks the packs screen's result in onActivityResult.
     */
    private static final int AFFIRMATION_PACKS_REQUEST = 1;

    private TextView mAffirmationTV;
    private ImageView mFavoriteIV;
    private SurfaceView mCameraSV;
    private Camera mCamera;
    /**
     * surfaceCreated can arrive before or after onResume opens the camera, so this flag lets
     * whichever comes second start the preview.
     */
    private boolean mSurfaceReady = false;
    private ArrayList<Affirmation> mAffirmations = new ArrayList<>();
    /**
     * Index into mAffirmations of the affirmation on screen; it is reset to 0 on every load.
     */
    private int mPosition = 0;
    private Handler handler = new Handler();

    /**
     * Kept as one Runnable so removeCallbacks can cancel the same object that was posted.
     */
    private Runnable sessionEnd = new Runnable() {
        @Override
        public void run() {
            setNextScreen();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise, container, false);
        mAffirmationTV = (TextView) view.findViewById(R.id.affirmation_TV);
        mFavoriteIV = (ImageView) view.findViewById(R.id.favorite_IV);
        mCameraSV = (SurfaceView) view.findViewById(R.id.camera_preview);
        mCameraSV.getHolder().addCallback(this);
        initViews(view);
        loadAffirmations();
        // The delay is the stored session length. With no length stored it is 0, and the screen
        // moves on at the next pass of the message loop.
        handler.postDelayed(sessionEnd, getSessionData().getLongPreference(LoveYourselfConstants.SESSION_LENGTH_IN_MILLIS));
        return view;
    }

    private void initViews(View view) {
        TextView userNameTV = (TextView) view.findViewById(R.id.user_name_TV);
        String userName = getSessionData().getStringPreference(LoveYourselfConstants.USER_NAME);
        userNameTV.setText(userName);
        // An empty stored name, the default when none was set, hides the name view entirely.
        userNameTV.setVisibility(userName.isEmpty() ? View.GONE : View.VISIBLE);

        Typeface klinics_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/klinicsLab-Bold.ttf");
        mAffirmationTV.setTypeface(klinics_bold);
        userNameTV.setTypeface(klinics_bold);

        view.findViewById(R.id.next_TV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextAffirmation();
            }
        });
        mFavoriteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
        view.findViewById(R.id.packs_TV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAffirmationPacks();
            }
        });
        view.findViewById(R.id.done_TV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextScreen();
            }
        });
    }

    /**
     * With no pack switched on, or none holding an affirmation, the packs screen opens instead.
     */
    private void loadAffirmations() {
        // Every reload restarts at the first affirmation.
        mAffirmations = AffirmationProviderHelper.processCursor(DBHandler.doQueryAffirmations(getActivity()));
        mPosition = 0;
        if (mAffirmations.isEmpty()) {
            openAffirmationPacks();
        } else {
            showAffirmation();
        }
    }

    private void showAffirmation() {
        Affirmation affirmation = mAffirmations.get(mPosition);
        mAffirmationTV.setText(affirmation.getContent());
        mFavoriteIV.setSelected(affirmation.getIsFavorite() == 1);
    }

    /**
     * Counts the affirmation on screen as shown, then shows the next one, starting over after the
     * last.
     */
    private void showNextAffirmation() {
        if (mAffirmations.isEmpty()) return;
        Affirmation affirmation = mAffirmations.get(mPosition);
        // The count is raised and saved before moving on, so only affirmations the user pages past
        // are counted, not the one on screen when the session ends.
        affirmation.setCounter(affirmation.getCounter() + 1);
        DBHandler.doUpdateAffirmationShown(getActivity(), affirmation, affirmation.getCounter());
        // Wraps around: with 4 affirmations, position 3 becomes (3 + 1) % 4 = 0.
        mPosition = (mPosition + 1) % mAffirmations.size();
        showAffirmation();
    }

    private void toggleFavorite() {
        if (mAffirmations.isEmpty()) return;
        Affirmation affirmation = mAffirmations.get(mPosition);
        // Flips between 1 and 0 and saves at once, then updates the icon from the new value.
        affirmation.setIsFavorite(affirmation.getIsFavorite() == 1 ? 0 : 1);
        DBHandler.doUpdate(getActivity(), affirmation);
        mFavoriteIV.setSelected(affirmation.getIsFavorite() == 1);
    }

    private void openAffirmationPacks() {
        Intent intent = new Intent(getActivity(), AffirmationPacksActivity.class);
        intent.putExtra(ExtraIntent.FROM_AFFIRMATION, true);
        // Started for a result, so returning with RESULT_OK reloads the list in onActivityResult.
        startActivityForResult(intent, AFFIRMATION_PACKS_REQUEST);
        getActivity().overridePendingTransition(R.anim.bottom_up, R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out, keeps the current list and position.
        if (requestCode == AFFIRMATION_PACKS_REQUEST && resultCode == Activity.RESULT_OK) {
            loadAffirmations();
        }
    }

    private void setNextScreen() {
        // Cancels the timer so Done and the timer cannot both replace this fragment.
        handler.removeCallbacks(sessionEnd);
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.long_screen_slide_in_left, R.anim.long_fade_out)
                .replace(R.id.main_frame, new ClosingExerciseFragment()).commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the timer could fire after the view is gone and try to replace the
        // fragment.
        handler.removeCallbacks(sessionEnd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is opened only when access is allowed; an unset preference reads as false.
        if (getSessionData().getBooleanPreference(LoveYourselfConstants.IS_CAMERA_ACCESS_ALLOWED)) {
            mCamera = openFrontCamera();
            if (mSurfaceReady) {
                startPreview(mCameraSV.getHolder());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on pause frees the camera while the screen is hidden; onResume opens it again.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private Camera openFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Opens the first front-facing camera found and returns null when there is none. A
                // sensor orientation of 270 gives (360 − 270) % 360 = 90, and 0 stays 0.
                Camera camera = Camera.open(i);
                // The front preview is mirrored, so its rotation is turned back for a portrait screen.
                camera.setDisplayOrientation((360 - info.orientation) % 360);
                return camera;
            }
        }
        return null;
    }

    private void startPreview(SurfaceHolder holder) {
        // No camera means no preview, which covers both disallowed access and a device without a
        // front camera.
        if (mCamera == null) return;
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            // If attaching the surface fails, the preview is simply not started and the session
            // goes on without it.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later onResume does not attach the camera to a surface that no longer
        // exists.
        mSurfaceReady = false;
    }
}
