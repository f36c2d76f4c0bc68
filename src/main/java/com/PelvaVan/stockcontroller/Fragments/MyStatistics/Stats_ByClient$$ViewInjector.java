/*
 * Binds the pager and tab bar fields of Stats_ByClient to views found by id in the given source,
 * failing with the quoted field name when a required view is missing; reset sets both fields back
 * to null.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;

/**
 * A class for ButterKnife that injects views in the {@link Stats_ByClient}
 * for the convenience of view bindings.
 */
public class Stats_ByClient$$ViewInjector<T extends Stats_ByClient> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // castView casts the found view to the field's declared type, and the id and field name
        // are passed again so that a failure message can name them.
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.vp_horizontal_ntb, "field 'viewPager'"), R.id.vp_horizontal_ntb, "field 'viewPager'");
        target.navigationTabBar = finder.castView(finder.findRequiredView(source, R.id.ntb_horizontal, "field 'navigationTabBar'"), R.id.ntb_horizontal, "field 'navigationTabBar'");
    }

    @Override
    public void reset(T target) {
        target.viewPager = null;
        target.navigationTabBar = null;
    }
}
