/*
 * Backs a dropdown of entries held in Providers objects. The closed spinner keeps the stock
 * one-line row. Each dropdown row shows three things: a date line with the updater under it, the
 * name, and the code. The date text comes from getEmail and the updater from getUid. data is the
 * same list given to the superclass, so both see the same positions.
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

public class Adapter_Spinner_invoice extends ArrayAdapter<Providers> {
    private final Activity context;
    private ArrayList<Providers> data = null;

    public Adapter_Spinner_invoice(Activity context, ArrayList<Providers> values) {
        super(context, android.R.layout.simple_list_item_1, values);
        this.context = context;
        this.data = values;
    }

    /*Devolve a posição do item com este nome, ou 0 se não existir*/
    public int getItemIndexById(String name) {
        // Exact, case-sensitive name match. 0 is returned both for the first entry and for a name
        // not found.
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

        if (rowView == null) {
            // Get a new instance of the row layout view
            LayoutInflater inflater = context.getLayoutInflater();
            // New rows come from the invoice layout with three text fields; recycled rows keep
            // theirs and get them overwritten.
            rowView = inflater.inflate(R.layout.simple_spinner_invoice, parent, false);
        }

        Providers items = this.data.get(position);

        if (items != null) {
            TextView rowInvoiceDateTime = rowView.findViewById(R.id.item_id);
            TextView rowInvoiceClient = rowView.findViewById(R.id.item_value);
            TextView rowInvoiceUser = rowView.findViewById(R.id.item_value2);

            if (rowInvoiceDateTime!= null) {
                // substring(0, 10) needs at least ten characters in the getEmail value, or it
                // throws StringIndexOutOfBoundsException.
                rowInvoiceDateTime.setText("Date: "+ items.getEmail().substring(0, 10) + //first 10 characters hold the date
                        "\nUpdated by " + items.getUid());

            }

            if (rowInvoiceClient != null) {
                rowInvoiceClient.setText(items.getName());
            }

            if (rowInvoiceUser != null) {
                rowInvoiceUser.setText(items.getCode());
            }
        }
        return rowView;
    }
}
