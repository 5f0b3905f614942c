/*
 * Binds the skip layout, animated image, closing text and skip text of the closing-exercise layout
 * to a ClosingExerciseFragment, and reset clears those four fields.
 */
package com.prirovia.MROMLoveYourself.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirovia.MROMLoveYourself.R;

public class ClosingExerciseFragment$$ViewInjector<T extends com.prirovia.MROMLoveYourself.fragments.ClosingExerciseFragment> implements ButterKnife.Injector<T> {
  /**
   * Views are looked up in order, and a missing id makes findRequiredView fail naming that field,
   * which leaves the later fields unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.skip_layout, "field 'mSkip'");
    target.mSkip = finder.castView(view, R.id.skip_layout, "field 'mSkip'");
    view = finder.findRequiredView(source, R.id.anim_IV, "field 'mAnimIV'");
    target.mAnimIV = finder.castView(view, R.id.anim_IV, "field 'mAnimIV'");
    view = finder.findRequiredView(source, R.id.closing_TV, "field 'mClosingTV'");
    target.mClosingTV = finder.castView(view, R.id.closing_TV, "field 'mClosingTV'");
    view = finder.findRequiredView(source, R.id.skipTV, "field 'mSkipTV'");
    target.mSkipTV = finder.castView(view, R.id.skipTV, "field 'mSkipTV'");
  }

  /**
   * Afterwards the fragment's view fields are null, so code that uses them must run between inject
   * and reset.
   */
  @Override public void reset(T target) {
    target.mSkip = null;
    target.mAnimIV = null;
    target.mClosingTV = null;
    target.mSkipTV = null;
  }
}
