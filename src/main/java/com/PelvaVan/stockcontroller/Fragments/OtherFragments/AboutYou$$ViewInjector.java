/*
 * Binds the send button and the three text fields of the about-you form onto an AboutYou target,
 * and clears them in reset. Each view is found by its resource id through the finder, must exist,
 * and is cast to the field's declared type.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class AboutYou$$ViewInjector<T extends AboutYou> implements ButterKnife.Injector<T> {
  /**
   * A missing or mistyped view fails here, and the message carries the quoted field name.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.sendFile = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_send_file, "field 'sendFile'"), R.id.btn_send_file, "field 'sendFile'");
    target.businessText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.detail_business_textview, "field 'businessText'"), R.id.detail_business_textview, "field 'businessText'");
    target.countryText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.detail_country_textview, "field 'countryText'"), R.id.detail_country_textview, "field 'countryText'");
    target.usageText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.detail_usage_textview, "field 'usageText'"), R.id.detail_usage_textview, "field 'usageText'");
  }

  /**
   * Nulls exactly the four fields that inject fills.
   */
  @Override public void reset(T target) {
    target.sendFile = null;
    target.businessText = null;
    target.countryText = null;
    target.usageText = null;
  }
}
