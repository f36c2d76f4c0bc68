/*
 * Binds the views of the transfer edit layout into the fields of a TransferEdit and later unbinds
 * them. inject walks through twenty-nine fields in layout order. For each one it asks the
 * ButterKnife finder for the view with the matching R.id inside source, casts that view to the
 * field's declared type, and stores it on the target. reset sets the same twenty-nine fields back
 * to null, so the fragment keeps no view references afterwards. The quoted field names serve only
 * to build error messages when a lookup or cast fails.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransfersFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

/**
 * The type parameter lets one injector serve TransferEdit and any subclass of it. The fields it
 * writes must not be private, because this class assigns them directly from another class in the
 * same package.
 */
public class TransferEdit$$ViewInjector<T extends TransferEdit> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws, naming the quoted field, when an id is absent from source. A layout
   * that drops any one of these ids therefore fails the whole injection instead of leaving a
   * single field null. The view local is reused for every lookup, and each pair of lines fills
   * exactly one field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_warehouse_origin, "field 'warehouse_originTxt'");
    target.warehouse_originTxt = finder.castView(view, R.id.txt_warehouse_origin, "field 'warehouse_originTxt'");
    view = finder.findRequiredView(source, R.id.edit_warehouse_origin, "field 'editWarehouse_origin'");
    target.editWarehouse_origin = finder.castView(view, R.id.edit_warehouse_origin, "field 'editWarehouse_origin'");
    view = finder.findRequiredView(source, R.id.save_warehouse_origin, "field 'saveWarehouse_origin'");
    target.saveWarehouse_origin = finder.castView(view, R.id.save_warehouse_origin, "field 'saveWarehouse_origin'");
    view = finder.findRequiredView(source, R.id.detail_spinner_warehouseOrigin, "field 'warehouseOriginSpinner'");
    target.warehouseOriginSpinner = finder.castView(view, R.id.detail_spinner_warehouseOrigin, "field 'warehouseOriginSpinner'");
    view = finder.findRequiredView(source, R.id.txt_warehouse_destination, "field 'warehouse_destinationTxt'");
    target.warehouse_destinationTxt = finder.castView(view, R.id.txt_warehouse_destination, "field 'warehouse_destinationTxt'");
    view = finder.findRequiredView(source, R.id.edit_warehouse_destination, "field 'editWarehouse_destination'");
    target.editWarehouse_destination = finder.castView(view, R.id.edit_warehouse_destination, "field 'editWarehouse_destination'");
    view = finder.findRequiredView(source, R.id.save_warehouse_destination, "field 'saveWarehouse_destination'");
    target.saveWarehouse_destination = finder.castView(view, R.id.save_warehouse_destination, "field 'saveWarehouse_destination'");
    view = finder.findRequiredView(source, R.id.detail_spinner_warehouseDestination, "field 'warehouseDestinationSpinner'");
    target.warehouseDestinationSpinner = finder.castView(view, R.id.detail_spinner_warehouseDestination, "field 'warehouseDestinationSpinner'");
    view = finder.findRequiredView(source, R.id.txt_product, "field 'productTxt'");
    target.productTxt = finder.castView(view, R.id.txt_product, "field 'productTxt'");
    view = finder.findRequiredView(source, R.id.edit_product, "field 'editProduct'");
    target.editProduct = finder.castView(view, R.id.edit_product, "field 'editProduct'");
    view = finder.findRequiredView(source, R.id.save_product, "field 'saveProduct'");
    target.saveProduct = finder.castView(view, R.id.save_product, "field 'saveProduct'");
    // The id is detail_product_textview, but castView casts to the field's type,
    // SearchableSpinner. The element under this id in the layout must be that spinner class, or
    // the cast fails.
    view = finder.findRequiredView(source, R.id.detail_product_textview, "field 'productSpinner'");
    target.productSpinner = finder.castView(view, R.id.detail_product_textview, "field 'productSpinner'");
    view = finder.findRequiredView(source, R.id.txt_price, "field 'priceTxt'");
    target.priceTxt = finder.castView(view, R.id.txt_price, "field 'priceTxt'");
    view = finder.findRequiredView(source, R.id.edit_price, "field 'editPrice'");
    target.editPrice = finder.castView(view, R.id.edit_price, "field 'editPrice'");
    view = finder.findRequiredView(source, R.id.save_price, "field 'savePrice'");
    target.savePrice = finder.castView(view, R.id.save_price, "field 'savePrice'");
    // detail_price_textview and detail_price_textview2 become an EditText and a TextView. They
    // match the editable raw price and the read-only currency label that the fragment fills on
    // load.
    view = finder.findRequiredView(source, R.id.detail_price_textview, "field 'editPriceText'");
    target.editPriceText = finder.castView(view, R.id.detail_price_textview, "field 'editPriceText'");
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
    view = finder.findRequiredView(source, R.id.txt_comments, "field 'commentsTxt'");
    target.commentsTxt = finder.castView(view, R.id.txt_comments, "field 'commentsTxt'");
    view = finder.findRequiredView(source, R.id.edit_comments, "field 'editComments'");
    target.editComments = finder.castView(view, R.id.edit_comments, "field 'editComments'");
    view = finder.findRequiredView(source, R.id.save_comments, "field 'saveComments'");
    target.saveComments = finder.castView(view, R.id.save_comments, "field 'saveComments'");
    view = finder.findRequiredView(source, R.id.detail_comments_textview, "field 'editCommentsText'");
    target.editCommentsText = finder.castView(view, R.id.detail_comments_textview, "field 'editCommentsText'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'dateTxt'");
    target.dateTxt = finder.castView(view, R.id.txt_date, "field 'dateTxt'");
    view = finder.findRequiredView(source, R.id.edit_date, "field 'editDate'");
    target.editDate = finder.castView(view, R.id.edit_date, "field 'editDate'");
    view = finder.findRequiredView(source, R.id.save_date, "field 'saveDate'");
    target.saveDate = finder.castView(view, R.id.save_date, "field 'saveDate'");
    view = finder.findRequiredView(source, R.id.detail_date_textview, "field 'editDateText'");
    target.editDateText = finder.castView(view, R.id.detail_date_textview, "field 'editDateText'");
  }

  /**
   * Clears every field set in inject, in the same order. Any listener in TransferEdit that touches
   * these fields afterwards would meet a null view, so this must not run while those listeners can
   * still fire.
   */
  @Override public void reset(T target) {
    target.warehouse_originTxt = null;
    target.editWarehouse_origin = null;
    target.saveWarehouse_origin = null;
    target.warehouseOriginSpinner = null;
    target.warehouse_destinationTxt = null;
    target.editWarehouse_destination = null;
    target.saveWarehouse_destination = null;
    target.warehouseDestinationSpinner = null;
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
    target.commentsTxt = null;
    target.editComments = null;
    target.saveComments = null;
    target.editCommentsText = null;
    target.dateTxt = null;
    target.editDate = null;
    target.saveDate = null;
    target.editDateText = null;
  }
}
