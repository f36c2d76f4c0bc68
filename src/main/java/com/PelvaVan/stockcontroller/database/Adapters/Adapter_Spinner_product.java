/*
 * Backs a spinner of Products. The closed spinner keeps the stock one-line row with the item's
 * toString() text. Each dropdown row shows just the product name from the products layout. data is
 * the same list given to the superclass, so getItemIndexById and getDropDownView use the same
 * positions the spinner uses.
 */
package com.PelvaVan.stockcontroller.database.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.database.Models.Products;

import java.util.ArrayList;

public class Adapter_Spinner_product extends ArrayAdapter<Products>{
    private final Activity context;
    private ArrayList<Products> data = null;

    public Adapter_Spinner_product(Activity context, ArrayList<Products> values) {
        super(context, android.R.layout.simple_list_item_1, values);
        this.context = context;
        this.data = values;
    }

    /*Devolve a posição do item com este nome, ou 0 se não existir*/
    public int getItemIndexById(String name) {
        // Exact, case-sensitive name match. A missing name yields 0, the same position as the
        // first product.
        for (Products p : this.data) {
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

        // A row is inflated only when no recycled view is passed in; a reused row just gets its
        // text replaced.
        if (rowView == null) {
            // Get a new instance of the row layout view
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.simple_spinner_products, parent, false);
        }

        Products items = this.data.get(position);

        if (items != null) {
            TextView rowName = rowView.findViewById(R.id.item_value);

            if (rowName != null) {
                rowName.setText(items.getName());
            }
        }
        return rowView;
    }
}
