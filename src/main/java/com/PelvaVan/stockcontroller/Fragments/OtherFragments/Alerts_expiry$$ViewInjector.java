/*
 * Binds the four view fields of Alerts_expiry to views found by id in the given source, and
 * reset() sets them back to null. inject() must run before the fragment touches any of these
 * fields.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class Alerts_expiry$$ViewInjector<T extends Alerts_expiry> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is the required kind, so an id missing from the layout fails here instead of
    // leaving a null field; the quoted field name goes into that failure message.
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
    target.mCollapsingToolbar = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
    view = finder.findRequiredView(source, R.id.spinner_warehouse, "field 'warehouseSpinner'");
    target.warehouseSpinner = finder.castView(view, R.id.spinner_warehouse, "field 'warehouseSpinner'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.fab, "field 'FAB'");
    target.FAB = finder.castView(view, R.id.fab, "field 'FAB'");
  }

  /**
   * After reset the fragment's view fields are null, so code that runs later must not dereference
   * them until inject runs again.
   */
  @Override public void reset(T target) {
    target.mCollapsingToolbar = null;
    target.warehouseSpinner = null;
    target.recyclerView = null;
    target.FAB = null;
  }
}
