/*
 * Assigns the fragment's containerView field from the view with id container when inject runs,
 * using a required lookup that fails if the view is absent. reset sets the field back to null.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class ManageUsers$$ViewInjector<T extends ManageUsers> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.containerView = (LinearLayout) finder.castView((View) finder.findRequiredView(
        source, R.id.container, "field 'containerView'"), R.id.container, "field 'containerView'");
  }

  @Override public void reset(T target) {
    target.containerView = null;
  }
}
