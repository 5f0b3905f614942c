/*
 * Binds the user-info and OK text views of the camera-access layout to a CameraAccessFragment,
 * each looked up as required and cast to TextView. reset nulls both fields.
 */
package com.prirovia.MROMLoveYourself.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirovia.MROMLoveYourself.R;

public class CameraAccessFragment$$ViewInjector<T extends com.prirovia.MROMLoveYourself.fragments.CameraAccessFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_info, "field 'mUserInfo'");
    target.mUserInfo = finder.castView(view, R.id.user_info, "field 'mUserInfo'");
    view = finder.findRequiredView(source, R.id.ok_TV, "field 'mOkTV'");
    target.mOkTV = finder.castView(view, R.id.ok_TV, "field 'mOkTV'");
  }

  @Override public void reset(T target) {
    target.mUserInfo = null;
    target.mOkTV = null;
  }
}
