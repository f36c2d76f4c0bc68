/*
 * Backs a product picker scoped to one warehouse. Every row shows the product name and that
 * product's stock in the warehouse, looked up from the local database as the row is built. The
 * adapter also filters by name: a typed query narrows the shown list to products whose names
 * contain it. The full list comes back when the query is empty or nothing matches. data keeps
 * every product, while the adapter's own list holds only the current matches, so getItemIndexById
 * indexes the full list, not what is on screen.
 */
package com.PelvaVan.stockcontroller.database.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class Adapter_Spinner_product_OUT extends ArrayAdapter<Products>{
    private ArrayList<Products> data;
    private String warehouseID;

    public Adapter_Spinner_product_OUT(Context context, ArrayList<Products> values, String warehouseID) {
        // Resource 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's.
        super(context, 0, values);
        // keep a separate full list, since the adapter's own list is cleared while filtering
        this.data = new ArrayList<>(values);
        this.warehouseID = warehouseID;
    }

    /*Devolve a posição do item com este nome, ou 0 se não existir*/
    public int getItemIndexById(String name) {
        for (Products p : this.data) {
            if (p.getName().equals(name)) {
                return this.data.indexOf(p);
            }
        }
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Gets the product data for this position
        Products items = getItem(position);

        // Inflate a new row view
        View rowView = LayoutInflater.from(getContext()).inflate(R.layout.simple_spinner_products_out, parent, false);

        if (items != null) {
            TextView rowName = rowView.findViewById(R.id.item_value);
            if (rowName != null) {
                rowName.setText(items.getName());
            }

            TextView rowInventory = rowView.findViewById(R.id.item_inventory);
            if (rowInventory != null) {
                String unitType = "";
                if (!TextUtils.isEmpty(items.getUnitType())) {
                    unitType = items.getUnitType();
                }
                //need get inventory of this product in this warehouse
                StockDbHelper sdb = new StockDbHelper(this.getContext());
                double inventory = sdb.getProductInventoryInWarehouse(Utilities.getUID(getContext()), items.getId(), warehouseID);
                // Exactly 0 shows the no-inventory message. Otherwise, with inventory 2.5 and unit
                // "kg", the text is the inventory label followed by " 2.5 kg". A missing unit
                // leaves a trailing space, as in " 3.0 ".
                if (inventory == 0){
                    rowInventory.setText(getContext().getResources().getString(R.string.warehouse_doesnt_have_inventory));
                }else {
                    rowInventory.setText(getContext().getResources().getString(R.string.inventory_small) + " " + inventory + " " + unitType);
                }

                sdb.close();
            }
        }

        return rowView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private Filter mFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Gives the product name as the text a filtering widget shows for a chosen result.
            return ((Products) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // Matching lowercases both sides and tests contains, so the query "ala" matches
            // "Salada".
            if (charSequence != null && charSequence.length() != 0) {
                ArrayList<Products> suggestions = new ArrayList<>();

                for (Products p : data) {
                    // Note: change the "contains" to "startsWith" if you only want starting matches
                    if (p.getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        suggestions.add(p);
                    }
                }
                results.values = suggestions;
                results.count = suggestions.size();
            } else {
                //no search required
                Logger.d("entrei no length = 0");
                results.values = data;
                results.count = data.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The adapter list is cleared and refilled here, on the UI thread. Zero matches refill
            // it with the whole data list instead of leaving it empty.
            clear();
            if (filterResults != null && filterResults.count > 0) {
                addAll((ArrayList<Products>) filterResults.values);
            }else {
                addAll(data);
            }
            notifyDataSetChanged();
        }
    };
}
