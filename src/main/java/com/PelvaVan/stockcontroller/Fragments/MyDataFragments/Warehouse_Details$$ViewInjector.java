/*
 * Binds the warehouse detail screen's views. inject lets the superclass bind the shared detail
 * fields, then looks up the four location views by id and casts each into its field, failing with
 * the quoted field name if a view is missing or of another type. reset nulls the superclass's
 * fields and then these four, so the fragment drops its views.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class Warehouse_Details$$ViewInjector<T extends com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Warehouse_Details> extends DetailsFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.txt_product_location, "field 'locationTxt'");
    target.locationTxt = (TextView) finder.castView(view, R.id.txt_product_location, "field 'locationTxt'");
    view = finder.findRequiredView(source, R.id.edit_location, "field 'editLocation'");
    target.editLocation = (ImageView) finder.castView(view, R.id.edit_location, "field 'editLocation'");
    view = finder.findRequiredView(source, R.id.save_location, "field 'saveLocation'");
    target.saveLocation = (ImageView) finder.castView(view, R.id.save_location, "field 'saveLocation'");
    view = finder.findRequiredView(source, R.id.detail_location_textview, "field 'editLocationText'");
    target.editLocationText = (EditText) finder.castView(view, R.id.detail_location_textview, "field 'editLocationText'");
  }

  /**
   * Has to list the same fields as inject.
   */
  @Override public void reset(T target) {
    super.reset(target);
    target.locationTxt = null;
    target.editLocation = null;
    target.saveLocation = null;
    target.editLocationText = null;
  }
}
