/*
 * Binds the fragment's pager and tab bar views: inject looks up each required view by id in source
 * and casts it into the matching field of target, and reset sets both fields back to null so the
 * views can be released.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;

public class Stats_InvoicesByMonth$$ViewInjector<T extends Stats_InvoicesByMonth> implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The lookup is required, so a layout without this id fails binding instead of leaving the
		// field null.
		view = finder.findRequiredView(source, R.id.vp_horizontal_ntb, "field 'viewPager'");
		target.viewPager = (ViewPager) finder.castView(view, R.id.vp_horizontal_ntb, "field 'viewPager'");
		view = finder.findRequiredView(source, R.id.ntb_horizontal, "field 'navigationTabBar'");
		target.navigationTabBar = (NavigationTabBar) finder.castView(view, R.id.ntb_horizontal, "field 'navigationTabBar'");
	}

	@Override
	public void reset(T target) {
		target.viewPager = null;
		target.navigationTabBar = null;
	}
}
