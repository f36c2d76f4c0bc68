// Replacement for SearchableSpinner: a Spinner whose click opens a dialog with a search field over the adapter's items.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchableSpinner extends Spinner {
    private String title;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean performClick() {
        final SpinnerAdapter adapter = getAdapter();
        if (adapter == null) return super.performClick();
        Context context = getContext();
        final List<Integer> shown = new ArrayList<>();
        final BaseAdapter filtered = new BaseAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(shown.get(position));
            }

            @Override
            public long getItemId(int position) {
                return shown.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return adapter.getDropDownView(shown.get(position), convertView, parent);
            }
        };
        filter(adapter, shown, "");

        final EditText search = new EditText(context);
        search.setSingleLine();
        search.setHint(android.R.string.search_go);
        ListView list = new ListView(context);
        list.setAdapter(filtered);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);

        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout)
                .setNegativeButton(android.R.string.cancel, null).create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(adapter, shown, s.toString());
                filtered.notifyDataSetChanged();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(shown.get(position));
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    /**
     * Keeps the indexes of items whose text contains the trimmed query anywhere, compared in the
     * default locale's lower case, so an empty query keeps every item; the library instead filters
     * through an ArrayAdapter filter, which matches only the start of an item's text or the start
     * of one of its words.
     */
    private static void filter(SpinnerAdapter adapter, List<Integer> shown, String query) {
        shown.clear();
        String q = query.trim().toLowerCase(Locale.getDefault());
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).toLowerCase(Locale.getDefault()).contains(q)) shown.add(i);
        }
    }
}
