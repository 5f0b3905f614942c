/*
 * Binds the twelve view fields of AboutMusicActivity to views found by id in the given source, and
 * clears them again. inject pairs each lookup with a cast to the field's declared type, so a
 * missing id or a view of the wrong class stops binding with the quoted field name in the error.
 * reset sets every bound field back to null. The activity reaches inject through
 * ButterKnife.inject(this), which must run after setContentView so the ids exist.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirovia.MROMLoveYourself.R;

public class AboutMusicActivity$$ViewInjector<T extends AboutMusicActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two calls that reuse the one local view. findRequiredView locates the id
   * within source and fails if it is absent. castView then converts the view to the field's type
   * and fails if the class differs. The quoted string only names the field in those failures.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_TV, "field 'mHeaderTV'");
    target.mHeaderTV = finder.castView(view, R.id.header_TV, "field 'mHeaderTV'");
    view = finder.findRequiredView(source, R.id.music_desc1_TV, "field 'mMusicDesc1TV'");
    target.mMusicDesc1TV = finder.castView(view, R.id.music_desc1_TV, "field 'mMusicDesc1TV'");
    view = finder.findRequiredView(source, R.id.music_desc2_TV, "field 'mMusicDesc2TV'");
    target.mMusicDesc2TV = finder.castView(view, R.id.music_desc2_TV, "field 'mMusicDesc2TV'");
    view = finder.findRequiredView(source, R.id.music_desc3_TV, "field 'mMusicDesc3TV'");
    target.mMusicDesc3TV = finder.castView(view, R.id.music_desc3_TV, "field 'mMusicDesc3TV'");
    view = finder.findRequiredView(source, R.id.music_desc4_TV, "field 'mMusicDesc4TV'");
    target.mMusicDesc4TV = finder.castView(view, R.id.music_desc4_TV, "field 'mMusicDesc4TV'");
    view = finder.findRequiredView(source, R.id.music_desc5_TV, "field 'mMusicDesc5TV'");
    target.mMusicDesc5TV = finder.castView(view, R.id.music_desc5_TV, "field 'mMusicDesc5TV'");
    view = finder.findRequiredView(source, R.id.music_desc6_TV, "field 'mMusicDesc6TV'");
    target.mMusicDesc6TV = finder.castView(view, R.id.music_desc6_TV, "field 'mMusicDesc6TV'");
    view = finder.findRequiredView(source, R.id.music_desc7_TV, "field 'mMusicDesc7TV'");
    target.mMusicDesc7TV = finder.castView(view, R.id.music_desc7_TV, "field 'mMusicDesc7TV'");
    view = finder.findRequiredView(source, R.id.music_desc8_TV, "field 'mMusicDesc8TV'");
    target.mMusicDesc8TV = finder.castView(view, R.id.music_desc8_TV, "field 'mMusicDesc8TV'");
    view = finder.findRequiredView(source, R.id.back_arrow, "field 'mBackArrowIV'");
    target.mBackArrowIV = finder.castView(view, R.id.back_arrow, "field 'mBackArrowIV'");
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.music_description_layout, "field 'mMusicDescriptionLayout'");
    target.mMusicDescriptionLayout = finder.castView(view, R.id.music_description_layout, "field 'mMusicDescriptionLayout'");
  }

  /**
   * Nulls the same twelve fields that inject sets, so the target no longer holds these views; a
   * field left out here would keep its view after reset.
   */
  @Override public void reset(T target) {
    target.mHeaderTV = null;
    target.mMusicDesc1TV = null;
    target.mMusicDesc2TV = null;
    target.mMusicDesc3TV = null;
    target.mMusicDesc4TV = null;
    target.mMusicDesc5TV = null;
    target.mMusicDesc6TV = null;
    target.mMusicDesc7TV = null;
    target.mMusicDesc8TV = null;
    target.mBackArrowIV = null;
    target.mWebView = null;
    target.mMusicDescriptionLayout = null;
  }
}
