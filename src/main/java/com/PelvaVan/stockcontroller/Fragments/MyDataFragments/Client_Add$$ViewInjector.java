/*
 * Wires Client_Add's view fields to its layout for ButterKnife. inject looks up each id in the
 * source, casts the view and assigns it to the matching package-private field. reset sets those
 * same fields back to null. BaseFragment's ButterKnife.inject call in onCreateView is what
 * triggers inject.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

/**
 * Binds the views annotated with @InjectView in Client_Add
 */

public class Client_Add$$ViewInjector<T extends Client_Add> implements ButterKnife.Injector<T> {

    /**
     * findRequiredView fails when an id is absent from the source. castView fails when the view is
     * not of the target type. In both cases the quoted field name appears in the error message.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each line pairs one layout id with one field. A new @InjectView field in Client_Add
        // needs a matching line here and in reset, or it stays null.
        target.mAppBar = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBar'"), R.id.app_bar_layout, "field 'mAppBar'");
        target.editCodeText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.detail_code_textview, "field 'editCodeText'"), R.id.detail_code_textview,"field 'editCodeText'");
        target.editDescriptionText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.detail_description_textview, "field 'editDescriptionText'"), R.id.detail_description_textview, "field 'editDescriptionText'");
        target.editNameText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.detail_name_textview, "field 'editNameText'"), R.id.detail_name_textview, "field 'editNameText'");
        target.editPhoneText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.detail_phone_textview, "field 'editPhoneText'"), R.id.detail_phone_textview, "field 'editPhoneText'");
        target.editVatText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.detail_vat_textview, "field 'editVatText'"), R.id.detail_vat_textview, "field 'editVatText'");
        target.editEmailText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.detail_email_textview, "field 'editEmailText'"), R.id.detail_email_textview, "field 'editEmailText'");
        target.editZipText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.detail_zip_textview, "field 'editZipText'"), R.id.detail_zip_textview, "field 'editZipText'");
        target.editAddressText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.detail_address_textview, "field 'editAddressText'"), R.id.detail_address_textview, "field 'editAddressText'");
        target.editCityText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.detail_city_textview,"field 'editCityText'"), R.id.detail_city_textview, "field 'editCityText'");
        // The save button is assigned last. Client_Add attaches its click listener to it in
        // onActivityCreated, which runs after this injection.
        target.saveBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.detail_save_button, "field 'saveBtn'"), R.id.detail_save_button, "field 'saveBtn'");
    }

    /**
     * Clears all eleven fields that inject sets, so the fragment holds no views after this call.
     */
    @Override
    public void reset(T target) {
        target.mAppBar = null;
        target.editCodeText = null;
        target.editDescriptionText = null;
        target.editNameText = null;
        target.editPhoneText = null;
        target.editVatText = null;
        target.editEmailText = null;
        target.editZipText = null;
        target.editAddressText = null;
        target.editCityText = null;
        target.saveBtn = null;
    }

}
