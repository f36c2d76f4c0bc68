/*
 * Binds the pager and the tab bar of a Stats_ByProvider to views found by id in the given source,
 * and nulls both references on reset.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;

public class Stats_ByProvider$$ViewInjector<T extends Stats_ByProvider> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing, so the layout must contain both ids; the
        // quoted field name appears in that error.
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_horizontal_ntb, "field 'viewPager'"), R.id.vp_horizontal_ntb, "field 'viewPager'");
        target.navigationTabBar = (NavigationTabBar) finder.castView((View) finder.findRequiredView(source, R.id.ntb_horizontal, "field 'navigationTabBar'"), R.id.ntb_horizontal, "field 'navigationTabBar'");
    }

    @Override
    public void reset(T target) {
        target.viewPager = null;
        target.navigationTabBar = null;
    }
}
