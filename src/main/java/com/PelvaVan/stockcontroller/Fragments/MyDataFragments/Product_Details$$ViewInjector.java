/*
 * Binds the product detail screen's widgets onto a Product_Details through ButterKnife's Injector.
 * inject runs one findRequiredView and castView pair per field, taking the target type from the
 * field's declaration, and reset sets each of those fields back to null. The bindings fall into
 * groups: the collapsing header and photo with its buttons, txt_ labels for each product
 * attribute, an edit, save and input trio per editable attribute, and finally containers, an order
 * button, two labels and a chart. The fields hold views only between inject and reset.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

/**
 * The bound on T lets the body assign Product_Details's fields directly, so none of them may be
 * private and each must have a type the found view can be cast to.
 */
public class Product_Details$$ViewInjector<T extends Product_Details> implements ButterKnife.Injector<T> {
  /**
   * One view variable is reused: each lookup is cast and stored before the next overwrites it.
   * Lookups run top to bottom, so the first id the source lacks throws, naming the quoted field,
   * and every field after it stays unassigned.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Header group: collapsing toolbar, backdrop image, card and ad placeholder, then the photo,
    // delete and barcode buttons.
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
    target.mCollapsingToolbar = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
    view = finder.findRequiredView(source, R.id.txt_product_type, "field 'typeTxt'");
    target.typeTxt = finder.castView(view, R.id.txt_product_type, "field 'typeTxt'");
    view = finder.findRequiredView(source, R.id.backdrop, "field 'productPhoto'");
    target.productPhoto = finder.castView(view, R.id.backdrop, "field 'productPhoto'");
    view = finder.findRequiredView(source, R.id.card, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card, "field 'cardView'");
    // adsLayout is required like any other field, so the source must contain ad_placeholder or
    // injection stops here.
    view = finder.findRequiredView(source, R.id.ad_placeholder, "field 'adsLayout'");
    target.adsLayout = finder.castView(view, R.id.ad_placeholder, "field 'adsLayout'");
    view = finder.findRequiredView(source, R.id.photo_product, "field 'photoBtn'");
    target.photoBtn = finder.castView(view, R.id.photo_product, "field 'photoBtn'");
    view = finder.findRequiredView(source, R.id.delete_product, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.delete_product, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.barcode_product, "field 'barcodeBtn'");
    target.barcodeBtn = finder.castView(view, R.id.barcode_product, "field 'barcodeBtn'");
    // These txt_ ids start with the inventory and transactions labels, followed by one label per
    // product attribute through the created and updated times.
    view = finder.findRequiredView(source, R.id.txt_inventory, "field 'inventoryTxt'");
    target.inventoryTxt = finder.castView(view, R.id.txt_inventory, "field 'inventoryTxt'");
    view = finder.findRequiredView(source, R.id.txt_transactions, "field 'transactionTxt'");
    target.transactionTxt = finder.castView(view, R.id.txt_transactions, "field 'transactionTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_code, "field 'codeTxt'");
    target.codeTxt = finder.castView(view, R.id.txt_product_code, "field 'codeTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_barcode, "field 'barcodeTxt'");
    target.barcodeTxt = finder.castView(view, R.id.txt_product_barcode, "field 'barcodeTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_description, "field 'descriptionTxt'");
    target.descriptionTxt = finder.castView(view, R.id.txt_product_description, "field 'descriptionTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_price, "field 'priceTxt'");
    target.priceTxt = finder.castView(view, R.id.txt_product_price, "field 'priceTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_name, "field 'nameTxt'");
    target.nameTxt = finder.castView(view, R.id.txt_product_name, "field 'nameTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_alert, "field 'alertTxt'");
    target.alertTxt = finder.castView(view, R.id.txt_product_alert, "field 'alertTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_tax, "field 'taxTxt'");
    target.taxTxt = finder.castView(view, R.id.txt_product_tax, "field 'taxTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_unit, "field 'unitTxt'");
    target.unitTxt = finder.castView(view, R.id.txt_product_unit, "field 'unitTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_created_at, "field 'created_atTxt'");
    target.created_atTxt = finder.castView(view, R.id.txt_product_created_at, "field 'created_atTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_updated_at, "field 'updated_atTxt'");
    target.updated_atTxt = finder.castView(view, R.id.txt_product_updated_at, "field 'updated_atTxt'");
    // From here each editable attribute gets an edit id, a save id and a detail_..._textview
    // input, in the order tax, unit, code, barcode, name, description, price, type and alert.
    view = finder.findRequiredView(source, R.id.edit_tax, "field 'editTax'");
    target.editTax = finder.castView(view, R.id.edit_tax, "field 'editTax'");
    view = finder.findRequiredView(source, R.id.save_tax, "field 'saveTax'");
    target.saveTax = finder.castView(view, R.id.save_tax, "field 'saveTax'");
    view = finder.findRequiredView(source, R.id.detail_tax_textview, "field 'editTaxText'");
    target.editTaxText = finder.castView(view, R.id.detail_tax_textview, "field 'editTaxText'");
    // Tax has a second input, detail_tax_textview2, held in editTaxPercText; price likewise gets
    // detail_price_textview2 further down.
    view = finder.findRequiredView(source, R.id.detail_tax_textview2, "field 'editTaxPercText'");
    target.editTaxPercText = finder.castView(view, R.id.detail_tax_textview2, "field 'editTaxPercText'");
    view = finder.findRequiredView(source, R.id.edit_unit, "field 'editUnit'");
    target.editUnit = finder.castView(view, R.id.edit_unit, "field 'editUnit'");
    view = finder.findRequiredView(source, R.id.save_unit, "field 'saveUnit'");
    target.saveUnit = finder.castView(view, R.id.save_unit, "field 'saveUnit'");
    view = finder.findRequiredView(source, R.id.detail_unit_textview, "field 'editUnitText'");
    target.editUnitText = finder.castView(view, R.id.detail_unit_textview, "field 'editUnitText'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'editCode'");
    target.editCode = finder.castView(view, R.id.edit_code, "field 'editCode'");
    view = finder.findRequiredView(source, R.id.save_code, "field 'saveCode'");
    target.saveCode = finder.castView(view, R.id.save_code, "field 'saveCode'");
    // The code, name and description inputs use the same detail_*_textview ids as ProductType_Add,
    // each resolved within the source passed to this inject call.
    view = finder.findRequiredView(source, R.id.detail_code_textview, "field 'editCodeText'");
    target.editCodeText = finder.castView(view, R.id.detail_code_textview, "field 'editCodeText'");
    view = finder.findRequiredView(source, R.id.edit_barcode, "field 'editbarCode'");
    target.editbarCode = finder.castView(view, R.id.edit_barcode, "field 'editbarCode'");
    view = finder.findRequiredView(source, R.id.save_barcode, "field 'savebarCode'");
    target.savebarCode = finder.castView(view, R.id.save_barcode, "field 'savebarCode'");
    view = finder.findRequiredView(source, R.id.detail_barcode_textview, "field 'editbarCodeText'");
    target.editbarCodeText = finder.castView(view, R.id.detail_barcode_textview, "field 'editbarCodeText'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.save_name, "field 'saveName'");
    target.saveName = finder.castView(view, R.id.save_name, "field 'saveName'");
    view = finder.findRequiredView(source, R.id.detail_name_textview, "field 'editNameText'");
    target.editNameText = finder.castView(view, R.id.detail_name_textview, "field 'editNameText'");
    view = finder.findRequiredView(source, R.id.edit_description, "field 'editDescription'");
    target.editDescription = finder.castView(view, R.id.edit_description, "field 'editDescription'");
    view = finder.findRequiredView(source, R.id.save_description, "field 'saveDescription'");
    target.saveDescription = finder.castView(view, R.id.save_description, "field 'saveDescription'");
    view = finder.findRequiredView(source, R.id.detail_description_textview, "field 'editDescriptionText'");
    target.editDescriptionText = finder.castView(view, R.id.detail_description_textview, "field 'editDescriptionText'");
    view = finder.findRequiredView(source, R.id.edit_price, "field 'editPrice'");
    target.editPrice = finder.castView(view, R.id.edit_price, "field 'editPrice'");
    view = finder.findRequiredView(source, R.id.save_price, "field 'savePrice'");
    target.savePrice = finder.castView(view, R.id.save_price, "field 'savePrice'");
    view = finder.findRequiredView(source, R.id.detail_price_textview, "field 'editPriceText'");
    target.editPriceText = finder.castView(view, R.id.detail_price_textview, "field 'editPriceText'");
    // castView throws if the found view is not an instance of the field's type, again naming the
    // field in the message.
    view = finder.findRequiredView(source, R.id.detail_price_textview2, "field 'editPriceCurrencyText'");
    target.editPriceCurrencyText = finder.castView(
        view, R.id.detail_price_textview2, "field 'editPriceCurrencyText'");
    view = finder.findRequiredView(source, R.id.edit_type, "field 'editType'");
    target.editType = finder.castView(view, R.id.edit_type, "field 'editType'");
    view = finder.findRequiredView(source, R.id.save_type, "field 'saveType'");
    target.saveType = finder.castView(view, R.id.save_type, "field 'saveType'");
    // The type input binds detail_type_textview to typeSpinner; the view under that id must match
    // typeSpinner's declared type for the cast to pass.
    view = finder.findRequiredView(source, R.id.detail_type_textview, "field 'typeSpinner'");
    target.typeSpinner = finder.castView(view, R.id.detail_type_textview, "field 'typeSpinner'");
    view = finder.findRequiredView(source, R.id.edit_alert, "field 'editAlert'");
    target.editAlert = finder.castView(view, R.id.edit_alert, "field 'editAlert'");
    view = finder.findRequiredView(source, R.id.save_alert, "field 'saveAlert'");
    target.saveAlert = finder.castView(view, R.id.save_alert, "field 'saveAlert'");
    view = finder.findRequiredView(source, R.id.detail_alert_textview, "field 'editAlertText'");
    target.editAlertText = finder.castView(view, R.id.detail_alert_textview, "field 'editAlertText'");
    // Remaining bindings sit outside the attribute groups: the orange bar, the general, provider
    // and client containers, the provider order button, two labels and the chart.
    view = finder.findRequiredView(source, R.id.orange_bar, "field 'orangeBar'");
    target.orangeBar = finder.castView(view, R.id.orange_bar, "field 'orangeBar'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.containerProvider, "field 'containerProvider'");
    target.containerProvider = finder.castView(view, R.id.containerProvider, "field 'containerProvider'");
    view = finder.findRequiredView(source, R.id.containerClient, "field 'containerClient'");
    target.containerClient = finder.castView(view, R.id.containerClient, "field 'containerClient'");
    view = finder.findRequiredView(source, R.id.btn_order_provider, "field 'orderBtn'");
    target.orderBtn = finder.castView(view, R.id.btn_order_provider, "field 'orderBtn'");
    // unitProduct is bound to inventory_txt, which is a different id from txt_inventory held in
    // inventoryTxt.
    view = finder.findRequiredView(source, R.id.inventory_txt, "field 'unitProduct'");
    target.unitProduct = finder.castView(view, R.id.inventory_txt, "field 'unitProduct'");
    view = finder.findRequiredView(source, R.id.txt_image, "field 'seeImage'");
    target.seeImage = finder.castView(view, R.id.txt_image, "field 'seeImage'");
    // Last lookup; it is only reached when every earlier id was found and cast.
    view = finder.findRequiredView(source, R.id.chart, "field 'invChart'");
    target.invChart = finder.castView(view, R.id.chart, "field 'invChart'");
  }

  /**
   * Clears exactly the fields inject sets, in the same order, so the two lists must stay matched
   * when a binding is added or removed; after reset any handler that touches these fields meets
   * null until inject runs again.
   */
  @Override public void reset(T target) {
    target.mCollapsingToolbar = null;
    target.typeTxt = null;
    target.productPhoto = null;
    target.cardView = null;
    target.adsLayout = null;
    target.photoBtn = null;
    target.deleteBtn = null;
    target.barcodeBtn = null;
    target.inventoryTxt = null;
    target.transactionTxt = null;
    target.codeTxt = null;
    target.barcodeTxt = null;
    target.descriptionTxt = null;
    target.priceTxt = null;
    target.nameTxt = null;
    target.alertTxt = null;
    target.taxTxt = null;
    target.unitTxt = null;
    target.created_atTxt = null;
    target.updated_atTxt = null;
    target.editTax = null;
    target.saveTax = null;
    target.editTaxText = null;
    target.editTaxPercText = null;
    target.editUnit = null;
    target.saveUnit = null;
    target.editUnitText = null;
    target.editCode = null;
    target.saveCode = null;
    target.editCodeText = null;
    target.editbarCode = null;
    target.savebarCode = null;
    target.editbarCodeText = null;
    target.editName = null;
    target.saveName = null;
    target.editNameText = null;
    target.editDescription = null;
    target.saveDescription = null;
    target.editDescriptionText = null;
    target.editPrice = null;
    target.savePrice = null;
    target.editPriceText = null;
    target.editPriceCurrencyText = null;
    target.editType = null;
    target.saveType = null;
    target.typeSpinner = null;
    target.editAlert = null;
    target.saveAlert = null;
    target.editAlertText = null;
    target.orangeBar = null;
    target.container = null;
    target.containerProvider = null;
    target.containerClient = null;
    target.orderBtn = null;
    target.unitProduct = null;
    target.seeImage = null;
    target.invChart = null;
  }
}
