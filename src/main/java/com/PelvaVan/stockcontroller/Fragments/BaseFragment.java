/*
 * Common base for the app's fragments. In onCreateView it inflates the subclass layout, binds
 * annotated views, registers the fragment on the shared bus and opens an obscured wrapper over the
 * app's private preferences. Once the view exists, a subclass that reports a custom toolbar has it
 * looked up by id, titled, and given a drawer-arrow icon whose click opens the host activity's
 * drawer. The static toolbar reference is cleared only by the fragment that owns it, and the bus
 * registration is undone in onDetach. Subclasses supply the layout and may override the toolbar
 * flag, id and title.
 */
package com.PelvaVan.stockcontroller.Fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.BaseActivity;
import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.MyBus;
import com.PelvaVan.stockcontroller.Utils.ObscuredSharedPreferences;
import com.orhanobut.logger.Logger;

/**
 * This is needed to bind Toolbar, so we don't have to do that in all our Fragments
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until the first onCreateView, which assigns a new wrapper each time the view is
     * created.
     */
    public SharedPreferences prefs;
    /**
     * Static, so it is shared by every fragment instance. It holds whichever toolbar was bound
     * last, until that fragment's view is destroyed.
     */
    protected static Toolbar mToolbar;

    /**
     * A plain cast, so it throws ClassCastException if the host is not a BaseActivity.
     */
    protected BaseActivity getDrawerActivity() {
        return (BaseActivity) super.getActivity();
    }
    /**
     * A plain cast, so it throws ClassCastException if the host is not a MainActivity.
     */
    protected MainActivity getMainActivity() {
        return (MainActivity) super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives activity recreation, so fields such as prefs carry over
        // while the view is rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayout(), container, false);
        // Fills the subclass's @InjectView fields from the new view. For Client_Add this runs its
        // injector, which fails if any required id is missing from the layout.
        ButterKnife.inject(this, view);
        try {
            // Any exception from registering is only logged, so the view is still returned and the
            // fragment works without bus events.
            MyBus.getInstance().register(this);
        } catch (Exception e) {
            Logger.e(e,"message");
        }
        prefs = new ObscuredSharedPreferences(getActivity(), this.getActivity().getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is bound here, not in onCreateView, so it happens only after the inflated
        // view has been handed back.
        setToolbar(view);
    }

    @LayoutRes
    protected abstract int getLayout();

    private void setToolbar(View v) {
        // Fragments keeping the default false never touch the shared mToolbar.
        if (!hasCustomToolbar()) {
            return;
        }
        // The layout must contain the id from getToolbarId. If it does not, the lookup gives null
        // and the setTitle call on the next line throws.
        mToolbar = (Toolbar) ButterKnife.findById(v, getToolbarId());
        mToolbar.setTitle(getTitle());
        mToolbar.setNavigationIcon(new DrawerArrowDrawable(getActivity()));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the navigation icon calls openDrawer on the activity's result field, so
                // the host must have set that field.
                getDrawerActivity().result.openDrawer();
            }
        });
    }

    public boolean hasCustomToolbar() {
        return false;
    }

    @IdRes
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @StringRes
    protected int getTitle() {
        return R.string.not_title_set;
    }

    public void hideActionBar() {
        ActionBar mActionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (mActionBar == null) {
            return;
        }
        mActionBar.hide();
    }

    public void showActionBar() {
        ActionBar mActionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (mActionBar == null) {
            return;
        }
        mActionBar.show();
    }

    @Override
    public void onDestroyView() {
        // The identity check clears the static reference only while it still points at this
        // fragment's toolbar. A toolbar bound since then by another fragment is left in place.
        if (hasCustomToolbar() && getView() != null
                && mToolbar == ButterKnife.findById(getView(), getToolbarId())) {
            mToolbar = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Pairs with the register call in onCreateView. A retained fragment re-attached in the back
        // stack after a recreate got no view, so it was not registered again.
        if(MyBus.getInstance() != null){
            try {
                MyBus.getInstance().unregister(this);
            } catch (IllegalArgumentException e) {
                Logger.e(e, "message");
            }
        }
        super.onDetach();
    }
}
