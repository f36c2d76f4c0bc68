package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * General overview: value bought and sold, items sold in the last 90 days, items in stock, stock
 * per warehouse, best clients and providers and the best-selling products of the last 90 days.
 * Money values show only to users with financial access, as on the other statistics screens.
 */
public class Statistics extends BaseFragment {

    /** Rows shown in each ranking. */
    private static final int LIMIT = 5;

    public static Statistics newInstance() {
        return new Statistics();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setThings();
        if (hasCustomToolbar()) hideActionBar();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_statistics;
    }

    @Override
    protected int getTitle() {
        return R.string.general_overview_stats;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    private void setThings() {
        View root = getView();
        String uid = Utilities.getUID(getActivity());
        boolean financial = Utilities.getUserFinantial(getActivity());
        StockDbHelper db = new StockDbHelper(getActivity());

        // These sums throw on an account without transactions (SUM is NULL), which counts as 0.
        double valueIn = 0, valueOut = 0, sales90 = 0, inventory = 0;
        try { valueIn = db.GetFinantialValuesIn(uid); } catch (Exception e) { Logger.e(e, "message"); }
        try { valueOut = db.GetFinantialValuesOut(uid); } catch (Exception e) { Logger.e(e, "message"); }
        try { sales90 = db.GetSales90Days(uid); } catch (Exception e) { Logger.e(e, "message"); }
        try { inventory = db.GetInventory(uid); } catch (Exception e) { Logger.e(e, "message"); }
        String currency = " " + Utilities.getCurrencyCode(getActivity());
        ((TextView) ButterKnife.findById(root, R.id.txt_value_in)).setText(financial ? Utilities.getNumberLocale(getActivity(), valueIn) + currency : "N/A");
        ((TextView) ButterKnife.findById(root, R.id.txt_value_out)).setText(financial ? Utilities.getNumberLocale(getActivity(), valueOut) + currency : "N/A");
        ((TextView) ButterKnife.findById(root, R.id.txt_sales_90)).setText(Utilities.getNumberLocale(getActivity(), sales90));
        ((TextView) ButterKnife.findById(root, R.id.txt_inventory)).setText(Utilities.getNumberLocale(getActivity(), inventory));

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, -90);
        String from = sdf.format(calendar.getTime());

        // The helpers share one result list, so each is shown before the next call refills it.
        fill(root, R.id.container_warehouses, db.TotalInventoryByWarehouse(uid), true, 0);
        fill(root, R.id.container_clients, db.getBestClients(uid, LIMIT, "quant"), false, R.string.value_sold);
        fill(root, R.id.container_providers, db.getBestProviders(uid, LIMIT, "quant"), false, R.string.value_bought);
        fill(root, R.id.container_products, db.getTopProducts(uid, "out", from, today, LIMIT, "quant"), false, R.string.value_sold);
        db.close();
    }

    /**
     * One list_item_inventory row per entry, largest first (the helpers sort ascending).
     * Warehouse rows carry the name in getWarehouse and the stock in getInventory; ranking rows
     * carry the name in getName, the value in getProvider and the quantity in getWarehouse
     * (clients, providers) or getInventory (products).
     */
    private void fill(View root, int containerId, ArrayList<Alerts_Inventories> items, boolean warehouses, int valueLabel) {
        LinearLayout container = (LinearLayout) ButterKnife.findById(root, containerId);
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (items == null || items.isEmpty()) {
            TextView empty = new TextView(getActivity());
            empty.setText(R.string.nothing_to_show);
            container.addView(empty);
            return;
        }
        for (Alerts_Inventories item : items) {
            View row = inflater.inflate(R.layout.list_item_inventory, container, false);
            row.findViewById(R.id.avatar).setVisibility(View.GONE);
            row.findViewById(R.id.text3).setVisibility(View.GONE);
            TextView name = (TextView) row.findViewById(R.id.text1);
            TextView value = (TextView) row.findViewById(R.id.text2);
            TextView title = (TextView) row.findViewById(R.id.item_title_inventory);
            TextView quantity = (TextView) row.findViewById(R.id.item_inventory);
            if (warehouses) {
                name.setText(item.getWarehouse());
                value.setVisibility(View.GONE);
                title.setText(getResources().getString(R.string.inventory));
                quantity.setText(item.getInventory());
            } else {
                name.setText(item.getName());
                String amount = "N/A";
                if (Utilities.getUserFinantial(getActivity())) {
                    try {
                        amount = Utilities.getNumberLocale(getActivity(), Double.parseDouble(item.getProvider())) + " " + Utilities.getCurrencyCode(getActivity());
                    } catch (Exception e) {
                        amount = "0";
                    }
                }
                value.setText(getResources().getString(valueLabel) + ": " + amount);
                title.setText(getResources().getString(R.string.quantity));
                quantity.setText(containerId == R.id.container_products ? item.getInventory() : item.getWarehouse());
            }
            container.addView(row, 0);
        }
    }
}
