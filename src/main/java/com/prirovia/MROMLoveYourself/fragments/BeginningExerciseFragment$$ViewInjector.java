/*
 * Binds the four views of the beginning-exercise layout to fields of a BeginningExerciseFragment,
 * and clears them again. inject looks up each id in source, casts the view to the field's type and
 * stores it, while reset sets every field back to null.
 */
package com.prirovia.MROMLoveYourself.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirovia.MROMLoveYourself.R;

public class BeginningExerciseFragment$$ViewInjector<T extends com.prirovia.MROMLoveYourself.fragments.BeginningExerciseFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is required, so a layout lacking one of the ids makes findRequiredView fail with
   * that field's quoted description, and the fields after it stay unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.skip_layout, "field 'mSkip'");
    target.mSkip = finder.castView(view, R.id.skip_layout, "field 'mSkip'");
    view = finder.findRequiredView(source, R.id.anim_IV, "field 'mAnimIV'");
    target.mAnimIV = finder.castView(view, R.id.anim_IV, "field 'mAnimIV'");
    view = finder.findRequiredView(source, R.id.beginning_TV, "field 'mBeginningTV'");
    target.mBeginningTV = finder.castView(view, R.id.beginning_TV, "field 'mBeginningTV'");
    view = finder.findRequiredView(source, R.id.skipTV, "field 'mSkipTV'");
    target.mSkipTV = finder.castView(view, R.id.skipTV, "field 'mSkipTV'");
  }

  /**
   * After this the fragment holds no view references, so its code may touch these fields only
   * between inject and reset.
   */
  @Override public void reset(T target) {
    target.mSkip = null;
    target.mAnimIV = null;
    target.mBeginningTV = null;
    target.mSkipTV = null;
  }
}
