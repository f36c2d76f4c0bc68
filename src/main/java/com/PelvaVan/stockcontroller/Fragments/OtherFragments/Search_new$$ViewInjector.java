/*
 * Binds the search screen's layout views to the matching fields of a Search_new instance and
 * releases them again. inject looks up each layout id in the source, casts the view to the field's
 * declared type and stores it; reset nulls the same fields. The 24 bindings fall into three groups
 * of eight: LinearLayout result containers, TextView group headers and CardView headers that
 * toggle the containers. inject has to run before Search_new.setThings, which dereferences every
 * one of these fields.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

/**
 * Generic over T so the same binder serves Search_new and any subclass of it; it writes the fields
 * directly, so they must not be private.
 */
public class Search_new$$ViewInjector<T extends com.PelvaVan.stockcontroller.Fragments.OtherFragments.Search_new> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an exception that quotes the field description if an id is missing
   * from the inflated layout, so a layout without one of these ids cannot bind at all. Each lookup
   * reuses the single local view before its cast.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names and layout ids differ in several places (container_prod_type comes from
    // container_product_types, card_product from card_products). Renaming either side means
    // editing both this line and the description string.
    view = finder.findRequiredView(source, R.id.container_warehouse, "field 'container_warehouse'");
    // castView converts the found view to the field type, LinearLayout here, and reports the id
    // and field if the view is of another class.
    target.container_warehouse = finder.castView(view, R.id.container_warehouse, "field 'container_warehouse'");
    view = finder.findRequiredView(source, R.id.container_product_types, "field 'container_prod_type'");
    target.container_prod_type = finder.castView(view, R.id.container_product_types, "field 'container_prod_type'");
    view = finder.findRequiredView(source, R.id.container_product, "field 'container_product'");
    target.container_product = finder.castView(view, R.id.container_product, "field 'container_product'");
    view = finder.findRequiredView(source, R.id.container_provider, "field 'container_provider'");
    target.container_provider = finder.castView(view, R.id.container_provider, "field 'container_provider'");
    view = finder.findRequiredView(source, R.id.container_client, "field 'container_client'");
    target.container_client = finder.castView(view, R.id.container_client, "field 'container_client'");
    view = finder.findRequiredView(source, R.id.container_invoice, "field 'container_invoice'");
    target.container_invoice = finder.castView(view, R.id.container_invoice, "field 'container_invoice'");
    view = finder.findRequiredView(source, R.id.container_invoice_out, "field 'container_invoice_out'");
    target.container_invoice_out = finder.castView(view, R.id.container_invoice_out, "field 'container_invoice_out'");
    view = finder.findRequiredView(source, R.id.container_transfer, "field 'container_transfer'");
    target.container_transfer = finder.castView(view, R.id.container_transfer, "field 'container_transfer'");
    // The header TextViews start here. Search_new rewrites their text with a result count after
    // each search.
    view = finder.findRequiredView(source, R.id.txt_warehouses, "field 'txt_warehouse'");
    target.txt_warehouse = finder.castView(view, R.id.txt_warehouses, "field 'txt_warehouse'");
    view = finder.findRequiredView(source, R.id.txt_product_types, "field 'txt_prod_types'");
    target.txt_prod_types = finder.castView(view, R.id.txt_product_types, "field 'txt_prod_types'");
    view = finder.findRequiredView(source, R.id.txt_product, "field 'txt_product'");
    target.txt_product = finder.castView(view, R.id.txt_product, "field 'txt_product'");
    view = finder.findRequiredView(source, R.id.txt_provider, "field 'txt_provider'");
    target.txt_provider = finder.castView(view, R.id.txt_provider, "field 'txt_provider'");
    view = finder.findRequiredView(source, R.id.txt_client, "field 'txt_client'");
    target.txt_client = finder.castView(view, R.id.txt_client, "field 'txt_client'");
    view = finder.findRequiredView(source, R.id.txt_invoice, "field 'txt_invoice'");
    target.txt_invoice = finder.castView(view, R.id.txt_invoice, "field 'txt_invoice'");
    view = finder.findRequiredView(source, R.id.txt_invoice_out, "field 'txt_invoice_out'");
    target.txt_invoice_out = finder.castView(view, R.id.txt_invoice_out, "field 'txt_invoice_out'");
    view = finder.findRequiredView(source, R.id.txt_transfer, "field 'txt_transfer'");
    target.txt_transfer = finder.castView(view, R.id.txt_transfer, "field 'txt_transfer'");
    // The CardView headers start here. Search_new attaches the click listeners that expand and
    // collapse the matching containers.
    view = finder.findRequiredView(source, R.id.card_warehouses, "field 'card_warehouse'");
    target.card_warehouse = finder.castView(view, R.id.card_warehouses, "field 'card_warehouse'");
    view = finder.findRequiredView(source, R.id.card_product_types, "field 'card_prodtype'");
    target.card_prodtype = finder.castView(view, R.id.card_product_types, "field 'card_prodtype'");
    view = finder.findRequiredView(source, R.id.card_products, "field 'card_product'");
    target.card_product = finder.castView(view, R.id.card_products, "field 'card_product'");
    view = finder.findRequiredView(source, R.id.card_providers, "field 'card_provider'");
    target.card_provider = finder.castView(view, R.id.card_providers, "field 'card_provider'");
    view = finder.findRequiredView(source, R.id.card_clients, "field 'card_client'");
    target.card_client = finder.castView(view, R.id.card_clients, "field 'card_client'");
    view = finder.findRequiredView(source, R.id.card_invoices, "field 'card_invoice'");
    target.card_invoice = finder.castView(view, R.id.card_invoices, "field 'card_invoice'");
    view = finder.findRequiredView(source, R.id.card_invoices_out, "field 'card_invoice_out'");
    target.card_invoice_out = finder.castView(view, R.id.card_invoices_out, "field 'card_invoice_out'");
    view = finder.findRequiredView(source, R.id.card_transfers, "field 'card_transfer'");
    target.card_transfer = finder.castView(view, R.id.card_transfers, "field 'card_transfer'");
  }

  /**
   * Drops every reference that inject set, so the fragment no longer holds views from a destroyed
   * layout. After this, any handler that touches these fields before the next inject gets a
   * NullPointerException.
   */
  @Override public void reset(T target) {
    // Fields are cleared in the same order inject fills them, which makes it easy to check that
    // the two lists match when a binding is added.
    target.container_warehouse = null;
    target.container_prod_type = null;
    target.container_product = null;
    target.container_provider = null;
    target.container_client = null;
    target.container_invoice = null;
    target.container_invoice_out = null;
    target.container_transfer = null;
    target.txt_warehouse = null;
    target.txt_prod_types = null;
    target.txt_product = null;
    target.txt_provider = null;
    target.txt_client = null;
    target.txt_invoice = null;
    target.txt_invoice_out = null;
    target.txt_transfer = null;
    target.card_warehouse = null;
    target.card_prodtype = null;
    target.card_product = null;
    target.card_provider = null;
    target.card_client = null;
    target.card_invoice = null;
    target.card_invoice_out = null;
    target.card_transfer = null;
  }
}
