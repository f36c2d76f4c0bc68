/*
 * Binds the ten widgets of the provider-entry layout onto the matching package-visible fields of a
 * Provider_Add, and clears them again. inject looks up each view by resource id in the given
 * source and casts it to the field's widget type. reset sets every one of those same fields back
 * to null. Both methods must match the @InjectView fields of Provider_Add: a field added there
 * needs a line in each method, or it is never bound or keeps a stale view.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class Provider_Add$$ViewInjector<T extends Provider_Add>
        implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        // findRequiredView fails rather than returning null when the id is not in the source, and
        // the quoted field name is what that failure reports. castView then checks that the view
        // really is an EditText, so a layout with another widget under this id fails here instead
        // of later in the click handler.
        target.editCodeText= ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.detail_code_textview, "field 'editCodeText'"), R.id.detail_code_textview, "field 'editCodeText'"));
        target.editDescriptionText= ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.detail_description_textview, "field 'editDescriptionText'"), R.id.detail_description_textview, "field 'editDescriptionText'"));
        target.editNameText= ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.detail_name_textview, "field 'editNameText'"), R.id.detail_name_textview, "field 'editNameText'"));
        target.editPhoneText= ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.detail_phone_textview, "field 'editPhoneText'"), R.id.detail_phone_textview, "field 'editPhoneText'"));
        target.editVatText= ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.detail_vat_textview, "field 'editVatText'"), R.id.detail_vat_textview, "field 'editVatText'"));
        target.editEmailText= ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.detail_email_textview, "field 'editEmailText'"), R.id.detail_email_textview, "field 'editEmailText'"));
        target.editZipText= ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.detail_zip_textview, "field 'editZipText'"), R.id.detail_zip_textview, "field 'editZipText'"));
        target.editAddressText= ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.detail_address_textview, "field 'editAddressText'"), R.id.detail_address_textview, "field 'editAddressText'"));
        target.editCityText= ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.detail_city_textview, "field 'editCityText'"), R.id.detail_city_textview, "field 'editCityText'"));
        target.saveBtn= ((Button)finder.castView((View)finder.findRequiredView(source, R.id.detail_save_button, "field 'saveBtn'"), R.id.detail_save_button, "field 'saveBtn'"));
    }

    @Override
    public void reset(T target)
    {
        // Once these are cleared the fragment holds no view references, and any use of them before
        // the next inject throws a NullPointerException.
        target.editCodeText= null;
        target.editDescriptionText= null;
        target.editNameText= null;
        target.editPhoneText= null;
        target.editVatText= null;
        target.editEmailText= null;
        target.editZipText= null;
        target.editAddressText= null;
        target.editCityText= null;
        target.saveBtn= null;
    }
}
