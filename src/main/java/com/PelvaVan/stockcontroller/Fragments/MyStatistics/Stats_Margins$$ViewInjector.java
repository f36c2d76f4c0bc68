/*
 * Binds the fragment's viewPager and navigationTabBar fields to the views with ids
 * vp_horizontal_ntb and ntb_horizontal, then clears them again in reset.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;

public class Stats_Margins$$ViewInjector<T extends Stats_Margins> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_horizontal_ntb, "field 'viewPager'"), R.id.vp_horizontal_ntb, "field 'viewPager'");
        target.navigationTabBar = (NavigationTabBar) finder.castView((View) finder.findRequiredView(source, R.id.ntb_horizontal, "field 'navigationTabBar'"), R.id.ntb_horizontal, "field 'navigationTabBar'");
    }

    /**
     * Dropping both references lets the old views be released. inject must run again before the
     * fields are used.
     */
    @Override
    public void reset(T target) {
        target.viewPager = null;
        target.navigationTabBar = null;
    }
}
