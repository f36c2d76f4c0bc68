/*
 * Backs a spinner of ProductTypes. The closed spinner keeps the stock one-line row, and each
 * dropdown row shows the type's code and name in the simple_spinner_item layout. getItemIndexById
 * maps a type name back to a position for preselection. data is the same list handed to the
 * superclass.
 */
package com.PelvaVan.stockcontroller.database.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.database.Models.ProductTypes;

import java.util.ArrayList;

public class Adapter_Spinner_productType extends ArrayAdapter<ProductTypes> {
    private final Activity context;
    private ArrayList<ProductTypes> data = null;

    public Adapter_Spinner_productType(Activity context, ArrayList<ProductTypes> values) {
        super(context, android.R.layout.simple_spinner_item, values);
        this.context = context;
        this.data = values;
    }

    /*Devolve a posição do item com este nome, ou 0 se não existir*/
    public int getItemIndexById(String name) {
        // Exact, case-sensitive match on the name. A type that is not found gives 0, the same as
        // the first entry.
        for (ProductTypes pt : this.data) {
            if (pt.getName().equals(name)) {
                return this.data.indexOf(pt);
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
            // Inflated only when the spinner passes no recycled row.
            rowView = inflater.inflate(R.layout.simple_spinner_item, parent, false);
        }

        ProductTypes items = this.data.get(position);

        if (items != null) {
            TextView rowId = rowView.findViewById(R.id.item_id);
            TextView rowName = rowView.findViewById(R.id.item_value);

            if (rowId != null) {
                // The label is fixed text here, not a string resource, so code 7 shows as "( code:
                // 7 )".
                rowId.setText("( code: " + items.getCode() + " )");
            }

            if (rowName != null) {
                rowName.setText(items.getName());
            }
        }
        return rowView;
    }
}
