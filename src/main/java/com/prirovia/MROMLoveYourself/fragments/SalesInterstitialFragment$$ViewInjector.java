/*
 * Binds the sales screen's views into the fragment's fields, and clears them again. inject looks
 * up each of ten view ids in the source, casts the view to the field's widget type and stores it
 * on the target. reset sets the same ten fields back to null. inject must run before the fragment
 * touches any of these fields, and after reset they hold null until the next inject.
 */
package com.prirovia.MROMLoveYourself.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirovia.MROMLoveYourself.R;

public class SalesInterstitialFragment$$ViewInjector<T extends com.prirovia.MROMLoveYourself.fragments.SalesInterstitialFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls first finds the view, which fails if the id is absent from the source, then
   * casts it to TextView or ImageView. The quoted field name goes into the error message of either
   * failure, so a mismatched layout stops here rather than later with a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.purchase_TV, "field 'mPurchaseTV'");
    target.mPurchaseTV = (TextView) finder.castView(view, R.id.purchase_TV, "field 'mPurchaseTV'");
    view = finder.findRequiredView(source, R.id.no_thanks_TV, "field 'mNoThanksTV'");
    target.mNoThanksTV = (TextView) finder.castView(view, R.id.no_thanks_TV, "field 'mNoThanksTV'");
    view = finder.findRequiredView(source, R.id.pack_text1, "field 'mInfo1TV'");
    target.mInfo1TV = (TextView) finder.castView(view, R.id.pack_text1, "field 'mInfo1TV'");
    view = finder.findRequiredView(source, R.id.pack_text2, "field 'mInfo2TV'");
    target.mInfo2TV = (TextView) finder.castView(view, R.id.pack_text2, "field 'mInfo2TV'");
    view = finder.findRequiredView(source, R.id.pack_text3, "field 'mInfo3TV'");
    target.mInfo3TV = (TextView) finder.castView(view, R.id.pack_text3, "field 'mInfo3TV'");
    view = finder.findRequiredView(source, R.id.pack_text4, "field 'mInfo4TV'");
    target.mInfo4TV = (TextView) finder.castView(view, R.id.pack_text4, "field 'mInfo4TV'");
    view = finder.findRequiredView(source, R.id.purchase_check1, "field 'mHeart1_IV'");
    target.mHeart1_IV = (ImageView) finder.castView(view, R.id.purchase_check1, "field 'mHeart1_IV'");
    view = finder.findRequiredView(source, R.id.purchase_check2, "field 'mHeart2_IV'");
    target.mHeart2_IV = (ImageView) finder.castView(view, R.id.purchase_check2, "field 'mHeart2_IV'");
    view = finder.findRequiredView(source, R.id.purchase_check3, "field 'mHeart3_IV'");
    target.mHeart3_IV = (ImageView) finder.castView(view, R.id.purchase_check3, "field 'mHeart3_IV'");
    view = finder.findRequiredView(source, R.id.purchase_check4, "field 'mHeart4_IV'");
    target.mHeart4_IV = (ImageView) finder.castView(view, R.id.purchase_check4, "field 'mHeart4_IV'");
  }

  /**
   * Drops every reference that inject stored, so the target no longer holds views once they are
   * released.
   */
  @Override public void reset(T target) {
    target.mPurchaseTV = null;
    target.mNoThanksTV = null;
    target.mInfo1TV = null;
    target.mInfo2TV = null;
    target.mInfo3TV = null;
    target.mInfo4TV = null;
    target.mHeart1_IV = null;
    target.mHeart2_IV = null;
    target.mHeart3_IV = null;
    target.mHeart4_IV = null;
  }
}
