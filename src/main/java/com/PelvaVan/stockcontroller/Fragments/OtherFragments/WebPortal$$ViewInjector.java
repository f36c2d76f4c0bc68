/*
 * Binds the sendFile button of a WebPortal for ButterKnife. inject finds btn_send_file in the
 * source and casts it to Button, failing if the view is missing. reset clears the field so the
 * fragment stops holding the view.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class WebPortal$$ViewInjector<T extends WebPortal> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_send_file, "field 'sendFile'");
        target.sendFile = (Button) finder.castView(view, R.id.btn_send_file, "field 'sendFile'");
    }

    @Override public void reset(T target) {
        target.sendFile = null;
    }
}
