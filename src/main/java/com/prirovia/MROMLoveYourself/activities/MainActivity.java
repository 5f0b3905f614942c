package com.prirovia.MROMLoveYourself.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirovia.MROMLoveYourself.R;
import com.prirovia.MROMLoveYourself.constants.LoveYourselfConstants;
import com.prirovia.MROMLoveYourself.fragments.BeginningExerciseFragment;
import com.prirovia.MROMLoveYourself.fragments.CameraAccessFragment;
import com.prirovia.review_promo.AppReviewPromo;
import com.prirovia.review_promo.OceanhouseMediaConstants;

/**
 * The main activity shows the initial fragment and the review / promo dialog
 */
public class MainActivity extends LoveYourselfAppCompatActivity {

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showInitialFragment();

        // Review / Promo
        AppReviewPromo.showPromo = false;
        AppReviewPromo.bailPromo = false;
        // Both static promo flags are set to false before a new AppReviewPromo replaces the shared
        // instance. It is initialized before its dialog is shown, and reads this screen as its context.
        OceanhouseMediaConstants.context = this;
        OceanhouseMediaConstants.packageName = getPackageName();
        OceanhouseMediaConstants.appReviewPromo = new AppReviewPromo();
        OceanhouseMediaConstants.appReviewPromo.InitializeReviewPromo();
        OceanhouseMediaConstants.appReviewPromo.ShowPromoDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends a PromoDialogThread still waiting for a promo, which would need this screen.
        AppReviewPromo.bailPromo = true;
    }

    private void showInitialFragment() {
      // Until IS_CAMERA_ACCESS_ALLOWED reads true, the camera access screen is shown instead of
      // the exercise. replace swaps out whatever is in main_frame, on every onCreate.
      if (!getSessionData().getBooleanPreference(LoveYourselfConstants.IS_CAMERA_ACCESS_ALLOWED)) {
          fragment = new CameraAccessFragment();
          getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
      } else {
          fragment = new BeginningExerciseFragment();
          getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
      }
    }

}
