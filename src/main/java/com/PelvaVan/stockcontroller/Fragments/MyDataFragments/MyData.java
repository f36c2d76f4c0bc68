/*
 * Shows five lists in a swipeable pager under a tab bar: warehouses, product types, products,
 * providers and clients. Each list is read from the local database through StockDbHelper, filtered
 * by the search box and ordered by a sort choice saved in preferences. A floating button opens a
 * bottom sheet that adds a record, changes the sort or exports the current tab to CSV or PDF.
 * Tapping a row opens that record's details screen with a shared-element transition. A long press
 * marks the record deleted, along with related transactions for most types, then pushes the change
 * to the cloud and reloads the list.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Sales;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.Prepare_Exports_PDF;
import com.PelvaVan.stockcontroller.Tasks.exports_csv;
import com.PelvaVan.stockcontroller.Tasks.sync_client;
import com.PelvaVan.stockcontroller.Tasks.sync_product;
import com.PelvaVan.stockcontroller.Tasks.sync_product_type;
import com.PelvaVan.stockcontroller.Tasks.sync_provider;
import com.PelvaVan.stockcontroller.Tasks.sync_transaction;
import com.PelvaVan.stockcontroller.Tasks.sync_warehouse;
import com.PelvaVan.stockcontroller.Utils.CircularAnimUtil;
import com.PelvaVan.stockcontroller.Utils.DividerItemDecoration;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Clients;
import com.PelvaVan.stockcontroller.database.Models.ProductTypes;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Providers;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.barryzhang.temptyview.TViewUtil;
import com.bumptech.glide.Glide;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Holds the state shared by the pager, the search box, the bottom sheet and the five adapters. The
 * current tab is mPosition, the filter is filterToApply and the ordering is sortOrder. getData
 * reads all three whenever a list is reloaded.
 */
public class MyData extends BaseFragment {

