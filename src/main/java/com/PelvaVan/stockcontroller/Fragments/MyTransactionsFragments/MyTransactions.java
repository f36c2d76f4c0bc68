/*
 * Shows the stock transactions in three swipeable tabs: invoices that add stock, invoices that
 * remove stock, and transactions entered without an invoice. Each ViewPager page holds a
 * RecyclerView bound to one of three adapters, and each adapter wraps one list field.
 * getData(position) empties that list in place and refills it from StockDbHelper. The query uses
 * three shared fields: the search text (filterToApply), the date condition (filterBy) and the sort
 * order (sortOrderTransaction). setThings builds the filter and sort from preferences, and the
 * bottom-sheet dialogs change and save them. onActivityCreated restores the selected tab before
 * setThings runs, because setThings hands that tab to the tab bar and to updateBadges.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments;

import android.animation.LayoutTransition;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Product_Details;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Point_of_Sale_IN;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Point_of_Sale_OUT;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.Prepare_Exports_PDF;
import com.PelvaVan.stockcontroller.Tasks.exports_csv;
import com.PelvaVan.stockcontroller.Tasks.exports_pdf;
import com.PelvaVan.stockcontroller.Tasks.sync_transaction;
import com.PelvaVan.stockcontroller.Utils.CircularAnimUtil;
import com.PelvaVan.stockcontroller.Utils.DividerItemDecoration;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Invoices;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.barryzhang.temptyview.TViewUtil;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar.Model;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.orhanobut.logger.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Fragment of Transactions tabs
 */

public class MyTransactions extends BaseFragment {

    private static final String TAG = "MyTransactions";
    /**
     * ButterKnife binds this from R.id.fab. setThings gives it a white star icon and a click
     * handler that hides it and opens the bottom sheet of list actions; the sheet's dismiss
     * listener brings it back.
     */
    @InjectView(R.id.fab)
    FloatingActionButton FAB;
    @InjectView(R.id.backdrop)
    ImageView headerImage;
    /**
     * updateBadges sets its title to the name of the open tab, in white in both the expanded and
     * the collapsed state.
     */
    @InjectView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbar;
    /**
     * Holds exactly three pages, built by the anonymous PagerAdapter in setThings. Page indexes 0,
     * 1 and 2 match the tab models, the adapters and the branches of getData.
     */
    @InjectView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;
    @InjectView(R.id.parent)
    CoordinatorLayout coordinatorLayout;

    /**
     * Linked to viewPager in setThings. Its listeners keep mPosition in step with the visible page
     * and reload that page's list.
     */
    @InjectView(R.id.ntb_horizontal)
    NavigationTabBar navigationTabBar;
    /**
     * Reassigned each time the pager inflates a page, so it points at the last page built, which
     * is not always the visible one.
     */
    private RecyclerView recyclerView;
    /**
     * The three adapters are created once in setThings. Each keeps a final reference to one of the
     * list fields below, so getData must refill those lists in place and then notify the adapter.
     */
    private InvoiceAddAdapter invoiceAddAdapter;
    private InvoiceRemoveAdapter invoiceRemoveAdapter;
    private NoInvoiceAdapter noInvoiceAdapter;
    /**
     * viewInflate, listDialog and add_new are rebuilt on every FAB click, and each click replaces
     * the previous bottom sheet.
     */
    private View viewInflate;
    private BottomSheetDialog listDialog;
    private LinearLayout add_new;
    /**
     * Backing list for tab 0. getData clears and refills this same instance, and never assigns a
     * new list, because InvoiceAddAdapter holds this exact object.
     */
    private ArrayList<Invoices> invoice_add_list = new ArrayList<>();
    /**
     * Tab models for positions 0, 1 and 2. getData writes their badge counts and updateBadges
     * shows or hides their badges, so both methods need setThings to have created them first.
     */
    private Model tab1, tab2, tab3;
    private SearchView searchView;
    /**
     * Backing list for tab 1. It is refilled in place for the same reason as invoice_add_list.
     */
    private ArrayList<Invoices> invoice_remove_list = new ArrayList<>();
    /**
     * Backing list for tab 2. Each entry carries the product, quantity, price, tax and discount
     * that NoInvoiceAdapter prints directly.
     */
    private ArrayList<Invoices> no_invoice_list = new ArrayList<>();

    /**
     * The search box text passed to every query. An empty string means no text filter; the search
     * view's close listener resets it to empty.
     */
    private String filterToApply = "";

    /**
     * Index of the chosen date filter, 0 to 5, in the order of the filter dialog items: 7, 30 and
     * 90 days, current year, previous year, all. It defaults to 5 and is saved under
     * "filter_selected_2".
     */
    int selected;
    /**
     * ORDER BY text handed to the database helper. It is restored from "sortTransaction" and
     * defaults to "transactiondate DESC".
     */
    private String sortOrderTransaction;
    /**
     * Scratch ContentValues that each delete confirmation fills again before updating the rows.
     */
    private ContentValues values;
    /**
     * Index of the chosen sort option, 0 to 5, in the order of the sort dialog items. The default
     * of 1 is "Date DESC", which matches the default of sortOrderTransaction.
     */
    private int selectedTransaction = 0;
    /**
     * Current tab, 0 to 2. The tab bar and page listeners keep it up to date; it picks which list
     * getData reloads and what addNew and export act on.
     */
    private int mPosition = 0;
    /**
     * SQL condition on transactions.transactiondate, built as text by setThings and by the filter
     * dialog and passed to every query.
     */
    String filterBy;

    /**
     * Loaded once in setThings. Every row of both invoice adapters shares these two objects to
     * fade the product card in and out.
     */
    Animation animFadeIn, animFadeOut;


    public MyTransactions() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments. The tab, filter and sort come from the saved bundle and from preferences
     * instead.
     */
    public static MyTransactions newInstance() {
        return new MyTransactions();
    }

    /**
     * The order matters: the saved tab must be read into mPosition before setThings, which uses it
     * to select the tab bar page and to set the first title and badge.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Check if Custom Toolbar used
        if (hasCustomToolbar()) {
            // hasCustomToolbar always returns true here, so the activity action bar is always
            // hidden in favour of the fragment's own toolbar.
            hideActionBar();
        }
        // The key is only written when the tab was not 0, so a missing key leaves mPosition at its
        // default of 0.
        if (savedInstanceState != null && savedInstanceState.containsKey("tabSelected"))
            mPosition = savedInstanceState.getInt("tabSelected");

        setThings();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Tab 0 is not stored because it is already the default on restore. For example, tab 2 is
        // saved as 2 and restored as 2, while tab 0 saves nothing and still comes back as 0.
        if (mPosition != 0)
            outState.putInt("tabSelected", mPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * MIAN FUNCTION
     * Set everything !
     * Called from onActivityCreated()
     */
    private void setThings() {

        // CLEAR MENU ITEMS
        try {
            // Clearing first keeps a second call from adding a second copy of menu_fragment_list's
            // items. Any exception is only printed, and setup continues.
            mToolbar.getMenu().clear();
        }catch (Exception e){
            e.printStackTrace();
        }

        // ANIMATIONS
        animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        // The See details toggles in the invoice rows reuse these animations.
        animFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);


        // SHARED PREFERENCES
        Calendar cal = (Calendar) Calendar.getInstance().clone();
        // This is the "All" default: it keeps transactions dated from five years before today,
        // with no upper bound. Case 5 of the filter dialog builds the same condition.
        cal.add(Calendar.YEAR, -5);
        // Locale.US keeps the formatted digits in ASCII whatever the device language, so the date
        // text inside the condition always has the same form.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        filterBy = "transactions.transactiondate >= '" + dateFormat.format(cal.getTime()) + " 00:00:00' ";
        selected = prefs.getInt("filter_selected_2", 5);
        // The saved option is counted again from today, as the filter dialog counts it, so a
        // saved "Last 7 days" moves forward with the calendar. "All" keeps the default above.
        Calendar today = Calendar.getInstance();
        // Indexes 0, 1 and 2 become a closed range ending today at 23:59:59. For example, a saved
        // 1 moves the start back 30 days from today, so the window is the last 30 days counted
        // from the day the screen opens.
        if (selected <= 2) {
            cal = (Calendar) today.clone();
            cal.add(Calendar.DAY_OF_MONTH, selected == 0 ? -7 : selected == 1 ? -30 : -90);
            filterBy = "transactions.transactiondate >= '" + dateFormat.format(cal.getTime()) + " 00:00:00'" + " and transactions.transactiondate <= '" + dateFormat.format(today.getTime()) + " 23:59:59' ";
        } else if (selected <= 4) {
            // Indexes 3 and 4 become a year match. today's year + 3 - selected gives the current
            // year for 3 and the year before for 4. Any other value, including the default 5,
            // keeps the five-year condition set above.
            filterBy = "strftime('%Y',transactions.transactiondate) = '" + (today.get(Calendar.YEAR) + 3 - selected) + "' ";
        }
        // The order text and the dialog index are stored under separate keys. The sort dialog
        // writes both together, and their defaults agree, with index 1 meaning "transactiondate
        // DESC".
        sortOrderTransaction = prefs.getString("sortTransaction", "transactiondate DESC");
        selectedTransaction = prefs.getInt("sort_selectedTransaction", 1);


