/*
 * Binds the four view fields of AboutOceanhouseActivity to views found by id in the source,
 * casting each to its field type; a missing id or wrong view class makes inject fail with the
 * quoted field name. reset clears the same four fields back to null.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirovia.MROMLoveYourself.R;

public class AboutOceanhouseActivity$$ViewInjector<T extends AboutOceanhouseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_arrow, "field 'mBackArrowIV'");
    target.mBackArrowIV = finder.castView(view, R.id.back_arrow, "field 'mBackArrowIV'");
    view = finder.findRequiredView(source, R.id.header_TV, "field 'mHeaderTV'");
    target.mHeaderTV = finder.castView(view, R.id.header_TV, "field 'mHeaderTV'");
    view = finder.findRequiredView(source, R.id.link_TV, "field 'mLinkTV'");
    target.mLinkTV = finder.castView(view, R.id.link_TV, "field 'mLinkTV'");
    view = finder.findRequiredView(source, R.id.version_TV, "field 'mVersionTV'");
    target.mVersionTV = finder.castView(view, R.id.version_TV, "field 'mVersionTV'");
  }

  @Override public void reset(T target) {
    target.mBackArrowIV = null;
    target.mHeaderTV = null;
    target.mLinkTV = null;
    target.mVersionTV = null;
  }
}
