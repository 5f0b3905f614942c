/*
 * Binds the purchase screen's views into the activity's fields and clears them again. `inject`
 * looks up every view by its layout id through the given `ButterKnife.Finder` and casts it to the
 * type of its field. `reset` sets the same twelve fields back to null. `ButterKnife.inject(this)`
 * in the activity runs this binding, so the fields can be used only after that call.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirovia.MROMLoveYourself.R;

public class PurchaseInterstitialActivity$$ViewInjector<T extends PurchaseInterstitialActivity>
        implements ButterKnife.Injector<T> {

    /**
     * `source` is the object searched for views, here the activity itself. The quoted field name
     * in each call labels the error that `findRequiredView` raises when an id is not in the
     * inflated layout, so every one of these views is required.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is fetched, then cast to the field's declared type; a layout view of the wrong
        // class fails at `castView` and names the same field.
        view = finder.findRequiredView(source, R.id.unlock_big_layout, "field 'mUnlockAllPacksLayout'");
        target.mUnlockAllPacksLayout = finder.castView(view, R.id.unlock_big_layout, "field 'mUnlockAllPacksLayout'");
        view = finder.findRequiredView(source, R.id.pack_text1, "field 'mInfo1TV'");
        target.mInfo1TV = finder.castView(view, R.id.pack_text1, "field 'mInfo1TV'");
        view = finder.findRequiredView(source, R.id.pack_text2, "field 'mInfo2TV'");
        target.mInfo2TV = finder.castView(view, R.id.pack_text2, "field 'mInfo2TV'");
        view = finder.findRequiredView(source, R.id.pack_text3, "field 'mInfo3TV'");
        target.mInfo3TV = finder.castView(view, R.id.pack_text3, "field 'mInfo3TV'");
        view = finder.findRequiredView(source, R.id.pack_text4, "field 'mInfo4TV'");
        target.mInfo4TV = finder.castView(view, R.id.pack_text4, "field 'mInfo4TV'");
        view = finder.findRequiredView(source, R.id.unlock_all_packs, "field 'mUnlockAllPacksTV'");
        target.mUnlockAllPacksTV = finder.castView(view, R.id.unlock_all_packs, "field 'mUnlockAllPacksTV'");
        view = finder.findRequiredView(source, R.id.unlock_saving, "field 'mUnlockAllPacksSavingTV'");
        target.mUnlockAllPacksSavingTV = finder.castView(view, R.id.unlock_saving, "field 'mUnlockAllPacksSavingTV'");
        view = finder.findRequiredView(source, R.id.unlock_all_packs_price, "field 'mUnlockAllPacksPriceTV'");
        target.mUnlockAllPacksPriceTV = finder.castView(view, R.id.unlock_all_packs_price, "field 'mUnlockAllPacksPriceTV'");
        view = finder.findRequiredView(source, R.id.close, "field 'mCloseIV'");
        target.mCloseIV = finder.castView(view, R.id.close, "field 'mCloseIV'");
        view = finder.findRequiredView(source, R.id.parent_layout, "field 'mParentLayout'");
        target.mParentLayout = finder.castView(view, R.id.parent_layout, "field 'mParentLayout'");
        view = finder.findRequiredView(source, R.id.purchase_packs_TV, "field 'mPurchaseTV'");
        target.mPurchaseTV = finder.castView(view, R.id.purchase_packs_TV, "field 'mPurchaseTV'");
        view = finder.findRequiredView(source, R.id.no_thanks_TV, "field 'noThanksTv'");
        target.noThanksTv = finder.castView(view, R.id.no_thanks_TV, "field 'noThanksTv'");
    }

    /**
     * Nulls every bound reference so the target no longer holds views after unbinding.
     */
    @Override public void reset(T target) {
        target.mUnlockAllPacksLayout = null;
        target.mInfo1TV = null;
        target.mInfo2TV = null;
        target.mInfo3TV = null;
        target.mInfo4TV = null;
        target.mUnlockAllPacksTV = null;
        target.mUnlockAllPacksSavingTV = null;
        target.mUnlockAllPacksPriceTV = null;
        target.mCloseIV = null;
        target.mParentLayout = null;
        target.mPurchaseTV = null;
        target.noThanksTv = null;
    }
}
