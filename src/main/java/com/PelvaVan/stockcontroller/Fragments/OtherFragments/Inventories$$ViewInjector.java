/*
 * Binds the Inventories fragment's collapsing toolbar, warehouse spinner, list and floating
 * button. It looks up each id in the source and casts the view to the field's type. Every lookup
 * is marked required, so a layout without one of these ids fails when inject runs. reset drops the
 * same four references, so inject and reset pair up around the life of the view.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

/**
 * Inventories$$ViewInjector class - Butterknife
 */
public class Inventories$$ViewInjector<T extends Inventories> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The message string names the target field, so a failed lookup or cast reports which
        // field could not be bound.
        target.mCollapsingToolbar = (CollapsingToolbarLayout) finder.castView((View) finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'"), R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");

        target.warehouseSpinner = (SearchableSpinner) finder.castView((View) finder.findRequiredView(source, R.id.spinner_warehouse, "field 'warehouseSpinner'"), R.id.spinner_warehouse, "field 'warehouseSpinner'");

        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.FAB = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.fab, "field 'FAB'"), R.id.fab, "field 'FAB'");

    }

    /**
     * Nulls exactly the four fields inject set, so the target no longer holds views after they are
     * torn down.
     */
    @Override
    public void reset(T target) {
        target.mCollapsingToolbar = null;
        target.warehouseSpinner = null;
        target.recyclerView = null;
        target.FAB = null;

    }
}
