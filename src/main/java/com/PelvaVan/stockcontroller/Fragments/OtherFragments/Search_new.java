/*
 * Builds a search screen that queries the local stock database for warehouses, product types,
 * products, providers, clients, incoming invoices, outgoing invoices and transfers matching the
 * toolbar SearchView text, and lists each group under its own collapsible card. onActivityCreated
 * calls setThings, which loads the fade animations, rebuilds the toolbar menu and wires the query
 * listeners and the eight card toggles. Each query event clears the group containers and headers,
 * then startSearch re-queries all eight groups and inflates one row per result. Most rows open a
 * detail fragment for their record through a back-stacked replace of frame_container, with a
 * shared-element transition on API 21 and above; transfer rows open the transfer list instead.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Client_Details;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.ProductType_Details;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Product_Details;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Provider_Details;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Warehouse_Details;
import com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments.Invoice_Details;
import com.PelvaVan.stockcontroller.Fragments.MyTransfersFragments.MyTransfers;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Clients;
import com.PelvaVan.stockcontroller.database.Models.Invoices;
import com.PelvaVan.stockcontroller.database.Models.ProductTypes;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Providers;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Search screen fragment. Its layout, title and toolbar choice come from the overrides at the
 * bottom, and its view fields are bound by the generated Search_new$$ViewInjector.
 */
public class Search_new extends BaseFragment {
    private static final String TAG = "Search_new";

    /**
     * Result containers, one per group. startSearch empties each one and refills it, and the card
     * listeners show or hide it.
     */
    @InjectView(R.id.container_warehouse)
    LinearLayout container_warehouse;
    @InjectView(R.id.container_product_types)
    LinearLayout container_prod_type;
    @InjectView(R.id.container_product)
    LinearLayout container_product;
    @InjectView(R.id.container_provider)
    LinearLayout container_provider;
    @InjectView(R.id.container_client)
    LinearLayout container_client;
    @InjectView(R.id.container_invoice)
    LinearLayout container_invoice;
    @InjectView(R.id.container_invoice_out)
    LinearLayout container_invoice_out;
    @InjectView(R.id.container_transfer)
    LinearLayout container_transfer;

    /**
     * Group headers. Each search rewrites the text to a count followed by the group label, for
     * example "3 " plus the warehouses string for three hits.
     */
    @InjectView(R.id.txt_warehouses)
    TextView txt_warehouse;
    @InjectView(R.id.txt_product_types)
    TextView txt_prod_types;
    @InjectView(R.id.txt_product)
    TextView txt_product;
    @InjectView(R.id.txt_provider)
    TextView txt_provider;
    @InjectView(R.id.txt_client)
    TextView txt_client;
    @InjectView(R.id.txt_invoice)
    TextView txt_invoice;
    @InjectView(R.id.txt_invoice_out)
    TextView txt_invoice_out;
    @InjectView(R.id.txt_transfer)
    TextView txt_transfer;

    /**
     * Tappable group headers. Each one toggles the visibility of the container with the same
     * suffix.
     */
    @InjectView(R.id.card_warehouses)
    CardView card_warehouse;
    @InjectView(R.id.card_product_types)
    CardView card_prodtype;
    @InjectView(R.id.card_products)
    CardView card_product;
    @InjectView(R.id.card_providers)
    CardView card_provider;
    @InjectView(R.id.card_clients)
    CardView card_client;
    @InjectView(R.id.card_invoices)
    CardView card_invoice;
    @InjectView(R.id.card_invoices_out)
    CardView card_invoice_out;
    @InjectView(R.id.card_transfers)
    CardView card_transfer;

    /**
     * Expansion flags, one per card. A flag starts false, so the first tap on its card makes the
     * container VISIBLE and fades it in, and the next tap hides it. A flag tracks only taps; code
     * that changes a container's visibility some other way must update the flag too, or the toggle
     * will invert.
     */
    boolean warehouseExpanded = false;
    boolean prodtypeExpanded = false;
    boolean productExpanded = false;
    boolean providerExpanded = false;
    boolean clientExpanded = false;
    boolean invoiceExpanded = false;
    boolean invoiceOutExpanded = false;
    boolean transferExpanded = false;

