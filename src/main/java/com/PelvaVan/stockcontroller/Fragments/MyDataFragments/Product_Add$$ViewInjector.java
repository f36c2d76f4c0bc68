/*
 * Binds the thirteen view fields of a Product_Add fragment to views in its layout by resource id,
 * and clears them again. inject looks each view up through the ButterKnife Finder in field order
 * and casts it to the field's declared type. reset sets every one of those same fields back to
 * null, so the fragment stops holding references to the views.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

/**
 * The generic bound lets this injector fill the package-private fields of Product_Add or any
 * subclass of it.
 */
public class Product_Add$$ViewInjector<T extends Product_Add> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is needed only until it has been
        // cast into its field.
        View view;
        // findRequiredView fails with the quoted field description when the layout has no view
        // with this id, and castView then casts the view to the field type; for example,
        // productPhoto needs an ImageView.
        view = finder.findRequiredView(source, R.id.backdrop, "field 'productPhoto'");
        target.productPhoto = finder.castView(view, R.id.backdrop, "field 'productPhoto'");
        view = finder.findRequiredView(source, R.id.photo_product, "field 'photoBtn'");
        target.photoBtn = finder.castView(view, R.id.photo_product, "field 'photoBtn'");
        view = finder.findRequiredView(source, R.id.barcode_product, "field 'barcodeBtn'");
        target.barcodeBtn = finder.castView(view, R.id.barcode_product, "field 'barcodeBtn'");
        view = finder.findRequiredView(source, R.id.detail_code_textview, "field 'editCodeText'");
        target.editCodeText = finder.castView(view, R.id.detail_code_textview, "field 'editCodeText'");
        view = finder.findRequiredView(source, R.id.detail_name_textview, "field 'editNameText'");
        target.editNameText = finder.castView(view, R.id.detail_name_textview, "field 'editNameText'");
        view = finder.findRequiredView(source, R.id.detail_description_textview, "field 'editDescriptionText'");
        target.editDescriptionText = finder.castView(view, R.id.detail_description_textview, "field 'editDescriptionText'");
        view = finder.findRequiredView(source, R.id.detail_price_textview, "field 'editPriceText'");
        target.editPriceText = finder.castView(view, R.id.detail_price_textview, "field 'editPriceText'");
        view = finder.findRequiredView(source, R.id.detail_price_textview2, "field 'editPriceCurrencyText'");
        target.editPriceCurrencyText = finder.castView(view, R.id.detail_price_textview2, "field 'editPriceCurrencyText'");
        // This id must belong to a SearchableSpinner in the layout, because the field has that
        // type and the cast would fail for a plain Spinner or text view.
        view = finder.findRequiredView(source, R.id.detail_type_textview, "field 'typeSpinner'");
        target.typeSpinner = finder.castView(view, R.id.detail_type_textview, "field 'typeSpinner'");
        view = finder.findRequiredView(source, R.id.detail_alert_textview, "field 'editAlertText'");
        target.editAlertText = finder.castView(view, R.id.detail_alert_textview, "field 'editAlertText'");
        view = finder.findRequiredView(source, R.id.detail_barcode_textview, "field 'editBarcodeText'");
        target.editBarcodeText = finder.castView(view, R.id.detail_barcode_textview, "field 'editBarcodeText'");
        view = finder.findRequiredView(source, R.id.detail_tax_textview, "field 'editTaxText'");
        target.editTaxText = finder.castView(view, R.id.detail_tax_textview, "field 'editTaxText'");
        // This field is a Spinner, so the layout view with this id must be a Spinner, not an
        // EditText.
        view = finder.findRequiredView(source, R.id.detail_unit_textview, "field 'editUnitText'");
        target.editUnitText = finder.castView(view, R.id.detail_unit_textview, "field 'editUnitText'");
    }

    @Override
    public void reset(T target) {
        // The fields are nulled in the same set that inject filled, so any field added to inject
        // also needs a line here.
        target.productPhoto = null;
        target.photoBtn = null;
        target.barcodeBtn = null;
        target.editCodeText = null;
        target.editNameText = null;
        target.editDescriptionText = null;
        target.editPriceText = null;
        target.editPriceCurrencyText = null;
        target.typeSpinner = null;
        target.editAlertText = null;
        target.editBarcodeText = null;
        target.editTaxText = null;
        target.editUnitText = null;
    }
}
