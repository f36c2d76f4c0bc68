/*
 * Binds the fragment's view pager and tab bar to the views with ids vp_horizontal_ntb and
 * ntb_horizontal, and reset sets both fields back to null.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;

public class Stats_ByProductSales_Dates$$ViewInjector<T extends Stats_ByProductSales_Dates> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with the given field description when the id is absent, and castView
     * casts the view to the field's type.
     */
    @Override @SuppressWarnings("unchecked") public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.vp_horizontal_ntb, "field 'viewPager'"), R.id.vp_horizontal_ntb, "field 'viewPager'");
        target.navigationTabBar = finder.castView((View) finder.findRequiredView(source, R.id.ntb_horizontal, "field 'navigationTabBar'"), R.id.ntb_horizontal, "field 'navigationTabBar'");
    }

    @Override public void reset(T target) {
        target.viewPager = null;
        target.navigationTabBar = null;
    }
}
