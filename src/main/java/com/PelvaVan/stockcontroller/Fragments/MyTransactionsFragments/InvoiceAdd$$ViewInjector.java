/*
 * Binds the invoice-entry screen's views to the fields of an InvoiceAdd target for ButterKnife.
 * inject looks up each layout id in the source, casts the view to the field's type and assigns it.
 * reset clears the same thirteen fields. inject has to run before any code on the target reads
 * those fields.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import mehdi.sakout.fancybuttons.FancyButton;

public class InvoiceAdd$$ViewInjector<T extends InvoiceAdd> implements ButterKnife.Injector<T> {
    /**
     * Each view is required: findRequiredView fails when the id is absent from the source. The
     * quoted field name is the label used in that failure message, and castView checks that the
     * found view matches the field's type.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.warehouseSpinner = ((SearchableSpinner) finder.castView((View) finder.findRequiredView(source, R.id.detail_spinner_warehouse, "field 'warehouseSpinner'"), R.id.detail_spinner_warehouse, "field 'warehouseSpinner'"));
        target.providerSpinner = ((SearchableSpinner) finder.castView((View) finder.findRequiredView(source, R.id.detail_spinner_provider, "field 'providerSpinner'"), R.id.detail_spinner_provider, "field 'providerSpinner'"));
        target.dateText = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvDateTransaction, "field 'dateText'"), R.id.tvDateTransaction, "field 'dateText'"));
        target.totalText = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.invoice_total, "field 'totalText'"), R.id.invoice_total, "field 'totalText'"));
        target.layoutDiscount = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutDiscount, "field 'layoutDiscount'"), R.id.layoutDiscount, "field 'layoutDiscount'"));
        target.switchDiscountAll = ((Switch) finder.castView((View) finder.findRequiredView(source, R.id.switchDiscount, "field 'switchDiscountAll'"), R.id.switchDiscount, "field 'switchDiscountAll'"));
        target.btnChangeDate = ((FancyButton) finder.castView((View) finder.findRequiredView(source, R.id.btnChangeDateTransaction, "field 'btnChangeDate'"), R.id.btnChangeDateTransaction, "field 'btnChangeDate'"));
        target.addNewProduct = ((Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_add_new_product, "field 'addNewProduct'"), R.id.btn_add_new_product, "field 'addNewProduct'"));
        target.saveDatabase = ((Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_save, "field 'saveDatabase'"), R.id.btn_save, "field 'saveDatabase'"));
        target.container = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'"));
        target.invoiceText = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.txt_invoice, "field 'invoiceText'"), R.id.txt_invoice, "field 'invoiceText'"));
        target.commentsText = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.txt_comment, "field 'commentsText'"), R.id.txt_comment, "field 'commentsText'"));
        target.discountText = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.txt_discount, "field 'discountText'"), R.id.txt_discount, "field 'discountText'"));
    }

    /**
     * Nulls the same thirteen fields that inject sets, so the target no longer holds references to
     * the views.
     */
    @Override
    public void reset(T target) {
        target.warehouseSpinner = null;
        target.providerSpinner = null;
        target.dateText = null;
        target.totalText = null;
        target.layoutDiscount = null;
        target.switchDiscountAll = null;
        target.btnChangeDate = null;
        target.addNewProduct = null;
        target.saveDatabase = null;
        target.container = null;
        target.invoiceText = null;
        target.commentsText = null;
        target.discountText = null;
    }
}
