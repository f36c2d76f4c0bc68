/*
 * Binds each view field of Client_Details to its widget in an inflated layout, and later clears
 * those fields. inject looks up each id through the ButterKnife Finder, which hides whether source
 * is a View, an Activity or a Dialog. It then casts the found view to the field's declared type
 * and assigns it straight onto the target. reset sets the same fields back to null, so the
 * fragment keeps no widget references once its view is gone. inject has to run before
 * Client_Details reads any of these fields in onActivityCreated.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

/**
 * Typed on T, so the same injector serves Client_Details and any subclass of it. It writes the
 * target's fields directly, which is why those fields are package-private in Client_Details rather
 * than private.
 */
public class Client_Details$$ViewInjector<T extends com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Client_Details> implements ButterKnife.Injector<T> {
  /**
   * Binds every field in one pass. The third argument of both Finder calls is the text ButterKnife
   * puts into its exception message. A missing id or a view of the wrong class therefore fails
   * here and names the field, instead of surfacing later as a NullPointerException or
   * ClassCastException inside the fragment.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Scratch holder reused for each looked-up view until it is cast and stored.
    View view;
    // findRequiredView throws instead of returning null, so each id below must exist in the layout
    // passed as source. That includes the ad placeholder, which Client_Details only hides when ads
    // are off.
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
    target.mCollapsingToolbar = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
    // Bound as a LinearLayout, so the delete control in the layout must be that class or a
    // subclass; castView rejects anything else with the field text.
    view = finder.findRequiredView(source, R.id.delete_product, "field 'deleteBtn'");
    target.deleteBtn = (LinearLayout) finder.castView(view, R.id.delete_product, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.txt_inventory, "field 'inventoryTxt'");
    target.inventoryTxt = (TextView) finder.castView(view, R.id.txt_inventory, "field 'inventoryTxt'");
    view = finder.findRequiredView(source, R.id.txt_transactions, "field 'transactionTxt'");
    target.transactionTxt = (TextView) finder.castView(view, R.id.txt_transactions, "field 'transactionTxt'");
    // The ad placeholder has to be present even when no ad is shown, because a required lookup
    // cannot be skipped.
    view = finder.findRequiredView(source, R.id.ad_placeholder, "field 'adsLayout'");
    target.adsLayout = (LinearLayout) finder.castView(view, R.id.ad_placeholder, "field 'adsLayout'");
    view = finder.findRequiredView(source, R.id.txt_product_code, "field 'codeTxt'");
    target.codeTxt = (TextView) finder.castView(view, R.id.txt_product_code, "field 'codeTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_description, "field 'descriptionTxt'");
    target.descriptionTxt = (TextView) finder.castView(view, R.id.txt_product_description, "field 'descriptionTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_name, "field 'nameTxt'");
    target.nameTxt = (TextView) finder.castView(view, R.id.txt_product_name, "field 'nameTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_phone, "field 'phoneTxt'");
    target.phoneTxt = (TextView) finder.castView(view, R.id.txt_product_phone, "field 'phoneTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_vat, "field 'vatTxt'");
    target.vatTxt = (TextView) finder.castView(view, R.id.txt_product_vat, "field 'vatTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_email, "field 'emailTxt'");
    target.emailTxt = (TextView) finder.castView(view, R.id.txt_product_email, "field 'emailTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_zip, "field 'zipTxt'");
    target.zipTxt = (TextView) finder.castView(view, R.id.txt_product_zip, "field 'zipTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_address, "field 'addressTxt'");
    target.addressTxt = (TextView) finder.castView(view, R.id.txt_product_address, "field 'addressTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_city, "field 'cityTxt'");
    target.cityTxt = (TextView) finder.castView(view, R.id.txt_product_city, "field 'cityTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_created_at, "field 'created_atTxt'");
    target.created_atTxt = (TextView) finder.castView(view, R.id.txt_product_created_at, "field 'created_atTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_updated_at, "field 'updated_atTxt'");
    target.updated_atTxt = (TextView) finder.castView(view, R.id.txt_product_updated_at, "field 'updated_atTxt'");
    // value_txt fills textValueInvoices, the view whose text Client_Details sets to the value-sold
    // string. The field name does not follow the id, so search by id when renaming either one.
    view = finder.findRequiredView(source, R.id.value_txt, "field 'textValueInvoices'");
    target.textValueInvoices = (TextView) finder.castView(view, R.id.value_txt, "field 'textValueInvoices'");
    // From here on, each editable attribute binds three views in the same order: the edit
    // ImageView, the save ImageView and the EditText. Client_Details toggles their visibility
    // together with the matching read-only TextView bound above.
    view = finder.findRequiredView(source, R.id.edit_code, "field 'editCode'");
    target.editCode = (ImageView) finder.castView(view, R.id.edit_code, "field 'editCode'");
    view = finder.findRequiredView(source, R.id.save_code, "field 'saveCode'");
    target.saveCode = (ImageView) finder.castView(view, R.id.save_code, "field 'saveCode'");
    // The EditText ids follow a detail_*_textview pattern even though the views are EditTexts. The
    // cast decides the Java type, not the id name.
    view = finder.findRequiredView(source, R.id.detail_code_textview, "field 'editCodeText'");
    target.editCodeText = (EditText) finder.castView(view, R.id.detail_code_textview, "field 'editCodeText'");
    view = finder.findRequiredView(source, R.id.edit_description, "field 'editDescription'");
    target.editDescription = (ImageView) finder.castView(view, R.id.edit_description, "field 'editDescription'");
    view = finder.findRequiredView(source, R.id.save_description, "field 'saveDescription'");
    target.saveDescription = (ImageView) finder.castView(view, R.id.save_description, "field 'saveDescription'");
    view = finder.findRequiredView(source, R.id.detail_description_textview, "field 'editDescriptionText'");
    target.editDescriptionText = (EditText) finder.castView(view, R.id.detail_description_textview, "field 'editDescriptionText'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = (ImageView) finder.castView(view, R.id.edit_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.save_name, "field 'saveName'");
    target.saveName = (ImageView) finder.castView(view, R.id.save_name, "field 'saveName'");
    view = finder.findRequiredView(source, R.id.detail_name_textview, "field 'editNameText'");
    target.editNameText = (EditText) finder.castView(view, R.id.detail_name_textview, "field 'editNameText'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
    target.editPhone = (ImageView) finder.castView(view, R.id.edit_phone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.save_phone, "field 'savePhone'");
    target.savePhone = (ImageView) finder.castView(view, R.id.save_phone, "field 'savePhone'");
    view = finder.findRequiredView(source, R.id.detail_phone_textview, "field 'editPhoneText'");
    target.editPhoneText = (EditText) finder.castView(view, R.id.detail_phone_textview, "field 'editPhoneText'");
    view = finder.findRequiredView(source, R.id.edit_vat, "field 'editVat'");
    target.editVat = (ImageView) finder.castView(view, R.id.edit_vat, "field 'editVat'");
    view = finder.findRequiredView(source, R.id.save_vat, "field 'saveVat'");
    target.saveVat = (ImageView) finder.castView(view, R.id.save_vat, "field 'saveVat'");
    view = finder.findRequiredView(source, R.id.detail_vat_textview, "field 'editVatText'");
    target.editVatText = (EditText) finder.castView(view, R.id.detail_vat_textview, "field 'editVatText'");
    view = finder.findRequiredView(source, R.id.edit_email, "field 'editEmail'");
    target.editEmail = (ImageView) finder.castView(view, R.id.edit_email, "field 'editEmail'");
    view = finder.findRequiredView(source, R.id.save_email, "field 'saveEmail'");
    target.saveEmail = (ImageView) finder.castView(view, R.id.save_email, "field 'saveEmail'");
    view = finder.findRequiredView(source, R.id.detail_email_textview, "field 'editEmailText'");
    target.editEmailText = (EditText) finder.castView(view, R.id.detail_email_textview, "field 'editEmailText'");
    view = finder.findRequiredView(source, R.id.edit_zip, "field 'editZip'");
    target.editZip = (ImageView) finder.castView(view, R.id.edit_zip, "field 'editZip'");
    view = finder.findRequiredView(source, R.id.save_zip, "field 'saveZip'");
    target.saveZip = (ImageView) finder.castView(view, R.id.save_zip, "field 'saveZip'");
    view = finder.findRequiredView(source, R.id.detail_zip_textview, "field 'editZipText'");
    target.editZipText = (EditText) finder.castView(view, R.id.detail_zip_textview, "field 'editZipText'");
    view = finder.findRequiredView(source, R.id.edit_address, "field 'editAddress'");
    target.editAddress = (ImageView) finder.castView(view, R.id.edit_address, "field 'editAddress'");
    view = finder.findRequiredView(source, R.id.save_address, "field 'saveAddress'");
    target.saveAddress = (ImageView) finder.castView(view, R.id.save_address, "field 'saveAddress'");
    view = finder.findRequiredView(source, R.id.detail_address_textview, "field 'editAddressText'");
    target.editAddressText = (EditText) finder.castView(view, R.id.detail_address_textview, "field 'editAddressText'");
    view = finder.findRequiredView(source, R.id.edit_city, "field 'editCity'");
    target.editCity = (ImageView) finder.castView(view, R.id.edit_city, "field 'editCity'");
    view = finder.findRequiredView(source, R.id.save_city, "field 'saveCity'");
    target.saveCity = (ImageView) finder.castView(view, R.id.save_city, "field 'saveCity'");
    view = finder.findRequiredView(source, R.id.detail_city_textview, "field 'editCityText'");
    target.editCityText = (EditText) finder.castView(view, R.id.detail_city_textview, "field 'editCityText'");
    // orange_bar is the view that Client_Details gives a shared-element transition name on
    // Lollipop and later.
    view = finder.findRequiredView(source, R.id.orange_bar, "field 'orangeBar'");
    target.orangeBar = (LinearLayout) finder.castView(view, R.id.orange_bar, "field 'orangeBar'");
    // containerInvoices holds the rows that Client_Details inflates for each invoice, and is bound
    // to the field named container.
    view = finder.findRequiredView(source, R.id.containerInvoices, "field 'container'");
    target.container = (LinearLayout) finder.castView(view, R.id.containerInvoices, "field 'container'");
  }

  /**
   * Clears exactly the fields that inject assigned and leaves the target's other state, such as
   * productID, untouched. After this, any access to a widget field throws NullPointerException
   * until inject runs again.
   */
  @Override public void reset(T target) {
    target.mCollapsingToolbar = null;
    target.deleteBtn = null;
    target.inventoryTxt = null;
    target.transactionTxt = null;
    target.adsLayout = null;
    target.codeTxt = null;
    target.descriptionTxt = null;
    target.nameTxt = null;
    target.phoneTxt = null;
    target.vatTxt = null;
    target.emailTxt = null;
    target.zipTxt = null;
    target.addressTxt = null;
    target.cityTxt = null;
    target.created_atTxt = null;
    target.updated_atTxt = null;
    target.textValueInvoices = null;
    target.editCode = null;
    target.saveCode = null;
    target.editCodeText = null;
    target.editDescription = null;
    target.saveDescription = null;
    target.editDescriptionText = null;
    target.editName = null;
    target.saveName = null;
    target.editNameText = null;
    target.editPhone = null;
    target.savePhone = null;
    target.editPhoneText = null;
    target.editVat = null;
    target.saveVat = null;
    target.editVatText = null;
    target.editEmail = null;
    target.saveEmail = null;
    target.editEmailText = null;
    target.editZip = null;
    target.saveZip = null;
    target.editZipText = null;
    target.editAddress = null;
    target.saveAddress = null;
    target.editAddressText = null;
    target.editCity = null;
    target.saveCity = null;
    target.editCityText = null;
    target.orangeBar = null;
    target.container = null;
  }
}
