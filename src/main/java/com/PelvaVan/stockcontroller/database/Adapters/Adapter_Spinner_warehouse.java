/*
 * Backs a spinner of Warehouses. The closed spinner keeps the stock one-line row. Each dropdown
 * row shows the name, the code, and the name's first letter in a separate title field.
 * getItemIndexById maps a name back to a position. data is the same list given to the superclass,
 * so positions agree.
 */
package com.PelvaVan.stockcontroller.database.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;

import java.util.ArrayList;

public class Adapter_Spinner_warehouse extends ArrayAdapter<Warehouses> {
    private final Activity context;
    private ArrayList<Warehouses> data = null;

    public Adapter_Spinner_warehouse(Activity context, ArrayList<Warehouses> values) {
        super(context, android.R.layout.simple_spinner_item, values);
        this.context = context;
        this.data = values;
    }

    /*Devolve a posição do item com este nome, ou 0 se não existir*/
    public int getItemIndexById(String name) {
        // Exact, case-sensitive match. 0 is returned both for the first warehouse and for a name
        // not found.
        for (Warehouses w : this.data) {
            if (w.getName().equals(name)) {
                return this.data.indexOf(w);
            }
        }
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        View rowView = view;

        // A new spinner_layout row is inflated only when none is recycled.
        if (rowView == null) {
            // Get LayoutInflator instance
            LayoutInflater inflater = context.getLayoutInflater();

            // Inflate the custom row layout from your XML.
            rowView = inflater.inflate(R.layout.spinner_layout, parent, false);
        }

        Warehouses items = this.data.get(position);

        if (items != null) {
            TextView rowTitle = rowView.findViewById(R.id.textLetter);
            TextView rowCode = rowView.findViewById(R.id.text2);
            TextView rowName = rowView.findViewById(R.id.text1);

            // Needs a non-empty name, since charAt(0) throws on an empty string. For a warehouse
            // named "Main", the title field shows "M".
            String firstLetter = String.valueOf(items.getName().charAt(0));

            if (rowCode != null) {
                rowCode.setText(items.getCode());
            }

            if (rowName != null) {
                rowName.setText(items.getName());
            }

            if (rowTitle != null) {
                rowTitle.setText(firstLetter);
            }
        }

        return rowView;
    }
}
