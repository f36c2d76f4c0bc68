/*
 * Connects the InvoiceRemove fragment's thirteen view fields to the views of its inflated layout,
 * and later detaches them. inject fills each field in two steps: it finds the view by resource id,
 * then casts it to the field's declared type. reset sets the same fields back to null. The
 * fragment's code reads these fields, so inject must have run before any of them is used.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type parameter lets one binding serve InvoiceRemove or any subclass, since every assignment
 * goes straight to the target's package-visible fields.
 */
public class InvoiceRemove$$ViewInjector<T extends InvoiceRemove> implements ButterKnife.Injector<T> {
  /**
   * source is what the finder searches, such as a root view. The quoted field description is
   * passed to each call so that a failed lookup or cast can name the field involved.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so once inject
    // completes every field holds a view. castView then converts that view to the field's own
    // type.
    view = finder.findRequiredView(source, com.PelvaVan.stockcontroller.R.id.detail_spinner_warehouse, "field 'warehouseSpinner'");
    target.warehouseSpinner = finder.castView(view, com.PelvaVan.stockcontroller.R.id.detail_spinner_warehouse, "field 'warehouseSpinner'");
    view = finder.findRequiredView(source, com.PelvaVan.stockcontroller.R.id.detail_spinner_provider, "field 'providerSpinner'");
    target.providerSpinner = finder.castView(view, com.PelvaVan.stockcontroller.R.id.detail_spinner_provider, "field 'providerSpinner'");
    view = finder.findRequiredView(source, com.PelvaVan.stockcontroller.R.id.tvDateTransaction, "field 'dateText'");
    target.dateText = finder.castView(view, com.PelvaVan.stockcontroller.R.id.tvDateTransaction, "field 'dateText'");
    view = finder.findRequiredView(source, com.PelvaVan.stockcontroller.R.id.invoice_total, "field 'totalText'");
    target.totalText = finder.castView(view, com.PelvaVan.stockcontroller.R.id.invoice_total, "field 'totalText'");
    view = finder.findRequiredView(source, com.PelvaVan.stockcontroller.R.id.layoutDiscount, "field 'layoutDiscount'");
    target.layoutDiscount = finder.castView(view, com.PelvaVan.stockcontroller.R.id.layoutDiscount, "field 'layoutDiscount'");
    view = finder.findRequiredView(source, com.PelvaVan.stockcontroller.R.id.switchDiscount, "field 'switchDiscountAll'");
    target.switchDiscountAll = finder.castView(view, com.PelvaVan.stockcontroller.R.id.switchDiscount, "field 'switchDiscountAll'");
    view = finder.findRequiredView(source, com.PelvaVan.stockcontroller.R.id.btnChangeDateTransaction, "field 'btnChangeDate'");
    target.btnChangeDate = finder.castView(view, com.PelvaVan.stockcontroller.R.id.btnChangeDateTransaction, "field 'btnChangeDate'");
    view = finder.findRequiredView(source, com.PelvaVan.stockcontroller.R.id.btn_add_new_product, "field 'addNewProduct'");
    target.addNewProduct = finder.castView(view, com.PelvaVan.stockcontroller.R.id.btn_add_new_product, "field 'addNewProduct'");
    view = finder.findRequiredView(source, com.PelvaVan.stockcontroller.R.id.btn_save, "field 'saveDatabase'");
    target.saveDatabase = finder.castView(view, com.PelvaVan.stockcontroller.R.id.btn_save, "field 'saveDatabase'");
    view = finder.findRequiredView(source, com.PelvaVan.stockcontroller.R.id.container, "field 'container'");
    target.container = finder.castView(view, com.PelvaVan.stockcontroller.R.id.container, "field 'container'");
    view = finder.findRequiredView(source, com.PelvaVan.stockcontroller.R.id.txt_invoice, "field 'invoiceText'");
    target.invoiceText = finder.castView(view, com.PelvaVan.stockcontroller.R.id.txt_invoice, "field 'invoiceText'");
    view = finder.findRequiredView(source, com.PelvaVan.stockcontroller.R.id.txt_comment, "field 'commentsText'");
    target.commentsText = finder.castView(view, com.PelvaVan.stockcontroller.R.id.txt_comment, "field 'commentsText'");
    view = finder.findRequiredView(source, com.PelvaVan.stockcontroller.R.id.txt_discount, "field 'discountText'");
    target.discountText = finder.castView(view, com.PelvaVan.stockcontroller.R.id.txt_discount, "field 'discountText'");
  }

  /**
   * Nulls every field that inject set, so the fragment keeps no reference to views of a layout
   * that is gone. The fields must not be used again until inject runs again.
   */
  @Override public void reset(T target) {
    target.warehouseSpinner = null;
    target.providerSpinner = null;
    target.dateText = null;
    target.totalText = null;
    target.layoutDiscount = null;
    target.switchDiscountAll = null;
    target.btnChangeDate = null;
    target.addNewProduct = null;
    target.saveDatabase = null;
    target.container = null;
    target.invoiceText = null;
    target.commentsText = null;
    target.discountText = null;
  }
}
