/*
 * Butter Knife injector for the statistics fragment: inject looks up the pager and tab bar by id
 * in the source view and casts each into the matching target field, and reset sets both fields
 * back to null.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;

public class Stats_ByClient_Dates$$ViewInjector<T extends Stats_ByClient_Dates> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // layout must contain both views.
    view = (View) finder.findRequiredView(source, R.id.vp_horizontal_ntb, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.vp_horizontal_ntb, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.ntb_horizontal, "field 'navigationTabBar'");
    target.navigationTabBar = (NavigationTabBar) finder.castView(view, R.id.ntb_horizontal, "field 'navigationTabBar'");
  }

  /**
   * Called when the views go away, so the fragment keeps no references to them.
   */
  @Override public void reset(T target) {
    target.viewPager = null;
    target.navigationTabBar = null;
  }
}
