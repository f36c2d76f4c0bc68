/*
 * Loads one row through a CursorLoader, using the numeric _id in the "product" argument, and shows
 * its code, name, description and created/updated stamps before handing the cursor to the
 * subclass's loaded(). Each edit/save icon pair wired by field() switches a column between its
 * TextView and EditText through mode(). A save runs the empty and uniqueness checks, using the
 * subclass's taken() for the uniqueness part, and then calls update(). update() stamps the row,
 * writes it where idColumn equals rowID, may call push(), and restarts the loader so
 * onLoadFinished refreshes the screen. rowID is set only in onLoadFinished, and saves, delete and
 * the subclass helpers all read it.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.orhanobut.logger.Logger;

import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Shared part of the warehouse, product type, provider and product detail screens: the row of
 * the _id passed as "product", inline editing of its columns (managers only), the stamped write
 * with its push, and the soft delete refused while the row is still in use.
 */
public abstract class DetailsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id shared by initLoader in onActivityCreated and restartLoader in update(), so a
     * write reloads the same loader and its callbacks run again.
     */
    static final int DETAIL_LOADER = 0;
    /**
     * Check codes for field(): CODE and NAME must be non-empty and unique, NUMBER stores "0" when
     * left empty, and BARCODE must be unique. Any other value, such as the 0 used for description,
     * skips every check.
     */
    static final int CODE = 1, NAME = 2, NUMBER = 3, BARCODE = 4;
    @InjectView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbar;
    @InjectView(R.id.orange_bar)
    LinearLayout orangeBar;
    @InjectView(R.id.delete_product)
    LinearLayout deleteBtn;
    @InjectView(R.id.txt_inventory)
    TextView inventoryTxt;
    @InjectView(R.id.txt_transactions)
    TextView transactionTxt;
    @InjectView(R.id.txt_product_code)
    TextView codeTxt;
    @InjectView(R.id.txt_product_name)
    TextView nameTxt;
    @InjectView(R.id.txt_product_description)
    TextView descriptionTxt;
    @InjectView(R.id.txt_product_created_at)
    TextView created_atTxt;
    @InjectView(R.id.txt_product_updated_at)
    TextView updated_atTxt;
    @InjectView(R.id.edit_code)
    ImageView editCode;
    @InjectView(R.id.save_code)
    ImageView saveCode;
    @InjectView(R.id.detail_code_textview)
    EditText editCodeText;
    @InjectView(R.id.edit_name)
    ImageView editName;
    @InjectView(R.id.save_name)
    ImageView saveName;
    @InjectView(R.id.detail_name_textview)
    EditText editNameText;
    @InjectView(R.id.edit_description)
    ImageView editDescription;
    @InjectView(R.id.save_description)
    ImageView saveDescription;
    @InjectView(R.id.detail_description_textview)
    EditText editDescriptionText;
    /**
     * Raw "product" argument; onCreateLoader parses it as the row's _id.
     */
    String productID;
    /**
     * Name column of the last loaded row, used in update() messages and as the toolbar title.
     */
    String nameString;
    /**
     * Value of idColumn in the loaded row; saves, delete and the helpers key on it.
     */
    String rowID;
    /**
     * Transition name given to the orange bar on Lollipop and later; it must be set before
     * onActivityCreated runs to take effect.
     */
    private String mOrangeId;
    /**
     * Kept in a field so the delete button inside the sheet can dismiss the dialog that holds it.
     */
    private BottomSheetDialog deleteDialog;
    /**
     * Table content URI. The loader appends the _id to it, while update() writes to the bare URI
     * with an idColumn filter.
     */
    private final Uri uri;
    private final String[] columns;
    private final String idColumn;

    /**
     * Each subclass passes its table's content URI, the projection for the loader and the id
     * column update() filters on; ProductType_Details, for example, passes "prodtype_id".
     */
    DetailsFragment(Uri uri, String[] columns, String idColumn) {
        this.uri = uri;
        this.columns = columns;
        this.idColumn = idColumn;
    }

    public void setOrangeId(String orangeId) {
        mOrangeId = orangeId;
    }

    /**
     * The screen's own wiring, done before the loader starts.
     */
    void setThings() {
    }

    /**
     * The screen's own part of the loaded row (code, name, description and stamps are shown here).
     */
    abstract void loaded(Cursor data);

    /**
     * Rows that already use value s for the CODE, NAME or BARCODE column.
     */
    abstract int taken(StockDbHelper db, String uid, int check, String s);

    /**
     * Live rows that still use this one; the delete is refused while there are any.
     */
    abstract int inUse(StockDbHelper db, String uid);

    /**
     * Sends this row to the server.
     */
    abstract void push();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with the screen's type title from getTitle(); onLoadFinished replaces it with the
        // row's name.
        mCollapsingToolbar.setTitle(getString(getTitle()));
        mCollapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));
        mCollapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            orangeBar.setTransitionName(mOrangeId);
        }
        // Description passes check 0, so it can be saved empty and is never checked for
        // uniqueness.
        field(codeTxt, editCode, saveCode, editCodeText, "code", CODE);
        field(nameTxt, editName, saveName, editNameText, "name", NAME);
        field(descriptionTxt, editDescription, saveDescription, editDescriptionText, "description", 0);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-managers get the no-access message before any database work.
                if (!admin()) return;
                // A count above zero means other live rows still point at this one, so the message
                // is shown and no confirmation sheet opens.
                if (inUse(new StockDbHelper(getActivity()), Utilities.getUID(getActivity())) > 0) {
                    snack(getString(R.string.details_in_use), true);
                    return;
                }
                View sheet = getActivity().getLayoutInflater().inflate(R.layout.bottom_delete, null);
                sheet.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete is a soft delete: update() sets deleted to "1" and also
                        // stamps the row, may push it and reloads.
                        deleteDialog.dismiss();
                        ContentValues values = new ContentValues();
                        values.put("deleted", "1");
                        update(values, R.string.was_deleted);
                        // Leaves the screen. If popping the back stack throws, the MyData list
                        // replaces the screen instead.
                        try {
                            getFragmentManager().popBackStackImmediate();
                        } catch (Exception e) {
                            getFragmentManager().beginTransaction().replace(R.id.frame_container, MyData.newInstance()).commit();
                        }
                    }
                });
                deleteDialog = new BottomSheetDialog(getActivity());
                deleteDialog.setContentView(sheet);
                deleteDialog.show();
            }
        });
        // Before the loader: Product_Details reads there the product types onLoadFinished needs.
        setThings();
        // Nothing loads without the "product" argument, and rowID then stays null.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("product")) {
            productID = arguments.getString("product");
            getLoaderManager().initLoader(DETAIL_LOADER, null, this);
        }
        // hasCustomToolbar() returns true here, so the activity's action bar is hidden in favour
        // of the collapsing toolbar.
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    /**
     * User type "0" may edit. Any other type gets the no-access snack and false; edit, delete and,
     * in Product_Details, the photo and barcode actions check this first.
     */
    boolean admin() {
        if (Utilities.getUserType(getActivity()).equals("0")) return true;
        snack(getString(R.string.you_dont_have_access), true);
        return false;
    }

    /**
     * Wires one inline-edited text column, checked as the _Add screens check it: code and name
     * required and unique, numbers empty = "0", barcode unique. Written only if it changed.
     */
    void field(final TextView txt, final ImageView edit, final ImageView save, final EditText input,
               final String column, final int check) {
        // Entering edit mode saves the current text as the input's tag, so save can tell whether
        // anything changed.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (admin()) {
                    input.setTag(input.getText().toString());
                    mode(true, txt, edit, save, input);
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = input.getText().toString();
                // An empty code or name keeps the field in edit mode and shows the error on the
                // input; nothing is written.
                if ((check == CODE || check == NAME) && TextUtils.isEmpty(s)) {
                    input.setError(getString(R.string.field_empty));
                    return;
                }
                // Example: a price cleared to "" is saved as "0". If the tag was "", the values
                // now differ, so "0" is written.
                if (check == NUMBER && TextUtils.isEmpty(s)) s = "0";
                // Edit mode ends before the checks below, so a rejected duplicate still leaves the
                // field closed.
                mode(false, txt, edit, save, input);
                // Unchanged value, with tag "A1" and text "A1": no uniqueness check and no write.
                if (s.equals(input.getTag())) return;
                // The uniqueness check runs only on changed values, so the row's own current value
                // never counts against it.
                if ((check == CODE || check == NAME || check == BARCODE)
                        && taken(new StockDbHelper(getActivity()), Utilities.getUID(getActivity()), check, s) > 0) {
                    int label = check == CODE ? R.string.code : check == NAME ? R.string.name : R.string.barcode;
                    snack(getString(label) + " " + getString(R.string.is_already_defined), true);
                    return;
                }
                ContentValues values = new ContentValues();
                values.put(column, s);
                update(values, R.string.edited_successfully);
            }
        });
    }

    /**
     * With editing true the text and edit icon are hidden and the save icon and input shown; with
     * false the reverse, so only one pair is visible at a time.
     */
    void mode(boolean editing, View txt, View edit, View save, View input) {
        txt.setVisibility(editing ? View.GONE : View.VISIBLE);
        edit.setVisibility(editing ? View.GONE : View.VISIBLE);
        save.setVisibility(editing ? View.VISIBLE : View.GONE);
        input.setVisibility(editing ? View.VISIBLE : View.GONE);
    }

    /**
     * Stamps and writes the values to this row, then pushes it when cloud sync is allowed.
     */
    void update(ContentValues values, int message) {
        // Every write, soft delete included, records the time in millis, the user name and
        // where_updated "a".
        values.put("updated", String.valueOf(System.currentTimeMillis()));
        values.put("user_updated", Utilities.getUserNameDB(getActivity()));
        values.put("where_updated", "a");
        try {
            getActivity().getContentResolver().update(uri, values, idColumn + "=?", new String[]{rowID});
            snack(getString(getTitle()) + " " + nameString + " " + getString(message), false);
            // The row is pushed only when online, cloud sync is on and the user is logged in;
            // otherwise the write stays local.
            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                push();
            }
            // Reloading runs onLoadFinished again, which refreshes the base fields and the
            // subclass's loaded() section.
            getLoaderManager().restartLoader(DETAIL_LOADER, null, this);
        } catch (Exception e) {
            snack(getString(R.string.error_saving_data), true);
            Logger.e(e, "message");
        }
    }

    void snack(String message, boolean error) {
        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), message, error);
    }

    /**
     * Turns epoch millis into a relative phrase through PrettyTime. Any value that does not parse
     * as a long is returned unchanged.
     */
    private String when(String millis) {
        try {
            return new PrettyTime().format(new Date(Long.parseLong(millis)));
        } catch (Exception e) {
            return millis;
        }
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // If productID does not parse, the id stays 0 and the loader queries the URI with /0
        // appended.
        long id = 0;
        try {
            id = Long.parseLong(productID);
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return new CursorLoader(getActivity(), ContentUris.withAppendedId(uri, id), columns, null, null, "_id ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A detached fragment or an empty cursor leaves every view as it was.
        if (getActivity() == null || data == null || !data.moveToFirst()) {
            return;
        }
        // rowID comes from the table's own id column, not from _id, and keys writes and the
        // subclass queries.
        rowID = data.getString(data.getColumnIndex(idColumn));
        nameString = data.getString(data.getColumnIndex("name"));
        String code = data.getString(data.getColumnIndex("code"));
        String description = data.getString(data.getColumnIndex("description"));
        codeTxt.setText(code);
        nameTxt.setText(nameString);
        descriptionTxt.setText(description);
        editCodeText.setText(code);
        editNameText.setText(nameString);
        editDescriptionText.setText(description);
        String by = " " + getString(R.string.by) + " ";
        created_atTxt.setText(when(data.getString(data.getColumnIndex("created"))) + by + data.getString(data.getColumnIndex("user_created")));
        updated_atTxt.setText(when(data.getString(data.getColumnIndex("updated"))) + by + data.getString(data.getColumnIndex("user_updated")));
        // The subclass fills its part after the base fields, then the title switches to the row's
        // name.
        loaded(data);
        mCollapsingToolbar.setTitle(nameString);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
