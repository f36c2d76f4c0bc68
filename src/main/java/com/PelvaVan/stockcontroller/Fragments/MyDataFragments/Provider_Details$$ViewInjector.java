/*
 * Binds the provider detail screen's views to the fragment's fields and releases them again.
 * inject first lets the superclass bind the fields shared by the detail screens. It then looks up
 * each provider view by resource id in source and casts it into the matching field of target.
 * reset clears the superclass's fields first and then these. inject has to run once the layout
 * exists and before anything reads the fields. reset belongs where the views are discarded, so the
 * fragment stops pointing at them.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class Provider_Details$$ViewInjector<T extends com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Provider_Details> extends DetailsFragment$$ViewInjector<T> {
  /**
   * source is whatever holds the inflated layout; finder decides how an id is looked up in it, so
   * this one method serves every kind of source the finder supports.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Runs before the provider lookups so the inherited fields are bound too; without this call
    // every shared field of the detail screen would stay unset.
    super.inject(finder, target, source);
    View view;
    // The six contact fields repeat one pattern of four views: the shown text, an edit icon, a
    // save icon and the input box. findRequiredView fails with an exception carrying the quoted
    // field name when the layout lacks the id, so a renamed or removed view stops the screen at
    // binding time rather than later with a null.
    view = finder.findRequiredView(source, R.id.txt_product_phone, "field 'phoneTxt'");
    // castView checks the found view against the field's type; a layout that puts a different
    // widget under this id fails here, with the same field name in the message.
    target.phoneTxt = (TextView) finder.castView(view, R.id.txt_product_phone, "field 'phoneTxt'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
    target.editPhone = (ImageView) finder.castView(view, R.id.edit_phone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.save_phone, "field 'savePhone'");
    target.savePhone = (ImageView) finder.castView(view, R.id.save_phone, "field 'savePhone'");
    view = finder.findRequiredView(source, R.id.detail_phone_textview, "field 'editPhoneText'");
    target.editPhoneText = (EditText) finder.castView(view, R.id.detail_phone_textview, "field 'editPhoneText'");
    view = finder.findRequiredView(source, R.id.txt_product_vat, "field 'vatTxt'");
    target.vatTxt = (TextView) finder.castView(view, R.id.txt_product_vat, "field 'vatTxt'");
    view = finder.findRequiredView(source, R.id.edit_vat, "field 'editVat'");
    target.editVat = (ImageView) finder.castView(view, R.id.edit_vat, "field 'editVat'");
    view = finder.findRequiredView(source, R.id.save_vat, "field 'saveVat'");
    target.saveVat = (ImageView) finder.castView(view, R.id.save_vat, "field 'saveVat'");
    view = finder.findRequiredView(source, R.id.detail_vat_textview, "field 'editVatText'");
    target.editVatText = (EditText) finder.castView(view, R.id.detail_vat_textview, "field 'editVatText'");
    view = finder.findRequiredView(source, R.id.txt_product_email, "field 'emailTxt'");
    target.emailTxt = (TextView) finder.castView(view, R.id.txt_product_email, "field 'emailTxt'");
    view = finder.findRequiredView(source, R.id.edit_email, "field 'editEmail'");
    target.editEmail = (ImageView) finder.castView(view, R.id.edit_email, "field 'editEmail'");
    view = finder.findRequiredView(source, R.id.save_email, "field 'saveEmail'");
    target.saveEmail = (ImageView) finder.castView(view, R.id.save_email, "field 'saveEmail'");
    view = finder.findRequiredView(source, R.id.detail_email_textview, "field 'editEmailText'");
    target.editEmailText = (EditText) finder.castView(view, R.id.detail_email_textview, "field 'editEmailText'");
    view = finder.findRequiredView(source, R.id.txt_product_zip, "field 'zipTxt'");
    target.zipTxt = (TextView) finder.castView(view, R.id.txt_product_zip, "field 'zipTxt'");
    view = finder.findRequiredView(source, R.id.edit_zip, "field 'editZip'");
    target.editZip = (ImageView) finder.castView(view, R.id.edit_zip, "field 'editZip'");
    view = finder.findRequiredView(source, R.id.save_zip, "field 'saveZip'");
    target.saveZip = (ImageView) finder.castView(view, R.id.save_zip, "field 'saveZip'");
    view = finder.findRequiredView(source, R.id.detail_zip_textview, "field 'editZipText'");
    target.editZipText = (EditText) finder.castView(view, R.id.detail_zip_textview, "field 'editZipText'");
    view = finder.findRequiredView(source, R.id.txt_product_address, "field 'addressTxt'");
    target.addressTxt = (TextView) finder.castView(view, R.id.txt_product_address, "field 'addressTxt'");
    view = finder.findRequiredView(source, R.id.edit_address, "field 'editAddress'");
    target.editAddress = (ImageView) finder.castView(view, R.id.edit_address, "field 'editAddress'");
    view = finder.findRequiredView(source, R.id.save_address, "field 'saveAddress'");
    target.saveAddress = (ImageView) finder.castView(view, R.id.save_address, "field 'saveAddress'");
    view = finder.findRequiredView(source, R.id.detail_address_textview, "field 'editAddressText'");
    target.editAddressText = (EditText) finder.castView(view, R.id.detail_address_textview, "field 'editAddressText'");
    view = finder.findRequiredView(source, R.id.txt_product_city, "field 'cityTxt'");
    target.cityTxt = (TextView) finder.castView(view, R.id.txt_product_city, "field 'cityTxt'");
    view = finder.findRequiredView(source, R.id.edit_city, "field 'editCity'");
    target.editCity = (ImageView) finder.castView(view, R.id.edit_city, "field 'editCity'");
    view = finder.findRequiredView(source, R.id.save_city, "field 'saveCity'");
    target.saveCity = (ImageView) finder.castView(view, R.id.save_city, "field 'saveCity'");
    view = finder.findRequiredView(source, R.id.detail_city_textview, "field 'editCityText'");
    target.editCityText = (EditText) finder.castView(view, R.id.detail_city_textview, "field 'editCityText'");
    // These last three views sit outside the edit pattern: the label over the invoice list, the
    // container that loaded fills with invoice rows, and the button that opens an order.
    view = finder.findRequiredView(source, R.id.value_txt, "field 'textValueInvoices'");
    target.textValueInvoices = (TextView) finder.castView(view, R.id.value_txt, "field 'textValueInvoices'");
    view = finder.findRequiredView(source, R.id.containerInvoices, "field 'container'");
    target.container = (LinearLayout) finder.castView(view, R.id.containerInvoices, "field 'container'");
    view = finder.findRequiredView(source, R.id.btn_order_provider, "field 'orderBtn'");
    target.orderBtn = (Button) finder.castView(view, R.id.btn_order_provider, "field 'orderBtn'");
  }

  /**
   * Mirror of inject: every field set there is nulled here, so a field added to one method has to
   * be added to the other as well.
   */
  @Override public void reset(T target) {
    // The superclass's fields are cleared first, in the same order inject bound them.
    super.reset(target);
    target.phoneTxt = null;
    target.editPhone = null;
    target.savePhone = null;
    target.editPhoneText = null;
    target.vatTxt = null;
    target.editVat = null;
    target.saveVat = null;
    target.editVatText = null;
    target.emailTxt = null;
    target.editEmail = null;
    target.saveEmail = null;
    target.editEmailText = null;
    target.zipTxt = null;
    target.editZip = null;
    target.saveZip = null;
    target.editZipText = null;
    target.addressTxt = null;
    target.editAddress = null;
    target.saveAddress = null;
    target.editAddressText = null;
    target.cityTxt = null;
    target.editCity = null;
    target.saveCity = null;
    target.editCityText = null;
    target.textValueInvoices = null;
    target.container = null;
    target.orderBtn = null;
  }
}