    private final static String TAG = "MyData";
    @InjectView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbar;
    @InjectView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @InjectView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;
    /**
     * Reassigned by every instantiateItem call. It points at the list of the page the pager
     * created most recently, which is not always the page on screen.
     */
    private RecyclerView recyclerView;
    /**
     * Each adapter wraps one of the list fields below and keeps the same list object for its whole
     * life.
     */
    private WareAdapter warehouseAdapter;
    private ProdtypeAdapter prod_typeAdapter;
    private ProductAdapter productAdapter;
    private ProviderAdapter providerAdapter;
    private ClientAdapter clientAdapter;
    private SearchView searchView;
    @InjectView(R.id.ntb_horizontal)
    NavigationTabBar navigationTabBar;
    @InjectView(R.id.fab)
    FloatingActionButton FAB;
    /**
     * Recreated on each delete confirmation. The same instance is applied first to the record's
     * own table and then to its transactions, so both rows get the same timestamp and user.
     */
    private ContentValues values;
    /**
     * SQL ordering text handed to the StockDbHelper queries, such as "LOWER(code) DESC". It is
     * restored from preferences key "sort" and changed by the sort dialog.
     */
    private String sortOrder;
    /**
     * A new bottom sheet is built on each FAB tap. The option handlers close it through this
     * field.
     */
    private BottomSheetDialog listDialog;
    private View viewInflate;
    private LinearLayout add_new;
    /**
     * getData clears and refills these lists in place. The adapters hold these same objects, so
     * assigning a new list to any of these fields would leave its adapter showing stale rows.
     */
    private ArrayList<Warehouses> warehouse_list = new ArrayList<>();
    private List<ProductTypes> prodtype_list = new ArrayList<>();
    private List<Products> products_list = new ArrayList<>();
    private List<Providers> providers_list = new ArrayList<>();
    private List<Clients> clients_list = new ArrayList<>();
    /**
     * Tab models in pager order, 0 to 4. getData writes each list's size into its badge, and
     * updateBadges chooses which badge is visible.
     */
    private NavigationTabBar.Model tab1, tab2, tab3, tab4, tab5;
    @InjectView(R.id.parent)
    CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.backdrop)
    ImageView headerImage;
    /**
     * Current search text, set from the query listener and reset to "" when the search view
     * closes. It is passed unchanged to each database query.
     */
    private String filterToApply = "";
    /**
     * Index of the checked sort option, 0 to 7, in the same order as the items of the sort dialog.
     * It is persisted under "sort_selected".
     */
    private int selected = 0;
    /**
     * Index of the selected tab, 0 to 4. It is updated by both tab-bar listeners and saved across
     * recreation when non-zero.
     */
    private int mPosition = 0;

    public static MyData newInstance() {
        return new MyData();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_my_data;
    }

    @Override
    protected int getTitle() {
        return R.string.my_data;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Returning true makes onActivityCreated hide the activity's action bar, so the layout's own
     * toolbar (getToolbarId) is used instead.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * The order matters here. The tab index and the sort settings must be in place before
     * setThings, because the pager it installs calls getData, which uses sortOrder, and the tab
     * bar is given mPosition as its start page.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (hasCustomToolbar()) {
            hideActionBar();
        }
        // The key is only present when a non-zero tab was saved, so a missing key leaves mPosition
        // at 0, the warehouses tab.
        if (savedInstanceState != null && savedInstanceState.containsKey("tabSelected")) {
            mPosition = savedInstanceState.getInt("tabSelected");
        }

        // The default ordering matches sort option 0, so a first launch shows names in ascending
        // order with option 0 checked.
        sortOrder = prefs.getString("sort", "LOWER(name) ASC");
        selected = prefs.getInt("sort_selected", 0);
        setThings();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Tab 0 is not stored, because a missing key already restores to 0.
        if (mPosition != 0) {
            outState.putInt("tabSelected", mPosition);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds every interactive part of the screen. It must run after view injection and after
     * sortOrder is loaded. It sets up the toolbar menu and search, creates the adapters, installs
     * the pager, builds the tab models in pager order, wires the FAB bottom sheet and finally sets
     * the initial title and badge.
     */
    private void setThings() {
        // Clearing first keeps a repeated call from inflating the menu twice. A failure is only
        // logged, so inflating continues.
        try {
            mToolbar.getMenu().clear();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        mToolbar.inflateMenu(R.menu.menu_fragment_list);

        searchView = (SearchView) mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search));
        // Both callbacks reload the current tab, so the list is re-filtered on every keystroke as
        // well as on submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterToApply = query;
                getData(mPosition);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterToApply = newText;
                getData(mPosition);
                return true;
            }
        });
        // Returning false lets the SearchView carry out its normal close after the filter is
        // cleared and the list reloaded unfiltered.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                filterToApply = "";
                getData(mPosition);
                return false;
            }
        });

        FAB.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_star).color(Color.WHITE).sizeDp(24));

        mCollapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));
        mCollapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));

        // The adapters are created before the pager adapter below, because instantiateItem
        // attaches them to each page's RecyclerView.
        warehouseAdapter = new WareAdapter(warehouse_list);
        prod_typeAdapter = new ProdtypeAdapter(prodtype_list);
        productAdapter = new ProductAdapter(products_list);
        providerAdapter = new ProviderAdapter(providers_list);
        clientAdapter = new ClientAdapter(clients_list);

        // Builds one RecyclerView page per tab on demand. The inflated page view serves as the
        // pager's key object.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself, so a plain equality check is
                // enough to match a view to its key.
                return arg0.equals(((View) arg1));
            }

            // Detaches the page view that instantiateItem added when the pager drops that page.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            // Each page gets a new inflated list whose adapter is chosen by position. It then
            // loads that position's data and binds an empty-state view. The view must be added to
            // the container before it is returned.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // Inflated with no parent, so the page has no layout parameters until
                // container.addView attaches it below.
                View myView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mydata_list, null, false);
                recyclerView = (RecyclerView) myView.findViewById(R.id.rv);

                recyclerView.setHasFixedSize(true);
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

                // Up to 30 off-screen row views are kept ready for reuse without rebinding, and
                // each row's drawing is cached at high quality.
                recyclerView.setItemViewCacheSize(30);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                // Positions map to adapters in the same order as the tab models and getData: 0
                // warehouses, 1 product types, 2 products, 3 providers, 4 clients. A position
                // outside 0 to 4 leaves the list without an adapter.
                if (position == 0) {
                    recyclerView.setAdapter(warehouseAdapter);
                    // Empties the search box before loading. The query listener copies changed
                    // text into filterToApply and reloads mPosition, then getData loads this
                    // page's own position.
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
                // Binds an empty-state text and icon to the list, shown whenever the adapter has
                // no rows.
                TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                        .setEmptyTextSize(14)
                        .setEmptyTextColor(Color.GRAY)
                        .setEmptyText(getResources().getString(R.string.list_is_empty))
                        .setIconSrc(R.drawable.logo_new_sc_blue)
                        .bindView(recyclerView);

                container.addView(myView);
                return myView;
            }

            // Must stay equal to the number of tab models and position branches. Page 5 or higher
            // would get no adapter, and tabs past the count would have no page.
            @Override
            public int getCount() {
                return 5;
            }
        });

        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();


        // All five tabs use the accent color and differ only in icon and title.
        tab1 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.icon_warehouse1),
                getResources().getColor(R.color.accent))
                        .title(getResources().getString(R.string.warehouses)).build();
        tab2 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.icon_prod_type),
                getResources().getColor(R.color.accent))
                .title(getResources().getString(R.string.product_types))
               .build();
        tab3 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.icon_product),
                getResources().getColor(R.color.accent))
                .title(getResources().getString(R.string.products))
              .build();
        tab4 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.icon_providers),
                getResources().getColor(R.color.accent))
                .title(getResources().getString(R.string.providers))
                .build();
        tab5 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.icon_clients),
                getResources().getColor(R.color.accent))
                .title(getResources().getString(R.string.clients))
              .build();


        // The order added here is the order of the pager pages. Tab index n has to match page n
        // and the branch n of getData and updateBadges.
        models.add(tab1);
        models.add(tab2);
        models.add(tab3);
        models.add(tab4);
        models.add(tab5);

        navigationTabBar.setModels(models);
        // Links the bar to the pager and opens the page restored in onActivityCreated, or page 0.
        navigationTabBar.setViewPager(viewPager, mPosition);
        navigationTabBar.setBehaviorEnabled(true);
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {
            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {
                updateBadges(index);
                mPosition = index;
            }
        });
        // Swiping also changes the page without a tab tap, so mPosition is updated here too.
        // Search, sort, add and export all act on the tab the user actually sees.
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                mPosition = index;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        // Hides the FAB and opens a bottom sheet of actions for the current tab: add, sort, export
        // CSV and export PDF. Each option dismisses the sheet before acting, and the FAB returns
        // through the dismiss listener.
        FAB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CircularAnimUtil.hide(FAB);
                listDialog = new BottomSheetDialog(getActivity());
                viewInflate = getActivity().getLayoutInflater().inflate(R.layout.bottom_mydata, null);
                add_new = (LinearLayout) viewInflate.findViewById(R.id.add_new);
                // Dismisses before navigating, so the FAB is shown again while addNew replaces the
                // fragment.
                add_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();
                        addNew(mPosition);
                    }
                });

                LinearLayout sort_list = (LinearLayout) viewInflate.findViewById(R.id.sort_list);
                // Opens a single-choice dialog of eight orderings with the saved choice
                // pre-checked, and applies the chosen one at once.
                sort_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();
                        //Mostrar dialogo para escolher o tipo de ordenação
                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.select_sort_order))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .items(new String[]{getResources().getString(R.string.name_asc),getResources().getString(R.string.name_desc),getResources().getString(R.string.code_asc),getResources().getString(R.string.code_desc),getResources().getString(R.string.created_asc),getResources().getString(R.string.created_desc),getResources().getString(R.string.updated_asc),getResources().getString(R.string.updated_desc)})
                                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
                                        // Each case stores the index and the matching ordering
                                        // text in both fields and preferences, then reloads the
                                        // current tab. For example, i = 3 sets selected to 3 and
                                        // sortOrder to "LOWER(code) DESC". It saves both values,
                                        // so the next onActivityCreated restores the same ordering
                                        // and checked item. An index outside 0 to 7 changes
                                        // nothing.
                                        switch (i) {
                                            case 0:

                                                selected = 0;
                                                sortOrder = "LOWER(name) ASC";
                                                prefs.edit().putString("sort", "LOWER(name) ASC").apply();
                                                prefs.edit().putInt("sort_selected",0).apply();
                                                getData(mPosition);
                                                break;
                                            case 1:
                                                selected = 1;
                                                sortOrder = "LOWER(name) DESC";
                                                prefs.edit().putString("sort", "LOWER(name) DESC").apply();
                                                prefs.edit().putInt("sort_selected",1).apply();
                                                getData(mPosition);
                                                break;
                                            case 2:
                                                selected = 2;
                                                sortOrder = "LOWER(code) ASC";
                                                prefs.edit().putString("sort", "LOWER(code) ASC").apply();
                                                prefs.edit().putInt("sort_selected",2).apply();
                                                getData(mPosition);
                                                break;
                                            case 3:
                                                selected = 3;
                                                sortOrder = "LOWER(code) DESC";
                                                prefs.edit().putString("sort", "LOWER(code) DESC").apply();
                                                prefs.edit().putInt("sort_selected",3).apply();
                                                getData(mPosition);
                                                break;
                                            case 4:
                                                selected = 4;
                                                sortOrder = "created ASC";
                                                prefs.edit().putString("sort", "created ASC").apply();
                                                prefs.edit().putInt("sort_selected",4).apply();
                                                getData(mPosition);
                                                break;
                                            case 5:
                                                selected = 5;
                                                sortOrder = "created DESC";
                                                prefs.edit().putString("sort", "created DESC").apply();
                                                prefs.edit().putInt("sort_selected",5).apply();
                                                getData(mPosition);
                                                break;
                                            case 6:
                                                selected = 6;
                                                sortOrder = "updated ASC";
                                                prefs.edit().putString("sort", "updated ASC").apply();
                                                prefs.edit().putInt("sort_selected",6).apply();
                                                getData(mPosition);
                                                break;
                                            case 7:
                                                selected = 7;
                                                sortOrder = "updated DESC";
                                                prefs.edit().putString("sort", "updated DESC").apply();
                                                prefs.edit().putInt("sort_selected",7).apply();
                                                getData(mPosition);
                                                break;
                                        }
                                        // Returning true lets the dialog accept the checked item.
                                        return true;
                                    }
                                })
                                .cancelable(true)
                                .positiveText(getResources().getString(android.R.string.ok))
                                .show();
                    }
                });

                LinearLayout export_csv = (LinearLayout) viewInflate.findViewById(R.id.export_csv);
                // Asks whether to save or share, then exports the current tab as CSV. The positive
                // button passes save = true and the negative passes save = false.
                export_csv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();
                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.save_or_share))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.save_or_share_text))
                                .positiveText(getResources().getString(R.string.save_in_device))
                                .negativeText(getResources().getString(R.string.share_by_email))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        //salva na pasta do utilizador
                                        export(mPosition, false, true);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        //enviar por email
                                        export(mPosition, false, false);
                                    }
                                })
                                .show();
                    }
                });

                LinearLayout export_pdf = (LinearLayout) viewInflate.findViewById(R.id.export_pdf);
                // Same save-or-share choice as the CSV option, but with pdf = true.
                export_pdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();
                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.save_or_share))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.save_or_share_text))
                                .positiveText(getResources().getString(R.string.save_in_device))
                                .negativeText(getResources().getString(R.string.share_by_email))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        //salva na pasta do utilizador
                                        export(mPosition, true, true);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        //enviar por email
                                        export(mPosition, true, false);
                                    }
                                })
                                .show();
                    }
                });

                // The content view is set before BottomSheetBehavior.from, because the sheet's
                // parent view only exists once the content is in the dialog.
                listDialog.setContentView(viewInflate);
                BottomSheetBehavior.from((View) viewInflate.getParent()).setPeekHeight(-1);
                listDialog.show();
                // Every dismissal brings the FAB back, whether it comes from an option handler
                // calling dismiss or from the user closing the sheet.
                listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CircularAnimUtil.show(FAB);
                    }
                });
            }
        });

        // Sets the collapsing title and visible badge for the tab opened at start, since no
        // selection event fires for it.
        updateBadges(mPosition);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Hides all five badges and then shows only the selected tab's badge, whose text is the count
     * written by getData. It also sets the matching collapsing-toolbar title. For example, index 2
     * shows tab3's badge and the products title. An index outside 0 to 4 leaves every badge hidden
     * and the title unchanged.
     */
    private void updateBadges(int index) {
        tab1.hideBadge();
        tab2.hideBadge();
        tab3.hideBadge();
        tab4.hideBadge();
        tab5.hideBadge();

        if (index == 0) {
            mCollapsingToolbar.setTitle(getString(R.string.my_warehouses));
            tab1.showBadge();
        } else if (index == 1) {
            mCollapsingToolbar.setTitle(getString(R.string.my_product_types));
            tab2.showBadge();
        } else if (index == 2) {
            mCollapsingToolbar.setTitle(getString(R.string.my_products));
            tab3.showBadge();
        } else if (index == 3) {
            mCollapsingToolbar.setTitle(getString(R.string.my_providers));
            tab4.showBadge();
        } else if (index == 4) {
            mCollapsingToolbar.setTitle(getString(R.string.my_clients));
            tab5.showBadge();
        }
    }

    /**
     * Only runs when Utilities.getUserType returns "0"; any other value shows a no-access snackbar
     * instead. Each branch replaces frame_container with the matching add screen under tag "OTHER"
     * and puts it on the back stack, so Back returns to this fragment. Products also pass a quota
     * check first.
     */
    private void addNew(int position) {
        if (Utilities.getUserType(getActivity()).equals("0")) {
            if (position == 0) {
                //Warehouse
                Warehouse_Add warehouse_add = Warehouse_Add.newInstance();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, warehouse_add, "OTHER");
                fragmentTransaction.addToBackStack("OTHER");
                fragmentTransaction.commit();

            } else if (position == 1) {
                ProductType_Add prodType_add = ProductType_Add.newInstance();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, prodType_add, "OTHER");
                fragmentTransaction.addToBackStack("OTHER");
                fragmentTransaction.commit();

            } else if (position == 2) {
                // The quota check has four outcomes. With unlimited products allowed, the add
                // screen opens at once. Otherwise the created count decides. At 35 or fewer the
                // add screen opens directly. From 36 to 49 a dialog offers the Sales screen or
                // proceeding anyway. At 50 or more the add is refused. For example, 40 products
                // shows the dialog and 50 shows the snackbar. n_products is only used in the last
                // log line.
                int n_products = Utilities.checkProductsCreated(getActivity());
                if (Utilities.canUnlimitedProducts(getActivity())) {
                    Logger.d("entrei no unlimited products");
                    Product_Add product_add = Product_Add.newInstance();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, product_add, "OTHER");
                    fragmentTransaction.addToBackStack("OTHER");
                    fragmentTransaction.commit();
                } else if (!Utilities.canUnlimitedProducts(getActivity()) && Utilities.checkProductsCreated(getActivity()) > 35 && Utilities.checkProductsCreated(getActivity()) < 50) {
                    Logger.d("entrei no limited products - >35 y <50");
                    new MaterialDialog.Builder(getActivity())
                            .title(getResources().getString(R.string.reach_limit_products))
                            .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                            .content(getResources().getString(R.string.reach_limit_products_text))
                            .positiveText(getResources().getString(R.string.yes_please))
                            .negativeText(getResources().getString(R.string.no_thanks))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {

                                    // Yes opens the Sales screen in place of the add screen, again
                                    // on the back stack.
                                    getFragmentManager()
                                            .beginTransaction().replace(R.id.frame_container, Sales.newInstance(), "OTHER").addToBackStack("OTHER")
                                            .commit();

                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    // No still opens the add screen, so a count in the 36 to 49
                                    // range does not block adding.
                                    Product_Add product_add = Product_Add.newInstance();
                                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.frame_container, product_add, "OTHER");
                                    fragmentTransaction.addToBackStack("OTHER");
                                    fragmentTransaction.commit();
                                }
                            })
                            .show();

                } else if (!Utilities.canUnlimitedProducts(getActivity()) && Utilities.checkProductsCreated(getActivity()) <= 35) {
                    // Limited user with 35 or fewer products: the add screen opens without asking.
                    Logger.d("entrei no limited products - <35");
                    Product_Add product_add = Product_Add.newInstance();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, product_add, "OTHER");
                    fragmentTransaction.addToBackStack("OTHER");
                    fragmentTransaction.commit();
            } else {
                    // Reached only for a limited user with 50 or more products, because the
                    // branches above cover 35 or fewer and 36 to 49.
                    Logger.d("entrei no limited products - number of prods: " + n_products);
                    Utilities.showSnackBar(getActivity(), navigationTabBar, getString(R.string.cant_add_more_products), true);
                }
            } else if (position == 3) {
                Provider_Add provider_add = Provider_Add.newInstance();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, provider_add, "OTHER");
                fragmentTransaction.addToBackStack("OTHER");
                fragmentTransaction.commit();

            } else if (position == 4) {
                Client_Add client_add = Client_Add.newInstance();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, client_add, "OTHER");
                fragmentTransaction.addToBackStack("OTHER");
                fragmentTransaction.commit();

            }
        } else {
            // The snackbar is anchored to the drawer activity's frame_container, not to a view of
            // this fragment.
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
        }
    }

    /**
     * Picks the export routine for the tab at position, choosing PDF or CSV with pdf. The save
     * flag is passed differently to each kind. PDF routines get save itself as the second argument
     * and false as the third, while CSV routines get the opposite of save. For example, tab 2 with
     * pdf = false and save = false calls createCSVProduct(activity, true). A position outside 0 to
     * 4 does nothing.
     */
    private void export(int position, boolean pdf, boolean save) {
        if (position == 0) {
             if (pdf) {
                if (save) Prepare_Exports_PDF.exportWarehouse(getActivity(), true, false);
                else Prepare_Exports_PDF.exportWarehouse(getActivity(), false, false);
            } else {
                if (save) exports_csv.createCSVWarehouse(getActivity(), false);
                else exports_csv.createCSVWarehouse(getActivity(), true);
            }
        } else if (position == 1) {
             if (pdf) {
                 if (save) Prepare_Exports_PDF.exportProductType(getActivity(), true, false);
                 else Prepare_Exports_PDF.exportProductType(getActivity(), false, false);
             } else {
                 if (save) exports_csv.createCSVProductType(getActivity(), false);
                 else exports_csv.createCSVProductType(getActivity(), true);
             }

        } else if (position == 2) {
             if (pdf) {
                 if (save) Prepare_Exports_PDF.exportProduct(getActivity(), true, false);
                 else Prepare_Exports_PDF.exportProduct(getActivity(), false, false);
             }
             else {
                 if (save) exports_csv.createCSVProduct(getActivity(), false);
                 else exports_csv.createCSVProduct(getActivity(), true);
             }

        } else if (position == 3) {
             if (pdf) {
                 if (save) Prepare_Exports_PDF.exportProvider(getActivity(), true, false);
                 else Prepare_Exports_PDF.exportProvider(getActivity(), false, false);
             } else {
                 if (save) exports_csv.createCSVProvider(getActivity(), false);
                 else exports_csv.createCSVProvider(getActivity(), true);
             }

        } else if (position == 4) {
             if (pdf) {
                 if (save) Prepare_Exports_PDF.exportClient(getActivity(), true, false);
                 else Prepare_Exports_PDF.exportClient(getActivity(), false, false);
             }
             else {
                 if (save) exports_csv.createCSVClient(getActivity(), false);
                 else exports_csv.createCSVClient(getActivity(), true);
             }

        }
    }

    /**
     * Reloads one tab's list from the database for the current user, using the shared sortOrder
     * and filterToApply. It clears the list field in place and refills it with new model objects
     * built from each row. It then writes the row count into that tab's badge and notifies the
     * adapter. For example, three warehouses matching the filter produce three rows and a badge of
     * "3". A position outside 0 to 4 only opens and closes the helper.
     */
    private void getData(int position) {
        StockDbHelper myDB = new StockDbHelper(getActivity());

        if (position == 0) {
            //warehouses
            warehouse_list.clear();
            // Each row is copied into a new Warehouses holding only name, code, id and internal
            // id. The adapter reads just these fields, together with the get_id() value used on
            // click.
            ArrayList<Warehouses> warehouses = myDB.Get_Warehouses(Utilities.getUID(getActivity()), sortOrder, filterToApply, false);
            for (int i = 0; i < warehouses.size(); i++) {


                String nameString = warehouses.get(i).getName();
                String codeString = warehouses.get(i).getCode();
                String idString = warehouses.get(i).getId();
                String internalIDString = warehouses.get(i).getInternalID();

                Warehouses warehouse = new Warehouses();
                warehouse.setName(nameString);
                warehouse.setCode(codeString);
                warehouse.setId(idString);
                warehouse.setInternalID(internalIDString);

                warehouse_list.add(warehouse);
            }
            // The badge shows the count after filtering, so typing a search also lowers the number
            // on the tab.
            tab1.setBadgeTitle(String.valueOf(warehouse_list.size()));
            warehouseAdapter.notifyDataSetChanged();


        } else if (position == 1) {
            //product types
            prodtype_list.clear();
            // Product types keep the same four fields as warehouses.
            List<ProductTypes> types_ = myDB.Get_ProductTypes(Utilities.getUID(getActivity()), sortOrder, filterToApply, false);
            for (int i = 0; i < types_.size(); i++) {


                String nameString = types_.get(i).getName();
                String codeString = types_.get(i).getCode();
                String idString = types_.get(i).getId();
                String internalIDString = types_.get(i).getInternalID();

                ProductTypes productType = new ProductTypes();
                productType.setName(nameString);
                productType.setCode(codeString);
                productType.setId(idString);
                productType.setInternalID(internalIDString);

                prodtype_list.add(productType);
            }
            tab2.setBadgeTitle(String.valueOf(prodtype_list.size()));
            prod_typeAdapter.notifyDataSetChanged();

        } else if (position == 2) {
            //products
            products_list.clear();
            // Products also keep photo and unit type, which ProductAdapter needs for the avatar
            // and the inventory line.
            List<Products> products = myDB.Get_Products(Utilities.getUID(getActivity()), sortOrder, filterToApply, false);
            for (int i = 0; i < products.size(); i++) {

                String nameString = products.get(i).getName();
                String codeString = products.get(i).getCode();
                String idString = products.get(i).getId();
                String internalIDString = products.get(i).getInternalID();
                String unitTypeString = products.get(i).getUnitType();

                Products product = new Products();
                product.setName(nameString);
                product.setCode(codeString);
                product.setId(idString);
                product.setPhoto(products.get(i).getPhoto());
                product.setInternalID(internalIDString);
                product.setUnitType(unitTypeString);

                products_list.add(product);
            }
            tab3.setBadgeTitle(String.valueOf(products_list.size()));
            productAdapter.notifyDataSetChanged();

        } else if (position == 3) {
            //providers
            providers_list.clear();
            List<Providers> providers = myDB.Get_Providers(Utilities.getUID(getActivity()), sortOrder, filterToApply, false);
            for (int i = 0; i < providers.size(); i++) {

                String nameString = providers.get(i).getName();
                String codeString = providers.get(i).getCode();
                String idString = providers.get(i).getId();
                String internalIDString = providers.get(i).getInternalID();

                Providers provider = new Providers();
                provider.setName(nameString);
                provider.setCode(codeString);
                provider.setId(idString);
                provider.setInternalID(internalIDString);

                providers_list.add(provider);
            }
            tab4.setBadgeTitle(String.valueOf(providers_list.size()));
            providerAdapter.notifyDataSetChanged();

        } else if (position == 4) {
            //clients
            clients_list.clear();
            List<Clients> clients = myDB.Get_Clients(Utilities.getUID(getActivity()), sortOrder, filterToApply, false);
            for (int i = 0; i < clients.size(); i++) {

                String nameString = clients.get(i).getName();
                String codeString = clients.get(i).getCode();
                String idString = clients.get(i).getId();
                String internalIDString = clients.get(i).getInternalID();

                Clients client = new Clients();
                client.setName(nameString);
                client.setCode(codeString);
                client.setId(idString);
                client.setInternalID(internalIDString);

                clients_list.add(client);
            }
            tab5.setBadgeTitle(String.valueOf(clients_list.size()));
            clientAdapter.notifyDataSetChanged();
        }
        // The helper is opened and closed inside each call, so no database connection stays open
        // between reloads.
        myDB.close();
    }

    /**
     * Adapter for the warehouses page. A tap opens Warehouse_Details with a shared-element
     * transition on the row's orange bar. A long press confirms and soft-deletes the warehouse and
     * its transactions. The row shows name, code and the name's first letter.
     */
    public class WareAdapter extends RecyclerView.Adapter<WareAdapter.ViewHolder> {

        /**
         * The same list object as warehouse_list, so getData's clear-and-refill changes are
         * visible here after notifyDataSetChanged.
         */
        private final ArrayList<Warehouses> itemsData;

        public WareAdapter(ArrayList<Warehouses> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = null;
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_mydata_no_avatar, null);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);
                    // The details screen is keyed by get_id(), while the long-press delete below
                    // matches on getId().
                    String IDString = itemsData.get(i).get_id();

                    // Transition objects and shared elements exist only from Lollipop onward, so
                    // on older devices the details screen opens without animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        MyData.this.setSharedElementReturnTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(R.transition.trans_move));
                        MyData.this.setExitTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(android.R.transition.explode));
                    }



                    Warehouse_Details details = Warehouse_Details.newInstance(IDString);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        details.setSharedElementEnterTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(R.transition.trans_move));

                        details.setEnterTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(android.R.transition.explode));
                        // Hands over this row's unique transition name, so the details screen can
                        // tag its own bar with the same name for the shared-element match.
                        details.setOrangeId(orangeBar.getTransitionName());
                    }

                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, details, "OTHER");
                    fragmentTransaction.addToBackStack("OTHER");


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Matches this row's orange bar with the view of the same transition name
                        // in the details screen. It must be added before commit to take effect.
                        fragmentTransaction.addSharedElement(orangeBar, orangeBar.getTransitionName());
                    }

                    fragmentTransaction.commit();
                }
            });

            // Long press deletes, but only when Utilities.getUserType returns "0". The record is
            // marked deleted and synced, its transactions are updated the same way, and the list
            // and badges are refreshed. Other users get a no-access snackbar.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (Utilities.getUserType(getActivity()).equals("0")) {
                        final String IDString = itemsData.get(i).getId();
                        final String nameString = itemsData.get(i).getName();


                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.are_you_sure))
                                .titleColor(getResources().getColor(R.color.errorSnackBar))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(nameString + "' " + getString(R.string.will_be_deleted))
                                .positiveText(getResources().getString(R.string.yes_delete))
                                .negativeText(getResources().getString(R.string.no_cancel))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {


                                        // The delete is an update, not a row removal. It sets
                                        // deleted to "1", updated to the current time in
                                        // milliseconds and user_updated to the database user name,
                                        // along with where_updated.
                                        values = new ContentValues();
                                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                                        values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                        values.put("where_updated", "a");
                                        values.put("deleted", "1");
                                        Logger.d(IDString);
                                        // Each of the two updates has its own try. If the
                                        // warehouse update fails, the transaction update is still
                                        // attempted.
                                        try {
                                            getActivity().getContentResolver().update(
                                                    StockContract.WarehouseEntry.CONTENT_URI,
                                                    values,
                                                    "warehouse_id=?",
                                                    new String[]{IDString});

                                            Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.warehouse) + " " + nameString + " " + getResources().getString(R.string.was_deleted), false);
                                            // The deletion is pushed to the cloud only when the
                                            // device is online, cloud sync is enabled and the user
                                            // is logged in. Otherwise the change stays local.
                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                                Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.sending_cloud), false);
                                                sync_warehouse.postSingle(getActivity(), IDString);
                                            }
                                        } catch (Exception e) {
                                            Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.error_saving_data), true);
                                            Logger.e(e, "message");
                                        }


                                        //apagar na tabela de transações
                                        try {
                                            // Applies the same deleted values to every transaction
                                            // whose warehouse column holds this id. The returned
                                            // row count is shown in the snackbar, for example 4
                                            // followed by the transaction text.
                                            int deleted = getActivity().getContentResolver().update(
                                                    StockContract.TransactionEntry.CONTENT_URI,
                                                    values,
                                                    "warehouse=?",
                                                    new String[]{IDString});

                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), deleted + getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.was_deleted), false);
                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.sending_cloud), false);
                                                sync_transaction.postJson(getActivity());
                                            }
                                        } catch (Exception e) {
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                            Logger.e(e, "message");
                                        }
                                        // Refreshes the title and badges and reloads the current
                                        // tab, so the deleted warehouse is removed from the list.
                                        updateBadges(mPosition);
                                        getData(mPosition);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {


                                    }
                                })
                                .show();
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);

                    }

                    // Returning true consumes the long press, so the tap listener does not also
                    // open the details screen.
                    return true;
                }
            });

            viewHolder.txtViewName.setText(itemsData.get(i).getName());
            viewHolder.txtViewCode.setText(itemsData.get(i).getCode());

            // Any exception while taking the first character is logged and leaves the letter
            // empty. This covers an empty name, where charAt(0) throws, and a null name.
            String firstLetter = "";
            try {
                firstLetter = String.valueOf(itemsData.get(i).getName().charAt(0));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            viewHolder.txtNameLetter.setText(firstLetter);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Builds a transition name from "testOrange" plus the record id, so every row has
                // its own name for the shared-element transition.
                viewHolder.orange.setTransitionName("testOrange" + itemsData.get(i).getId());
            }
        }

        // Return the size arrayList
        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * Looks up each row's views once, so binding only sets text and listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName, txtViewCode, txtNameLetter;
            View blue, orange;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                txtViewName = (TextView) itemView.findViewById(R.id.text1);
                txtViewCode = (TextView) itemView.findViewById(R.id.text2);
                txtNameLetter = (TextView) itemView.findViewById(R.id.textLetter);
                orange = itemLayoutView.findViewById(R.id.orange_bar);

            }
        }
    }

    /**
     * Adapter for the product types page. It works like WareAdapter, with two differences. A tap
     * opens ProductType_Details keyed by the internal id. A delete updates only the product type
     * row and leaves transactions untouched.
     */
    public class ProdtypeAdapter extends RecyclerView.Adapter<ProdtypeAdapter.ViewHolder> {

        /**
         * Holds the prodtype_list object filled by getData.
         */
        private final List<ProductTypes> itemsData;

        public ProdtypeAdapter(List<ProductTypes> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = null;
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_mydata_no_avatar, null);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);
                    // This screen is keyed by getInternalID(), unlike the warehouse and product
                    // screens.
                    String IDString = itemsData.get(i).getInternalID();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        MyData.this.setSharedElementReturnTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(R.transition.trans_move));
                        MyData.this.setExitTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(android.R.transition.explode));
                    }



                    ProductType_Details details = ProductType_Details.newInstance(IDString);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        details.setSharedElementEnterTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(R.transition.trans_move));

                        details.setEnterTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(android.R.transition.explode));
                        details.setOrangeId(orangeBar.getTransitionName());
                    }

                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, details, "OTHER");
                    fragmentTransaction.addToBackStack("OTHER");


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        fragmentTransaction.addSharedElement(orangeBar, orangeBar.getTransitionName());
                    }

                    fragmentTransaction.commit();
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (Utilities.getUserType(getActivity()).equals("0")) {
                        final String IDString = itemsData.get(i).getId();
                        final String nameString = itemsData.get(i).getName();


                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.are_you_sure))
                                .titleColor(getResources().getColor(R.color.errorSnackBar))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(nameString + "' " + getString(R.string.will_be_deleted))
                                .positiveText(getResources().getString(R.string.yes_delete))
                                .negativeText(getResources().getString(R.string.no_cancel))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {


                                        // The same soft-delete values as for a warehouse. Only the
                                        // product type row is updated; no transaction rows are
                                        // touched.
                                        values = new ContentValues();
                                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                                        values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                        values.put("where_updated", "a");
                                        values.put("deleted", "1");

                                        try {
                                            getActivity().getContentResolver().update(
                                                    StockContract.ProdTypeEntry.CONTENT_URI,
                                                    values,
                                                    "prodtype_id=?",
                                                    new String[]{IDString});

                                            Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.product_type) + " " + nameString + " " + getResources().getString(R.string.was_deleted), false);

                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                                Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.sending_cloud), false);
                                                sync_product_type.postSingle(getActivity(), IDString);
                                            }
                                        } catch (Exception e) {
                                            Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.error_saving_data), true);
                                            Logger.e(e, "message");
                                        }
                                        // Reloading the tab after the update removes the deleted
                                        // type from the list and lowers its badge count.
                                        updateBadges(mPosition);
                                        getData(mPosition);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {


                                    }
                                })
                                .show();
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);

                    }

                    return true;
                }
            });

            viewHolder.txtViewName.setText(itemsData.get(i).getName());
            viewHolder.txtViewCode.setText(itemsData.get(i).getCode());
            String firstLetter = "";
            try {
                firstLetter = String.valueOf(itemsData.get(i).getName().charAt(0));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            viewHolder.txtNameLetter.setText(firstLetter);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.orange.setTransitionName("testOrange" + itemsData.get(i).getId());
            }
        }

        // Return the size arrayList
        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName, txtViewCode, txtNameLetter;
            View blue, orange;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                txtViewName = (TextView) itemView.findViewById(R.id.text1);
                txtViewCode = (TextView) itemView.findViewById(R.id.text2);
                txtNameLetter = (TextView) itemView.findViewById(R.id.textLetter);

                orange = itemLayoutView.findViewById(R.id.orange_bar);

            }
        }
    }

    /**
     * Adapter for the products page. It uses the avatar row layout and adds an inventory line,
     * queried per row, and a circular product photo loaded from a local file or a remote URL. Tap
     * and long press work as in WareAdapter, and deletion also covers the product's transactions.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

        private final List<Products> itemsData;

        public ProductAdapter(List<Products> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = null;
            // This layout has an avatar image and a third text line, which the other adapters'
            // no-avatar layout lacks.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_mydata, null);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);
                    // The details screen is keyed by get_id(), as in WareAdapter.
                    String IDString = itemsData.get(i).get_id();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        MyData.this.setSharedElementReturnTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(R.transition.trans_move));
                        MyData.this.setExitTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(android.R.transition.explode));
                    }



                    Product_Details details = Product_Details.newInstance(IDString);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        details.setSharedElementEnterTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(R.transition.trans_move));

                        details.setEnterTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(android.R.transition.explode));
                        details.setOrangeId(orangeBar.getTransitionName());
                    }

                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, details, "OTHER");
                    fragmentTransaction.addToBackStack("OTHER");


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        fragmentTransaction.addSharedElement(orangeBar, orangeBar.getTransitionName());
                    }

                    fragmentTransaction.commit();
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (Utilities.getUserType(getActivity()).equals("0")) {
                        final String IDString = itemsData.get(i).getId();
                        final String nameString = itemsData.get(i).getName();


                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.are_you_sure))
                                .titleColor(getResources().getColor(R.color.errorSnackBar))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(nameString + "' " + getString(R.string.will_be_deleted))
                                .positiveText(getResources().getString(R.string.yes_delete))
                                .negativeText(getResources().getString(R.string.no_cancel))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {


                                        values = new ContentValues();
                                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                                        values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                        values.put("where_updated", "a");
                                        values.put("deleted", "1");


                                        try {
                                            // The product row is matched on product_id using
                                            // getId().
                                            getActivity().getContentResolver().update(
                                                    StockContract.ProductEntry.CONTENT_URI,
                                                    values,
                                                    "product_id=?",
                                                    new String[]{IDString});

                                            Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.product) + " " + nameString + " " + getResources().getString(R.string.was_deleted), false);

                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                                Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.sending_cloud), false);
                                                sync_product.postSingle(getActivity(), IDString);
                                            }
                                        } catch (Exception e) {
                                            Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.error_saving_data), true);
                                            Logger.e(e, "message");
                                        }


                                        //apagar na tabela de transações
                                        try {
                                            // Transactions are matched on their product column,
                                            // and the same deleted values are applied to each of
                                            // them.
                                            int deleted = getActivity().getContentResolver().update(
                                                    StockContract.TransactionEntry.CONTENT_URI,
                                                    values,
                                                    "product=?",
                                                    new String[]{IDString});
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), deleted + getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.was_deleted), false);
                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.sending_cloud), false);
                                                sync_transaction.postJson(getActivity());
                                            }
                                        } catch (Exception e) {
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                            Logger.e(e, "message");
                                        }
                                        updateBadges(mPosition);
                                        getData(mPosition);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {


                                    }
                                })
                                .show();
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);

                    }

                    return true;
                }
            });

            viewHolder.txtViewName.setText(itemsData.get(i).getName());
            viewHolder.txtViewCode.setText(itemsData.get(i).getCode());

            // The inventory is queried once per bind, so scrolling through many rows runs one
            // query per row shown.
            StockDbHelper myDB = new StockDbHelper(getActivity());

            //Verificar inventário
            String curr = "0";
            // A query that throws leaves curr at "0" after logging.
            try {
                curr = myDB.getProductInventory(Utilities.getUID(getActivity()), itemsData.get(i).getId());
            } catch (Exception e) {
                Logger.e(e,"message");
            }
            // A null inventory counts as "0", so parseDouble below always gets a string. For
            // example, a product with no stock rows shows 0 followed by its unit type.
            if (curr == null) curr = "0";
            // The inventory string is parsed to a double, formatted by Utilities.getNumberLocale
            // and followed by the unit type. A non-numeric value would make parseDouble throw at
            // this point.
            viewHolder.txtViewInventory.setText(getResources().getString(R.string.inventory) + ": " + Utilities.getNumberLocale(getActivity(), Double.parseDouble(curr)) + " " + itemsData.get(i).getUnitType());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.orange.setTransitionName("testOrange" + itemsData.get(i).getId());
            }

            String photoURL = itemsData.get(i).getPhoto();
            // Only photo values containing "photo_stock_" are treated as a photo. For any other
            // value, including null, the else branch shows the default gallery icon.
            if (photoURL != null && photoURL.contains("photo_stock_")) {
                try {
                    // The photo is first looked for by name in the Stock_Controller folder on
                    // external storage.
                    String fullpath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/Stock_Controller/";
                    File f = new File(fullpath + photoURL);
                    // A local copy is loaded straight from the file and cropped to a circle, with
                    // the gallery icon shown while loading and on error.
                    if (f.exists()) {

                        try {
                            Glide.with(getActivity())
                                    .load(f)
                                    .error(android.R.drawable.ic_menu_gallery)
                                    .placeholder(android.R.drawable.ic_menu_gallery)
                                    .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                    .into(viewHolder.prodPhoto);
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    } else {
                        try {
                            // Without a local copy, the image is loaded from the URL built by
                            // Utilities.imageUrl, and a download of the photo is also started.
                            // Each stage has its own try, so a failure is only logged and the row
                            // still binds.
                            Glide.with(getActivity())
                                    .load(Utilities.imageUrl(photoURL))
                                    .error(android.R.drawable.ic_menu_gallery)
                                    .placeholder(android.R.drawable.ic_menu_gallery)
                                    .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                    .into(viewHolder.prodPhoto);
                            Utilities.downloadPhoto(getActivity(), photoURL);
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
            } else {
                // The recycled row's pending load is cleared first, so a photo requested for an
                // earlier row cannot land on this one after the icon is set.
                Glide.clear(viewHolder.prodPhoto);
                viewHolder.prodPhoto.setImageResource(android.R.drawable.ic_menu_gallery);
            }


        }


        // Return the size arrayList
        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * Unlike the other holders, this one keeps the inventory text and the avatar image instead
         * of a first-letter view.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName, txtViewCode, txtViewInventory;
            ImageView prodPhoto;
            View blue, orange;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                txtViewName = (TextView) itemView.findViewById(R.id.text1);
                txtViewCode = (TextView) itemView.findViewById(R.id.text2);
                txtViewInventory = (TextView) itemView.findViewById(R.id.text3);
                prodPhoto = (ImageView) itemView.findViewById(R.id.avatar);
                orange = itemLayoutView.findViewById(R.id.orange_bar);

            }
        }
    }

    /**
     * Adapter for the providers page. It works like WareAdapter, but a tap opens Provider_Details
     * keyed by the internal id. A delete also covers the provider's transactions.
     */
    public class ProviderAdapter extends RecyclerView.Adapter<ProviderAdapter.ViewHolder> {

        private final List<Providers> itemsData;

        public ProviderAdapter(List<Providers> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = null;
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_mydata_no_avatar, null);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);
                    // Keyed by getInternalID(), as on the product types page.
                    String IDString = itemsData.get(i).getInternalID();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        MyData.this.setSharedElementReturnTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(R.transition.trans_move));
                        MyData.this.setExitTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(android.R.transition.explode));
                    }



                    Provider_Details details = Provider_Details.newInstance(IDString);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        details.setSharedElementEnterTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(R.transition.trans_move));

                        details.setEnterTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(android.R.transition.explode));
                        details.setOrangeId(orangeBar.getTransitionName());
                    }

                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, details, "OTHER");
                    fragmentTransaction.addToBackStack("OTHER");


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        fragmentTransaction.addSharedElement(orangeBar, orangeBar.getTransitionName());
                    }

                    fragmentTransaction.commit();
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (Utilities.getUserType(getActivity()).equals("0")) {
                        final String IDString = itemsData.get(i).getId();
                        final String nameString = itemsData.get(i).getName();


                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.are_you_sure))
                                .titleColor(getResources().getColor(R.color.errorSnackBar))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(nameString + "' " + getString(R.string.will_be_deleted))
                                .positiveText(getResources().getString(R.string.yes_delete))
                                .negativeText(getResources().getString(R.string.no_cancel))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {


                                        values = new ContentValues();
                                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                                        values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                        values.put("where_updated", "a");
                                        values.put("deleted", "1");

                                        try {
                                            // The provider row is matched on provider_id using
                                            // getId().
                                            getActivity().getContentResolver().update(
                                                    StockContract.ProviderEntry.CONTENT_URI,
                                                    values,
                                                    "provider_id=?",
                                                    new String[]{IDString});


                                            Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.provider) + " " + nameString + " " + getResources().getString(R.string.was_deleted), false);

                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                                Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.sending_cloud), false);
                                                sync_provider.postSingle(getActivity(), IDString);
                                            }
                                        } catch (Exception e) {
                                            Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.error_saving_data), true);
                                            Logger.e(e, "message");
                                        }
                                        //apagar na tabela de transações
                                        try {
                                            // Transactions are matched on their provider column
                                            // with the same deleted values. The returned count
                                            // appears in the snackbar.
                                            int deleted = getActivity().getContentResolver().update(
                                                    StockContract.TransactionEntry.CONTENT_URI,
                                                    values,
                                                    "provider=?",
                                                    new String[]{IDString});

                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), deleted + getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.was_deleted), false);
                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.sending_cloud), false);
                                                sync_transaction.postJson(getActivity());
                                            }
                                        } catch (Exception e) {
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                            Logger.e(e, "message");
                                        }
                                        // Reloads the providers tab so the deleted provider
                                        // disappears and the badge count drops.
                                        updateBadges(mPosition);
                                        getData(mPosition);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {


                                    }
                                })
                                .show();
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);

                    }

                    return true;
                }
            });

            viewHolder.txtViewName.setText(itemsData.get(i).getName());
            viewHolder.txtViewCode.setText(itemsData.get(i).getCode());
            String firstLetter = "";
            try {
                firstLetter = String.valueOf(itemsData.get(i).getName().charAt(0));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            viewHolder.txtNameLetter.setText(firstLetter);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.orange.setTransitionName("testOrange" + itemsData.get(i).getId());
            }
        }

        // Return the size arrayList
        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName, txtViewCode, txtNameLetter;
            View blue, orange;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                txtViewName = (TextView) itemView.findViewById(R.id.text1);
                txtViewCode = (TextView) itemView.findViewById(R.id.text2);
                txtNameLetter = (TextView) itemView.findViewById(R.id.textLetter);
                orange = itemLayoutView.findViewById(R.id.orange_bar);

            }
        }
    }

    /**
     * Adapter for the clients page. It works like ProviderAdapter, but a tap opens Client_Details
     * and a delete matches client_id and the transactions' client column.
     */
    public class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ViewHolder> {

        private final List<Clients> itemsData;

        public ClientAdapter(List<Clients> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = null;
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_mydata_no_avatar, null);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);
                    // Keyed by getInternalID(), like the product type and provider screens.
                    String IDString = itemsData.get(i).getInternalID();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        MyData.this.setSharedElementReturnTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(R.transition.trans_move));
                        MyData.this.setExitTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(android.R.transition.explode));
                    }



                    Client_Details details = Client_Details.newInstance(IDString);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        details.setSharedElementEnterTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(R.transition.trans_move));

                        details.setEnterTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(android.R.transition.explode));
                        details.setOrangeId(orangeBar.getTransitionName());
                    }

                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, details, "OTHER");
                    fragmentTransaction.addToBackStack("OTHER");


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        fragmentTransaction.addSharedElement(orangeBar, orangeBar.getTransitionName());
                    }

                    fragmentTransaction.commit();
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (Utilities.getUserType(getActivity()).equals("0")) {
                        final String IDString = itemsData.get(i).getId();
                        final String nameString = itemsData.get(i).getName();


                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.are_you_sure))
                                .titleColor(getResources().getColor(R.color.errorSnackBar))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(nameString + "' " + getString(R.string.will_be_deleted))
                                .positiveText(getResources().getString(R.string.yes_delete))
                                .negativeText(getResources().getString(R.string.no_cancel))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {


                                        values = new ContentValues();
                                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                                        values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                        values.put("where_updated", "a");
                                        values.put("deleted", "1");


                                        try {
                                            // The client row is matched on client_id using
                                            // getId().
                                            getActivity().getContentResolver().update(
                                                    StockContract.ClientEntry.CONTENT_URI,
                                                    values,
                                                    "client_id=?",
                                                    new String[]{IDString});


                                            Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.client) + " " + nameString + " " + getResources().getString(R.string.was_deleted), false);

                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                                Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.sending_cloud), false);
                                                sync_client.postSingle(getActivity(), IDString);
                                            }
                                        } catch (Exception e) {
                                            Utilities.showSnackBar(getActivity(), navigationTabBar, getResources().getString(R.string.error_saving_data), true);
                                            Logger.e(e, "message");
                                        }
                                        //apagar na tabela de transações
                                        try {

                                            // Transactions are matched on their client column and
                                            // marked deleted with the same values object.
                                            int deleted = getActivity().getContentResolver().update(
                                                    StockContract.TransactionEntry.CONTENT_URI,
                                                    values,
                                                    "client=?",
                                                    new String[]{IDString});
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), deleted + getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.was_deleted), false);
                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.sending_cloud), false);
                                                sync_transaction.postJson(getActivity());
                                            }
                                        } catch (Exception e) {
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                            Logger.e(e, "message");
                                        }
                                        // Refreshes title, badges and the clients list after both
                                        // updates.
                                        updateBadges(mPosition);
                                        getData(mPosition);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {


                                    }
                                })
                                .show();
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);

                    }

                    return true;
                }
            });

            // Name, code and first letter are bound as in WareAdapter. An empty or null name
            // leaves the letter blank.
            viewHolder.txtViewName.setText(itemsData.get(i).getName());
            viewHolder.txtViewCode.setText(itemsData.get(i).getCode());
            String firstLetter = "";
            try {
                firstLetter = String.valueOf(itemsData.get(i).getName().charAt(0));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            viewHolder.txtNameLetter.setText(firstLetter);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.orange.setTransitionName("testOrange" + itemsData.get(i).getId());
            }
        }

        // Return the size arrayList
        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName, txtViewCode, txtNameLetter;
            View blue, orange;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                txtViewName = (TextView) itemView.findViewById(R.id.text1);
                txtViewCode = (TextView) itemView.findViewById(R.id.text2);
                txtNameLetter = (TextView) itemView.findViewById(R.id.textLetter);

                orange = itemLayoutView.findViewById(R.id.orange_bar);
            }
        }
    }
}
