/*
 * ButterKnife Injector for PlaceOrder: inject looks up ten views of the inflated layout by
 * resource id and stores each one in the matching package-visible field of the fragment, and reset
 * sets those same fields back to null. inject must run after the layout exists and before the
 * fragment reads any of these fields. reset lets the fragment drop its view references when the
 * view goes away.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class PlaceOrder$$ViewInjector<T extends PlaceOrder> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws when the id is absent from source, and its message names the field
     * from the description string, so a layout missing any of these views fails here instead of
     * leaving a null field. castView then casts the found view to the field's type, again naming
     * the field if the type does not match.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.warehouseSpinner = (SearchableSpinner) finder.castView((View) finder.findRequiredView(
                source, R.id.detail_spinner_warehouse, "field 'warehouseSpinner'"), R.id.detail_spinner_warehouse, "field 'warehouseSpinner'");
        target.providerSpinner = (SearchableSpinner) finder.castView((View) finder.findRequiredView(
                source, R.id.detail_spinner_provider, "field 'providerSpinner'"), R.id.detail_spinner_provider, "field 'providerSpinner'");
        target.totalText = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.invoice_total, "field 'totalText'"), R.id.invoice_total, "field 'totalText'");
        target.addNewProduct = (Button) finder.castView((View) finder.findRequiredView(
                source, R.id.btn_add_new_product, "field 'addNewProduct'"), R.id.btn_add_new_product, "field 'addNewProduct'");
        target.addScanBarcode = (Button) finder.castView((View) finder.findRequiredView(
                source, R.id.btn_scan_barcode, "field 'addScanBarcode'"), R.id.btn_scan_barcode, "field 'addScanBarcode'");
        target.saveSendEmail = (Button) finder.castView((View) finder.findRequiredView(
                source, R.id.btn_save, "field 'saveSendEmail'"), R.id.btn_save, "field 'saveSendEmail'");
        target.saveSendWhatsApp = (Button) finder.castView((View) finder.findRequiredView(
                source, R.id.btn_save_whatsapp, "field 'saveSendWhatsApp'"), R.id.btn_save_whatsapp, "field 'saveSendWhatsApp'");
        target.container = (LinearLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
        target.orderText = (EditText) finder.castView((View) finder.findRequiredView(
                source, R.id.txt_order, "field 'orderText'"), R.id.txt_order, "field 'orderText'");
        target.commentsText = (EditText) finder.castView((View) finder.findRequiredView(
                source, R.id.txt_comment, "field 'commentsText'"), R.id.txt_comment, "field 'commentsText'");
    }

    /**
     * Nulls the same ten fields that inject sets, so a later inject can rebind them to a fresh
     * view.
     */
    @Override public void reset(T target) {
        target.warehouseSpinner = null;
        target.providerSpinner = null;
        target.totalText = null;
        target.addNewProduct = null;
        target.addScanBarcode = null;
        target.saveSendEmail = null;
        target.saveSendWhatsApp = null;
        target.container = null;
        target.orderText = null;
        target.commentsText = null;
    }
}
