/*
 * Binds the five view fields of a Stats_Profits fragment to views found in a layout source, and
 * clears them again. inject looks up each id with findRequiredView, which fails when the view is
 * absent, then casts it with castView to the field's declared type. reset sets the same five
 * fields back to null. This keeps the fragment from holding views once the layout is gone. The two
 * methods must list the same fields, so a field added to one belongs in the other.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * View injector for Stats_Profits
 */
public class Stats_Profits$$ViewInjector<T extends Stats_Profits>  implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {

        // The quoted field name is only the description used in the error if the id is missing
        // from the layout or the view has a different type.
        target.warehouseSpinner = (SearchableSpinner) finder.castView((View) finder.findRequiredView(source, R.id.spinner_warehouse, "field 'warehouseSpinner'"), R.id.spinner_warehouse, "field 'warehouseSpinner'");
        target.productSpinner = (SearchableSpinner) finder.castView((View) finder.findRequiredView(source, R.id.spinner_product, "field 'productSpinner'"), R.id.spinner_product, "field 'productSpinner'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");

        target.btnStartChangeDateChart = (FancyButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_startDate, "field 'btnStartChangeDateChart'"), R.id.btn_startDate, "field 'btnStartChangeDateChart'");
        target.btnEndChangeDateChart = (FancyButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_endDate, "field 'btnEndChangeDateChart'"), R.id.btn_endDate, "field 'btnEndChangeDateChart'");

    }

    @Override
    public void reset(T target) {

        // After reset these fields stay null until inject runs again, so no code may touch them in
        // between.
        target.warehouseSpinner = null;
        target.productSpinner = null;
        target.recyclerView = null;

        target.btnStartChangeDateChart = null;
        target.btnEndChangeDateChart = null;


    }
}
