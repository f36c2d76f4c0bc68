/*
 * Shows a grid of statistics screens and opens the matching screen when one is tapped.
 * onActivityCreated calls setThings. setThings loads or hides the banner ad, connects a
 * Home_Adapter over linksList to a staggered-grid RecyclerView with spacing and a touch listener,
 * and then calls prepareLinks. prepareLinks fills linksList with label and key pairs, and two of
 * them depend on user settings. When an item is tapped, the listener reads that entry's key and
 * replaces frame_container with the matching fragment on the back stack. The ad view is paused,
 * resumed and destroyed along with the fragment's lifecycle.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.HomeLinks;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyStatistics extends BaseFragment {

    private static final String TAG = "MyStatistics";

    /**
     * setThings uses recycler and mAdView without null checks, so both must be injected before
     * onActivityCreated runs.
     */
    @InjectView(R.id.recyclerview)
    RecyclerView recycler;
    /**
     * onDestroyView destroys this view and sets it to null. That is why onAttach, onDetach,
     * onPause and onResume all check for null before using it.
     */
    @InjectView(R.id.adView)
    AdView mAdView;


    /**
     * The adapter renders this list and the click listener looks up the tapped position in it.
     * prepareLinks clears and refills this same instance, so the adapter's reference stays valid.
     */
    private List<HomeLinks> linksList = new ArrayList<>();
    private Home_Adapter mAdapter;

    /**
     * No arguments bundle is set. The menu is rebuilt from resources and user settings each time
     * the views are set up.
     */
    public static MyStatistics newInstance() {
        MyStatistics fragment = new MyStatistics();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setThings();

        // hasCustomToolbar always returns true in this class, so hideActionBar is always called.
        if (hasCustomToolbar())
            hideActionBar();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any exception from showAds or from the ad view is caught and logged. The ad is resumed
        // only when ads are enabled and the view exists.
        try {
            if (Utilities.showAds(getActivity()))
                if (mAdView != null)
                    mAdView.resume();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
    }

    @Override
    public void onDetach() {
        // Mirrors onAttach. It pauses the ad only when ads are enabled and the view exists, and it
        // does so before the superclass detaches.
        try {
            if (Utilities.showAds(getActivity()))
                if (mAdView != null)
                    mAdView.pause();
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        super.onDetach();
    }

    @Override
    public void onPause() {
        // Unlike onDetach, this pause ignores showAds and depends only on the null check.
        if (mAdView != null) mAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Once the ad view is destroyed and set to null, later onPause, onResume and onDetach
        // calls see null and skip it.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the ad after super.onResume, the reverse of the order used in onPause.
        if (mAdView != null) mAdView.resume();
    }

    private void setThings() {
        // With ads off, the view is set to GONE so it takes no layout space. With ads on, a
        // request is built and loaded into the view.
        if (Utilities.showAds(getActivity())) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                    .build();

            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // The adapter receives linksList itself, which is still empty at this point. prepareLinks
        // fills it at the end of this method and notifies the adapter.
        mAdapter = new Home_Adapter(linksList);
        recycler.setAdapter(mAdapter);
        // Tells the RecyclerView that adapter changes don't change its own size, so it can skip
        // measuring itself again on updates.
        recycler.setHasFixedSize(true);
        recycler.setItemAnimator(new DefaultItemAnimator());

        // The column count comes from an integer resource, so it can differ by configuration. For
        // example, a value of 2 gives two staggered columns that scroll vertically.
        int numberOfColumns = getResources().getInteger(R.integer.list_column_statistics_count);

        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(
                numberOfColumns, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(mLayoutManager);

        // The item_offset dimension is converted to pixels once, when the decoration is built.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recycler.addItemDecoration(itemDecoration);

        // The listener also receives the recycler so it can find the child view under a long
        // press.
        recycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler, new ClickListener() {
            // position comes from the tapped child and indexes linksList directly. The switch
            // matches on the entry's key, not its label, so localized labels don't affect routing.
            // A key without a case does nothing.
            @Override
            public void onClick(View view, int position) {
                // GO TO Other statistics

                switch (linksList.get(position).getImage()) {
                    case "general_overview":
                        // Each case replaces the contents of frame_container with a new statistics
                        // fragment tagged "OTHER" and adds the transaction to the back stack.
                        // Pressing back therefore returns to this grid.
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container,
                                        Statistics.newInstance(),
                                        "OTHER")
                                .addToBackStack("OTHER")
                                .commit();
                        break;
                    case "by_warehouse":
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container,
                                        Stats_InventoryByWarehouse.newInstance(),
                                        "OTHER")
                                .addToBackStack("OTHER")
                                .commit();
                        break;
                    case "margins":
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container,
                                        Stats_Margins.newInstance(),
                                        "OTHER")
                                .addToBackStack("OTHER")
                                .commit();
                        break;
                    case "by_provider":
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container,
                                        Stats_ByProvider.newInstance(),
                                        "OTHER")
                                .addToBackStack("OTHER")
                                .commit();
                        break;
                    case "by_client":
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container,
                                        Stats_ByClient.newInstance(),
                                        "OTHER")
                                .addToBackStack("OTHER")
                                .commit();
                        break;
                    case "by_product_type":
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container,
                                        Stats_ByProductType.newInstance(),
                                        "OTHER")
                                .addToBackStack("OTHER")
                                .commit();
                        break;
                    case "by_month":
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container,
                                        Stats_ByMonth.newInstance(),
                                        "OTHER")
                                .addToBackStack("OTHER")
                                .commit();
                        break;
                    // The date-ranged screens have their own keys and fragments, separate from the
                    // plain provider and client screens.
                    case "by_provider_dates":
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container,
                                        Stats_ByProvider_Dates.newInstance(),
                                        "OTHER")
                                .addToBackStack("OTHER")
                                .commit();
                        break;
                    case "by_client_dates":
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container,
                                        Stats_ByClient_Dates.newInstance(),
                                        "OTHER")
                                .addToBackStack("OTHER")
                                .commit();
                        break;
                    case "by_product_sales":
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container,
                                        Stats_ByProductSales_Dates.newInstance(),
                                        "OTHER")
                                .addToBackStack("OTHER")
                                .commit();
                        break;
                    case "invoices":
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container,
                                        Stats_InvoicesByMonth.newInstance(),
                                        "OTHER")
                                .addToBackStack("OTHER")
                                .commit();
                        break;
                    case "timeline":
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container,
                                        Stats_Product_Timeline.newInstance(),
                                        "OTHER")
                                .addToBackStack("OTHER")
                                .commit();
                        break;
                    // This entry exists only when prepareLinks added the "deleted" key, which
                    // happens for user type "0".
                    case "deleted":
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container,
                                        Stats_Deleted_data.newInstance(),
                                        "OTHER")
                                .addToBackStack("OTHER")
                                .commit();
                        break;
                    // This entry exists only when the user's financial flag is true.
                    case "profit":
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container,
                                        Stats_Profits.newInstance(),
                                        "OTHER")
                                .addToBackStack("OTHER")
                                .commit();
                        break;
                }
            }

            // The gesture detector delivers long presses here, but they have no action.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Runs after the adapter is attached, so the notifyDataSetChanged at the end of
        // prepareLinks updates the visible grid.
        prepareLinks();
    }

    private void prepareLinks() {
        // Clearing first means a second call rebuilds the list instead of adding duplicate
        // entries.
        linksList.clear();

        // Each entry pairs a display label from resources with a fixed key. The key must match a
        // case in the click switch, and list order is the order shown in the grid.
        HomeLinks links = new HomeLinks(getResources().getString(R.string.general_overview_stats), "general_overview");
        linksList.add(links);

        links = new HomeLinks(getResources().getString(R.string.inventory_all_warehouses), "by_warehouse");
        linksList.add(links);

        links = new HomeLinks(getResources().getString(R.string.margins), "margins");
        linksList.add(links);

        links = new HomeLinks(getResources().getString(R.string.inventory_by_provider), "by_provider");
        linksList.add(links);

        links = new HomeLinks(getResources().getString(R.string.inventory_by_client), "by_client");
        linksList.add(links);

        links = new HomeLinks(getResources().getString(R.string.inventory_by_producttype), "by_product_type");
        linksList.add(links);

        links = new HomeLinks(getResources().getString(R.string.inventory_by_month), "by_month");
        linksList.add(links);

        links = new HomeLinks(getResources().getString(R.string.inventory_by_provider_dates), "by_provider_dates");
        linksList.add(links);

        links = new HomeLinks(getResources().getString(R.string.inventory_by_client_dates), "by_client_dates");
        linksList.add(links);

        links = new HomeLinks(getResources().getString(R.string.product_sells), "by_product_sales");
        linksList.add(links);

        links = new HomeLinks(getResources().getString(R.string.invoices_by_month), "invoices");
        linksList.add(links);

        links = new HomeLinks(getResources().getString(R.string.product_timeline), "timeline");
        linksList.add(links);

        // There are twelve fixed entries before this point. With both conditions true the grid
        // shows 14 items, and with neither it shows 12.
        if (Utilities.getUserType(getActivity()).equals("0")) {
            links = new HomeLinks(getResources().getString(R.string.was_deleted), "deleted");
            linksList.add(links);
        }

        // When both conditions hold, profit sits at index 13. When only this one holds, it sits at
        // index 12. This shifting is why the click handler routes by key and not by position.
        if (Utilities.getUserFinantial(getActivity())) {
            links = new HomeLinks(getResources().getString(R.string.gross_profit), "profit");
            linksList.add(links);
        }

        // Required because the list was changed in place. The adapter shares the list but gets no
        // other signal that it changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * These overrides return the layout, title string and toolbar ids to the base class, and
     * choose a custom toolbar.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_my_statistics;
    }

    @Override
    protected int getTitle() {
        return R.string.statistics;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /*******************************************************************
     * ADAPTER
     *******************************************************************/
    public class Home_Adapter extends RecyclerView.Adapter<Home_Adapter.MyViewHolder> {

        /**
         * Holds the fragment's own linksList, so its changes appear here once notifyDataSetChanged
         * is called.
         */
        private List<HomeLinks> countryList;

        public Home_Adapter(List<HomeLinks> countryList) {
            this.countryList = countryList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passes attachToRoot as false because the RecyclerView attaches each row itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_home_layout, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final HomeLinks country = countryList.get(position);
            holder.name.setText(country.getName());

            // Only the timeline key gets the swap icon. Every other key, including an unknown one,
            // gets the chart icon. Both icons are white and 48dp.
            if (country.getImage().equals("timeline")) {
                holder.image.setImageDrawable(
                        new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_swap)
                                .color(Color.WHITE).sizeDp(48));
            } else {
                holder.image.setImageDrawable(
                        new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_chart)
                                .color(Color.WHITE).sizeDp(48));
            }

        }

        @Override
        public int getItemCount() {
            return countryList.size();
        }

        /**
         * Looks up the label and icon views once per row, so binding doesn't repeat findViewById.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public ImageView image;

            public MyViewHolder(final View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.tv_link);
                image = (ImageView) view.findViewById(R.id.img_link);
            }
        }
    }

    /**
     * Gives every item the same pixel padding on all four sides. For example, an offset of 8px
     * leaves 8px at each cell edge and 16px between neighbouring cells.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        /**
         * Takes a value in pixels. The other constructor converts a dimension resource into this
         * value.
         */
        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // set overwrites whatever super wrote into outRect, so each item ends up with the
            // uniform offset.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }


    /**
     * Turns touches on the list into click callbacks without consuming them, so scrolling and the
     * children's own touch handling keep working.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;


        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // Returning true from onSingleTapUp is what lets onInterceptTouchEvent recognise a
            // tap. Long presses are reported from inside the detector through onLongPress.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the child under the press point. Nothing is reported when the press
                    // falls between items.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Because of short-circuiting, the detector only sees events that land on a child
            // while a listener is set. onClick fires when the detector reports a completed single
            // tap for that event.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never claims the gesture, so the RecyclerView does not route the
            // gesture to onTouchEvent below.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * The fragment implements this anonymously, with the item's adapter position passed to both
     * callbacks.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
