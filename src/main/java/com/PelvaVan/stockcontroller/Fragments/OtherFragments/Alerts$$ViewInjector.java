/*
 * Binds the four views of an Alerts fragment to its fields and clears them again. inject looks up
 * each view by resource id in the given source and casts it to the field's type. reset nulls the
 * same four fields so the fragment stops holding the views.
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
 * Typed to Alerts or a subclass, so it can assign that class's package-visible view fields
 * directly.
 */
public class Alerts$$ViewInjector<T extends Alerts> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws when an id is absent; the quoted field text only labels that error.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
        target.mCollapsingToolbar = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
        view = (View) finder.findRequiredView(source, R.id.spinner_warehouse, "field 'warehouseSpinner'");
        target.warehouseSpinner = (SearchableSpinner) finder.castView(view, R.id.spinner_warehouse, "field 'warehouseSpinner'");
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.fab, "field 'FAB'");
        target.FAB = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'FAB'");
    }

    /**
     * Sets exactly the fields inject filled back to null.
     */
    @Override public void reset(T target) {
        target.mCollapsingToolbar = null;
        target.warehouseSpinner = null;
        target.recyclerView = null;
        target.FAB = null;
    }
}
