/*
 * Binds a GuideActivity's header, six instruction TextViews and back-arrow ImageView from a
 * ButterKnife source into its fields, and later clears them. inject must run after the layout
 * holding these ids is set, because every lookup is required. reset nulls the same eight fields,
 * so the activity stops holding the views.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirovia.MROMLoveYourself.R;

public class GuideActivity$$ViewInjector<T extends GuideActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds the view by id in source and casts it to the field's declared type.
   * The quoted field name goes into the exception raised when an id is absent or has the wrong
   * type, so a layout missing one of these ids fails here, at bind time.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_TV, "field 'mHeaderTV'");
    target.mHeaderTV = finder.castView(view, R.id.header_TV, "field 'mHeaderTV'");
    view = finder.findRequiredView(source, R.id.instruction1_TV, "field 'mInstruction1TV'");
    target.mInstruction1TV = finder.castView(view, R.id.instruction1_TV, "field 'mInstruction1TV'");
    view = finder.findRequiredView(source, R.id.instruction2_TV, "field 'mInstruction2TV'");
    target.mInstruction2TV = finder.castView(view, R.id.instruction2_TV, "field 'mInstruction2TV'");
    view = finder.findRequiredView(source, R.id.instruction3_TV, "field 'mInstruction3TV'");
    target.mInstruction3TV = finder.castView(view, R.id.instruction3_TV, "field 'mInstruction3TV'");
    view = finder.findRequiredView(source, R.id.instruction4_TV, "field 'mInstruction4TV'");
    target.mInstruction4TV = finder.castView(view, R.id.instruction4_TV, "field 'mInstruction4TV'");
    view = finder.findRequiredView(source, R.id.instruction5_TV, "field 'mInstruction5TV'");
    target.mInstruction5TV = finder.castView(view, R.id.instruction5_TV, "field 'mInstruction5TV'");
    view = finder.findRequiredView(source, R.id.instruction6_TV, "field 'mInstruction6TV'");
    target.mInstruction6TV = finder.castView(view, R.id.instruction6_TV, "field 'mInstruction6TV'");
    view = finder.findRequiredView(source, R.id.back_arrow, "field 'mBackArrow'");
    target.mBackArrow = finder.castView(view, R.id.back_arrow, "field 'mBackArrow'");
  }

  /**
   * Nulls every field that inject assigns; any field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mHeaderTV = null;
    target.mInstruction1TV = null;
    target.mInstruction2TV = null;
    target.mInstruction3TV = null;
    target.mInstruction4TV = null;
    target.mInstruction5TV = null;
    target.mInstruction6TV = null;
    target.mBackArrow = null;
  }
}
