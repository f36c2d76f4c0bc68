/*
 * Lists the records the database helper returns as deleted, in five categories (warehouses,
 * product types, products, providers, clients), one pager page each under a navigation tab bar.
 * setThings wires the search box, five adapters, pager and tabs. Each page, when created, binds
 * its RecyclerView to one adapter and calls getData, which refills that category's list from
 * StockDbHelper using the user id, sortOrder and filterToApply, sets the tab badge count and
 * notifies the adapter. mPosition tracks the visible tab, survives recreation and picks which list
 * a search reloads. Adapters and tabs must exist before pages are created, since getData uses
 * both.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.DividerItemDecoration;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Clients;
import com.PelvaVan.stockcontroller.database.Models.ProductTypes;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Providers;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.barryzhang.temptyview.TViewUtil;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class Stats_Deleted_data extends BaseFragment {

    private static final String TAG = "Stats_Deleted_data";
    /**
     * Assigned by Stats_Deleted_data$$ViewInjector.inject and set back to null by its reset;
     * setThings dereferences both, so injection must already have run.
     */
    @InjectView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;
    @InjectView(R.id.ntb_horizontal)
    NavigationTabBar navigationTabBar;
    /**
     * Each of these five lists is the same object its adapter holds, so getData clears and refills
     * it in place; assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<Warehouses> warehouse_list = new ArrayList<>();
    private List<ProductTypes> prodtype_list = new ArrayList<>();
    private List<Products> products_list = new ArrayList<>();
    private List<Providers> providers_list = new ArrayList<>();
    private List<Clients> clients_list = new ArrayList<>();
    /**
     * Overwritten by every instantiateItem call, so it points at whichever page the pager created
     * last, not necessarily the visible one.
     */
    private RecyclerView recyclerView;
    /**
     * Search text passed to every deleted-record query; the search listeners set it and closing
     * the search resets it to empty, which loads the list unfiltered.
     */
    private String filterToApply = "";
    private SearchView searchView;
    /**
     * Read from the "sort_deleted" preference in onActivityCreated, defaulting to "updated DESC",
     * and handed unchanged to each query.
     */
    private String sortOrder;
    /**
     * mPosition is the index 0–4 of the current tab and page; it is updated by tab selection and
     * page swipes and saved under "tabSelected".
     */
    private int selected = 0,
            mPosition = 0;

    /**
     * Built in setThings in the same order as the pager positions, so tab1 is page 0 and tab5 is
     * page 4; updateBadges and getData address them by that index.
     */
    private NavigationTabBar.Model tab1, tab2, tab3, tab4, tab5;
    private BottomSheetDialog listDialog;
    private LinearLayout add_new;
    private WareAdapter warehouseAdapter;
    private ProdtypeAdapter prod_typeAdapter;
    private ProductAdapter productAdapter;
    private ProviderAdapter providerAdapter;
    private ClientAdapter clientAdapter;


    private ContentValues values;
    private View viewInflate;
    /**
     * Created in setThings before any page exists, because the adapters' bind methods format every
     * row's time with it.
     */
    private PrettyTime prettyTime;

    public static Stats_Deleted_data newInstance() {
        return new Stats_Deleted_data();
    }

    /**
     * The saved tab and sortOrder are read before setThings, because setThings attaches the pager,
     * whose pages call getData with sortOrder and open at mPosition.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasCustomToolbar()) hideActionBar();

        // When the key is absent, as on first start or after tab 0 was saved, mPosition keeps its
        // default 0.
        if (savedInstanceState != null && savedInstanceState.containsKey("tabSelected")) {
            mPosition = savedInstanceState.getInt("tabSelected");
        }

        sortOrder = prefs.getString("sort_deleted", "updated DESC");
        setThings();
    }


    /**
     * Only a non-zero position is written; restoring without the key yields 0 anyway, so tab 0 is
     * still restored correctly.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mPosition != 0) {
            outState.putInt("tabSelected", mPosition);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the whole screen once per activity creation; the order matters because later steps
     * use what earlier ones create (search view, adapters, tab models) before any page or badge is
     * touched.
     */
    private void setThings() {
        // Clears earlier toolbar items so inflating the menu again doesn't add duplicates; any
        // failure while clearing is printed and ignored.
        try {
            mToolbar.getMenu().clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        prettyTime = new PrettyTime();

        mToolbar.inflateMenu(R.menu.menu_fragment_list);
        // Expects menu_fragment_list to have an action_search item whose action view is a
        // SearchView; the listeners below depend on this cast.
        searchView = (SearchView) mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search));

        // Both submit and every text change set the filter and reload only the current tab, so
        // each keystroke runs a fresh database query for that tab.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterToApply = query;
                getData(mPosition);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                filterToApply = query;
                getData(mPosition);
                return true;
            }
        });

        // Resets the filter and reloads the current tab unfiltered; returning false lets the
        // SearchView carry on with its own close handling.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                filterToApply = "";
                getData(mPosition);
                return false;
            }
        });


        // 1. instantiate
        warehouseAdapter = new WareAdapter(warehouse_list);
        // All five adapters must exist before the pager adapter below is set, since
        // instantiateItem binds them and getData notifies them.
        prod_typeAdapter = new ProdtypeAdapter(prodtype_list);
        productAdapter = new ProductAdapter(products_list);
        providerAdapter = new ProviderAdapter(providers_list);
        clientAdapter = new ClientAdapter(clients_list);

        // 2. setup adapter
        viewPager.setAdapter(new PagerAdapter() {

            // instantiateItem returns the page's root view as its key, so a page matches its key
            // only when they are the same view.
            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view.equals(o);
            }

            // The key is the page view itself, so removing it from the pager is all the cleanup a
            // page needs.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            // Inflates a fresh list page, sets up its RecyclerView and binds the adapter for this
            // position, then loads that category. Clearing the query first resets filterToApply
            // through the text listener when text was present, so a newly created page loads
            // unfiltered. The pager also creates neighbouring pages, so with mPosition 0 this runs
            // for positions 0 and 1, filling both lists and both badges.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mydata_list, null, false);

                recyclerView = (RecyclerView) view.findViewById(R.id.rv);
                recyclerView.setHasFixedSize(true);
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

                // Positions 0–4 map to the adapters in the same order as the tab models; a
                // position outside that range gets no adapter and no data.
                if (position == 0) {
                    recyclerView.setAdapter(warehouseAdapter);
                    searchView.setQuery("", true);
                    getData(position);
                } else if (position == 1) {
                    recyclerView.setAdapter(prod_typeAdapter);
                    searchView.setQuery("", true);
                    getData(position);
                } else if (position == 2) {
                    recyclerView.setAdapter(productAdapter);
                    searchView.setQuery("", true);
                    getData(position);
                } else if (position == 3) {
                    recyclerView.setAdapter(providerAdapter);
                    searchView.setQuery("", true);
                    getData(position);
                } else if (position == 4) {
                    recyclerView.setAdapter(clientAdapter);
                    searchView.setQuery("", true);
                    getData(position);
                }

                // Binds an empty-state view to the list, with grey 14-size text and the app logo,
                // shown while the adapter has no rows.
                TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                        .setEmptyTextSize(14)
                        .setEmptyTextColor(Color.GRAY)
                        .setEmptyText(getResources().getString(R.string.list_is_empty))
                        .setIconSrc(R.drawable.logo_new_sc_blue)
                        .bindView(recyclerView);

                // The view is added to the pager before being returned, since the pager only
                // displays what is added to its container.
                container.addView(view);
                return view;
            }

            @Override
            public int getCount() {
                // Must equal the number of tab models and of the position branches above; a larger
                // count would create pages with no adapter.
                return 5;
            }

        });

        // The order of models is the tab index order, which must match the pager positions used by
        // instantiateItem and getData.
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        tab1 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.icon_warehouse1),
                getResources().getColor(R.color.accent)
        )
                .title(getResources().getString(R.string.warehouses))
                .build();


        tab2 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.icon_prod_type),
                getResources().getColor(R.color.accent)
        )
                .title(getResources().getString(R.string.product_types))
                .build();

        tab3 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.icon_product),
                getResources().getColor(R.color.accent)
        )
                .title(getResources().getString(R.string.products))
                .build();

        tab4 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.icon_providers),
                getResources().getColor(R.color.accent)
        )
                .title(getResources().getString(R.string.providers))
                .build();

        tab5 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.icon_clients),
                getResources().getColor(R.color.accent)
        )
                .title(getResources().getString(R.string.clients))
                .build();

        models.add(tab1);
        models.add(tab2);
        models.add(tab3);
        models.add(tab4);
        models.add(tab5);

        navigationTabBar.setModels(models);

        // for selecting the tab
        navigationTabBar.setViewPager(viewPager, mPosition);

        navigationTabBar.setBehaviorEnabled(true);

        // Only the end of a tab selection is handled: the toolbar title and badge are switched to
        // the new tab and it becomes the current position.
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {

            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {

            }

            @Override
            public void onEndTabSelected(final NavigationTabBar.Model model, int index) {
                updateBadges(index);
                mPosition = index;
            }
        });

        // The page listener is registered on the tab bar, which is attached to the pager above; it
        // keeps mPosition on the visible page so searches reload that page's list.
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }
        });

        // Sets the toolbar title and badge for the restored tab; it must run after the tab models
        // exist.
        updateBadges(mPosition);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides all five badges and shows only the selected tab's, whose title is the count set by
     * getData, and sets the toolbar title to that category. The parameter hides the field of the
     * same name, so mPosition itself is not changed. For an index outside 0–4 all badges stay
     * hidden and the title is left as it was.
     */
    private void updateBadges(int mPosition) {
        tab1.hideBadge();
        tab2.hideBadge();
        tab3.hideBadge();
        tab4.hideBadge();
        tab5.hideBadge();

        if (mPosition == 0) {
            mToolbar.setTitle(getString(R.string.warehouses));
            tab1.showBadge();
        } else if (mPosition == 1) {
            mToolbar.setTitle(getString(R.string.product_types));
            tab2.showBadge();
        } else if (mPosition == 2) {
            mToolbar.setTitle(getString(R.string.products));
            tab3.showBadge();
        } else if (mPosition == 3) {
            mToolbar.setTitle(getString(R.string.providers));
            tab4.showBadge();
        } else if (mPosition == 4) {
            mToolbar.setTitle(getString(R.string.clients));
            tab5.showBadge();
        }
    }


    /**
     * Reloads one category's deleted records for the current user, with sortOrder and
     * filterToApply, into the list its adapter shows, then sets that tab's badge to the row count
     * and refreshes the adapter. For example, 3 rows returned for position 2 give products_list
     * three entries and tab3 the badge "3". A position outside 0–4 loads nothing, though the
     * helper is still opened and closed.
     */
    private void getData(int mPosition) {
        ArrayList<Warehouses> temp_list;
        ArrayList<ProductTypes> temp_list1;
        ArrayList<Products> temp_list2;
        ArrayList<Providers> temp_list3;
        ArrayList<Clients> temp_list4;
        // A new helper is opened on every call and closed once the branch finishes.
        StockDbHelper db = new StockDbHelper(getActivity());

        String name;
        String code;
        String id;
        String internalID;

        if (mPosition == 0) {
            // Clearing first keeps repeated calls (one per keystroke while searching) from adding
            // the same rows again.
            warehouse_list.clear();
            temp_list = db.Get_Warehouses_deleted(Utilities.getUID(getActivity()), sortOrder, filterToApply);

            for (int i = 0; i < temp_list.size(); i++) {
                name = temp_list.get(i).getName();
                code = temp_list.get(i).getCode();
                id = temp_list.get(i).getId();
                internalID = temp_list.get(i).getInternalID();

                // Only name, code, id, internal id, last date and last user are copied into the
                // new object, which are the fields the row binding reads.
                Warehouses data = new Warehouses();
                data.setName(name);
                data.setCode(code);
                data.setId(id);
                data.setInternalID(internalID);
                data.setLast_date(temp_list.get(i).getLast_date());
                data.setLast_user(temp_list.get(i).getLast_user());

                warehouse_list.add(data);
            }
            // The count is kept in the tab's badge title but is visible only while updateBadges
            // shows this tab's badge.
            tab1.setBadgeTitle(String.valueOf(warehouse_list.size()));
            // The adapter holds this same list, so notifying it after the refill is what redraws
            // the rows.
            warehouseAdapter.notifyDataSetChanged();

        } else if (mPosition == 1) {
            // Same refill as the warehouse branch, for product types and tab2.
            prodtype_list.clear();
            temp_list1 = db.Get_ProductTypes_deleted(Utilities.getUID(getActivity()), sortOrder, filterToApply);
            for (int i = 0; i < temp_list1.size(); i++) {
                name = temp_list1.get(i).getName();
                code = temp_list1.get(i).getCode();
                id = temp_list1.get(i).getId();
                internalID = temp_list1.get(i).getInternalID();

                ProductTypes data = new ProductTypes();
                data.setName(name);
                data.setCode(code);
                data.setId(id);
                data.setInternalID(internalID);
                data.setLast_date(temp_list1.get(i).getLast_date());
                data.setLast_user(temp_list1.get(i).getLast_user());

                prodtype_list.add(data);
            }
            tab2.setBadgeTitle(String.valueOf(prodtype_list.size()));
            prod_typeAdapter.notifyDataSetChanged();

        } else if (mPosition == 2) {
            // Products also copy photo and unit type, which the other categories don't.
            products_list.clear();
            temp_list2 = db.Get_Products_deleted(Utilities.getUID(getActivity()), sortOrder, filterToApply);
            for (int i = 0; i < temp_list2.size(); i++) {
                name = temp_list2.get(i).getName();
                code = temp_list2.get(i).getCode();
                id = temp_list2.get(i).getId();
                internalID = temp_list2.get(i).getInternalID();
                String unitType = temp_list2.get(i).getUnitType();

                Products data = new Products();
                data.setName(name);
                data.setCode(code);
                data.setId(id);
                data.setPhoto(temp_list2.get(i).getPhoto());
                data.setInternalID(internalID);
                data.setUnitType(unitType);
                data.setLast_date(temp_list2.get(i).getLast_date());
                data.setLast_user(temp_list2.get(i).getLast_user());

                products_list.add(data);
            }
            tab3.setBadgeTitle(String.valueOf(products_list.size()));
            productAdapter.notifyDataSetChanged();

        } else if (mPosition == 3) {
            // Same refill for providers, counted on tab4.
            providers_list.clear();
            temp_list3 = db.Get_Providers_deleted(Utilities.getUID(getActivity()), sortOrder, filterToApply);
            for (int i = 0; i < temp_list3.size(); i++) {
                name = temp_list3.get(i).getName();
                code = temp_list3.get(i).getCode();
                id = temp_list3.get(i).getId();
                internalID = temp_list3.get(i).getInternalID();

                Providers data = new Providers();

                data.setName(name);
                data.setCode(code);
                data.setId(id);
                data.setInternalID(internalID);
                data.setLast_date(temp_list3.get(i).getLast_date());
                data.setLast_user(temp_list3.get(i).getLast_user());

                providers_list.add(data);
            }
            tab4.setBadgeTitle(String.valueOf(providers_list.size()));
            providerAdapter.notifyDataSetChanged();

        } else if (mPosition == 4) {
            // Same refill for clients, counted on tab5.
            clients_list.clear();
            temp_list4 = db.Get_Clients_deleted(Utilities.getUID(getActivity()), sortOrder, filterToApply);
            for (int i = 0; i < temp_list4.size(); i++) {
                name = temp_list4.get(i).getName();
                code = temp_list4.get(i).getCode();
                id = temp_list4.get(i).getId();
                internalID = temp_list4.get(i).getInternalID();

                Clients data = new Clients();

                data.setName(name);
                data.setCode(code);
                data.setId(id);
                data.setInternalID(internalID);
                data.setLast_date(temp_list4.get(i).getLast_date());
                data.setLast_user(temp_list4.get(i).getLast_user());

                clients_list.add(data);
            }
            tab5.setBadgeTitle(String.valueOf(clients_list.size()));
            clientAdapter.notifyDataSetChanged();
        }

        // Closed after whichever branch ran, including when no branch matched.
        db.close();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_my_deleted_data;
    }

    @Override
    protected int getTitle() {
        return R.string.was_deleted;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Returning true makes onActivityCreated hide the action bar, and setThings then fills the
     * toolbar given by getToolbarId with the search menu and tab titles.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * Renders warehouses_list rows: name, code, a "time by user" line and the name's first letter.
     * It keeps a reference to the fragment's list rather than a copy, so getData's in-place refill
     * plus notify is how it gets new data.
     */
    public class WareAdapter extends RecyclerView.Adapter<WareAdapter.ViewHolder> {
        private final ArrayList<Warehouses> itemsData;

        public WareAdapter(ArrayList<Warehouses> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row root's layout parameters are not taken from
            // the RecyclerView.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_mydata_deleted_no_avatar, null);
            // create ViewHolder

            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.txtViewName.setText(itemsData.get(position).getName());
            holder.txtViewCode.setText(itemsData.get(position).getCode());

            // last_date is read as milliseconds since the epoch and shown as relative time; if it
            // is not a number or is null, parsing throws and the raw string is shown as it is.
            String timestamp = "";
            try {
                Date result = new Date(Long.parseLong(itemsData.get(position).getLast_date()));
                timestamp = prettyTime.format(result);
            } catch (Exception ignore) {
                timestamp = itemsData.get(position).getLast_date();
            }
            // Row reads "<time> <by> <user>", where <by> is the localized R.string.by text.
            holder.txtViewDeletedBy.setText(timestamp + " " + getResources().getString(R.string.by) + " " + itemsData.get(position).getLast_user());

            // The letter avatar is the name's first character; an empty or null name throws, is
            // logged, and leaves the letter blank.
            String name;
            try {
                name = String.valueOf(itemsData.get(position).getName().charAt(0));
            } catch (Exception e) {
                Logger.e(e, "message");
                name = "";
            }
            holder.txtNameLetter.setText(name);

            // Transition names exist only from Lollipop; appending the record id makes each row's
            // bar name differ for any two distinct ids.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                holder.orange.setTransitionName("testOrange" + itemsData.get(position).getId());
            }
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * The field initializers run right after the super constructor stores itemView, so the
         * lookups see the inflated row; moving them before that call is not possible.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName = (TextView) itemView.findViewById(R.id.text1);
            TextView txtViewCode = (TextView) itemView.findViewById(R.id.text2);
            TextView txtViewDeletedBy = (TextView) itemView.findViewById(R.id.text3);
            TextView txtNameLetter = (TextView) itemView.findViewById(R.id.textLetter);
            View blue;
            View orange = itemView.findViewById(R.id.orange_bar);

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
            }
        }
    }

    /**
     * Same row rendering as WareAdapter, over prodtype_list, used by page 1.
     */
    public class ProdtypeAdapter extends RecyclerView.Adapter<ProdtypeAdapter.ViewHolder> {
        private final List<ProductTypes> itemsData;

        public ProdtypeAdapter(List<ProductTypes> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_mydata_deleted_no_avatar, null);
            // create ViewHolder

            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.txtViewName.setText(itemsData.get(position).getName());
            holder.txtViewCode.setText(itemsData.get(position).getCode());

            String timestamp = "";
            try {
                // Numeric last_date becomes relative time; anything unparsable is shown unchanged.
                Date result = new Date(Long.parseLong(itemsData.get(position).getLast_date()));
                timestamp = prettyTime.format(result);
            } catch (Exception ignore) {
                timestamp = itemsData.get(position).getLast_date();
            }
            holder.txtViewDeletedBy.setText(timestamp + " " + getResources().getString(R.string.by) + " " + itemsData.get(position).getLast_user());

            String name;
            try {
                // Blank letter when the name is empty or null.
                name = String.valueOf(itemsData.get(position).getName().charAt(0));
            } catch (Exception e) {
                Logger.e(e, "message");
                name = "";
            }
            holder.txtNameLetter.setText(name);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                holder.orange.setTransitionName("testOrange" + itemsData.get(position).getId());
            }
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName = (TextView) itemView.findViewById(R.id.text1);
            TextView txtViewCode = (TextView) itemView.findViewById(R.id.text2);
            TextView txtViewDeletedBy = (TextView) itemView.findViewById(R.id.text3);
            TextView txtNameLetter = (TextView) itemView.findViewById(R.id.textLetter);
            View blue;
            View orange = itemView.findViewById(R.id.orange_bar);

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
            }
        }
    }

    /**
     * Same row rendering as WareAdapter, over products_list for page 2; photo and unit type are
     * loaded but not shown by this binding.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
        private final List<Products> itemsData;

        public ProductAdapter(List<Products> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_mydata_deleted_no_avatar, null);
            // create ViewHolder

            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.txtViewName.setText(itemsData.get(position).getName());
            holder.txtViewCode.setText(itemsData.get(position).getCode());

            String timestamp = "";
            try {
                // Numeric last_date becomes relative time; anything unparsable is shown unchanged.
                Date result = new Date(Long.parseLong(itemsData.get(position).getLast_date()));
                timestamp = prettyTime.format(result);
            } catch (Exception ignore) {
                timestamp = itemsData.get(position).getLast_date();
            }
            holder.txtViewDeletedBy.setText(timestamp + " " + getResources().getString(R.string.by) + " " + itemsData.get(position).getLast_user());

            String name;
            try {
                // Blank letter when the name is empty or null.
                name = String.valueOf(itemsData.get(position).getName().charAt(0));
            } catch (Exception e) {
                Logger.e(e, "message");
                name = "";
            }
            holder.txtNameLetter.setText(name);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                holder.orange.setTransitionName("testOrange" + itemsData.get(position).getId());
            }
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName = (TextView) itemView.findViewById(R.id.text1);
            TextView txtViewCode = (TextView) itemView.findViewById(R.id.text2);
            TextView txtViewDeletedBy = (TextView) itemView.findViewById(R.id.text3);
            TextView txtNameLetter = (TextView) itemView.findViewById(R.id.textLetter);
            View blue;
            View orange = itemView.findViewById(R.id.orange_bar);

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
            }
        }
    }

    /**
     * Same row rendering as WareAdapter, over providers_list, used by page 3.
     */
    public class ProviderAdapter extends RecyclerView.Adapter<ProviderAdapter.ViewHolder> {
        private final List<Providers> itemsData;

        public ProviderAdapter(List<Providers> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_mydata_deleted_no_avatar, null);
            // create ViewHolder

            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.txtViewName.setText(itemsData.get(position).getName());
            holder.txtViewCode.setText(itemsData.get(position).getCode());

            String timestamp = "";
            try {
                // Numeric last_date becomes relative time; anything unparsable is shown unchanged.
                Date result = new Date(Long.parseLong(itemsData.get(position).getLast_date()));
                timestamp = prettyTime.format(result);
            } catch (Exception ignore) {
                timestamp = itemsData.get(position).getLast_date();
            }
            holder.txtViewDeletedBy.setText(timestamp + " " + getResources().getString(R.string.by) + " " + itemsData.get(position).getLast_user());

            String name;
            try {
                // Blank letter when the name is empty or null.
                name = String.valueOf(itemsData.get(position).getName().charAt(0));
            } catch (Exception e) {
                Logger.e(e, "message");
                name = "";
            }
            holder.txtNameLetter.setText(name);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                holder.orange.setTransitionName("testOrange" + itemsData.get(position).getId());
            }
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName = (TextView) itemView.findViewById(R.id.text1);
            TextView txtViewCode = (TextView) itemView.findViewById(R.id.text2);
            TextView txtViewDeletedBy = (TextView) itemView.findViewById(R.id.text3);
            TextView txtNameLetter = (TextView) itemView.findViewById(R.id.textLetter);
            View blue;
            View orange = itemView.findViewById(R.id.orange_bar);

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
            }
        }
    }

    /**
     * Same row rendering as WareAdapter, over clients_list, used by page 4.
     */
    public class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ViewHolder> {
        private final List<Clients> itemsData;

        public ClientAdapter(List<Clients> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_mydata_deleted_no_avatar, null);
            // create ViewHolder

            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.txtViewName.setText(itemsData.get(position).getName());
            holder.txtViewCode.setText(itemsData.get(position).getCode());

            String timestamp = "";
            try {
                // Numeric last_date becomes relative time; anything unparsable is shown unchanged.
                Date result = new Date(Long.parseLong(itemsData.get(position).getLast_date()));
                timestamp = prettyTime.format(result);
            } catch (Exception ignore) {
                timestamp = itemsData.get(position).getLast_date();
            }
            holder.txtViewDeletedBy.setText(timestamp + " " + getResources().getString(R.string.by) + " " + itemsData.get(position).getLast_user());

            String name;
            try {
                // Blank letter when the name is empty or null.
                name = String.valueOf(itemsData.get(position).getName().charAt(0));
            } catch (Exception e) {
                Logger.e(e, "message");
                name = "";
            }
            holder.txtNameLetter.setText(name);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                holder.orange.setTransitionName("testOrange" + itemsData.get(position).getId());
            }
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * Views are found in field initializers, which run after super sets itemView, as in the
         * other holders.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName = (TextView) itemView.findViewById(R.id.text1);
            TextView txtViewCode = (TextView) itemView.findViewById(R.id.text2);
            TextView txtViewDeletedBy = (TextView) itemView.findViewById(R.id.text3);
            TextView txtNameLetter = (TextView) itemView.findViewById(R.id.textLetter);
            View blue;
            View orange = itemView.findViewById(R.id.orange_bar);

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
            }
        }
    }

}
