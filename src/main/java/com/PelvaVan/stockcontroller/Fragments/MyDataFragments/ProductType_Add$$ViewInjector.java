/*
 * Binds the product-type form's widgets onto a ProductType_Add through ButterKnife's Injector:
 * inject finds each id in the source, casts it to the field's type and stores it, and reset nulls
 * the same fields so the fragment holds no views after teardown.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class ProductType_Add$$ViewInjector<T extends ProductType_Add> implements ButterKnife.Injector<T> {
  /**
   * A missing id makes findRequiredView fail with the quoted field name, so the source must
   * contain all four ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_code_textview, "field 'editCodeText'");
    target.editCodeText = finder.castView(view, R.id.detail_code_textview, "field 'editCodeText'");
    view = finder.findRequiredView(source, R.id.detail_description_textview, "field 'editDescriptionText'");
    target.editDescriptionText = finder.castView(view, R.id.detail_description_textview, "field 'editDescriptionText'");
    view = finder.findRequiredView(source, R.id.detail_name_textview, "field 'editNameText'");
    target.editNameText = finder.castView(view, R.id.detail_name_textview, "field 'editNameText'");
    view = finder.findRequiredView(source, R.id.detail_save_button, "field 'saveBtn'");
    target.saveBtn = finder.castView(view, R.id.detail_save_button, "field 'saveBtn'");
  }

  @Override public void reset(T target) {
    target.editCodeText = null;
    target.editDescriptionText = null;
    target.editNameText = null;
    target.saveBtn = null;
  }
}
