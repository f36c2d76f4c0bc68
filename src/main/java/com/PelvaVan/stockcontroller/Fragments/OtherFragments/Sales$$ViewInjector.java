/*
 * Binds the sales screen's view pager by resource id into the target's mViewPager field, and reset
 * clears that field again.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class Sales$$ViewInjector<T extends Sales> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
    }

    public void reset(T target) {
        // Clearing the reference undoes inject once the screen's views are gone.
        target.mViewPager = null;
    }
}
