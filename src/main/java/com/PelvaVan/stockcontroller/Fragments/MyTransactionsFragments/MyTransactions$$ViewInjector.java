/*
 * Copies six views from an inflated layout into the fields of a MyTransactions target, and clears
 * them again. inject looks up each view by its resource id through the ButterKnife finder, which
 * uses the quoted field description when it reports a problem, and then casts the view to the
 * field's type. reset sets the same six fields back to null, so the target keeps no view
 * references.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;

public class MyTransactions$$ViewInjector<T extends MyTransactions> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so an absent id or a view of the wrong class stops injection at that
   * field. Fields set before it keep their views.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mCollapsingToolbar = (CollapsingToolbarLayout) finder.castView((View) finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'"), R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
    target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_horizontal_ntb, "field 'viewPager'"), R.id.vp_horizontal_ntb, "field 'viewPager'");
    target.navigationTabBar = (NavigationTabBar) finder.castView((View) finder.findRequiredView(source, R.id.ntb_horizontal, "field 'navigationTabBar'"), R.id.ntb_horizontal, "field 'navigationTabBar'");
    target.FAB = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.fab, "field 'FAB'"), R.id.fab, "field 'FAB'");
    target.coordinatorLayout = (CoordinatorLayout) finder.castView((View) finder.findRequiredView(source, R.id.parent, "field 'coordinatorLayout'"), R.id.parent, "field 'coordinatorLayout'");
    target.headerImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.backdrop, "field 'headerImage'"), R.id.backdrop, "field 'headerImage'");
  }

  /**
   * This must null exactly the fields that inject sets, or a stale view would outlive its layout.
   */
  @Override public void reset(T target) {
    target.mCollapsingToolbar = null;
    target.viewPager = null;
    target.navigationTabBar = null;
    target.FAB = null;
    target.coordinatorLayout = null;
    target.headerImage = null;
  }
}