    /**
     * Loaded once in setThings and shared by all eight toggles. An Animation object is reused
     * across views, so overlapping taps on different cards restart the same instance.
     */
    Animation animFadeIn, animFadeOut;
    /**
     * Taken from the toolbar's action_search menu item. It is replaced each time setThings
     * reinflates the menu.
     */
    SearchView searchView;

    private List<String> lastSearches;

    /**
     * Creates the fragment without arguments. The search state lives only in the views and fields,
     * so nothing is restored from a Bundle.
     */
    public static Search_new newInstance() {
        Search_new fragment = new Search_new();

        return fragment;
    }


    /**
     * Runs after the activity exists, so getActivity() and getResources() are usable in setThings.
     * mToolbar is inherited from BaseFragment and must be non-null by this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every activity creation, including a return from a detail fragment on the back
        // stack. That is why setThings clears the toolbar menu before it inflates it again.
        setThings();

        // hasCustomToolbar below returns true, so the activity's action bar is always hidden while
        // this fragment's own toolbar is in use.
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    /**
     * One-time wiring for the current view: animations, toolbar menu and search listeners, then
     * one click toggle per card. The eight toggles share the same pattern and differ only in their
     * container and flag.
     */
    private void setThings() {
        animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        animFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);

        // inflateMenu adds items to whatever the menu already holds. Clearing first stops a repeat
        // call from leaving two search items; an exception here is only printed, and inflation
        // still goes ahead.
        try {
            mToolbar.getMenu().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mToolbar.inflateMenu(R.menu.menu_fragment_list);
        // Requires that menu_fragment_list contains action_search with a support SearchView action
        // view; otherwise the cast or the null item fails right here.
        searchView = (SearchView) mToolbar.getMenu().findItem(R.id.action_search).getActionView();

        searchView.setQueryHint(getResources().getString(R.string.search));
        // Both callbacks run on the UI thread and call startSearch synchronously, so every
        // database query runs on that thread.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Resets every container and header to its plain label before the search, because
                // startSearch only rewrites a header when its group has at least one hit. Without
                // this, a group with zero results would keep the previous query's count. Failures
                // are logged and the search still runs.
                try {
                    container_warehouse.removeAllViews();
                    txt_warehouse.setText(getResources().getString(R.string.warehouses));
                    container_prod_type.removeAllViews();
                    txt_prod_types.setText(getResources().getString(R.string.product_types));
                    container_product.removeAllViews();
                    txt_product.setText(getResources().getString(R.string.products));
                    container_provider.removeAllViews();
                    txt_provider.setText(getResources().getString(R.string.providers));
                    container_client.removeAllViews();
                    txt_client.setText(getResources().getString(R.string.clients));
                    container_invoice.removeAllViews();
                    txt_invoice.setText(getResources().getString(R.string.invoices_adding));
                    container_invoice_out.removeAllViews();
                    txt_invoice_out.setText(getResources().getString(R.string.invocies_removing));
                    container_transfer.removeAllViews();
                    txt_transfer.setText(getResources().getString(R.string.transfers));
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                // Submit searches even on empty text. Whatever the Get_ methods return for an
                // empty filter is then listed.
                startSearch(query);
                // Returning true marks the submit as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text is skipped, so clearing the box leaves the last results and counts on
                // screen until the next non-empty query or submit.
                if (!TextUtils.isEmpty(newText)) {
                    try {
                        container_warehouse.removeAllViews();
                        txt_warehouse.setText(getResources().getString(R.string.warehouses));
                        container_prod_type.removeAllViews();
                        txt_prod_types.setText(getResources().getString(R.string.product_types));
                        container_product.removeAllViews();
                        txt_product.setText(getResources().getString(R.string.products));
                        container_provider.removeAllViews();
                        txt_provider.setText(getResources().getString(R.string.providers));
                        container_client.removeAllViews();
                        txt_client.setText(getResources().getString(R.string.clients));
                        container_invoice.removeAllViews();
                        txt_invoice.setText(getResources().getString(R.string.invoices_adding));
                        container_invoice_out.removeAllViews();
                        txt_invoice_out.setText(getResources().getString(R.string.invocies_removing));
                        container_transfer.removeAllViews();
                        txt_transfer.setText(getResources().getString(R.string.transfers));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    // Searches on every keystroke. Typing a five-letter word runs five full rounds
                    // of the eight queries.
                    startSearch(newText);
                }
                return true;
            }
        });

