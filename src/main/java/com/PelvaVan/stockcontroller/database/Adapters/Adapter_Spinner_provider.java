/*
 * Backs a spinner of Providers. The closed spinner keeps the stock one-line row, and each dropdown
 * row shows the provider's code and name. getItemIndexById maps a provider name back to its
 * position for preselection. data is the same list passed to the superclass, so its positions
 * match the spinner's.
 */
package com.PelvaVan.stockcontroller.database.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.database.Models.Providers;

import java.util.ArrayList;

public class Adapter_Spinner_provider extends ArrayAdapter<Providers> {
    private final Activity context;
    private ArrayList<Providers> data = null;

    public Adapter_Spinner_provider(Activity context, ArrayList<Providers> values) {
        super(context, android.R.layout.simple_spinner_item, values);
        this.context = context;
        this.data = values;
    }

    /*Devolve a posição do item com este nome, ou 0 se não existir*/
    public int getItemIndexById(String name) {
        // Exact, case-sensitive name match. An unknown name returns 0, which cannot be told apart
        // from the first provider.
        for (Providers p : this.data) {
            if (p.getName().equals(name)) {
                return this.data.indexOf(p);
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

        // Inflated only when no recycled row is passed in; reused rows get both fields
        // overwritten.
        if (rowView == null) {
            // Get LayoutInflator instance
            LayoutInflater inflater = context.getLayoutInflater();

            // Inflate the custom row layout from your XML.
            rowView = inflater.inflate(R.layout.simple_spinner_item, parent, false);
        }

        Providers items = this.data.get(position);

        if (items != null) {
            TextView rowCode = rowView.findViewById(R.id.item_id);
            TextView rowName = rowView.findViewById(R.id.item_value);

            if (rowCode != null) {
                // Fixed text with no colon, so code 12 shows as "( code 12 )".
                rowCode.setText("( code " + items.getCode() + " )");
            }

            if (rowName != null) {
                rowName.setText(items.getName());
            }
        }

        return rowView;
    }
}
