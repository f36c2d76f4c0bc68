/*
 * Binds the contact form's button and two text fields into the ContactUs fragment's fields and
 * clears them again. inject fetches each required view by id from source and casts it to the
 * field's type, naming the field in the failure message when a view is absent. reset sets the same
 * three fields back to null.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class ContactUs$$ViewInjector<T extends ContactUs> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_send_file, "field 'sendFile'");
    target.sendFile = finder.castView(view, R.id.btn_send_file, "field 'sendFile'");
    view = finder.findRequiredView(source, R.id.detail_reason_textview, "field 'reasonText'");
    target.reasonText = finder.castView(view, R.id.detail_reason_textview, "field 'reasonText'");
    view = finder.findRequiredView(source, R.id.detail_help_textview, "field 'howCanWeHelpText'");
    target.howCanWeHelpText = finder.castView(view, R.id.detail_help_textview, "field 'howCanWeHelpText'");
  }

  @Override public void reset(T target) {
    target.sendFile = null;
    target.reasonText = null;
    target.howCanWeHelpText = null;
  }
}