        // Returning false lets SearchView carry out its default close behaviour; results are not
        // cleared on close.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });

        // Warehouse card toggle: the flag picks the branch, the container's visibility flips, the
        // fade plays and the flag is inverted.
        card_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (warehouseExpanded) {
                    container_warehouse.setVisibility(View.GONE);
                    container_warehouse.startAnimation(animFadeOut);
                    warehouseExpanded = false;
                } else {
                    container_warehouse.setVisibility(View.VISIBLE);
                    container_warehouse.startAnimation(animFadeIn);
                    warehouseExpanded = true;
                }
            }
        });

        // Product-type card toggle, the same pattern as the warehouse card.
        card_prodtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prodtypeExpanded) {
                    container_prod_type.setVisibility(View.GONE);
                    container_prod_type.startAnimation(animFadeOut);
                    prodtypeExpanded = false;
                } else {
                    container_prod_type.setVisibility(View.VISIBLE);
                    container_prod_type.startAnimation(animFadeIn);
                    prodtypeExpanded = true;
                }
            }
        });

        // Product card toggle, the same pattern.
        card_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productExpanded) {
                    container_product.setVisibility(View.GONE);
                    container_product.startAnimation(animFadeOut);
                    productExpanded = false;
                } else {
                    container_product.setVisibility(View.VISIBLE);
                    container_product.startAnimation(animFadeIn);
                    productExpanded = true;
                }
            }
        });

        // Provider card toggle. The hide branch here starts the fade-out before setting GONE, the
        // reverse of the three toggles above; the end state is the same.
        card_provider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (providerExpanded) {
                    container_provider.startAnimation(animFadeOut);
                    container_provider.setVisibility(View.GONE);
                    providerExpanded = false;
                } else {
                    container_provider.setVisibility(View.VISIBLE);
                    container_provider.startAnimation(animFadeIn);
                    providerExpanded = true;
                }
            }
        });

        // Client card toggle, the same pattern as the provider card.
        card_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clientExpanded) {
                    container_client.startAnimation(animFadeOut);
                    container_client.setVisibility(View.GONE);
                    clientExpanded = false;
                } else {
                    container_client.setVisibility(View.VISIBLE);
                    container_client.startAnimation(animFadeIn);
                    clientExpanded = true;
                }
            }
        });

        // Incoming-invoice card toggle, the same pattern.
        card_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invoiceExpanded) {
                    container_invoice.startAnimation(animFadeOut);
                    container_invoice.setVisibility(View.GONE);
                    invoiceExpanded = false;
                } else {
                    container_invoice.setVisibility(View.VISIBLE);
                    container_invoice.startAnimation(animFadeIn);
                    invoiceExpanded = true;
                }
            }
        });

        // Outgoing-invoice card toggle, the same pattern.
        card_invoice_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invoiceOutExpanded) {
                    container_invoice_out.startAnimation(animFadeOut);
                    container_invoice_out.setVisibility(View.GONE);
                    invoiceOutExpanded = false;
                } else {
                    container_invoice_out.setVisibility(View.VISIBLE);
                    container_invoice_out.startAnimation(animFadeIn);
                    invoiceOutExpanded = true;
                }
            }
        });

        // Transfer card toggle, the same pattern.
        card_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transferExpanded) {
                    container_transfer.startAnimation(animFadeOut);
                    container_transfer.setVisibility(View.GONE);
                    transferExpanded = false;
                } else {
                    container_transfer.setVisibility(View.VISIBLE);
                    container_transfer.startAnimation(animFadeIn);
                    transferExpanded = true;
                }
            }
        });
    }

    /**
     * Runs eight independent query-and-fill passes in a fixed order: warehouses, product types,
     * products, providers, clients, incoming invoices, outgoing invoices, transfers. Each pass
     * empties its container, fetches the matches for newText scoped to the current user id, and
     * inflates one spinner_layout row per result. It does not reset headers for groups with no
     * hits; the query listeners do that before calling it.
     */
    private void startSearch(String newText) {
        // A new helper is created on each search and is not closed here.
        StockDbHelper db = new StockDbHelper(getActivity());

        // Cleared again even though the listeners already did this, so a direct call to
        // startSearch also starts from an empty container.
        container_warehouse.removeAllViews();
        // Scoped by Utilities.getUID and ordered by name ascending, with the search text passed
        // through as the filter.
        ArrayList<Warehouses> objects = db.Get_Warehouses(Utilities.getUID(getActivity()), "name ASC", newText, false);

        // With no results the loop body never runs, so the header keeps the plain label set by the
        // listener.
        for (int i = 0; i < objects.size(); i++) {
            // Set inside the loop, so it is written once per result with the same value; four hits
            // give "4 " plus the warehouses label four times.
            txt_warehouse.setText(objects.size() + " " + getResources().getString(R.string.warehouses));

            // The inflater is looked up again for every row. Inflating with a null parent means
            // the row's root layout parameters are not applied until addView attaches it.
            LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.spinner_layout, null);

            TextView textLetter = (TextView) v.findViewById(R.id.textLetter);
            TextView text2 = (TextView) v.findViewById(R.id.text2);
            TextView text1 = (TextView) v.findViewById(R.id.text1);
            // The coloured bar is the view that carries the transition name and is shared with the
            // detail screen.
            LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);

            String name = objects.get(i).getName();
            String objId = objects.get(i).getId();
            // The internal id is final so that the click listener below can capture it; it is the
            // id handed to Warehouse_Details.
            final String idw2 = objects.get(i).getInternalID();

            // Shows the first character of the name as a letter badge. It needs a non-empty name,
            // because charAt(0) throws on an empty one and that would end the whole search pass.
            textLetter.setText(name.charAt(0) + "");
            text2.setText(objects.get(i).getCode());
            text1.setText(objects.get(i).getName());
            // Transition names exist from API 21 onward. Joining the two ids keeps names unique
            // between rows; an id of 5 and an internal id of 12 give "5_12".
            if (Build.VERSION.SDK_INT >= 21) {
                orangeBar.setTransitionName(objId + "_" + idw2);
            }

            // Each row gets its own listener that holds the internal id captured for that row.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets this fragment's exit and shared-element return transitions just before
                    // leaving, so the back navigation animates the bar back into place.
                    if (Build.VERSION.SDK_INT >= 21) {
                        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    }
                    // Reads the bar from the clicked row, whose transition name was set when the
                    // row was built.
                    LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);

                    // The detail fragment receives the internal id, not the id used in the
                    // transition name.
                    Fragment fragment = Warehouse_Details.newInstance(idw2);
                    // setOrangeId passes the bar's transition name so that the detail screen can
                    // give its own view the same name, which the shared-element pairing requires.
                    // Below API 21 no orange id is set.
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        fragment.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        ((Warehouse_Details) fragment).setOrangeId(orangeBar.getTransitionName());
                    }

                    // Uses the platform FragmentManager, matching android.app.Fragment used
                    // throughout this class.
                    FragmentManager fragmentManager = getFragmentManager();

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // Replaces whatever is in frame_container, which is where this search fragment
                    // is shown, and tags the detail fragment "OTHER".
                    ft.replace(R.id.frame_container, fragment, "OTHER");
                    // Adding to the back stack lets Back return to this search; this fragment's
                    // view is then rebuilt and onActivityCreated runs setThings again.
                    ft.addToBackStack("OTHER");
                    // Pairs the row's bar with the same transition name that was passed to the
                    // detail fragment.
                    if (Build.VERSION.SDK_INT >= 21) {
                        ft.addSharedElement(orangeBar, orangeBar.getTransitionName());
                    }
                    // commit is asynchronous and, unlike commitAllowingStateLoss, throws if the
                    // activity state has already been saved.
                    ft.commit();
                }
            });
            // Inserting at index 0 puts each new row above the earlier ones, so name-ascending
            // results appear in reverse; fetched A, B, C display as C, B, A.
            container_warehouse.addView(v, 0);
        }

        // Product-type pass, built the same way as the warehouse rows.
        container_prod_type.removeAllViews();
        ArrayList<ProductTypes> prod_objects = db.Get_ProductTypes(Utilities.getUID(getActivity()), "name ASC", newText, false);

        for (int i = 0; i < prod_objects.size(); i++) {
            txt_prod_types.setText(prod_objects.size() + " " + getResources().getString(R.string.product_types));

            LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.spinner_layout, null);

            TextView textLetter = (TextView) v.findViewById(R.id.textLetter);
            TextView text2 = (TextView) v.findViewById(R.id.text2);
            TextView text1 = (TextView) v.findViewById(R.id.text1);
            LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);

            String name = prod_objects.get(i).getName();
            String objId = prod_objects.get(i).getId();
            final String idw2 = prod_objects.get(i).getInternalID();

            // Needs a non-empty name, like the warehouse rows.
            textLetter.setText(name.charAt(0) + "");
            text2.setText(prod_objects.get(i).getCode());
            text1.setText(prod_objects.get(i).getName());
            if (Build.VERSION.SDK_INT >= 21) {
                orangeBar.setTransitionName(objId + "_" + idw2);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    }
                    LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);

                    // Opens ProductType_Details for the row's internal id.
                    Fragment fragment = ProductType_Details.newInstance(idw2);
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        fragment.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        ((ProductType_Details) fragment).setOrangeId(orangeBar.getTransitionName());
                    }

                    FragmentManager fragmentManager = getFragmentManager();

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.frame_container, fragment, "OTHER");
                    ft.addToBackStack("OTHER");
                    if (Build.VERSION.SDK_INT >= 21) {
                        ft.addSharedElement(orangeBar, orangeBar.getTransitionName());
                    }

                    ft.commit();
                }
            });
            // Index 0 reverses the fetched order here as well.
            container_prod_type.addView(v, 0);
        }

        // Product pass. Its list holds Products records despite the variable's name.
        container_product.removeAllViews();
        ArrayList<Products> prod_types_objects = db.Get_Products(Utilities.getUID(getActivity()), "name ASC", newText, false);

        for (int i = 0; i < prod_types_objects.size(); i++) {
            txt_product.setText(prod_types_objects.size() + " " + getResources().getString(R.string.products));

            LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.spinner_layout, null);

            TextView textLetter = (TextView) v.findViewById(R.id.textLetter);
            TextView text2 = (TextView) v.findViewById(R.id.text2);
            TextView text1 = (TextView) v.findViewById(R.id.text1);
            LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);

            String name = prod_types_objects.get(i).getName();
            String objId = prod_types_objects.get(i).getId();
            final String idw2 = prod_types_objects.get(i).getInternalID();

            textLetter.setText(name.charAt(0) + "");
            text2.setText(prod_types_objects.get(i).getCode());
            text1.setText(prod_types_objects.get(i).getName());
            if (Build.VERSION.SDK_INT >= 21) {
                orangeBar.setTransitionName(objId + "_" + idw2);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    }
                    LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);

                    // Opens Product_Details for the row's internal id.
                    Fragment fragment = Product_Details.newInstance(idw2);
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        fragment.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        ((Product_Details) fragment).setOrangeId(orangeBar.getTransitionName());
                    }

                    FragmentManager fragmentManager = getFragmentManager();

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.frame_container, fragment, "OTHER");
                    ft.addToBackStack("OTHER");
                    if (Build.VERSION.SDK_INT >= 21) {
                        ft.addSharedElement(orangeBar, orangeBar.getTransitionName());
                    }

                    ft.commit();
                }
            });
            // Index 0 reverses the fetched order here as well.
            container_product.addView(v, 0);
        }

        // Provider pass, the same row layout and transition setup.
        container_provider.removeAllViews();
        ArrayList<Providers> prov_objects = db.Get_Providers(Utilities.getUID(getActivity()), "name ASC", newText, false);

        for (int i = 0; i < prov_objects.size(); i++) {
            txt_provider.setText(prov_objects.size() + " " + getResources().getString(R.string.providers));

            LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.spinner_layout, null);

            TextView textLetter = (TextView) v.findViewById(R.id.textLetter);
            TextView text2 = (TextView) v.findViewById(R.id.text2);
            TextView text1 = (TextView) v.findViewById(R.id.text1);
            LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);

            String name = prov_objects.get(i).getName();
            String objId = prov_objects.get(i).getId();
            final String idw2 = prov_objects.get(i).getInternalID();

            textLetter.setText(name.charAt(0) + "");
            text2.setText(prov_objects.get(i).getCode());
            text1.setText(prov_objects.get(i).getName());
            if (Build.VERSION.SDK_INT >= 21) {
                orangeBar.setTransitionName(objId + "_" + idw2);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    }
                    LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);

                    // Opens Provider_Details for the row's internal id.
                    Fragment fragment = Provider_Details.newInstance(idw2);
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        fragment.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        ((Provider_Details) fragment).setOrangeId(orangeBar.getTransitionName());
                    }

                    FragmentManager fragmentManager = getFragmentManager();

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.frame_container, fragment, "OTHER");
                    ft.addToBackStack("OTHER");
                    if (Build.VERSION.SDK_INT >= 21) {
                        ft.addSharedElement(orangeBar, orangeBar.getTransitionName());
                    }

                    ft.commit();
                }
            });
            // Index 0 reverses the fetched order here as well.
            container_provider.addView(v, 0);
        }

        // Client pass, the same row layout and transition setup.
        container_client.removeAllViews();
        ArrayList<Clients> client_objects = db.Get_Clients(Utilities.getUID(getActivity()), "name ASC", newText, false);

        for (int i = 0; i < client_objects.size(); i++) {
            txt_client.setText(client_objects.size() + " " + getResources().getString(R.string.clients));

            LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.spinner_layout, null);

            TextView textLetter = (TextView) v.findViewById(R.id.textLetter);
            TextView text2 = (TextView) v.findViewById(R.id.text2);
            TextView text1 = (TextView) v.findViewById(R.id.text1);
            LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);

            String name = client_objects.get(i).getName();
            String objId = client_objects.get(i).getId();
            final String idw2 = client_objects.get(i).getInternalID();

            textLetter.setText(name.charAt(0) + "");
            text2.setText(client_objects.get(i).getCode());
            text1.setText(client_objects.get(i).getName());
            if (Build.VERSION.SDK_INT >= 21) {
                orangeBar.setTransitionName(objId + "_" + idw2);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    }
                    LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);

                    // Opens Client_Details for the row's internal id.
                    Fragment fragment = Client_Details.newInstance(idw2);
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        fragment.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        ((Client_Details) fragment).setOrangeId(orangeBar.getTransitionName());
                    }

                    FragmentManager fragmentManager = getFragmentManager();

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.frame_container, fragment, "OTHER");
                    ft.addToBackStack("OTHER");
                    if (Build.VERSION.SDK_INT >= 21) {
                        ft.addSharedElement(orangeBar, orangeBar.getTransitionName());
                    }

                    ft.commit();
                }
            });
            // Index 0 reverses the fetched order here as well.
            container_client.addView(v, 0);
        }

        // Incoming-invoice pass. Rows show the invoice id and a formatted transaction date instead
        // of a name and code.
        container_invoice.removeAllViews();
        // Ordered by transactiondate ascending. The last argument is the SQL expression 1=1, which
        // is true for every row, so used as a condition it narrows nothing.
        ArrayList<Invoices> invin_objects = db.Get_InvoicesIn(Utilities.getUID(getActivity()), "transactiondate ASC", newText, false, "1=1");
        for (int i = 0; i < invin_objects.size(); i++) {
            txt_invoice.setText(invin_objects.size() + " " + getResources().getString(R.string.invoices_adding));

            LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.spinner_layout, null);

            TextView textLetter = (TextView) v.findViewById(R.id.textLetter);
            TextView text2 = (TextView) v.findViewById(R.id.text2);
            TextView text1 = (TextView) v.findViewById(R.id.text1);
            LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);

            // Slices fixed positions from the stored date: characters 0–3 give the year, 5–6 the
            // month and 8–9 the day. A date string shorter than ten characters throws
            // StringIndexOutOfBoundsException, and non-digits there throw NumberFormatException
            // when parsed.
            String day = invin_objects.get(i).getDate().substring(8, 10);
            String month = invin_objects.get(i).getDate().substring(5, 7);
            String year = invin_objects.get(i).getDate().substring(0, 4);

            // Uses a Calendar only to get a localized month name; the time-of-day fields are left
            // as they are and not used.
            Calendar mCalendar = Calendar.getInstance();
            // Calendar months are zero-based, so a month field of "03" becomes index 2.
            mCalendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            // The short month name follows the device locale, so the same record can read
            // differently on devices with different language settings.
            String month_name = mCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

            // The invoice id is used as the badge source, so it needs at least one character.
            String name = invin_objects.get(i).getInvoiceID();
            // The transaction id forms the first part of the transition name, and the invoice id
            // the second.
            String objId = invin_objects.get(i).getTRansID();
            final String idw2 = invin_objects.get(i).getInvoiceID();

            textLetter.setText(name.charAt(0) + "");
            text2.setText(day + " " + month_name + " " + year);
            text1.setText(invin_objects.get(i).getInvoiceID());
            if (Build.VERSION.SDK_INT >= 21) {
                orangeBar.setTransitionName(objId + "_" + idw2);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    }
                    LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);

                    // Opens Invoice_Details for the invoice id with true as the second argument.
                    Fragment fragment = Invoice_Details.newInstance(idw2, true);
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        fragment.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        ((Invoice_Details) fragment).setOrangeId(orangeBar.getTransitionName());
                    }

                    FragmentManager fragmentManager = getFragmentManager();

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.frame_container, fragment, "OTHER");
                    ft.addToBackStack("OTHER");
                    if (Build.VERSION.SDK_INT >= 21) {
                        ft.addSharedElement(orangeBar, orangeBar.getTransitionName());
                    }

                    ft.commit();
                }
            });
            // Index 0 reverses the fetched order here as well.
            container_invoice.addView(v, 0);
        }

        // Outgoing-invoice pass, built like the incoming one but filled from Get_InvoicesOut.
        container_invoice_out.removeAllViews();
        // The same ordering and 1=1 argument as the incoming query.
        ArrayList<Invoices> invout_objects = db.Get_InvoicesOut(Utilities.getUID(getActivity()), "transactiondate ASC", newText, false, "1=1");
        for (int i = 0; i < invout_objects.size(); i++) {
            txt_invoice_out.setText(invout_objects.size() + " " + getResources().getString(R.string.invocies_removing));

            LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.spinner_layout, null);

            TextView textLetter = (TextView) v.findViewById(R.id.textLetter);
            TextView text2 = (TextView) v.findViewById(R.id.text2);
            TextView text1 = (TextView) v.findViewById(R.id.text1);
            LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);

            // The same fixed-position date slicing as the incoming rows, with the same
            // ten-character requirement.
            String day = invout_objects.get(i).getDate().substring(8, 10);
            String month = invout_objects.get(i).getDate().substring(5, 7);
            String year = invout_objects.get(i).getDate().substring(0, 4);

            Calendar mCalendar = Calendar.getInstance();
            mCalendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            String month_name = mCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

            String name = invout_objects.get(i).getInvoiceID();
            String objId = invout_objects.get(i).getTRansID();
            final String idw2 = invout_objects.get(i).getInvoiceID();

            textLetter.setText(name.charAt(0) + "");
            text2.setText(day + " " + month_name + " " + year);
            text1.setText(invout_objects.get(i).getInvoiceID());
            if (Build.VERSION.SDK_INT >= 21) {
                orangeBar.setTransitionName(objId + "_" + idw2);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    }
                    LinearLayout orangeBar = (LinearLayout) v.findViewById(R.id.orange_bar);

                    // Opens Invoice_Details with the same arguments pattern as the incoming rows,
                    // the invoice id and true.
                    Fragment fragment = Invoice_Details.newInstance(idw2, true);
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        fragment.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        ((Invoice_Details) fragment).setOrangeId(orangeBar.getTransitionName());
                    }

                    FragmentManager fragmentManager = getFragmentManager();

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.frame_container, fragment, "OTHER");
                    ft.addToBackStack("OTHER");
                    if (Build.VERSION.SDK_INT >= 21) {
                        ft.addSharedElement(orangeBar, orangeBar.getTransitionName());
                    }

                    ft.commit();
                }
            });
            // Index 0 reverses the fetched order here as well.
            container_invoice_out.addView(v, 0);
        }

        // Transfer pass. These rows have no transition setup, and every row opens the same screen.
        container_transfer.removeAllViews();
        // Transfers come back as Invoices records, ordered by transactiondate ascending.
        ArrayList<Invoices> transfer_objects = db.Get_Transfers(Utilities.getUID(getActivity()), "transactiondate ASC", newText, false);
        for (int i = 0; i < transfer_objects.size(); i++) {
            txt_transfer.setText(transfer_objects.size() + " " + getResources().getString(R.string.transfers));

            LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.spinner_layout, null);

            TextView textLetter = (TextView) v.findViewById(R.id.textLetter);
            TextView text2 = (TextView) v.findViewById(R.id.text2);
            TextView text1 = (TextView) v.findViewById(R.id.text1);

            // The same fixed-position date slicing as the invoice rows.
            String day = transfer_objects.get(i).getDate().substring(8, 10);
            String month = transfer_objects.get(i).getDate().substring(5, 7);
            String year = transfer_objects.get(i).getDate().substring(0, 4);

            Calendar mCalendar = Calendar.getInstance();
            mCalendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            String month_name = mCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

            // Resolves the record's getProdName value through the database for the current user;
            // the result is what the row shows as its title.
            String prodName = db.getIdForProduct(Utilities.getUID(getActivity()), transfer_objects.get(i).getProdName());
            // A null lookup is replaced with the localized unknown-product label, so the row still
            // shows a title and a letter.
            if (prodName == null) {
                prodName = getResources().getString(R.string.unknown_product);
            }
            // Default badge letter, kept when the resolved text is empty.
            String pname = "T";
            try {
                pname = String.valueOf(prodName.charAt(0));
            } catch (Exception e) {
                // empty name: keep the default letter
            }
            // The badge is the first letter of the resolved product text, or the default above.
            textLetter.setText(pname);
            text2.setText(day + " " + month_name + " " + year);
            text1.setText(prodName);

            // The click ignores which row was tapped: it replaces frame_container with the
            // transfer list, tagged and back-stacked as "OTHER" like the detail screens, and uses
            // no shared element.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = MyTransfers.newInstance();
                    FragmentManager fragmentManager = getFragmentManager();

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.frame_container, fragment, "OTHER");
                    ft.addToBackStack("OTHER");

                    ft.commit();
                }
            });
            // Index 0 reverses the fetched order here as well.
            container_transfer.addView(v, 0);
        }
    }


    /**
     * Layout that must contain every id bound by Search_new$$ViewInjector, or binding fails.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_search_new;
    }

    /**
     * String resource used as the screen title; the same string is used as the search hint.
     */
    @Override
    protected int getTitle() {
        return R.string.search;
    }

    /**
     * Returning true makes onActivityCreated hide the activity's action bar in favour of this
     * fragment's toolbar.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * Id of the toolbar inside fragment_search_new; setThings inflates the search menu into
     * mToolbar.
     */
    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }
}
