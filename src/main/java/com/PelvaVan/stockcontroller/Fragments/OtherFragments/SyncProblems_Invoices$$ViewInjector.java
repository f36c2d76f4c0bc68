/*
 * ButterKnife view injector for SyncProblems_Invoices. inject looks up six views by resource ID in
 * the source and casts each one to the type of its target field. reset sets those same six fields
 * back to null.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class SyncProblems_Invoices$$ViewInjector<T extends SyncProblems_Invoices> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws if an ID is absent from the source, so the layout must contain all
     * six views before any of them are assigned.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.get_invoices = finder.castView(finder.findRequiredView(source, R.id.btn_get_invoices, "field 'get_invoices'"), R.id.btn_get_invoices, "field 'get_invoices'");
        target.delete_invoices = finder.castView(finder.findRequiredView(source, R.id.btn_delete_invoices, "field 'delete_invoices'"), R.id.btn_delete_invoices, "field 'delete_invoices'");
        target.startAtSync = finder.castView(finder.findRequiredView(source, R.id.editText_start, "field 'startAtSync'"), R.id.editText_start, "field 'startAtSync'");
        target.endAtSync = finder.castView(finder.findRequiredView(source, R.id.editText_end, "field 'endAtSync'"), R.id.editText_end, "field 'endAtSync'");
        target.records_cloud = finder.castView(finder.findRequiredView(source, R.id.txt_records_cloud, "field 'records_cloud'"), R.id.txt_records_cloud, "field 'records_cloud'");
        target.records_app = finder.castView(finder.findRequiredView(source, R.id.txt_records_app, "field 'records_app'"), R.id.txt_records_app, "field 'records_app'");
    }

    /**
     * Clears only the six bound fields and leaves the other target state alone.
     */
    @Override public void reset(T target) {
        target.get_invoices = null;
        target.delete_invoices = null;
        target.startAtSync = null;
        target.endAtSync = null;
        target.records_cloud = null;
        target.records_app = null;
    }
}
