/*
 * Binds the two required views of a Stats_ByProductType, its pager and its tab bar, from their
 * layout ids into the target's fields; reset sets both fields back to null.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;

public class Stats_ByProductType$$ViewInjector<T extends Stats_ByProductType> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is first found by id and then cast; the quoted field text is what the finder
        // reports if the view is missing.
        view = finder.findRequiredView(source, R.id.vp_horizontal_ntb, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.vp_horizontal_ntb, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.ntb_horizontal, "field 'navigationTabBar'");
        target.navigationTabBar = (NavigationTabBar) finder.castView(view, R.id.ntb_horizontal, "field 'navigationTabBar'");
    }

    @Override public void reset(T target) {
        target.viewPager = null;
        target.navigationTabBar = null;
    }
}
