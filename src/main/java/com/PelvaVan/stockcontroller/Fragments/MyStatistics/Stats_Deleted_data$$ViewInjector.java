/*
 * Fills the fragment's two view fields: inject finds each view by id in the given source, casts it
 * and assigns it to the target, and reset nulls both fields so the views aren't held afterwards.
 * findRequiredView throws when an id is absent, so a missing view fails here.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;

public class Stats_Deleted_data$$ViewInjector<T extends Stats_Deleted_data> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_horizontal_ntb, "field 'viewPager'"), R.id.vp_horizontal_ntb, "field 'viewPager'");
    target.navigationTabBar = (NavigationTabBar) finder.castView((View) finder.findRequiredView(source, R.id.ntb_horizontal, "field 'navigationTabBar'"), R.id.ntb_horizontal, "field 'navigationTabBar'");
  }

  @Override
  public void reset(T target) {
    target.viewPager = null;
    target.navigationTabBar = null;
  }
}
