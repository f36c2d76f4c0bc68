/*
 * Binds the three bug-report views into the BugReport fragment's fields and clears them again.
 * inject looks up each required view by id in source and casts it to the field's type; the quoted
 * text names the field in the error raised when a view is missing. reset nulls the same three
 * fields so the fragment holds no references to a discarded layout.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class BugReport$$ViewInjector<T extends BugReport> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_send_file, "field 'sendFile'");
    target.sendFile = finder.castView(view, R.id.btn_send_file, "field 'sendFile'");
    view = finder.findRequiredView(source, R.id.detail_where_textview, "field 'whereText'");
    target.whereText = finder.castView(view, R.id.detail_where_textview, "field 'whereText'");
    view = finder.findRequiredView(source, R.id.detail_description_textview, "field 'descriptionText'");
    target.descriptionText = finder.castView(view, R.id.detail_description_textview, "field 'descriptionText'");
  }

  @Override public void reset(T target) {
    target.sendFile = null;
    target.whereText = null;
    target.descriptionText = null;
  }
}
