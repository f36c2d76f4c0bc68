/*
 * Binds the four layout views that MyTransfers needs into its fields, and clears them again.
 * inject looks up each view by id in the source and casts it to the field's type; findRequiredView
 * fails when a view is missing. reset nulls the same four fields so the fragment keeps no views
 * once its layout is gone.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransfersFragments;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class MyTransfers$$ViewInjector<T extends MyTransfers> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable serves every lookup. Each pair of calls first finds the view by id,
        // then casts it, passing the field name for the error text.
        View view;
        view = (View) finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
        target.mCollapsingToolbar = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
        view = (View) finder.findRequiredView(source, R.id.fab, "field 'FAB'");
        target.FAB = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'FAB'");
        view = (View) finder.findRequiredView(source, R.id.backdrop, "field 'headerImage'");
        target.headerImage = (ImageView) finder.castView(view, R.id.backdrop, "field 'headerImage'");
        view = (View) finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.rv, "field 'recyclerView'");
    }

    @Override
    public void reset(T target) {
        target.mCollapsingToolbar = null;
        target.FAB = null;
        target.headerImage = null;
        target.recyclerView = null;
    }
}
