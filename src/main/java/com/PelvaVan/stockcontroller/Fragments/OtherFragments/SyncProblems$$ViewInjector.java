package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

/**
 * Binds the fragment's view fields to the views in its layout.
 */
public class SyncProblems$$ViewInjector<T extends SyncProblems> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.get_warehouse = finder.castView(finder.findRequiredView(source, R.id.btn_get_warehouse, "field 'get_warehouse'"), R.id.btn_get_warehouse, "field 'get_warehouse'");
        target.send_warehouse = finder.castView(finder.findRequiredView(source, R.id.btn_send_warehouse, "field 'send_warehouse'"), R.id.btn_send_warehouse, "field 'send_warehouse'");
        target.get_prodtype = finder.castView(finder.findRequiredView(source, R.id.btn_get_prodtype, "field 'get_prodtype'"), R.id.btn_get_prodtype, "field 'get_prodtype'");
        target.send_prodtype = finder.castView(finder.findRequiredView(source, R.id.btn_send_prodtype, "field 'send_prodtype'"), R.id.btn_send_prodtype, "field 'send_prodtype'");
        target.get_client = finder.castView(finder.findRequiredView(source, R.id.btn_get_clients, "field 'get_client'"), R.id.btn_get_clients, "field 'get_client'");
        target.send_client = finder.castView(finder.findRequiredView(source, R.id.btn_send_clients, "field 'send_client'"), R.id.btn_send_clients, "field 'send_client'");
        target.get_provider = finder.castView(finder.findRequiredView(source, R.id.btn_get_providers, "field 'get_provider'"), R.id.btn_get_providers, "field 'get_provider'");
        target.send_provider = finder.castView(finder.findRequiredView(source, R.id.btn_send_providers, "field 'send_provider'"), R.id.btn_send_providers, "field 'send_provider'");
        target.get_product = finder.castView(finder.findRequiredView(source, R.id.btn_get_products, "field 'get_product'"), R.id.btn_get_products, "field 'get_product'");
        target.send_product = finder.castView(finder.findRequiredView(source, R.id.btn_send_products, "field 'send_product'"), R.id.btn_send_products, "field 'send_product'");
        target.get_invoices = finder.castView(finder.findRequiredView(source, R.id.btn_get_invoices, "field 'get_invoices'"), R.id.btn_get_invoices, "field 'get_invoices'");
        target.send_invoice = finder.castView(finder.findRequiredView(source, R.id.btn_send_invoices, "field 'send_invoice'"), R.id.btn_send_invoices, "field 'send_invoice'");
        target.startAtSync = finder.castView(finder.findRequiredView(source, R.id.editText_start, "field 'startAtSync'"), R.id.editText_start, "field 'startAtSync'");
        target.endAtSync = finder.castView(finder.findRequiredView(source, R.id.editText_end, "field 'endAtSync'"), R.id.editText_end, "field 'endAtSync'");
    }

    @Override public void reset(T target) {
        target.get_warehouse = null;
        target.send_warehouse = null;
        target.get_prodtype = null;
        target.send_prodtype = null;
        target.get_client = null;
        target.send_client = null;
        target.get_provider = null;
        target.send_provider = null;
        target.get_product = null;
        target.send_product = null;
        target.get_invoices = null;
        target.send_invoice = null;
        target.startAtSync = null;
        target.endAtSync = null;
    }
}
