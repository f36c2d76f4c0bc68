/*
 * Binds four views of an Inventories_expiry fragment from a view hierarchy into its
 * package-visible fields: the collapsing toolbar, the searchable warehouse spinner, the list and
 * the floating button. Calling inject fills the fields and calling reset clears them, so the
 * fragment can only use the views between the two calls.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class Inventories_expiry$$ViewInjector<T extends Inventories_expiry> implements ButterKnife.Injector<T> {
	/**
	 * Each lookup goes through findRequiredView, which in ButterKnife fails with an error naming
	 * the field when the id is absent. castView then checks the view's type, so a layout missing
	 * any of the four ids stops injection.
	 */
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		target.mCollapsingToolbar = (CollapsingToolbarLayout) finder.castView((View) finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'"), R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
		target.warehouseSpinner = (SearchableSpinner) finder.castView((View) finder.findRequiredView(source, R.id.spinner_warehouse, "field 'warehouseSpinner'"), R.id.spinner_warehouse, "field 'warehouseSpinner'");
		target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
		target.FAB = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.fab, "field 'FAB'"), R.id.fab, "field 'FAB'");
	}

	/**
	 * Sets exactly the four fields written by inject back to null, dropping the fragment's
	 * references to those views.
	 */
	@Override
	public void reset(T target) {
		target.mCollapsingToolbar = null;
		target.warehouseSpinner = null;
		target.recyclerView = null;
		target.FAB = null;
	}
}
