/*
 * Binds the fragment's ViewPager into mViewPager through a required lookup by id, which fails when
 * the view is missing, and nulls that field in reset.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class Experimental$$ViewInjector<T extends Experimental> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
  }
}
