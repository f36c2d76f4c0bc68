/*
 * Connects each field of an Invoice_Edit_NoInvoice target to the view with a given resource id,
 * following ButterKnife's Injector contract. inject asks the Finder to look up each id in source,
 * casts the view and assigns it to the target. reset later nulls the same fields. The header and
 * provider bindings reuse ids that Invoice_Details also binds. Most editable items then follow a
 * pattern of a label, an edit control, a save control and one or two detail views. inject and
 * reset must stay in step field for field: any field added to one and not the other is either
 * never bound or never released.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

/**
 * The bound on T means every field assigned below must be declared on Invoice_Edit_NoInvoice, with
 * at least package access, because the assignments write the fields directly from this same
 * package.
 */
public class Invoice_Edit_NoInvoice$$ViewInjector<T extends Invoice_Edit_NoInvoice> implements ButterKnife.Injector<T> {
  /**
   * Bindings run strictly in the order written. findRequiredView throws when source has no view
   * with the id, and the quoted field description appears in the error. The first missing id stops
   * the call, leaving earlier fields filled and later ones as they were. So every id listed here
   * must exist in the layout used as source, including the second detail views for price, taxes
   * and discount.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is overwritten for each lookup. It only carries the found view to the
    // castView call on the next line.
    View view;
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
    target.mCollapsingToolbar = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
    view = finder.findRequiredView(source, R.id.txt_totalAmount, "field 'totalAmountTxt'");
    target.totalAmountTxt = finder.castView(view, R.id.txt_totalAmount, "field 'totalAmountTxt'");
    view = finder.findRequiredView(source, R.id.txt_totalAmount_Text, "field 'totalAmount_text'");
    target.totalAmount_text = finder.castView(view, R.id.txt_totalAmount_Text, "field 'totalAmount_text'");
    // The id txt_type goes to taxesTotalTxt here, while Invoice_Details stores the same id in a
    // field called taxesTxt. In this class taxesTxt is bound further down to the different id
    // txt_taxes.
    view = finder.findRequiredView(source, R.id.txt_type, "field 'taxesTotalTxt'");
    target.taxesTotalTxt = finder.castView(view, R.id.txt_type, "field 'taxesTotalTxt'");
    view = finder.findRequiredView(source, R.id.delete_product, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.delete_product, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.txt_product_created_at, "field 'created_atTxt'");
    target.created_atTxt = finder.castView(view, R.id.txt_product_created_at, "field 'created_atTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_updated_at, "field 'updated_atTxt'");
    target.updated_atTxt = finder.castView(view, R.id.txt_product_updated_at, "field 'updated_atTxt'");
    view = finder.findRequiredView(source, R.id.ad_placeholder, "field 'adsLayout'");
    target.adsLayout = finder.castView(view, R.id.ad_placeholder, "field 'adsLayout'");
    // From here each editable item mostly binds four views in a fixed order: the txt_ label, the
    // edit_ control, the save_ control and the detail_*_textview. The provider group adds
    // txt_explain_provider. For warehouse, provider and product the detail view lands in a field
    // named as a spinner, and the view's real type must match that field's declared type or this
    // assignment fails when it runs.
    view = finder.findRequiredView(source, R.id.txt_warehouse, "field 'warehouseTxt'");
    target.warehouseTxt = finder.castView(view, R.id.txt_warehouse, "field 'warehouseTxt'");
    view = finder.findRequiredView(source, R.id.edit_warehouse, "field 'editWarehouse'");
    target.editWarehouse = finder.castView(view, R.id.edit_warehouse, "field 'editWarehouse'");
    view = finder.findRequiredView(source, R.id.save_warehouse, "field 'saveWarehouse'");
    target.saveWarehouse = finder.castView(view, R.id.save_warehouse, "field 'saveWarehouse'");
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
    view = finder.findRequiredView(source, R.id.txt_product, "field 'productTxt'");
    target.productTxt = finder.castView(view, R.id.txt_product, "field 'productTxt'");
    view = finder.findRequiredView(source, R.id.edit_product, "field 'editProduct'");
    target.editProduct = finder.castView(view, R.id.edit_product, "field 'editProduct'");
    view = finder.findRequiredView(source, R.id.save_product, "field 'saveProduct'");
    target.saveProduct = finder.castView(view, R.id.save_product, "field 'saveProduct'");
    // The product, price, quantity, taxes and discount groups are bound only by this injector, not
    // by the Invoice_Details one, so they are needed only in this class's layout.
    view = finder.findRequiredView(source, R.id.detail_product_textview, "field 'productSpinner'");
    target.productSpinner = finder.castView(view, R.id.detail_product_textview, "field 'productSpinner'");
    view = finder.findRequiredView(source, R.id.txt_price, "field 'priceTxt'");
    target.priceTxt = finder.castView(view, R.id.txt_price, "field 'priceTxt'");
    view = finder.findRequiredView(source, R.id.edit_price, "field 'editPrice'");
    target.editPrice = finder.castView(view, R.id.edit_price, "field 'editPrice'");
    view = finder.findRequiredView(source, R.id.save_price, "field 'savePrice'");
    target.savePrice = finder.castView(view, R.id.save_price, "field 'savePrice'");
    view = finder.findRequiredView(source, R.id.detail_price_textview, "field 'editPriceText'");
    target.editPriceText = finder.castView(view, R.id.detail_price_textview, "field 'editPriceText'");
    // Price takes a second detail view from detail_price_textview2, and taxes and discount do the
    // same with their own _textview2 ids. Quantity binds just one detail view, so its group has
    // four bindings where those three have five.
    view = finder.findRequiredView(source, R.id.detail_price_textview2, "field 'editPriceText2'");
    target.editPriceText2 = finder.castView(view, R.id.detail_price_textview2, "field 'editPriceText2'");
    view = finder.findRequiredView(source, R.id.txt_quantity, "field 'quantityTxt'");
    target.quantityTxt = finder.castView(view, R.id.txt_quantity, "field 'quantityTxt'");
    view = finder.findRequiredView(source, R.id.edit_quantity, "field 'editQuantity'");
    target.editQuantity = finder.castView(view, R.id.edit_quantity, "field 'editQuantity'");
    view = finder.findRequiredView(source, R.id.save_quantity, "field 'saveQuantity'");
    target.saveQuantity = finder.castView(view, R.id.save_quantity, "field 'saveQuantity'");
    view = finder.findRequiredView(source, R.id.detail_quantity_textview, "field 'editQuantityText'");
    target.editQuantityText = finder.castView(view, R.id.detail_quantity_textview, "field 'editQuantityText'");
    // taxesTxt here is the label for the taxes group. It refers to a different view than
    // taxesTotalTxt above, so both must be bound and both cleared in reset.
    view = finder.findRequiredView(source, R.id.txt_taxes, "field 'taxesTxt'");
    target.taxesTxt = finder.castView(view, R.id.txt_taxes, "field 'taxesTxt'");
    view = finder.findRequiredView(source, R.id.edit_taxes, "field 'editTaxes'");
    target.editTaxes = finder.castView(view, R.id.edit_taxes, "field 'editTaxes'");
    view = finder.findRequiredView(source, R.id.save_taxes, "field 'saveTaxes'");
    target.saveTaxes = finder.castView(view, R.id.save_taxes, "field 'saveTaxes'");
    view = finder.findRequiredView(source, R.id.detail_taxes_textview, "field 'editTaxesText'");
    target.editTaxesText = finder.castView(view, R.id.detail_taxes_textview, "field 'editTaxesText'");
    view = finder.findRequiredView(source, R.id.detail_taxes_textview2, "field 'editTaxesText2'");
    target.editTaxesText2 = finder.castView(view, R.id.detail_taxes_textview2, "field 'editTaxesText2'");
    view = finder.findRequiredView(source, R.id.txt_discount, "field 'discountTxt'");
    target.discountTxt = finder.castView(view, R.id.txt_discount, "field 'discountTxt'");
    view = finder.findRequiredView(source, R.id.edit_discount, "field 'editDiscount'");
    target.editDiscount = finder.castView(view, R.id.edit_discount, "field 'editDiscount'");
    view = finder.findRequiredView(source, R.id.save_discount, "field 'saveDiscount'");
    target.saveDiscount = finder.castView(view, R.id.save_discount, "field 'saveDiscount'");
    view = finder.findRequiredView(source, R.id.detail_discount_textview, "field 'editDiscountText'");
    target.editDiscountText = finder.castView(view, R.id.detail_discount_textview, "field 'editDiscountText'");
    view = finder.findRequiredView(source, R.id.detail_discount_textview2, "field 'editDiscountText2'");
    target.editDiscountText2 = finder.castView(view, R.id.detail_discount_textview2, "field 'editDiscountText2'");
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
    // orangeBar is the last binding. Unlike Invoice_Details, this injector binds no exportBtn,
    // container or addNewProduct, so the layout for this class need not define export_pdf,
    // productContainer or btn_add_new_product.
    view = finder.findRequiredView(source, R.id.orange_bar, "field 'orangeBar'");
    target.orangeBar = finder.castView(view, R.id.orange_bar, "field 'orangeBar'");
  }

  /**
   * Nulls every field that inject assigned, in the same order, so the target keeps no references
   * to the views it was bound to. After this call each of these fields reads null until inject
   * runs again. Any new binding added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mCollapsingToolbar = null;
    target.totalAmountTxt = null;
    target.totalAmount_text = null;
    target.taxesTotalTxt = null;
    target.deleteBtn = null;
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
    target.productTxt = null;
    target.editProduct = null;
    target.saveProduct = null;
    target.productSpinner = null;
    target.priceTxt = null;
    target.editPrice = null;
    target.savePrice = null;
    target.editPriceText = null;
    target.editPriceText2 = null;
    target.quantityTxt = null;
    target.editQuantity = null;
    target.saveQuantity = null;
    target.editQuantityText = null;
    // taxesTxt is cleared separately from taxesTotalTxt above, because the two fields are bound to
    // different ids in inject.
    target.taxesTxt = null;
    target.editTaxes = null;
    target.saveTaxes = null;
    target.editTaxesText = null;
    target.editTaxesText2 = null;
    target.discountTxt = null;
    target.editDiscount = null;
    target.saveDiscount = null;
    target.editDiscountText = null;
    target.editDiscountText2 = null;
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
  }
}
