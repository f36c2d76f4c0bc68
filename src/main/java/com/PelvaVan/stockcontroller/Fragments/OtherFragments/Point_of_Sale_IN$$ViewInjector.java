/*
 * Binds the inbound point-of-sale screen's view pager and navigation tab bar into the target's
 * fields. Each view is looked up by resource id in the source and cast to its field's type. inject
 * must run once the layout exists, and reset clears both fields so the target stops holding those
 * views.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;

public class Point_of_Sale_IN$$ViewInjector<T extends Point_of_Sale_IN> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The same two ids are used by the other point-of-sale injectors, so each of these screens
        // must inflate a layout holding both vp_horizontal_ntb and ntb_horizontal.
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_horizontal_ntb, "field 'viewPager'"), R.id.vp_horizontal_ntb, "field 'viewPager'");
        target.navigationTabBar = (NavigationTabBar) finder.castView((View) finder.findRequiredView(source, R.id.ntb_horizontal, "field 'navigationTabBar'"), R.id.ntb_horizontal, "field 'navigationTabBar'");
    }

    public void reset(T target) {
        // Clearing the fields undoes inject, so the views are not kept after the screen's views
        // are gone.
        target.viewPager = null;
        target.navigationTabBar = null;
    }
}
