/*
 * Binds the transfer fragment's view fields to views in an inflated layout. inject looks up each
 * required view by resource id in the given source, casts it to the field's type and assigns it.
 * reset sets the same nine fields back to null. The text passed with each lookup names the field,
 * so ButterKnife's error for a missing or mistyped view says which field failed. inject has to run
 * after the layout exists, and reset once those views are no longer in use.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransfersFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class TransferAdd$$ViewInjector<T extends com.PelvaVan.stockcontroller.Fragments.MyTransfersFragments.TransferAdd> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps. findRequiredView fails when the id is not in source, and castView
   * fails when the view cannot be cast to the field's declared type. A field is assigned only
   * after both steps succeed. The lookups do not depend on each other, so their order does not
   * matter.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_spinner_warehouseOrigin, "field 'warehouseOriginSpinner'");
    target.warehouseOriginSpinner = finder.castView(view, R.id.detail_spinner_warehouseOrigin, "field 'warehouseOriginSpinner'");
    view = finder.findRequiredView(source, R.id.detail_spinner_warehouseDestination, "field 'warehouseDestinationSpinner'");
    target.warehouseDestinationSpinner = finder.castView(view, R.id.detail_spinner_warehouseDestination, "field 'warehouseDestinationSpinner'");
    view = finder.findRequiredView(source, R.id.tvDateTransaction, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.tvDateTransaction, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.btnChangeDateTransaction, "field 'btnChangeDate'");
    target.btnChangeDate = finder.castView(view, R.id.btnChangeDateTransaction, "field 'btnChangeDate'");
    view = finder.findRequiredView(source, R.id.btn_add_new_product, "field 'addNewProduct'");
    target.addNewProduct = finder.castView(view, R.id.btn_add_new_product, "field 'addNewProduct'");
    view = finder.findRequiredView(source, R.id.btn_scan_barcode, "field 'addScanBarcode'");
    target.addScanBarcode = finder.castView(view, R.id.btn_scan_barcode, "field 'addScanBarcode'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'saveDatabase'");
    target.saveDatabase = finder.castView(view, R.id.btn_save, "field 'saveDatabase'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.txt_comment, "field 'commentsText'");
    target.commentsText = finder.castView(view, R.id.txt_comment, "field 'commentsText'");
  }

  /**
   * Clears exactly the nine fields that inject fills, so the fragment does not keep views from a
   * layout that is no longer shown.
   */
  @Override public void reset(T target) {
    target.warehouseOriginSpinner = null;
    target.warehouseDestinationSpinner = null;
    target.dateText = null;
    target.btnChangeDate = null;
    target.addNewProduct = null;
    target.addScanBarcode = null;
    target.saveDatabase = null;
    target.container = null;
    target.commentsText = null;
  }
}
