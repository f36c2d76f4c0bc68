/*
 * Binds the fragment's name label and photo view by id into nameText and photoView in inject,
 * failing when a required view is missing, and resets both fields to null.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class ImageFullScreen$$ViewInjector<T extends ImageFullScreen> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_name_textview, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.detail_name_textview, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.detail_photo_imageview, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.detail_photo_imageview, "field 'photoView'");
  }

  @Override public void reset(T target) {
    target.nameText = null;
    target.photoView = null;
  }
}