        // Toolbar
        mToolbar.inflateMenu(R.menu.menu_fragment_list);
        // The search field is the action view of the action_search item in the menu just inflated.
        final MenuItem myActionMenuItem = mToolbar.getMenu().findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search));
        // Both callbacks reload the current tab straight away. Every keystroke runs a new database
        // query for mPosition with the updated text.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                filterToApply = query;
                getData(mPosition);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filterToApply = s;
                getData(mPosition);
                return true;
            }
        });
        // Closing the search sets filterToApply back to empty and reloads the current tab.
        // Returning false leaves SearchView's own close handling in place.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                filterToApply = "";
                getData(mPosition);
                return false;
            }
        });

        //Header
        FAB.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_star).color(Color.WHITE).sizeDp(24));
        // Both title colours are white, so the tab names set by updateBadges read the same whether
        // the header is expanded or collapsed.
        mCollapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));
        mCollapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));

        // Each adapter is built over the list field it displays. These must exist before any
        // getData call, because getData ends by notifying them.
        invoiceAddAdapter = new InvoiceAddAdapter(invoice_add_list);
        invoiceRemoveAdapter = new InvoiceRemoveAdapter(invoice_remove_list);
        noInvoiceAdapter = new NoInvoiceAdapter(no_invoice_list);


        // A view-based pager with exactly three pages. instantiateItem returns the page view
        // itself as the page key.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Works because instantiateItem returns the inflated view as the key object, so a
                // page matches only its own view.
                return view.equals(object);
            }

            // Removes the page view from the pager. The recyclerView field is left as it is.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a fresh copy of layout_mydata_list. It is inflated without a parent
                // and attached by container.addView at the end.
                View myView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mydata_list,
                        null, false);

                recyclerView = (RecyclerView) myView.findViewById(R.id.rv);
                recyclerView.setHasFixedSize(true);
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                // Keeps up to 30 scrolled-off rows ready so they can come back without binding
                // again.
                recyclerView.setItemViewCacheSize(30);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                // The pager also builds pages next to the visible one, so this switch fills lists
                // by page index, not by mPosition. Each case loads its list before attaching the
                // adapter, so the first layout already has rows.
                switch (position) {
                    case 0:
                        getData(position);
                        // Empties the search box text each time a page is built. The reload that
                        // getData did just before used whatever text was in filterToApply at that
                        // moment.
                        searchView.setQuery("", true);
                        recyclerView.setAdapter(invoiceAddAdapter);
                        break;
                    case 1:
                        getData(position);
                        searchView.setQuery("", true);
                        recyclerView.setAdapter(invoiceRemoveAdapter);
                        break;
                    case 2:
                        getData(position);
                        searchView.setQuery("", true);
                        recyclerView.setAdapter(noInvoiceAdapter);
                        break;
                }
                // Attaches an empty-state view to this page's RecyclerView, showing the
                // list_is_empty text and the logo when its adapter has no items.
                TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                        .setEmptyTextSize(14)
                        .setEmptyTextColor(Color.GRAY)
                        .setEmptyText(getResources().getString(R.string.list_is_empty))
                        .setIconSrc(R.drawable.logo_new_sc_blue)
                        .bindView(recyclerView);

                // The pager only displays views that its adapter added to the container itself.
                container.addView(myView);
                return myView;
            }
        });

        // The order in which the models are added must match the pager pages: IN invoices, then
        // OUT invoices, then transactions without invoice.
        final ArrayList<Model> models = new ArrayList<>();


        // All three tabs use the accent colour. Only their icon and title differ, and the title
        // strings are the same ones updateBadges puts on the collapsing toolbar.
        tab1 = new Model.Builder(
                getResources().getDrawable(R.drawable.ic_in),
                getResources().getColor(R.color.accent)
        ).title(getResources().getString(R.string.invoices_adding))
                .build();
        tab2 = new Model.Builder(
                getResources().getDrawable(R.drawable.ic_out),
                getResources().getColor(R.color.accent)
        ).title(getResources().getString(R.string.invocies_removing))
                .build();
        tab3 = new Model.Builder(
                getResources().getDrawable(R.drawable.icon_transactions),
                getResources().getColor(R.color.accent)
        ).title(getResources().getString(R.string.without_invoice))
                .build();


        models.add(tab1);
        models.add(tab2);
        models.add(tab3);

        navigationTabBar.setModels(models);
        // Links the bar to the pager and opens the restored tab in mPosition, which
        // onActivityCreated set before this call.
        navigationTabBar.setViewPager(viewPager, mPosition);
        navigationTabBar.setBehaviorEnabled(true);


        // Once a tab tap finishes, the header title and badge switch to that tab and mPosition
        // records it.
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(final NavigationTabBar.Model model, final int index) {

            }

            @Override
            public void onEndTabSelected(final NavigationTabBar.Model model, final int index) {
                updateBadges(index);
                mPosition = index;
            }
        });

        // Swipes and tab taps both land here. Reloading on each page change means a tab always
        // shows fresh data after an edit made elsewhere.
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                getData(mPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Every click builds a new bottom sheet with five actions: add, filter, sort, CSV export
        // and PDF export. Each action dismisses the sheet first and then opens its own dialog or
        // screen.
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden while the sheet is open. The dismiss listener set below shows it again.
                CircularAnimUtil.hide(FAB);
                listDialog = new BottomSheetDialog(getActivity());
                viewInflate = getActivity().getLayoutInflater().inflate(R.layout.bottom_mytransactions, null);
                add_new = (LinearLayout) viewInflate.findViewById(R.id.add_new);
                // The sheet is dismissed before addNew so it is not left open behind the new
                // fragment or dialog.
                add_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();
                        addNew(mPosition);
                    }
                });

                // Opens a single-choice dialog whose six items must stay in the same order as the
                // indexes used by `selected` in setThings.
                LinearLayout filter_list = (LinearLayout) viewInflate.findViewById(R.id.filter_list);
                filter_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();

                        // The current value of `selected` preselects its item, so the dialog opens
                        // on the filter already in use.
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.filter_invoices)
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .items(new String[]{
                                        getResources().getString(R.string.last_7_days),
                                        getResources().getString(R.string.last_30_days),
                                        getResources().getString(R.string.last_90_days),
                                        getResources().getString(R.string.current_year),
                                        getResources().getString(R.string.previous_year),
                                        getResources().getString(R.string.all)})
                                .itemsCallbackSingleChoice(
                                        selected,
                                        new MaterialDialog.ListCallbackSingleChoice() {
                                            @Override
                                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                                                // Each case stores the index in `selected`, rebuilds
                                                // filterBy counted from this moment, saves the
                                                // index, and reloads only the current tab. The other
                                                // tabs take the new filter when they are next
                                                // reloaded.
                                                switch (which) {
                                                    // For example, choosing 7 days builds a condition
                                                    // from seven days ago at 00:00:00 to today at
                                                    // 23:59:59, both days included.
                                                    case 0: // LAST 7 DAYS
                                                        selected = 0;
                                                        Calendar calendar = Calendar.getInstance();
                                                        Calendar cal = (Calendar) calendar.clone();
                                                        cal.add(Calendar.DAY_OF_MONTH, -7);
                                                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                                        String date = dateFormat.format(cal.getTime());
                                                        String date2 = dateFormat.format(calendar.getTime());

                                                        filterBy = "transactions.transactiondate >= '" + date + " 00:00:00'" + " and transactions.transactiondate <= '" + date2 + " 23:59:59' ";
                                                        // Only the option index is stored. It preselects the
                                                        // dialog item, and setThings counts its period again
                                                        // from the day the screen opens.
                                                        prefs.edit().putInt("filter_selected_2", 0).apply();
                                                        getData(mPosition);
                                                        break;
                                                    case 1: // LAST 30 DAYS
                                                        selected = 1;
                                                        Calendar cal_30 = Calendar.getInstance();
                                                        Calendar cal2_30 = (Calendar) cal_30.clone();
                                                        cal2_30.add(Calendar.DAY_OF_MONTH, -30);
                                                        DateFormat dateFormat_30 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                                        String date_30 = dateFormat_30.format(cal2_30.getTime());
                                                        String date2_30 = dateFormat_30.format(cal_30.getTime());

                                                        filterBy = "transactions.transactiondate >= '" + date_30 + " 00:00:00'" + " and transactions.transactiondate <= '" + date2_30 + " 23:59:59' ";
                                                        prefs.edit().putInt("filter_selected_2", 1).apply();
                                                        getData(mPosition);
                                                        break;
                                                    case 2: // LAST 90 DAYS
                                                        selected = 2;
                                                        Calendar cal_90 = Calendar.getInstance();
                                                        Calendar cal2_90 = (Calendar) cal_90.clone();
                                                        cal2_90.add(Calendar.DAY_OF_MONTH, -90);
                                                        DateFormat dateFormat_90 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                                        String date_90 = dateFormat_90.format(cal2_90.getTime());
                                                        String dateTo90 = dateFormat_90.format(cal_90.getTime());

                                                        filterBy = "transactions.transactiondate >= '" + date_90 + " 00:00:00'" + " and transactions.transactiondate <= '" + dateTo90 + " 23:59:59' ";
                                                        prefs.edit().putInt("filter_selected_2", 2).apply();
                                                        getData(mPosition);
                                                        break;
                                                    // The filter matches on strftime('%Y') of the stored
                                                    // date, so any time of day within the current year
                                                    // passes.
                                                    case 3: // CURRENT YEAR
                                                        selected = 3;
                                                        Calendar calendar_current_year = Calendar.getInstance();
                                                        DateFormat dateFormat_Current_Year = new SimpleDateFormat("yyyy", Locale.US);
                                                        String currentYear = dateFormat_Current_Year.format(calendar_current_year.getTime());

                                                        filterBy = "strftime('%Y',transactions.transactiondate) = '" + currentYear + "' ";
                                                        prefs.edit().putInt("filter_selected_2", 3).apply();
                                                        getData(mPosition);
                                                        break;
                                                    // Subtracting one year from a copy of today gives
                                                    // last year's number, which is then formatted as
                                                    // yyyy.
                                                    case 4: // PREVIOUS YEAR
                                                        selected = 4;
                                                        Calendar calendar_previous_year = Calendar.getInstance();
                                                        Calendar cal2_previous_year = (Calendar) calendar_previous_year.clone();
                                                        cal2_previous_year.add(Calendar.YEAR, -1);

                                                        DateFormat dateFormat_Previous_Year = new SimpleDateFormat("yyyy", Locale.US);
                                                        String previousYear = dateFormat_Previous_Year.format(cal2_previous_year.getTime());

                                                        filterBy = "strftime('%Y',transactions.transactiondate) = '" + previousYear + "' ";
                                                        prefs.edit().putInt("filter_selected_2", 4).apply();
                                                        getData(mPosition);
                                                        break;
                                                    // This produces the same five-year lower bound that
                                                    // setThings uses when nothing has been saved.
                                                    case 5: // ALL
                                                        selected = 5;
                                                        Calendar calAll = (Calendar) Calendar.getInstance().clone();
                                                        calAll.add(Calendar.YEAR, -5);
                                                        DateFormat dateFormatAll = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                                                        filterBy = "transactions.transactiondate >= '" + dateFormatAll.format(calAll.getTime()) + " 00:00:00' ";
                                                        prefs.edit().putInt("filter_selected_2", 5).apply();
                                                        getData(mPosition);
                                                        break;
                                                }

                                                // Returning true accepts the chosen item. The filter
                                                // has already been applied inside the switch.
                                                return true;
                                            }
                                        })
                                .cancelable(true)
                                .positiveText(getResources().getString(R.string.apply_filter))
                                .show();

                    }
                });

                // A single-choice dialog whose six items map one to one to the indexes in
                // selectedTransaction, starting from the current one.
                LinearLayout sort_list = (LinearLayout) viewInflate.findViewById(R.id.sort_list);
                sort_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();

                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.select_sort_order))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .items(new String[]{
                                        getResources().getString(R.string.date_asc),
                                        getResources().getString(R.string.date_desc),
                                        getResources().getString(R.string.created_asc),
                                        getResources().getString(R.string.created_desc),
                                        getResources().getString(R.string.updated_asc),
                                        getResources().getString(R.string.updated_desc)})
                                .itemsCallbackSingleChoice(
                                        selectedTransaction,
                                        new MaterialDialog.ListCallbackSingleChoice() {
                                            @Override
                                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                // Each case changes the order used right now, saves
                                                // both the order text and the index under their
                                                // keys, and reloads the current tab. setThings reads
                                                // the saved text back the next time the screen
                                                // opens.
                                                switch (which) {
                                                    case 0: // Date ASC
                                                        selectedTransaction = 0;
                                                        sortOrderTransaction = "transactiondate ASC";
                                                        prefs.edit().putString("sortTransaction", "transactiondate ASC").apply();
                                                        prefs.edit().putInt("sort_selectedTransaction", 0).apply();
                                                        getData(mPosition);
                                                        break;
                                                    case 1: // Date DESC
                                                        selectedTransaction = 1;
                                                        sortOrderTransaction = "transactiondate DESC";
                                                        prefs.edit().putString("sortTransaction", "transactiondate DESC").apply();
                                                        prefs.edit().putInt("sort_selectedTransaction", 1).apply();
                                                        getData(mPosition);
                                                        break;
                                                    case 2: // Created ASC
                                                        selectedTransaction = 2;
                                                        sortOrderTransaction = "transactions.created ASC";
                                                        prefs.edit().putString("sortTransaction", "created ASC").apply();
                                                        prefs.edit().putInt("sort_selectedTransaction", 2).apply();
                                                        getData(mPosition);
                                                        break;
                                                    case 3: // Created DESC
                                                        selectedTransaction = 3;
                                                        sortOrderTransaction = "transactions.created DESC";
                                                        prefs.edit().putString("sortTransaction", "created DESC").apply();
                                                        prefs.edit().putInt("sort_selectedTransaction", 3).apply();
                                                        getData(mPosition);
                                                        break;
                                                    case 4: // Updated ASC
                                                        selectedTransaction = 4;
                                                        sortOrderTransaction = "transactions.updated ASC";
                                                        prefs.edit().putString("sortTransaction", "updated ASC").apply();
                                                        prefs.edit().putInt("sort_selectedTransaction", 4).apply();
                                                        getData(mPosition);
                                                        break;
                                                    case 5: // Updated DESC
                                                        selectedTransaction = 5;
                                                        sortOrderTransaction = "transactions.updated DESC";
                                                        prefs.edit().putString("sortTransaction", "updated DESC").apply();
                                                        prefs.edit().putInt("sort_selectedTransaction", 5).apply();
                                                        getData(mPosition);
                                                        break;
                                                }

                                                return true;
                                            }
                                        })
                                .cancelable(true)
                                .positiveText(getResources().getString(android.R.string.ok))
                                .show();

                    }
                });
                // A two-button dialog. The positive button saves the file on the device and the
                // negative button shares it by email, both through export with isPDF false.
                LinearLayout export_csv = (LinearLayout) viewInflate.findViewById(R.id.export_csv);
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
                                        export(mPosition, false, true);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        export(mPosition, false, false);
                                    }
                                })
                                .show();
                    }
                });

                // The same save-or-share dialog as the CSV action, calling export with isPDF true.
                LinearLayout export_pdf = (LinearLayout) viewInflate.findViewById(R.id.export_pdf);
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
                                        export(mPosition, true, true);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        export(mPosition, true, false);
                                    }
                                })
                                .show();
                    }
                });

                // The sheet's content is the view inflated for this click, so the listeners
                // attached above belong only to this sheet.
                listDialog.setContentView(viewInflate);
                listDialog.show();

                // Every action dismisses the sheet, so this listener brings the FAB back before
                // the next dialog or screen opens, and also after the sheet is cancelled.
                listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CircularAnimUtil.show(FAB);
                    }
                });
            }
        });

        // Sets the header title and badge for the restored tab. Until a tab is chosen, this is the
        // only call that sets them.
        updateBadges(mPosition);


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Update Tabs HEADER to opened Tab
     */
    private void updateBadges(int position) {
        // HIDE BADGES
        tab1.hideBadge();
        // All three badges are hidden first, so at most one stays visible. A position outside 0 to
        // 2 leaves every badge hidden and the title unchanged.
        tab2.hideBadge();
        tab3.hideBadge();

        if (position == 0) {
            mCollapsingToolbar.setTitle(getResources().getString(R.string.invoices_adding));
            tab1.showBadge();
        } else if (position == 1) {
            mCollapsingToolbar.setTitle(getResources().getString(R.string.invocies_removing));
            tab2.showBadge();

        } else if (position == 2) {
            mCollapsingToolbar.setTitle(getResources().getString(R.string.without_invoice));
            tab3.showBadge();

        }


    }

    /**
     * POSSIBILITY TO ADD / N.G.
     */
    private void addNew(int position) {

        // Role "3" may not add anything. For the other roles, "0" and "1" may open the IN screen
        // directly; any other role gets only the OUT screen, or is refused on the IN tab.
        String role = Utilities.getUserType(getActivity());
        if (role.equals("3")) {
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString
                    (R.string.you_dont_have_access), true);
        } else {
            if (position == 0) {
                // IN
                if (Utilities.getUserType(getActivity()).equals("0") || Utilities.getUserType(getActivity()).equals("1")) {
                    // Replaces the content of frame_container and puts the change on the back
                    // stack under "OTHER", so Back returns to this list. Every screen opened from
                    // this fragment uses the same pattern.
                    Point_of_Sale_IN in = Point_of_Sale_IN.newInstance();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, in, "OTHER");
                    transaction.addToBackStack("OTHER");
                    transaction.commit();
                } else {
                    // You don't have access
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                }
            } else if (position == 1) {
                // OUT
                Point_of_Sale_OUT out = Point_of_Sale_OUT.newInstance();
                // On the OUT tab every role except "3" goes straight to the OUT sale screen,
                // without a second role check.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_container, out, "OTHER");
                transaction.addToBackStack("OTHER");
                transaction.commit();
            } else if (position == 2) {
                // NO INVOICE
                if (Utilities.getUserType(getActivity()).equals("0") || Utilities.getUserType(getActivity()).equals("1")) {
                    // DIALOG / IN - OUT
                    new MaterialDialog.Builder(getActivity())
                            .title(getResources().getString(R.string.transaction_type))
                            .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                            .positiveText(getResources().getString(R.string.in))
                            .negativeText(getResources().getString(R.string.out))
                            .callback(new MaterialDialog.ButtonCallback() {
                                // For roles "0" and "1" on the no-invoice tab, a dialog asks for
                                // the direction: the positive button opens the IN screen and the
                                // negative button opens the OUT screen.
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    Point_of_Sale_IN in = Point_of_Sale_IN.newInstance();
                                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                    transaction.replace(R.id.frame_container, in, "OTHER");
                                    transaction.addToBackStack("OTHER");
                                    transaction.commit();
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    Point_of_Sale_OUT out = Point_of_Sale_OUT.newInstance();
                                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                    transaction.replace(R.id.frame_container, out, "OTHER");
                                    transaction.addToBackStack("OTHER");
                                    transaction.commit();
                                }
                            })
                            .show();
                } else {
                    // Any role other than "0" or "1" on the no-invoice tab skips the direction
                    // dialog and always gets the OUT screen.
                    Point_of_Sale_OUT out = Point_of_Sale_OUT.newInstance();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, out, "OTHER");
                    transaction.addToBackStack("OTHER");
                    transaction.commit();
                }
            }

        }
    }

    /**
     * isPDF picks the format and isDevice picks saving versus sharing, but the two exporters take
     * that flag in opposite senses. For example, saving a PDF calls exportTransaction(ctx, true,
     * false), while saving a CSV calls createCSVTransaction(ctx, false).
     */
    private void export(int position, boolean isPDF, boolean isDevice) {
        if (isPDF) {
            if (isDevice)
                Prepare_Exports_PDF.exportTransaction(getActivity(), true, false);
            else
                Prepare_Exports_PDF.exportTransaction(getActivity(), false, false);
        } else {
            if (isDevice)
                exports_csv.createCSVTransaction(getActivity(), false);
            else
                exports_csv.createCSVTransaction(getActivity(), true);
        }
    }


    //  <editor-fold defaultstate="collapsed" desc="Invoice ADD Adapter">
    public class InvoiceAddAdapter extends RecyclerView.Adapter<InvoiceAddAdapter.ViewHolder> {

        /**
         * This is the fragment's invoice_add_list itself. getData refills it in place and then
         * calls notifyDataSetChanged on this adapter.
         */
        private final ArrayList<Invoices> itemsData;

        public InvoiceAddAdapter(ArrayList<Invoices> itemsData) {
            this.itemsData = itemsData;

        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_mytransaction, null);
            return new ViewHolder(v);
        }

        /**
         * Binding sets the click, long-click, details, export and email handlers on each row. The
         * handlers capture the bound position, so they read itemsData at that index when they
         * fire.
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // CARD CLICKED
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                // A tap opens the invoice in Invoice_Details, passing the invoice id and true. On
                // Lollipop and later the left-hand strip of the row is the shared element.
                @Override
                public void onClick(View v) {

                    String TransID_String = itemsData.get(position).getInvoiceID();

                    // ENTER ANIMATION
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        // These transitions are set on this fragment before the replace, so they
                        // govern how the list leaves the screen and how it returns on Back.
                        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    }

                    // The left strip of the tapped row is the shared element. Its transition name
                    // is set at the end of binding as "testOrange" plus the invoice id.
                    LinearLayout leftside = (LinearLayout) v.findViewById(R.id.leftside);

                    // NEW FRAGMENT
                    Invoice_Details invoices_details = Invoice_Details.newInstance(TransID_String, true);

                    // TRANSACTION
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        // The detail fragment gets matching enter transitions, and the row's
                        // transition name is passed to it through setOrangeId.
                        invoices_details.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        invoices_details.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        invoices_details.setOrangeId(leftside.getTransitionName());
                    }

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, invoices_details, "OTHER");
                    transaction.addToBackStack("OTHER");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        transaction.addSharedElement(leftside, leftside.getTransitionName());
                    transaction.commit();
                }
            });


            // CARD LONG CLICKED
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                // A long press deletes the invoice, but only for role "0". Every other role gets
                // the no-access snackbar. Returning true consumes the press so the tap handler
                // does not also run.
                @Override
                public boolean onLongClick(View view) {

                    if (Utilities.getUserType(getActivity()).equals("0")) {
                        final String TransID_String = itemsData.get(position).getInvoiceID();

                        // The confirmation message starts with the invoice id followed by "' " and
                        // the will_be_deleted_2 text.
                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.are_you_sure))
                                .titleColor(getResources().getColor(R.color.errorSnackBar))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(TransID_String + "' " + getResources().getString(R.string.will_be_deleted_2))
                                .positiveText(getResources().getString(R.string.yes_delete))
                                .negativeText(getResources().getString(R.string.no_cancel))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        // Deleting is an update, not a removal: it sets deleted to
                                        // "1" and records the update time in milliseconds, the
                                        // user name and where_updated "a".
                                        values = new ContentValues();
                                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                                        values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                        values.put("where_updated", "a");
                                        values.put("deleted", "1");
                                        try {
                                            // Updates every transaction row whose invoice column
                                            // equals this id, so rowsGone counts the invoice's
                                            // lines. The snackbar shows that count followed
                                            // directly by the invoice text.
                                            int rowsGone = getActivity().getContentResolver().update(
                                                    StockContract.TransactionEntry.CONTENT_URI,
                                                    values,
                                                    "invoice=?",
                                                    new String[]{TransID_String}
                                            );
                                            // Delete in cloud
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), rowsGone + getResources().getString(R.string.invoice) + " " + getResources().getString(R.string.was_deleted), false);
                                            // The invoice is only sent to the cloud when the
                                            // device is online, cloud sync is enabled and a user
                                            // is logged in. Otherwise only the local rows change.
                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.sending_cloud), false);
                                                sync_transaction.postSingleInvoice(getActivity(), TransID_String);
                                            }

                                            updateBadges(mPosition);
                                        } catch (final Exception e) {
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                            e.printStackTrace();
                                        }
                                        // Runs after both success and failure, so the list always
                                        // reflects what is now in the database.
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

            viewHolder.txtViewName.setText(itemsData.get(position).getInvoiceID());

            // DATE
            String date = itemsData.get(position).getDate();
            // Expects the date to start as yyyy-MM-dd. Characters 0 to 3 give the year, 5 to 6 the
            // month and 8 to 9 the day, so a string shorter than 10 characters throws here.
            String day = date.substring(8, 10);
            String month = date.substring(5, 7);
            String year = date.substring(0, 4);

            // Calendar months count from zero, so the month is decreased by one: "03" becomes 2,
            // which is March, shown in the device language's short form.
            Calendar cal = Calendar.getInstance();
            cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

            viewHolder.txtDay.setText(day);
            viewHolder.txtMonth.setText(monthName + " " + year);

            // Products ---> a recycled row starts closed, as a fresh row does.
            viewHolder.detailsCard.setVisibility(View.GONE);
            // A recycled row may have been left open for another invoice. Resetting the card and
            // its label keeps the toggle below in step with what is shown.
            viewHolder.txtSeeDetails.setText(getResources().getString(R.string.see_details));
            final String invoice = itemsData.get(position).getInvoiceID();
            // The helper opened here is used both by the details click later and by the warehouse
            // and provider lookups at the end of binding.
            final StockDbHelper mDbHelper = new StockDbHelper(getActivity());
            // Listener
            viewHolder.txtSeeDetails.setOnClickListener(new View.OnClickListener() {
                // The first tap reveals the products card and rebuilds its rows from the database,
                // and the next tap hides it. The product rows are read again on every reveal.
                @Override
                public void onClick(View v) {
                    if (viewHolder.detailsCard.getVisibility() == View.VISIBLE) {
                        viewHolder.detailsCard.setVisibility(View.GONE);
                        viewHolder.detailsCard.startAnimation(animFadeOut);
                        viewHolder.txtSeeDetails.setText(getResources().getString(R.string.see_details));
                    } else {
                        viewHolder.detailsCard.setVisibility(View.VISIBLE);
                        viewHolder.detailsCard.startAnimation(animFadeIn);
                        viewHolder.txtSeeDetails.setText(getResources().getString(R.string.hide_details));
                        // A LayoutTransition on the container animates the product rows as they
                        // are added.
                        LayoutTransition layoutTransition = new LayoutTransition();
                        viewHolder.container.setLayoutTransition(layoutTransition);


                        // The container is emptied before it is filled again, so opening the card
                        // repeatedly does not stack duplicate product rows.
                        viewHolder.container.removeAllViews();
                        // Loads the lines of this invoice with the "in" type; the remove adapter
                        // passes "out".
                        ArrayList<Invoices> invoice_details = mDbHelper.getInvoiceDetails(Utilities.getUID(getActivity()), invoice, "in");
                        for (int i = 0; i < invoice_details.size(); i++) {
                            String discount = invoice_details.get(i).getDiscount();
                            // A value that fails to parse falls back to a default: quantity 1,
                            // price 0, tax 0, and discount 0 through the catch below.
                            double quantity_double_unitPrice = 1.0;
                            try {
                                quantity_double_unitPrice = Double.valueOf(invoice_details.get(i).getQuantity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            double unitPrice_double_unitPrice = 0.0;
                            try {
                                unitPrice_double_unitPrice = Double.valueOf(invoice_details.get(i).getPrice());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            double tax_unitPrice = 0;
                            try {
                                tax_unitPrice = Double.valueOf(invoice_details.get(i).getTax());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The line amount before tax is quantity times price. Tax and discount
                            // are percentages of that amount. For example, 2 units at 10 with 21
                            // tax and 5 discount give 20, then 4.2 tax, 1.0 discount and a total
                            // of 23.2.
                            double total_plus_tax = quantity_double_unitPrice * unitPrice_double_unitPrice;

                            double just_tax = total_plus_tax * (tax_unitPrice / 100);
                            double just_discounts = 0;

                            try {
                                just_discounts = (Double.valueOf(discount) / 100) * total_plus_tax;
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }


                            // The discount comes off the amount before tax and is not applied to
                            // the tax.
                            double total_final = total_plus_tax + just_tax - just_discounts;


                            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View contactView = inflater.inflate(R.layout.product_page_invoice_content, null);
                            final TextView textViewCode = (TextView) contactView.findViewById(R.id.productOut);

                            // Tapping a product name looks up its internal id by the displayed
                            // name and opens Product_Details for it on the back stack.
                            textViewCode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    String selectedProduct_String = textViewCode.getText().toString();

                                    String productName_String = mDbHelper.getInternalIDFromProductName(Utilities.getUID(getActivity()), selectedProduct_String);
                                    Product_Details details = Product_Details.newInstance(productName_String);
                                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                    transaction.replace(R.id.frame_container, details, "OTHER");
                                    transaction.addToBackStack("OTHER");
                                    transaction.commit();
                                }
                            });

                            TextView quantityOut = (TextView) contactView.findViewById(R.id.quantityOut);
                            TextView priceOut = (TextView) contactView.findViewById(R.id.priceOut);
                            TextView taxesOut = (TextView) contactView.findViewById(R.id.taxesOut);
                            TextView discountsOut = (TextView) contactView.findViewById(R.id.discountsOut);
                            TextView priceTotal = (TextView) contactView.findViewById(R.id.priceTotal);


                            final String producto_string = invoice_details.get(i).getName();
                            final String quantity_string = String.valueOf(quantity_double_unitPrice);

                            textViewCode.setText(producto_string);
                            quantityOut.setText(quantity_string);
                            priceOut.setText(Utilities.getNumberLocale(getActivity(), unitPrice_double_unitPrice) + " " + Utilities.getCurrencyCode(getActivity()));
                            taxesOut.setText(Utilities.getNumberLocale(getActivity(), just_tax) + " " + Utilities.getCurrencyCode(getActivity()));
                            discountsOut.setText(Utilities.getNumberLocale(getActivity(), just_discounts) + " " + Utilities.getCurrencyCode(getActivity()));
                            priceTotal.setText(Utilities.getNumberLocale(getActivity(), total_final) + " " + Utilities.getCurrencyCode(getActivity()));


                            // Inserting at index 0 puts each new row at the top, so products
                            // appear in the reverse of the order getInvoiceDetails returned them.
                            viewHolder.container.addView(contactView, 0);


                        }
                        // Closed only after every line has been read and drawn, because the loop
                        // reads through the helper.
                        mDbHelper.close();
                    }
                }
            });


            // Providers / Warehouses
            String warehouse = mDbHelper.getIdForWarehouse(Utilities.getUID(getActivity()), itemsData.get(position).getWarehouse(), false);
            // Ids are turned into display names through the helper, which is shared with the
            // details click of this row.
            String provider = mDbHelper.getIdForProvider(Utilities.getUID(getActivity()), itemsData.get(position).getProvider(), false);

            viewHolder.txtViewWarehouse.setText(getResources().getString(R.string.warehouse) + ": " + warehouse);
            viewHolder.txtViewProvider.setText(getResources().getString(R.string.provider) + ": " + provider);

            // COMMENTS
            String comments = itemsData.get(position).getComments();
            if (!comments.equals("")) {
                viewHolder.txtComments.setVisibility(View.VISIBLE);
                viewHolder.txtComments.setText(getResources().getString(R.string.comments) + ": " + comments);
            } else {
                viewHolder.txtComments.setVisibility(View.GONE);
            }

            // The two PDF buttons differ only in the second argument, false here and true for
            // emailPDF. Both pass the warehouse name found above but the raw provider value from
            // the row.
            viewHolder.exportPDF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CREATE PDF
                    exports_pdf.createPDFInvoice(
                            getActivity(),
                            false,
                            true,
                            itemsData.get(position).getInvoiceID(),
                            itemsData.get(position).getType(),
                            warehouse,
                            itemsData.get(position).getProvider(),
                            itemsData.get(position).getDate(),
                            itemsData.get(position).getComments());
                }
            });
            viewHolder.emailPDF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CREATE PDF
                    exports_pdf.createPDFInvoice(
                            getActivity(),
                            true,
                            true,
                            itemsData.get(position).getInvoiceID(),
                            itemsData.get(position).getType(),
                            warehouse,
                            itemsData.get(position).getProvider(),
                            itemsData.get(position).getDate(),
                            itemsData.get(position).getComments());
                }
            });


            // TRANSITION NAME
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                viewHolder.orange.setTransitionName("testOrange" + itemsData.get(position).getInvoiceID());
        }

        @Override
        public int getItemCount() {
            // Returns the size of the list shared with the fragment, so the count changes when
            // getData refills it and calls notify.
            return itemsData.size();
        }

        // Contenedor para mantener las referencias a la VIEWS utilizadas
        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Field initializers run after super(itemView), so itemView is already set when these
             * lookups run.
             */
            TextView txtViewName = (TextView) itemView.findViewById(R.id.text1);
            TextView txtDay = (TextView) itemView.findViewById(R.id.textDay);
            TextView txtMonth = (TextView) itemView.findViewById(R.id.textMonth);
            TextView txtComments = (TextView) itemView.findViewById(R.id.txt_comments);
            TextView txtViewWarehouse = (TextView) itemView.findViewById(R.id.txt_warehouse);
            TextView txtViewProvider = (TextView) itemView.findViewById(R.id.txt_provider);
            LinearLayout container = (LinearLayout) itemView.findViewById(R.id.productContainer);
            LinearLayout exportPDF = (LinearLayout) itemView.findViewById(R.id.export_pdf);
            LinearLayout emailPDF = (LinearLayout) itemView.findViewById(R.id.email_pdf);
            TextView txtSeeDetails = (TextView) itemView.findViewById(R.id.txt_see_details);
            CardView detailsCard = (CardView) itemView.findViewById(R.id.card_products);
            View orange = itemView.findViewById(R.id.leftside);
            View blue;

            public ViewHolder(View itemView) {
                super(itemView);
            }

        }

    }
    //  </editor-fold>

    //  <editor-fold defaultstate="collapsed" desc="Invoice REMOVE Adapter">
    public class InvoiceRemoveAdapter extends RecyclerView.Adapter<InvoiceRemoveAdapter.ViewHolder> {

        /**
         * This is the fragment's invoice_remove_list. Rows are bound like those of
         * InvoiceAddAdapter, with the "out" lines and a client instead of a provider.
         */
        private final ArrayList<Invoices> itemsData;

        public InvoiceRemoveAdapter(ArrayList<Invoices> itemsData) {
            this.itemsData = itemsData;

        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_mytransaction, null);
            return new ViewHolder(v);
        }

        /**
         * Binds OUT invoices. The handlers capture the position at bind time, just as in the add
         * adapter.
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // CARD CLICKED
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                // Opens Invoice_Details with the invoice id and true, using the same transitions
                // and shared element as the add adapter.
                @Override
                public void onClick(View v) {

                    String TransID_String = itemsData.get(position).getInvoiceID();

                    // ENTER ANIMATION
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    }

                    LinearLayout leftside = (LinearLayout) v.findViewById(R.id.leftside);

                    // NEW FRAGMENT
                    Invoice_Details invoices_details = Invoice_Details.newInstance(TransID_String, true);

                    // TRANSACTION
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        invoices_details.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        invoices_details.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        invoices_details.setOrangeId(leftside.getTransitionName());
                    }

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, invoices_details, "OTHER");
                    transaction.addToBackStack("OTHER");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        transaction.addSharedElement(leftside, leftside.getTransitionName());
                    transaction.commit();
                }
            });


            // CARD LONG CLICKED
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only role "0" may delete. The delete soft-marks every row of the invoice,
                    // tries the cloud sync, and reloads the tab.
                    if (Utilities.getUserType(getActivity()).equals("0")) {
                        final String TransID_String = itemsData.get(position).getInvoiceID();

                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.are_you_sure))
                                .titleColor(getResources().getColor(R.color.errorSnackBar))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(TransID_String + "' " + getResources().getString(R.string.will_be_deleted_2))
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
                                            // Updates all rows whose invoice equals the id. The
                                            // count shown is the number of lines marked deleted.
                                            int rowsGone = getActivity().getContentResolver().update(
                                                    StockContract.TransactionEntry.CONTENT_URI,
                                                    values,
                                                    "invoice=?",
                                                    new String[]{TransID_String}
                                            );
                                            // Delete in cloud
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), rowsGone + getResources().getString(R.string.invoice) + " " + getResources().getString(R.string.was_deleted), false);
                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.sending_cloud), false);
                                                sync_transaction.postSingleInvoice(getActivity(), TransID_String);
                                            }

                                            updateBadges(mPosition);
                                        } catch (final Exception e) {
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                            e.printStackTrace();
                                        }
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

            viewHolder.txtViewName.setText(itemsData.get(position).getInvoiceID());

            // DATE
            String date = itemsData.get(position).getDate();
            // The day, month and year are cut from fixed offsets of a yyyy-MM-dd text, the same as
            // in the add adapter.
            String day = date.substring(8, 10);
            String month = date.substring(5, 7);
            String year = date.substring(0, 4);

            Calendar cal = Calendar.getInstance();
            cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

            viewHolder.txtDay.setText(day);
            viewHolder.txtMonth.setText(monthName + " " + year);

            // Products ---> a recycled row starts closed, as a fresh row does.
            viewHolder.detailsCard.setVisibility(View.GONE);
            // Resets a recycled row to the closed state, so the details toggle starts from "see
            // details".
            viewHolder.txtSeeDetails.setText(getResources().getString(R.string.see_details));
            final String invoice = itemsData.get(position).getInvoiceID();
            // Shared with the details click and with the lookups below. The lookups close it once
            // they have finished.
            final StockDbHelper mDbHelper = new StockDbHelper(getActivity());
            // Listener
            viewHolder.txtSeeDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.detailsCard.getVisibility() == View.VISIBLE) {
                        viewHolder.detailsCard.setVisibility(View.GONE);
                        viewHolder.detailsCard.startAnimation(animFadeOut);
                        viewHolder.txtSeeDetails.setText(getResources().getString(R.string.see_details));
                    } else {
                        viewHolder.detailsCard.setVisibility(View.VISIBLE);
                        viewHolder.detailsCard.startAnimation(animFadeIn);
                        viewHolder.txtSeeDetails.setText(getResources().getString(R.string.hide_details));
                        LayoutTransition layoutTransition = new LayoutTransition();
                        viewHolder.container.setLayoutTransition(layoutTransition);


                        viewHolder.container.removeAllViews();
                        // "out" selects the lines of this removing invoice. The amounts are then
                        // computed by the same percentage rules as for adding invoices.
                        ArrayList<Invoices> invoice_details = mDbHelper.getInvoiceDetails(Utilities.getUID(getActivity()), invoice, "out");
                        for (int i = 0; i < invoice_details.size(); i++) {
                            String discount = invoice_details.get(i).getDiscount();
                            double quantity_double_unitPrice = 1.0;
                            try {
                                quantity_double_unitPrice = Double.valueOf(invoice_details.get(i).getQuantity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            double unitPrice_double_unitPrice = 0.0;
                            try {
                                unitPrice_double_unitPrice = Double.valueOf(invoice_details.get(i).getPrice());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            double tax_unitPrice = 0;
                            try {
                                tax_unitPrice = Double.valueOf(invoice_details.get(i).getTax());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            double total_plus_tax = quantity_double_unitPrice * unitPrice_double_unitPrice;

                            double just_tax = total_plus_tax * (tax_unitPrice / 100);
                            double just_discounts = 0;

                            try {
                                just_discounts = (Double.valueOf(discount) / 100) * total_plus_tax;
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }

                            double total_final = total_plus_tax + just_tax - just_discounts;


                            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View contactView = inflater.inflate(R.layout.product_page_invoice_content, null);
                            final TextView textViewCode = (TextView) contactView.findViewById(R.id.productOut);

                            textViewCode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    String selectedProduct_String = textViewCode.getText().toString();

                                    String productName_String = mDbHelper.getInternalIDFromProductName(Utilities.getUID(getActivity()), selectedProduct_String);
                                    Product_Details details = Product_Details.newInstance(productName_String);
                                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                    transaction.replace(R.id.frame_container, details, "OTHER");
                                    transaction.addToBackStack("OTHER");
                                    transaction.commit();
                                }
                            });

                            TextView quantityOut = (TextView) contactView.findViewById(R.id.quantityOut);
                            TextView priceOut = (TextView) contactView.findViewById(R.id.priceOut);
                            TextView taxesOut = (TextView) contactView.findViewById(R.id.taxesOut);
                            TextView discountsOut = (TextView) contactView.findViewById(R.id.discountsOut);
                            TextView priceTotal = (TextView) contactView.findViewById(R.id.priceTotal);


                            final String producto_string = invoice_details.get(i).getName();
                            final String quantity_string = String.valueOf(quantity_double_unitPrice);

                            textViewCode.setText(producto_string);
                            quantityOut.setText(quantity_string);
                            priceOut.setText(Utilities.getNumberLocale(getActivity(), unitPrice_double_unitPrice) + " " + Utilities.getCurrencyCode(getActivity()));
                            taxesOut.setText(Utilities.getNumberLocale(getActivity(), just_tax) + " " + Utilities.getCurrencyCode(getActivity()));
                            discountsOut.setText(Utilities.getNumberLocale(getActivity(), just_discounts) + " " + Utilities.getCurrencyCode(getActivity()));
                            priceTotal.setText(Utilities.getNumberLocale(getActivity(), total_final) + " " + Utilities.getCurrencyCode(getActivity()));


                            // Index 0 places each product row at the top, so the rows end up in
                            // the reverse of the query order.
                            viewHolder.container.addView(contactView, 0);


                        }
                        mDbHelper.close();
                    }
                }
            });


            // Providers / Warehouses
            String warehouse = mDbHelper.getIdForWarehouse(Utilities.getUID(getActivity()), itemsData.get(position).getWarehouse(), false);
            // For removing invoices the provider field holds a client id, so it is resolved with
            // getIdForClient and shown with the client label.
            String client = mDbHelper.getIdForClient(Utilities.getUID(getActivity()), itemsData.get(position).getProvider(), false);
            mDbHelper.close();

            viewHolder.txtViewWarehouse.setText(getResources().getString(R.string.warehouse) + ": " + warehouse);
            // Reuses the provider text view of the shared row layout to show the client.
            viewHolder.txtViewProvider.setText(getResources().getString(R.string.client) + ": " + client);

            // COMMENTS
            String comments = itemsData.get(position).getComments();
            if (!comments.equals("")) {
                viewHolder.txtComments.setVisibility(View.VISIBLE);
                viewHolder.txtComments.setText(getResources().getString(R.string.comments) + ": " + comments);
            } else {
                viewHolder.txtComments.setVisibility(View.GONE);
            }

            viewHolder.exportPDF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CREATE PDF
                    exports_pdf.createPDFInvoice(
                            getActivity(),
                            false,
                            true,
                            itemsData.get(position).getInvoiceID(),
                            itemsData.get(position).getType(),
                            warehouse,
                            itemsData.get(position).getProvider(),
                            itemsData.get(position).getDate(),
                            itemsData.get(position).getComments());
                }
            });
            viewHolder.emailPDF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CREATE PDF
                    exports_pdf.createPDFInvoice(
                            getActivity(),
                            true,
                            true,
                            itemsData.get(position).getInvoiceID(),
                            itemsData.get(position).getType(),
                            warehouse,
                            itemsData.get(position).getProvider(),
                            itemsData.get(position).getDate(),
                            itemsData.get(position).getComments());
                }
            });


            // TRANSITION NAME
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                viewHolder.orange.setTransitionName("testOrange" + itemsData.get(position).getInvoiceID());
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        // Contenedor para mantener las referencias a la VIEWS utilizadas
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView txtViewName = (TextView) itemView.findViewById(R.id.text1);
            TextView txtDay = (TextView) itemView.findViewById(R.id.textDay);
            TextView txtMonth = (TextView) itemView.findViewById(R.id.textMonth);
            TextView txtComments = (TextView) itemView.findViewById(R.id.txt_comments);
            TextView txtViewWarehouse = (TextView) itemView.findViewById(R.id.txt_warehouse);
            TextView txtViewProvider = (TextView) itemView.findViewById(R.id.txt_provider);
            LinearLayout container = (LinearLayout) itemView.findViewById(R.id.productContainer);
            LinearLayout exportPDF = (LinearLayout) itemView.findViewById(R.id.export_pdf);
            LinearLayout emailPDF = (LinearLayout) itemView.findViewById(R.id.email_pdf);
            TextView txtSeeDetails = (TextView) itemView.findViewById(R.id.txt_see_details);
            CardView detailsCard = (CardView) itemView.findViewById(R.id.card_products);
            View orange = itemView.findViewById(R.id.leftside);
            View blue;

            public ViewHolder(View itemView) {
                super(itemView);
            }

        }

    }
    //  </editor-fold>

    //  <editor-fold defaultstate="collapsed" desc="Invoice WITHOUT INVOICE Adapter">
    public class NoInvoiceAdapter extends RecyclerView.Adapter<NoInvoiceAdapter.ViewHolder> {

        /**
         * This is the fragment's no_invoice_list. Each entry is one product movement, and its
         * invoice id field holds the transaction id that getData copied from getTRansID.
         */
        private final ArrayList<Invoices> itemsData;

        public NoInvoiceAdapter(ArrayList<Invoices> itemsData) {
            this.itemsData = itemsData;

        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses its own row layout, which shows the product amounts inline instead of inside an
            // expandable card.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_my_no_invoice, null);
            return new ViewHolder(v);
        }

        /**
         * Binds one movement per row: a product title, the date, a from/to warehouse line,
         * comments and the computed amounts.
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Holds the transaction id, because getData stores getTRansID in the invoice
                    // id field for this tab.
                    String TransID_String = itemsData.get(position).getInvoiceID();

                    // ENTER ANIMATION
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Sets the same exit transitions as the invoice tabs before opening the
                        // edit screen.
                        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    }


                    LinearLayout leftside = (LinearLayout) v.findViewById(R.id.leftside);

                    // NEW FRAGMENT
                    Invoice_Edit_NoInvoice invoices_edit = Invoice_Edit_NoInvoice.newInstance(TransID_String);

                    // TRANSACTION
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The edit screen gets the same enter transitions and receives the row's
                        // transition name through setOrangeId.
                        invoices_edit.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        invoices_edit.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        invoices_edit.setOrangeId(leftside.getTransitionName());
                    }

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, invoices_edit, "OTHER");
                    transaction.addToBackStack("OTHER");
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        transaction.addSharedElement(leftside, leftside.getTransitionName());
                    transaction.commit();
                }
            });


            // CARD LONG CLICKED
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                // A long press deletes the transaction, but only for role "0". The press is always
                // consumed by returning true.
                @Override
                public boolean onLongClick(View view) {
                    if (Utilities.getUserType(getActivity()).equals("0")) {

                        final String IDString = itemsData.get(position).getInvoiceID();
                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.are_you_sure))
                                .titleColor(getResources().getColor(R.color.errorSnackBar))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.will_be_deleted_2))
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
                                            // Matches on transaction_id, so exactly the movement
                                            // in this row is marked deleted, and postSingle sends
                                            // that single transaction when sync is possible.
                                            int rowsGone = getActivity().getContentResolver().update(
                                                    StockContract.TransactionEntry.CONTENT_URI,
                                                    values,
                                                    "transaction_id=?",
                                                    new String[]{IDString}
                                            );
                                            // Delete in cloud
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), rowsGone + getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.was_deleted), false);
                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.sending_cloud), false);
                                                sync_transaction.postSingle(getActivity(), IDString);
                                            }

                                            updateBadges(mPosition);
                                        } catch (final Exception e) {
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                            e.printStackTrace();
                                        }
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

            // Products --->
            StockDbHelper mDbHelper2 = new StockDbHelper(getActivity());
            // The product title comes from a lookup on the product name. If nothing is found, the
            // title shows the unknown_product text.
            String productForTitle = mDbHelper2.getIdForProduct(Utilities.getUID(getActivity()), itemsData.get(position).getProdName());
            if (productForTitle == null)
                productForTitle = getResources().getString(R.string.unknown_product);
            viewHolder.txtViewName.setText(productForTitle);

            // DATE
            String date = itemsData.get(position).getDate();
            // The date is cut from fixed offsets of the stored yyyy-MM-dd text, the same as in the
            // invoice adapters.
            String day = date.substring(8, 10);
            String month = date.substring(5, 7);
            String year = date.substring(0, 4);

            Calendar cal = Calendar.getInstance();
            cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

            viewHolder.txtDay.setText(day);
            viewHolder.txtMonth.setText(monthName + " " + year);


            String quantity = itemsData.get(position).getQuantity();
            // The unit type and warehouse name are looked up through the same helper, which is
            // closed at the end of binding.
            String typeUnit = mDbHelper2.getUnitTypeForProduct(Utilities.getUID(getActivity()), itemsData.get(position).getProdName());
            String warehouse = mDbHelper2.getIdForWarehouse(Utilities.getUID(getActivity()), itemsData.get(position).getWarehouse(), false);
            String title = getResources().getString(R.string.from_warehouse);
            String whatType = getResources().getString(R.string.client);
            String provider = "";
            // Type "in" switches the labels to "to warehouse" and "provider" and resolves the
            // provider id. Any other type keeps "from warehouse" and "client" and resolves a
            // client id.
            if (itemsData.get(position).getType().equals("in")) {
                title = getResources().getString(R.string.to_warehouse);
                whatType = getResources().getString(R.string.provider);
                provider = mDbHelper2.getIdForProvider(Utilities.getUID(getActivity()), itemsData.get(position).getProvider(), false);
            } else {
                provider = mDbHelper2.getIdForClient(Utilities.getUID(getActivity()), itemsData.get(position).getProvider(), false);
            }

            //Adjust Issue
            String itemMessage = null;
            // Reads the raw provider value to spot stock adjustments. Any exception leaves
            // itemMessage null, and the full two-line text is then shown.
            try {
                itemMessage = itemsData.get(position).getProvider();
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // When the provider is the literal "Adjust", only the quantity and warehouse line is
            // shown and the provider or client line is left out.
            if (itemMessage != null && itemMessage.equals("Adjust"))
                viewHolder.txtViewWarehouseOrigin.setText(quantity + " " + typeUnit + " " + title + " '" + warehouse + "'");
            else
                viewHolder.txtViewWarehouseOrigin.setText(quantity + " " + typeUnit + " " + title + " '" + warehouse + "'" + "\n" + whatType + ": '" + provider + "'");

            String comments = itemsData.get(position).getComments();
            if (!comments.equals("")) {
                viewHolder.txtComments.setVisibility(View.VISIBLE);
                viewHolder.txtComments.setText(getResources().getString(R.string.comments) + ": " + comments);
            } else {
                viewHolder.txtComments.setVisibility(View.GONE);
            }

            // Uses the same rules as the invoice detail rows: unparseable values become quantity
            // 1, price 0, tax 0 and discount 0.
            String discount = itemsData.get(position).getDiscount();
            double quantity_double_unitPrice = 1.0;
            try {
                quantity_double_unitPrice = Double.valueOf(itemsData.get(position).getQuantity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            double unitPrice_double_unitPrice = 0.0;
            try {
                unitPrice_double_unitPrice = Double.valueOf(itemsData.get(position).getPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
            double tax_unitPrice = 0;
            try {
                tax_unitPrice = Double.valueOf(itemsData.get(position).getTax());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The amount before tax is quantity times price. For example, 3 at 5 with 10 tax and
            // no discount gives 15, then 1.5 tax and a total of 16.5.
            double total_plus_tax = quantity_double_unitPrice * unitPrice_double_unitPrice;

            double just_tax = total_plus_tax * (tax_unitPrice / 100);
            double just_discounts = 0;

            try {
                just_discounts = (Double.valueOf(discount) / 100) * total_plus_tax;
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            // The discount is a percentage of the amount before tax and is subtracted after the
            // tax is added.
            double total_final = total_plus_tax + just_tax - just_discounts;

            // Every amount is formatted with Utilities.getNumberLocale and followed by the
            // currency code.
            viewHolder.txtprice.setText(Utilities.getNumberLocale(getActivity(), unitPrice_double_unitPrice) + " " + Utilities.getCurrencyCode(getActivity()));
            viewHolder.txttax.setText(Utilities.getNumberLocale(getActivity(), just_tax) + " " + Utilities.getCurrencyCode(getActivity()));
            viewHolder.txtdiscount.setText(Utilities.getNumberLocale(getActivity(), just_discounts) + " " + Utilities.getCurrencyCode(getActivity()));
            viewHolder.txtTotal.setText(Utilities.getNumberLocale(getActivity(), total_final) + " " + Utilities.getCurrencyCode(getActivity()));

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                viewHolder.orange.setTransitionName("testOrange" + itemsData.get(position).getInvoiceID());

            // The helper was opened for this bind only, and it is closed once every lookup above
            // is done.
            mDbHelper2.close();
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        // Contenedor para mantener las referencias a la VIEWS utilizadas
        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Field initializers look up the views after super(itemView) has set itemView.
             */
            TextView txtViewName = (TextView) itemView.findViewById(R.id.text1);
            TextView txtDay = (TextView) itemView.findViewById(R.id.textDay);
            TextView txtMonth = (TextView) itemView.findViewById(R.id.textMonth);
            TextView txtViewWarehouseOrigin = (TextView) itemView.findViewById(R.id.txt_warehouse_origin);
            TextView txtComments = (TextView) itemView.findViewById(R.id.txt_comments);
            TextView txtprice = (TextView) itemView.findViewById(R.id.priceOut);
            TextView txttax = (TextView) itemView.findViewById(R.id.taxesOut);
            TextView txtdiscount = (TextView) itemView.findViewById(R.id.discountsOut);
            TextView txtTotal = (TextView) itemView.findViewById(R.id.priceTotal);
            LinearLayout container;
            View orange = itemView.findViewById(R.id.leftside);
            View blue;

            public ViewHolder(View itemView) {
                super(itemView);
            }

        }

    }
    //  </editor-fold>

    private void getData(int position) {
        // A fresh helper is opened for each reload and closed at the end, after the branch has
        // filled its list.
        StockDbHelper mDbHelper = new StockDbHelper(getActivity());
        // Only the list for the requested position is cleared and refilled. The other two lists
        // keep their last contents until their own reload.
        if (position == 0) {
            invoice_add_list.clear();
            // Every query takes the user id, the current order, the search text and the date
            // condition, so any change to those fields shows up on the next call.
            ArrayList<Invoices> usersArrayList = mDbHelper.Get_InvoicesIn(Utilities.getUID(getActivity()), sortOrderTransaction, filterToApply, false, filterBy);

            for (int i = 0; i < usersArrayList.size(); i++) {
                String TransID_String = usersArrayList.get(i).getInvoiceID();
                String warehouse = usersArrayList.get(i).getWarehouse();
                String date = usersArrayList.get(i).getDate();
                String provider = usersArrayList.get(i).getProvider();
                String type = usersArrayList.get(i).getType();
                String comments = usersArrayList.get(i).getComments();

                // Only rows typed "in" are copied, and only the six invoice header fields are
                // kept. The amounts are loaded again later by the details toggle.
                if (type.equals("in")) {
                    Invoices usuarios = new Invoices();
                    usuarios.setInvoiceID(TransID_String);
                    usuarios.setWarehouse(warehouse);
                    usuarios.setDate(date);
                    usuarios.setProvider(provider);
                    usuarios.setType(type);
                    usuarios.setComments(comments);

                    invoice_add_list.add(usuarios);
                }
            }

            // The badge text is the number of rows copied. updateBadges decides whether it is
            // shown.
            tab1.setBadgeTitle(String.valueOf(invoice_add_list.size()));
            invoiceAddAdapter.notifyDataSetChanged();
        } else if (position == 1) {
            invoice_remove_list.clear();
            // The OUT query is filtered again by type "out". The client id is stored in the
            // provider field, which InvoiceRemoveAdapter resolves with getIdForClient.
            ArrayList<Invoices> usersArrayList = mDbHelper.Get_InvoicesOut(Utilities.getUID(getActivity()), sortOrderTransaction, filterToApply, false, filterBy);

            for (int i = 0; i < usersArrayList.size(); i++) {
                String TransID_String = usersArrayList.get(i).getInvoiceID();
                String warehouse = usersArrayList.get(i).getWarehouse();
                String date = usersArrayList.get(i).getDate();
                String client = usersArrayList.get(i).getProvider();
                String type = usersArrayList.get(i).getType();
                String comments = usersArrayList.get(i).getComments();

                if (type.equals("out")) {
                    Invoices usuarios = new Invoices();
                    usuarios.setInvoiceID(TransID_String);
                    usuarios.setWarehouse(warehouse);
                    usuarios.setDate(date);
                    usuarios.setProvider(client);
                    usuarios.setType(type);
                    usuarios.setComments(comments);

                    invoice_remove_list.add(usuarios);
                }
            }

            tab2.setBadgeTitle(String.valueOf(invoice_remove_list.size()));
            invoiceRemoveAdapter.notifyDataSetChanged();
        } else if (position == 2) {
            no_invoice_list.clear();
            // Every returned row is kept without a type check, because this tab lists movements of
            // both directions.
            ArrayList<Invoices> usersArrayList = mDbHelper.Get_InvoicesNo(Utilities.getUID(getActivity()), sortOrderTransaction, filterToApply, false, filterBy);

            for (int i = 0; i < usersArrayList.size(); i++) {
                // The transaction id goes into the invoice id field. NoInvoiceAdapter relies on
                // this to open, delete and sync the right movement.
                String TransID_String = usersArrayList.get(i).getTRansID();
                String warehouse = usersArrayList.get(i).getWarehouse();
                String date = usersArrayList.get(i).getDate();
                String provider = usersArrayList.get(i).getProvider();
                String type = usersArrayList.get(i).getType();
                String comments = usersArrayList.get(i).getComments();

                String producto = usersArrayList.get(i).getProdName();
                String quantity = usersArrayList.get(i).getQuantity();
                String tax = usersArrayList.get(i).getTax();
                String discount = usersArrayList.get(i).getDiscount();
                String price = usersArrayList.get(i).getPrice();

                Invoices usuarios = new Invoices();
                usuarios.setInvoiceID(TransID_String);
                usuarios.setWarehouse(warehouse);
                usuarios.setDate(date);
                usuarios.setProvider(provider);
                usuarios.setType(type);
                usuarios.setComments(comments);
                usuarios.setProdName(producto);
                usuarios.setQuantity(quantity);
                usuarios.setTax(tax);
                usuarios.setPrice(price);
                usuarios.setDiscount(discount);


                no_invoice_list.add(usuarios);
            }

            // Updates tab 3's count and refreshes its adapter. Nothing changes for positions
            // outside 0 to 2.
            tab3.setBadgeTitle(String.valueOf(no_invoice_list.size()));
            noInvoiceAdapter.notifyDataSetChanged();
        }

        // CLOSE THIS SHIT
        mDbHelper.close();
    }

    /**
     * Returning true makes onActivityCreated hide the activity action bar.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * Tells BaseFragment which view in the layout is this screen's toolbar. setThings then fills
     * that toolbar's menu.
     */
    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getTitle() {
        return R.string.my_transactions;
    }

    /**
     * The fragment layout that contains the views ButterKnife binds to the fields above.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_my_transactions;
    }
}
