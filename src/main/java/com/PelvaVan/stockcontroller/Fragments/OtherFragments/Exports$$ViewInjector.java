/*
 * Binds the eighteen export buttons of the Exports fragment to its fields and clears them again,
 * following the ButterKnife injector contract. inject looks up each view by resource id in the
 * given source, casts it to Button and stores it on the target. reset sets the same eighteen
 * fields back to null. The two methods must cover the same set of fields, so adding a button means
 * editing both.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

/**
 * ButterKnife finds this class by appending "$$ViewInjector" to the target's class name. It is
 * therefore typed to Exports, and subclasses of Exports are accepted through the bound T. It
 * touches the target's package-private fields directly, which is why it lives in the same package
 * as Exports.
 */
public class Exports$$ViewInjector<T extends Exports> implements ButterKnife.Injector<T> {
  /**
   * Runs one findRequiredView then castView pair per field, nine PDF buttons followed by nine CSV
   * buttons. The source can be an Activity, a View or a Dialog, and the Finder decides how ids are
   * resolved against it. Nothing is cached, so calling inject again rebinds every field to
   * whatever views the source holds at that moment.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source. The quoted field text only
    // feeds that error message, so a layout missing any of these ids fails here instead of leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.btn_pdf_warehouse, "field 'pdf_warehouse'");
    // castView raises an error naming the field if the view found under this id is not a Button.
    // For example, it would fail if the layout declared btn_pdf_warehouse as a TextView.
    target.pdf_warehouse = (Button) finder.castView(view, R.id.btn_pdf_warehouse, "field 'pdf_warehouse'");
    view = finder.findRequiredView(source, R.id.btn_pdf_product_type, "field 'pdf_prodType'");
    target.pdf_prodType = (Button) finder.castView(view, R.id.btn_pdf_product_type, "field 'pdf_prodType'");
    view = finder.findRequiredView(source, R.id.btn_pdf_product, "field 'pdf_product'");
    target.pdf_product = (Button) finder.castView(view, R.id.btn_pdf_product, "field 'pdf_product'");
    view = finder.findRequiredView(source, R.id.btn_pdf_providers, "field 'pdf_provider'");
    target.pdf_provider = (Button) finder.castView(view, R.id.btn_pdf_providers, "field 'pdf_provider'");
    view = finder.findRequiredView(source, R.id.btn_pdf_client, "field 'pdf_client'");
    target.pdf_client = (Button) finder.castView(view, R.id.btn_pdf_client, "field 'pdf_client'");
    view = finder.findRequiredView(source, R.id.btn_pdf_transaction, "field 'pdf_transaction'");
    target.pdf_transaction = (Button) finder.castView(view, R.id.btn_pdf_transaction, "field 'pdf_transaction'");
    view = finder.findRequiredView(source, R.id.btn_pdf_transfer, "field 'pdf_transfer'");
    target.pdf_transfer = (Button) finder.castView(view, R.id.btn_pdf_transfer, "field 'pdf_transfer'");
    view = finder.findRequiredView(source, R.id.btn_pdf_alerts, "field 'pdf_alerts'");
    target.pdf_alerts = (Button) finder.castView(view, R.id.btn_pdf_alerts, "field 'pdf_alerts'");
    view = finder.findRequiredView(source, R.id.btn_pdf_inventories, "field 'pdf_inventories'");
    target.pdf_inventories = (Button) finder.castView(view, R.id.btn_pdf_inventories, "field 'pdf_inventories'");
    // The CSV group mirrors the PDF group one for one, using the btn_csv_ ids in the same order:
    // warehouse, product type, product, providers, client, transaction, transfer, alerts,
    // inventories.
    view = finder.findRequiredView(source, R.id.btn_csv_warehouse, "field 'csv_warehouse'");
    target.csv_warehouse = (Button) finder.castView(view, R.id.btn_csv_warehouse, "field 'csv_warehouse'");
    view = finder.findRequiredView(source, R.id.btn_csv_product_type, "field 'csv_prodType'");
    target.csv_prodType = (Button) finder.castView(view, R.id.btn_csv_product_type, "field 'csv_prodType'");
    view = finder.findRequiredView(source, R.id.btn_csv_product, "field 'csv_product'");
    target.csv_product = (Button) finder.castView(view, R.id.btn_csv_product, "field 'csv_product'");
    view = finder.findRequiredView(source, R.id.btn_csv_providers, "field 'csv_provider'");
    target.csv_provider = (Button) finder.castView(view, R.id.btn_csv_providers, "field 'csv_provider'");
    view = finder.findRequiredView(source, R.id.btn_csv_client, "field 'csv_client'");
    target.csv_client = (Button) finder.castView(view, R.id.btn_csv_client, "field 'csv_client'");
    view = finder.findRequiredView(source, R.id.btn_csv_transaction, "field 'csv_transaction'");
    target.csv_transaction = (Button) finder.castView(view, R.id.btn_csv_transaction, "field 'csv_transaction'");
    view = finder.findRequiredView(source, R.id.btn_csv_transfer, "field 'csv_transfer'");
    target.csv_transfer = (Button) finder.castView(view, R.id.btn_csv_transfer, "field 'csv_transfer'");
    view = finder.findRequiredView(source, R.id.btn_csv_alerts, "field 'csv_alerts'");
    target.csv_alerts = (Button) finder.castView(view, R.id.btn_csv_alerts, "field 'csv_alerts'");
    view = finder.findRequiredView(source, R.id.btn_csv_inventories, "field 'csv_inventories'");
    target.csv_inventories = (Button) finder.castView(view, R.id.btn_csv_inventories, "field 'csv_inventories'");
  }

  /**
   * Drops every reference inject stored, so the target no longer points at views from a discarded
   * layout. Afterwards, any code that touches these fields before the next inject will see null.
   */
  @Override public void reset(T target) {
    target.pdf_warehouse = null;
    target.pdf_prodType = null;
    target.pdf_product = null;
    target.pdf_provider = null;
    target.pdf_client = null;
    target.pdf_transaction = null;
    target.pdf_transfer = null;
    target.pdf_alerts = null;
    target.pdf_inventories = null;
    target.csv_warehouse = null;
    target.csv_prodType = null;
    target.csv_product = null;
    target.csv_provider = null;
    target.csv_client = null;
    target.csv_transaction = null;
    target.csv_transfer = null;
    target.csv_alerts = null;
    target.csv_inventories = null;
  }
}
