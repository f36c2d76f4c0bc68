/*
 * Connects each field of an Invoice_Details target to the view with a given resource id, following
 * ButterKnife's Injector contract. ButterKnife passes inject a Finder and a source object. The
 * Finder looks up every id in source, and each result is stored on the target. reset later clears
 * those same fields. The two methods must name exactly the same fields: any field that inject sets
 * and reset skips would still point at the old view after reset.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

/**
 * T is bounded by Invoice_Details, and each assignment writes the field directly. So every field
 * named here must exist on that class and must not be private. Renaming or removing one there
 * stops this class from compiling.
 */
public class Invoice_Details$$ViewInjector<T extends Invoice_Details> implements ButterKnife.Injector<T> {
  /**
   * The ids are looked up and cast one at a time, top to bottom. findRequiredView throws if an id
   * is not found in source, and the quoted field description is included in the error. So a layout
   * missing any one id aborts the call. Fields bound before that id stay set, later ones are
   * untouched, and the target is left only partly bound.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup. It only carries a view from findRequiredView to
    // the castView call right after it, so each find/cast pair must stay together and in this
    // order.
    View view;
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
    target.mCollapsingToolbar = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
    view = finder.findRequiredView(source, R.id.txt_totalAmount, "field 'totalAmountTxt'");
    target.totalAmountTxt = finder.castView(view, R.id.txt_totalAmount, "field 'totalAmountTxt'");
    view = finder.findRequiredView(source, R.id.txt_totalAmount_Text, "field 'totalAmount_text'");
    target.totalAmount_text = finder.castView(view, R.id.txt_totalAmount_Text, "field 'totalAmount_text'");
    // Here the id txt_type feeds the field taxesTxt. In Invoice_Edit_NoInvoice the same id feeds
    // taxesTotalTxt instead. When moving a binding between these classes, go by the id, not the
    // field name.
    view = finder.findRequiredView(source, R.id.txt_type, "field 'taxesTxt'");
    target.taxesTxt = finder.castView(view, R.id.txt_type, "field 'taxesTxt'");
    view = finder.findRequiredView(source, R.id.delete_product, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.delete_product, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.export_pdf, "field 'exportBtn'");
    target.exportBtn = finder.castView(view, R.id.export_pdf, "field 'exportBtn'");
    view = finder.findRequiredView(source, R.id.txt_product_created_at, "field 'created_atTxt'");
    target.created_atTxt = finder.castView(view, R.id.txt_product_created_at, "field 'created_atTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_updated_at, "field 'updated_atTxt'");
    target.updated_atTxt = finder.castView(view, R.id.txt_product_updated_at, "field 'updated_atTxt'");
    view = finder.findRequiredView(source, R.id.ad_placeholder, "field 'adsLayout'");
    target.adsLayout = finder.castView(view, R.id.ad_placeholder, "field 'adsLayout'");
    view = finder.findRequiredView(source, R.id.txt_warehouse, "field 'warehouseTxt'");
    target.warehouseTxt = finder.castView(view, R.id.txt_warehouse, "field 'warehouseTxt'");
    view = finder.findRequiredView(source, R.id.edit_warehouse, "field 'editWarehouse'");
    target.editWarehouse = finder.castView(view, R.id.edit_warehouse, "field 'editWarehouse'");
    view = finder.findRequiredView(source, R.id.save_warehouse, "field 'saveWarehouse'");
    target.saveWarehouse = finder.castView(view, R.id.save_warehouse, "field 'saveWarehouse'");
    // The fields named as spinners are bound to ids ending in _textview. castView returns whatever
    // type the field asks for, so a mismatch between the view in the layout and the field's
    // declared type is not caught at compile time. It only shows up when this line runs.
    view = finder.findRequiredView(source, R.id.detail_warehouse_textview, "field 'warehouseSpinner'");
    target.warehouseSpinner = finder.castView(view, R.id.detail_warehouse_textview, "field 'warehouseSpinner'");
    view = finder.findRequiredView(source, R.id.txt_provider, "field 'providerTxt'");
    target.providerTxt = finder.castView(view, R.id.txt_provider, "field 'providerTxt'");
    view = finder.findRequiredView(source, R.id.txt_explain_provider, "field 'providerTextExplanation'");
    target.providerTextExplanation = finder.castView(view, R.id.txt_explain_provider, "field 'providerTextExplanation'");
    view = finder.findRequiredView(source, R.id.edit_provider, "field 'editProvider'");
    target.editProvider = finder.castView(view, R.id.edit_provider, "field 'editProvider'");
    view = finder.findRequiredView(source, R.id.save_provider, "field 'saveProvider'");
    target.saveProvider = finder.castView(view, R.id.save_provider, "field 'saveProvider'");
    view = finder.findRequiredView(source, R.id.detail_provider_textview, "field 'providerSpinner'");
    target.providerSpinner = finder.castView(view, R.id.detail_provider_textview, "field 'providerSpinner'");
    view = finder.findRequiredView(source, R.id.txt_comments, "field 'commentsTxt'");
    target.commentsTxt = finder.castView(view, R.id.txt_comments, "field 'commentsTxt'");
    view = finder.findRequiredView(source, R.id.edit_comments, "field 'editComments'");
    target.editComments = finder.castView(view, R.id.edit_comments, "field 'editComments'");
    view = finder.findRequiredView(source, R.id.save_comments, "field 'saveComments'");
    target.saveComments = finder.castView(view, R.id.save_comments, "field 'saveComments'");
    view = finder.findRequiredView(source, R.id.detail_comments_textview, "field 'editCommentsText'");
    target.editCommentsText = finder.castView(view, R.id.detail_comments_textview, "field 'editCommentsText'");
    view = finder.findRequiredView(source, R.id.txt_invoice, "field 'invoiceTxt'");
    target.invoiceTxt = finder.castView(view, R.id.txt_invoice, "field 'invoiceTxt'");
    view = finder.findRequiredView(source, R.id.edit_invoice, "field 'editInvoice'");
    target.editInvoice = finder.castView(view, R.id.edit_invoice, "field 'editInvoice'");
    view = finder.findRequiredView(source, R.id.save_invoice, "field 'saveInvoice'");
    target.saveInvoice = finder.castView(view, R.id.save_invoice, "field 'saveInvoice'");
    view = finder.findRequiredView(source, R.id.detail_invoice_textview, "field 'editInvoiceText'");
    target.editInvoiceText = finder.castView(view, R.id.detail_invoice_textview, "field 'editInvoiceText'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'dateTxt'");
    target.dateTxt = finder.castView(view, R.id.txt_date, "field 'dateTxt'");
    view = finder.findRequiredView(source, R.id.edit_date, "field 'editDate'");
    target.editDate = finder.castView(view, R.id.edit_date, "field 'editDate'");
    view = finder.findRequiredView(source, R.id.save_date, "field 'saveDate'");
    target.saveDate = finder.castView(view, R.id.save_date, "field 'saveDate'");
    view = finder.findRequiredView(source, R.id.detail_date_textview, "field 'editDateText'");
    target.editDateText = finder.castView(view, R.id.detail_date_textview, "field 'editDateText'");
    view = finder.findRequiredView(source, R.id.orange_bar, "field 'orangeBar'");
    target.orangeBar = finder.castView(view, R.id.orange_bar, "field 'orangeBar'");
    // container, addNewProduct and exportBtn are bound by this injector but not by the one for
    // Invoice_Edit_NoInvoice. So only the layout passed as source here must contain
    // productContainer, btn_add_new_product and export_pdf.
    view = finder.findRequiredView(source, R.id.productContainer, "field 'container'");
    target.container = finder.castView(view, R.id.productContainer, "field 'container'");
    view = finder.findRequiredView(source, R.id.btn_add_new_product, "field 'addNewProduct'");
    target.addNewProduct = finder.castView(view, R.id.btn_add_new_product, "field 'addNewProduct'");
  }

  /**
   * Sets each field that inject bound back to null, in the same order, so the target no longer
   * holds its view references. Until inject runs again, every one of these fields reads null, and
   * code on the target that touches them in between will hit a NullPointerException.
   */
  @Override public void reset(T target) {
    target.mCollapsingToolbar = null;
    target.totalAmountTxt = null;
    target.totalAmount_text = null;
    target.taxesTxt = null;
    target.deleteBtn = null;
    target.exportBtn = null;
    target.created_atTxt = null;
    target.updated_atTxt = null;
    target.adsLayout = null;
    target.warehouseTxt = null;
    target.editWarehouse = null;
    target.saveWarehouse = null;
    target.warehouseSpinner = null;
    target.providerTxt = null;
    target.providerTextExplanation = null;
    target.editProvider = null;
    target.saveProvider = null;
    target.providerSpinner = null;
    target.commentsTxt = null;
    target.editComments = null;
    target.saveComments = null;
    target.editCommentsText = null;
    target.invoiceTxt = null;
    target.editInvoice = null;
    target.saveInvoice = null;
    target.editInvoiceText = null;
    target.dateTxt = null;
    target.editDate = null;
    target.saveDate = null;
    target.editDateText = null;
    target.orangeBar = null;
    target.container = null;
    target.addNewProduct = null;
  }
}
