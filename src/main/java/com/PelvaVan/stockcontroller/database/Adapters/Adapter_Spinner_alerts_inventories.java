/*
 * Backs a spinner of Alerts_Inventories records. The closed spinner keeps the stock ArrayAdapter
 * row, while each dropdown row shows the record's internal location. getItemIndexById maps a name
 * back to a position so a caller can preselect an entry. The data field holds the same list passed
 * to the superclass, so both see the same positions.
 */
package com.PelvaVan.stockcontroller.database.Adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

class Adapter_Spinner_alerts_inventories extends ArrayAdapter<Alerts_Inventories>{
    private final Activity context;
    private ArrayList<Alerts_Inventories> data = null;

    public Adapter_Spinner_alerts_inventories(Activity context, ArrayList<Alerts_Inventories> values) {
        super(context, android.R.layout.simple_list_item_1, values);
        this.context = context;
        this.data = values;
    }

    /*Devolve a posição do item com este nome, ou 0 se não existir*/
    public int getItemIndexById(String name) {
        // The match uses exact, case-sensitive equals. A name that is not found gives 0, which
        // cannot be told apart from a match on the first entry.
        for (Alerts_Inventories p : this.data) {
            if (p.getName().equals(name)) {
                return this.data.indexOf(p);
            }
        }
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Leaves the closed view to ArrayAdapter, which fills the built-in one-line layout with
        // the item's toString() text.
        return super.getView(position, convertView, parent);
    }

            @Override
            public View getDropDownView(int position, View view, ViewGroup parent) {
                View rowView = view;

                // A recycled row is reused as it is; a new row is inflated only when the spinner
                // passes none.
                if (rowView == null) {
                    // Get a new instance of the row layout view
                    LayoutInflater inflater = context.getLayoutInflater();
                    rowView = inflater.inflate(R.layout.simple_spinner_products, parent, false);
                }

                Alerts_Inventories items = this.data.get(position);

                if (items != null) {
                    String internalLoc = items.getInternalLocation();
                    Logger.d("location: " + internalLoc);
                    // Both null and empty locations become "N/A", so the row never shows a blank
                    // value.
                    if(TextUtils.isEmpty(internalLoc)){
                        internalLoc = "N/A";
                    }

                    TextView rowLocation = rowView.findViewById(R.id.item_value);

                    if (rowLocation != null) {
                        rowLocation.setText(internalLoc);
                    }
                }

                return rowView;
            }
}
