/*
 * Looks up the back arrow and header views by id in a ButterKnife source and assigns them to a
 * MoreAppsActivity's fields. It fails with the quoted field name if either id is missing or has
 * the wrong type. reset nulls both fields again.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirovia.MROMLoveYourself.R;

public class MoreAppsActivity$$ViewInjector<T extends MoreAppsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_arrow, "field 'mBackArrowIV'");
    target.mBackArrowIV = finder.castView(view, R.id.back_arrow, "field 'mBackArrowIV'");
    view = finder.findRequiredView(source, R.id.header_TV, "field 'mHeaderTV'");
    target.mHeaderTV = finder.castView(view, R.id.header_TV, "field 'mHeaderTV'");
  }

  @Override public void reset(T target) {
    target.mBackArrowIV = null;
    target.mHeaderTV = null;
  }
}
