/*
 * Backs a spinner of Clients. The closed spinner keeps the stock one-line row, and each dropdown
 * row shows the client's code and name. getItemIndexById turns a client name into a position so a
 * caller can preselect it. data is the same list given to the superclass, so both see the same
 * positions.
 */
package com.PelvaVan.stockcontroller.database.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.database.Models.Clients;

import java.util.ArrayList;

public class Adapter_Spinner_client extends ArrayAdapter<Clients> {
    private final Activity context;
    private ArrayList<Clients> data = null;

    public Adapter_Spinner_client(Activity context, ArrayList<Clients> values) {
        super(context, android.R.layout.simple_spinner_item, values);
        this.context = context;
        this.data = values;
    }

    /*Devolve a posição do item com este nome, ou 0 se não existir*/
    public int getItemIndexById(String name) {
        // Exact, case-sensitive name match. When no client has the name the result is 0, the same
        // as a match on the first entry.
        for (Clients c : this.data) {
            if (c.getName().equals(name)) {
                return this.data.indexOf(c);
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

        if (rowView == null) {
            // Get LayoutInflator instance
            LayoutInflater inflater = context.getLayoutInflater();

            // Inflate the custom row layout from your XML.
            rowView = inflater.inflate(R.layout.simple_spinner_item, parent, false);
        }

        Clients items = this.data.get(position);

        if (items != null) {
            TextView rowId = rowView.findViewById(R.id.item_id);
            TextView rowName = rowView.findViewById(R.id.item_value);

            if (rowId != null) {
                // The label comes from the code string resource. For code 42 the row reads "( ",
                // then that localized label, then " 42 )".
                rowId.setText("( " + context.getResources().getString(R.string.code) + " " + items.getCode() + " )");
            }

            if (rowName != null) {
                rowName.setText(items.getName());
            }
        }

        return rowView;
    }
}
