/*
 * Binds the pack list RecyclerView and the back arrow of AffirmationPacksActivity by id, casting
 * each to its field type and failing with the quoted field name if either is missing or of another
 * class; reset sets both fields back to null.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.prirovia.MROMLoveYourself.R;

public class AffirmationPacksActivity$$ViewInjector<T extends AffirmationPacksActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.affirmation_packs_recycler, "field 'mAffirmationPacksRV'");
    target.mAffirmationPacksRV = finder.castView(view, R.id.affirmation_packs_recycler, "field 'mAffirmationPacksRV'");
    view = finder.findRequiredView(source, R.id.back_arrow, "field 'mBackArrowIV'");
    target.mBackArrowIV = finder.castView(view, R.id.back_arrow, "field 'mBackArrowIV'");
  }

  @Override public void reset(T target) {
    target.mAffirmationPacksRV = null;
    target.mBackArrowIV = null;
  }
}
