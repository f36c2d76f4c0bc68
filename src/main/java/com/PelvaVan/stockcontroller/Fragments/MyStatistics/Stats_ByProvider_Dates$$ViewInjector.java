/*
 * Binds the fragment's view pager and navigation tab bar from the inflated layout by id, casting
 * each found view to its field's type. reset sets both fields back to null.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;

public class Stats_ByProvider_Dates$$ViewInjector<T extends Stats_ByProvider_Dates> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the layout, and the quoted text
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.vp_horizontal_ntb, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.vp_horizontal_ntb, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.ntb_horizontal, "field 'navigationTabBar'");
        target.navigationTabBar = finder.castView(view, R.id.ntb_horizontal, "field 'navigationTabBar'");
    }

    @Override
    public void reset(T target) {
        target.viewPager = null;
        target.navigationTabBar = null;
    }
}
