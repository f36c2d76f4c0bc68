/*
 * Binds the Home fragment's view fields to the views of an inflated layout, and later clears them.
 * inject looks up each id in source through ButterKnife's Finder, casts the view to the field's
 * declared type and stores it on target. reset sets the same eighteen fields back to null. Both
 * methods must stay in step with Home's @InjectView fields: a field added there needs a line in
 * each, and inject must run before Home reads any of them.
 */
package com.PelvaVan.stockcontroller.Fragments;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;
import com.google.android.gms.ads.AdView;
import com.hanks.htextview.HTextView;

/**
 * Typed on T extends Home, so the injector writes Home's package-visible fields directly with no
 * reflection, for Home or any subclass of it.
 */
public class Home$$ViewInjector<T extends Home> implements ButterKnife.Injector<T> {

    @Override
    @SuppressWarnings("unchecked")
    public void inject(ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView throws an error naming the quoted field when the id is not found in
        // source, so a layout missing any of these ids stops injection at that line. castView
        // throws with the same description when the found view is not of the field's type.
        target.invValue = finder.castView(finder.findRequiredView(source, R.id.txt_invValue, "field 'invValue'"), R.id.txt_invValue, "field 'invValue'");
        target.invValueCash = finder.castView(finder.findRequiredView(source, R.id.txt_invValueCash, "field 'invValueCash'"), R.id.txt_invValueCash, "field 'invValueCash'");
        target.currencyText = finder.castView(finder.findRequiredView(source, R.id.txt_invValueCashText, "field 'currencyText'"), R.id.txt_invValueCashText, "field 'currencyText'");
        target.loginText = finder.castView(finder.findRequiredView(source, R.id.txt_login, "field 'loginText'"), R.id.txt_login, "field 'loginText'");
        target.newUserText = finder.castView(finder.findRequiredView(source, R.id.txt_new_user, "field 'newUserText'"), R.id.txt_new_user, "field 'newUserText'");
        target.addInventoryHome = finder.castView(finder.findRequiredView(source, R.id.card_add, "field 'addInventoryHome'"), R.id.card_add, "field 'addInventoryHome'");
        target.removeInventoryHome = finder.castView(finder.findRequiredView(source, R.id.card_remove, "field 'removeInventoryHome'"), R.id.card_remove, "field 'removeInventoryHome'");
        target.recycler = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recycler'"), R.id.recyclerview, "field 'recycler'");
        target.loginBtn = finder.castView(finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'"), R.id.login_btn, "field 'loginBtn'");
        target.createUserBtn = finder.castView(finder.findRequiredView(source, R.id.create_user_btn, "field 'createUserBtn'"), R.id.create_user_btn, "field 'createUserBtn'");
        target.userBtn = finder.castView(finder.findRequiredView(source, R.id.user_btn, "field 'userBtn'"), R.id.user_btn, "field 'userBtn'");
        target.addOnBtn = finder.castView(finder.findRequiredView(source, R.id.add_ons_btn, "field 'addOnBtn'"), R.id.add_ons_btn, "field 'addOnBtn'");
        target.syncBtn = finder.castView(finder.findRequiredView(source, R.id.sync_btn, "field 'syncBtn'"), R.id.sync_btn, "field 'syncBtn'");
        target.spinKit = finder.castView(finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'"), R.id.spin_kit, "field 'spinKit'");
        target.syncIcon = finder.castView(finder.findRequiredView(source, R.id.icon_sync, "field 'syncIcon'"), R.id.icon_sync, "field 'syncIcon'");
        target.syncText = finder.castView(finder.findRequiredView(source, R.id.txt_sync, "field 'syncText'"), R.id.txt_sync, "field 'syncText'");
        target.moreStats = finder.castView(finder.findRequiredView(source, R.id.txt_more_stats, "field 'moreStats'"), R.id.txt_more_stats, "field 'moreStats'");
        target.mAdView = finder.castView(finder.findRequiredView(source, R.id.adView, "field 'mAdView'"), R.id.adView, "field 'mAdView'");
    }

    @Override
    public void reset(T target) {
        // After this runs, every injected field is null, so any code in Home that touches these
        // views must wait for the next inject or check for null first.
        target.invValue = null;
        target.invValueCash = null;
        target.currencyText = null;
        target.loginText = null;
        target.newUserText = null;
        target.addInventoryHome = null;
        target.removeInventoryHome = null;
        target.recycler = null;
        target.loginBtn = null;
        target.createUserBtn = null;
        target.userBtn = null;
        target.addOnBtn = null;
        target.syncBtn = null;
        target.spinKit = null;
        target.syncIcon = null;
        target.syncText = null;
        target.moreStats = null;
        target.mAdView = null;
    }
}
