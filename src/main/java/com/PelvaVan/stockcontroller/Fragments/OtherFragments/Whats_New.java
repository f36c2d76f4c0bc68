/*
 * Shows a static screen of what is new in this version. The layout, title and toolbar come from
 * the overridden getters. onActivityCreated hides the action bar because hasCustomToolbar returns
 * true, and setThings has an empty body, so no views are wired.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.os.Bundle;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;

public class Whats_New extends BaseFragment {

    private static final String TAG = Whats_New.class.getSimpleName();

    public static Whats_New newInstance() {
        return new Whats_New();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_whats_new;
    }

    @Override
    protected int getTitle() {
        return R.string.new_on_this_version;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * Unlike WebPortal, this method does not call setHasOptionsMenu, so the fragment contributes
     * no menu items.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setThings();

        if (hasCustomToolbar()) {
            hideActionBar();
        }

    }

    private void setThings() {

    }

}
