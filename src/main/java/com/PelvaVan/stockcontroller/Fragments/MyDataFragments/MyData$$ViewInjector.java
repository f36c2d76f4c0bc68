/*
 * Binds the views that MyData's injected fields need, looking each one up in the source by
 * resource id and casting it to the field's declared type. inject fills all seven fields in one
 * pass, and reset sets the same seven fields back to null. The two methods are meant to be paired,
 * so the view references are released once the views are gone.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;

public class MyData$$ViewInjector<T extends MyData> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error instead of returning null when an id is missing
        // from the source. The quoted field description appears in that error and in any failed
        // cast.
        View view;
        view = (View) finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
        target.mCollapsingToolbar = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
        view = (View) finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
        target.mAppBarLayout = (AppBarLayout) finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
        view = (View) finder.findRequiredView(source, R.id.vp_horizontal_ntb, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.vp_horizontal_ntb, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.ntb_horizontal, "field 'navigationTabBar'");
        target.navigationTabBar = (NavigationTabBar) finder.castView(view, R.id.ntb_horizontal, "field 'navigationTabBar'");
        view = (View) finder.findRequiredView(source, R.id.fab, "field 'FAB'");
        target.FAB = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'FAB'");
        view = (View) finder.findRequiredView(source, R.id.parent, "field 'coordinatorLayout'");
        target.coordinatorLayout = (CoordinatorLayout) finder.castView(view, R.id.parent, "field 'coordinatorLayout'");
        view = (View) finder.findRequiredView(source, R.id.backdrop, "field 'headerImage'");
        target.headerImage = (ImageView) finder.castView(view, R.id.backdrop, "field 'headerImage'");
    }

    @Override
    public void reset(T target) {
        target.mCollapsingToolbar = null;
        target.mAppBarLayout = null;
        target.viewPager = null;
        target.navigationTabBar = null;
        target.FAB = null;
        target.coordinatorLayout = null;
        target.headerImage = null;
    }
}
