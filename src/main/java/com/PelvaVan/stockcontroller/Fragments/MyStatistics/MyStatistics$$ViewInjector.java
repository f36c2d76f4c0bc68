/*
 * Binds the two views a MyStatistics fragment needs. inject finds each view by id in the source,
 * casts it and stores it on the target's field, and reset sets both fields back to null.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.google.android.gms.ads.AdView;

public class MyStatistics$$ViewInjector<T extends com.PelvaVan.stockcontroller.Fragments.MyStatistics.MyStatistics> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, and the quoted field description appears
        // in that failure message.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recycler'");
        target.recycler = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recycler'");
        view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
        target.mAdView = (AdView) finder.castView(view, R.id.adView, "field 'mAdView'");
    }

    @Override public void reset(T target) {
        target.recycler = null;
        target.mAdView = null;
    }
}
