/*
 * Shows the current user's transfers of type "in" in a list the user can search and sort, and
 * offers adding, editing, soft-deleting and exporting them. setThings wires up the toolbar search,
 * the list and the action button once the activity exists. Every search change, sort pick and
 * confirmed delete ends in getData, which reloads rows through StockDbHelper and refills the same
 * list object the adapter holds. While binding a row, the adapter looks up product, unit and
 * warehouse labels in the database. It finds the other transfer row by product, date and quantity,
 * both to show the origin warehouse and to delete that row along with the tapped one. The chosen
 * ordering is kept in shared preferences so it is restored the next time the screen is built.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransfersFragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.Prepare_Exports_PDF;
import com.PelvaVan.stockcontroller.Tasks.exports_csv;
import com.PelvaVan.stockcontroller.Tasks.sync_transaction;
import com.PelvaVan.stockcontroller.Utils.CircularAnimUtil;
import com.PelvaVan.stockcontroller.Utils.DividerItemDecoration;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Invoices;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.barryzhang.temptyview.TViewUtil;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MyTransfers extends BaseFragment {

    private static final String TAG = "MyTransfers";
    @InjectView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbar;
    @InjectView(R.id.fab)
    FloatingActionButton FAB;
    @InjectView(R.id.backdrop)
    ImageView headerImage;
    @InjectView(R.id.rv)
    RecyclerView recyclerView;
    /**
     * Reused by both soft-delete updates; it is rebuilt before each update so the second write
     * carries nothing left over from the first.
     */
    private ContentValues values;
    /**
     * Backing list shared by reference with transferAdapter. getData clears and refills it in
     * place, so assigning a new list here would leave the adapter showing old rows.
     */
    private ArrayList<Invoices> transfer_list = new ArrayList<>();
    /**
     * Current search text passed to Get_Transfers; the close listener resets it to empty.
     */
    private String filterToApply = "";
    private SearchView searchView;
    /**
     * Ordering string handed to Get_Transfers. It is loaded from the sort_transfer preference and
     * replaced by the sort dialog.
     */
    private String sortOrder;
    private BottomSheetDialog listDialog;
    private View viewInflate;
    private LinearLayout add_new;
    /**
     * Index of the checked entry in the sort dialog, 0 to 7. It is stored beside sortOrder under
     * sort_selectedTransfer and must stay paired with it: the default 1 matches the default
     * "transactiondate DESC".
     */
    private int selected = 0;
    private TransferAdapter transferAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_my_transfers;
    }

    @Override
    protected int getTitle() {
        return R.string.my_transfers;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * Return a new instance of this fragment
     **/
    public static MyTransfers newInstance() {

        return new MyTransfers();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hasCustomToolbar()) {
            hideActionBar();
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("tabSelected")) {
            savedInstanceState.getInt("tabSelected");
        }
        // The saved ordering is loaded before setThings, because setThings calls getData, which
        // reads sortOrder. With no saved preference the list falls back to transaction date
        // descending.
        sortOrder = prefs.getString("sort_transfer", "transactiondate DESC");
        selected = prefs.getInt("sort_selectedTransfer", 1);
        setThings();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * set all views and adapters on the fragment
     **/
    private void setThings() {
        // Clearing first keeps the menu from gaining a second copy of its items if the views are
        // set up again. A failure here is only logged, so setup continues.
        try {
            mToolbar.getMenu().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mToolbar.inflateMenu(R.menu.menu_fragment_list);
        MenuItem item = mToolbar.getMenu().findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search));
        // Every keystroke and every submit reruns the whole query with the new text, so the list
        // follows the search box.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                filterToApply = query;
                getData();
                return true;
            }

            public boolean onQueryTextChange(String newText) {
                filterToApply = newText;
                getData();
                return true;
            }
        });
        // Returning false lets the search view carry on with its own closing after the filter is
        // cleared.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            public boolean onClose() {
                filterToApply = "";
                getData();
                return false;
            }
        });


        FAB.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_star).color(Color.WHITE).sizeDp(24));

        mCollapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));
        mCollapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));

        // The adapter receives the same list object that getData refills; this shared reference is
        // what lets notifyDataSetChanged show the new rows.
        transferAdapter = new TransferAdapter(transfer_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Rows are loaded before the adapter is attached, then the query is set to empty so the
        // search box starts clear.
        getData();
        searchView.setQuery("", true);

        recyclerView.setAdapter(transferAdapter);

        TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                .setEmptyTextSize(14)
                .setEmptyTextColor(Color.GRAY)
                .setEmptyText(getResources().getString(R.string.list_is_empty))
                .setIconSrc(R.drawable.logo_new_sc_blue)             //设置空view显示的图标
                .bindView(recyclerView);


        // The action button hides itself and opens a bottom sheet of actions. The sheet's dismiss
        // listener brings the button back, and each action dismisses the sheet first, so the
        // button is shown again when the next dialog opens.
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircularAnimUtil.hide(FAB);

                listDialog = new BottomSheetDialog(getActivity());
                viewInflate = getActivity().getLayoutInflater().inflate(R.layout.bottom_mydata, null);

                add_new = (LinearLayout) viewInflate.findViewById(R.id.add_new);
                add_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();
                        addNew();
                    }
                });

                LinearLayout sort_list = (LinearLayout) viewInflate.findViewById(R.id.sort_list);
                sort_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();
                        // The sort dialog opens with the current index checked, so the user sees
                        // which ordering is active.
                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.select_sort_order))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .items(new String[]{
                                        getResources().getString(R.string.date_asc),
                                        getResources().getString(R.string.date_desc),
                                        getResources().getString(R.string.quantity_asc),
                                        getResources().getString(R.string.quantity_desc),
                                        getResources().getString(R.string.created_asc),
                                        getResources().getString(R.string.created_desc),
                                        getResources().getString(R.string.updated_asc),
                                        getResources().getString(R.string.updated_desc)
                                })
                                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                        // Each index maps to one fixed ordering string. Both
                                        // preferences are written so the next onActivityCreated
                                        // restores the same choice. An index outside 0 to 7
                                        // changes nothing and still closes the dialog by returning
                                        // true.
                                        switch (i) {
                                            case 0:
                                                selected = 0;
                                                sortOrder = "transactiondate ASC";
                                                prefs.edit().putString("sort_transfer", "transactiondate ASC").apply();
                                                prefs.edit().putInt("sort_selectedTransfer", 0).apply();
                                                getData();
                                                break;
                                            case 1:
                                                selected = 1;
                                                sortOrder = "transactiondate DESC";
                                                prefs.edit().putString("sort_transfer", "transactiondate DESC").apply();
                                                prefs.edit().putInt("sort_selectedTransfer", 1).apply();
                                                getData();
                                                break;
                                            case 2:
                                                selected = 2;
                                                // The cast orders quantities as numbers. For
                                                // example, with DESC, 10 comes before 9, whereas as
                                                // text "9" would come first.
                                                sortOrder = "CAST(quantity as integer) ASC";
                                                prefs.edit().putString("sort_transfer", "CAST(quantity as integer) ASC").apply();
                                                prefs.edit().putInt("sort_selectedTransfer", 2).apply();
                                                getData();
                                                break;
                                            case 3:
                                                selected = 3;
                                                sortOrder = "CAST(quantity as integer) DESC";
                                                prefs.edit().putString("sort_transfer", "CAST(quantity as integer) DESC").apply();
                                                prefs.edit().putInt("sort_selectedTransfer", 3).apply();
                                                getData();
                                                break;
                                            case 4:
                                                selected = 4;
                                                // From this case on, the column is qualified, as
                                                // the search query joins tables that also have it.
                                                sortOrder = "transactions.created ASC";
                                                prefs.edit().putString("sort_transfer", "transactions.created ASC").apply();
                                                prefs.edit().putInt("sort_selectedTransfer", 4).apply();
                                                getData();
                                                break;
                                            case 5:
                                                selected = 5;
                                                sortOrder = "transactions.created DESC";
                                                prefs.edit().putString("sort_transfer", "transactions.created DESC").apply();
                                                prefs.edit().putInt("sort_selectedTransfer", 5).apply();
                                                getData();
                                                break;
                                            case 6:
                                                selected = 6;
                                                sortOrder = "transactions.updated ASC";
                                                prefs.edit().putString("sort_transfer", "transactions.updated ASC").apply();
                                                prefs.edit().putInt("sort_selectedTransfer", 6).apply();
                                                getData();
                                                break;
                                            case 7:
                                                selected = 7;
                                                sortOrder = "transactions.updated DESC";
                                                prefs.edit().putString("sort_transfer", "transactions.updated DESC").apply();
                                                prefs.edit().putInt("sort_selectedTransfer", 7).apply();
                                                getData();
                                                break;
                                        }
                                        return true;
                                    }
                                })
                                .cancelable(true)
                                .positiveText(getResources().getString(android.R.string.ok))
                                .show();
                    }
                });
                // Both export dialogs pass the user's choice to export: the positive button is the
                // save-on-device option and the negative one is the share-by-email option.
                LinearLayout export_csv = (LinearLayout) viewInflate.findViewById(R.id.export_csv);
                export_csv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();
                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.save_or_share))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.save_or_share_text))
                                .positiveText(getResources().getString(R.string.save_in_device))
                                .negativeText(getResources().getString(R.string.share_by_email))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        export(false, true);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        export(false, false);
                                    }
                                })
                                .show();
                    }
                });
                LinearLayout export_pdf = (LinearLayout) viewInflate.findViewById(R.id.export_pdf);
                export_pdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();
                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.save_or_share))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.save_or_share_text))
                                .positiveText(getResources().getString(R.string.save_in_device))
                                .negativeText(getResources().getString(R.string.share_by_email))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        export(true, true);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        export(true, false);
                                    }
                                })
                                .show();
                    }
                });

                // Setting the listener after show still works, because it only fires once the
                // sheet is dismissed, whether by an option or by the user.
                listDialog.setContentView(viewInflate);
                listDialog.show();
                listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CircularAnimUtil.show(FAB);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Only users whose type is not "3" may open TransferAdd. It replaces the content frame and is
     * added to the back stack under "OTHER", so Back returns to this list; all other users get a
     * snackbar instead.
     */
    private void addNew() {
        if (!Utilities.getUserType(getActivity()).equals("3")) {
            Fragment newFragment = TransferAdd.newInstance();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container, newFragment, "OTHER");
            transaction.addToBackStack("OTHER");
            transaction.commit();
        } else {
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
        }
    }

    /**
     * pdf chooses between PDF and CSV, and toAppIntern chooses between saving and sharing. The
     * flags do not map the same way: for PDF the second argument equals toAppIntern, while for CSV
     * the argument is its inverse, so saving passes false and sharing passes true.
     */
    private void export(boolean pdf, boolean toAppIntern) {
        if (pdf) {
            if (toAppIntern) {
                Prepare_Exports_PDF.exportTransfer(getActivity(), true, false);
            } else {
                Prepare_Exports_PDF.exportTransfer(getActivity(), false, false);
            }
        } else {
            if (toAppIntern) {
                exports_csv.createCSVTransfer(getActivity(), false);
            } else {
                exports_csv.createCSVTransfer(getActivity(), true);
            }
        }
    }

    /**
     * Reads the transfers for the id from Utilities.getUID with the active ordering and filter,
     * then keeps only rows whose type is "in". The list is rebuilt in place, and a fresh helper is
     * opened and closed on each call.
     */
    private void getData() {
        StockDbHelper mDbHelper = new StockDbHelper(getActivity());
        transfer_list.clear();

        ArrayList<Invoices> transfer_listAux = mDbHelper.Get_Transfers(Utilities.getUID(getActivity()), sortOrder, filterToApply, false);

        for (int i = 0; i < transfer_listAux.size(); i++) {
            // The id read with getTRansID is stored with setInvoiceID, and getInvoiceID is what
            // the adapter later uses for editing and deleting.
            String id = transfer_listAux.get(i).getTRansID();
            String warehouse = transfer_listAux.get(i).getWarehouse();
            String date = transfer_listAux.get(i).getDate();
            String provider = transfer_listAux.get(i).getProvider();
            String type = transfer_listAux.get(i).getType();
            String comments = transfer_listAux.get(i).getComments();
            String prodName = transfer_listAux.get(i).getProdName();
            String quantity = transfer_listAux.get(i).getQuantity();

            // type must be non-null here, because calling equals on a null type would throw.
            if (type.equals("in")) {
                Invoices transfers_temp = new Invoices();
                transfers_temp.setInvoiceID(id);
                transfers_temp.setWarehouse(warehouse);
                transfers_temp.setDate(date);
                transfers_temp.setProvider(provider);
                transfers_temp.setType(type);
                transfers_temp.setComments(comments);
                transfers_temp.setProdName(prodName);
                transfers_temp.setQuantity(quantity);

                transfer_list.add(transfers_temp);
            }
        }
        // Notifying after the refill makes the adapter redraw from the shared list; the helper is
        // closed only after reading.
        transferAdapter.notifyDataSetChanged();
        mDbHelper.close();
    }


    /**
     * Renders the shared list one row per entry and attaches the edit and delete gestures to each
     * row.
     */
    public class TransferAdapter extends RecyclerView.Adapter<TransferAdapter.ViewHolder> {

        private final ArrayList<Invoices> itemsData;

        public TransferAdapter(ArrayList<Invoices> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mytransfer, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // A tap opens TransferEdit for the row's id, replacing the content frame and adding it
            // to the back stack so Back returns here.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment newFragment = TransferEdit.newInstance(itemsData.get(position).getInvoiceID());
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, newFragment, "OTHER");
                    transaction.addToBackStack("OTHER");
                    transaction.commit();
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletion is refused for user type "3", the same check addNew uses. The long
                    // press is consumed either way by returning true.
                    if (!Utilities.getUserType(getActivity()).equals("3")) {
                        final String IDString = itemsData.get(position).getInvoiceID();

                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.are_you_sure))
                                .titleColor(getResources().getColor(R.color.errorSnackBar))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.transfers) + " " + getResources().getString(R.string.will_be_deleted_2))
                                .positiveText(getResources().getString(R.string.yes_delete))
                                .negativeText(getResources().getString(R.string.no_cancel))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {

                                        // Deletion is soft: the row stays in the table with
                                        // deleted set to "1", the current time in milliseconds and
                                        // the user's name. sync_transaction.postSingle sends it
                                        // only when the device is online, sync is enabled and the
                                        // user is logged in.
                                        values = new ContentValues();

                                        // update the db data
                                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                                        values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                        values.put("where_updated", "a");
                                        values.put("deleted", "1");

                                        // update first the local data
                                        try {
                                            // The local update runs first, so the change is stored
                                            // even when the upload is skipped. Any exception shows
                                            // an error snackbar, and the code still goes on to the
                                            // other row.
                                            getActivity().getContentResolver().update(StockContract.TransactionEntry.CONTENT_URI, values, "transaction_id=?", new String[]{IDString});
                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.sending_cloud), false);
                                                sync_transaction.postSingle(getActivity(), IDString);
                                            }
                                        } catch (Exception e) {
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                            e.printStackTrace();
                                        }

                                        // delete the data from the database in the other transfer
                                        String oProduct = itemsData.get(position).getProdName();
                                        String oQuantity = itemsData.get(position).getQuantity();
                                        String oDate = itemsData.get(position).getDate();
                                        StockDbHelper helper = new StockDbHelper(getActivity());
                                        final String IDStringOther = helper.getIdFromOtherTransfer(Utilities.getUID(getActivity()), oProduct, oDate, oQuantity);
                                        values = new ContentValues();

                                        // update db data
                                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                                        values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                        values.put("where_updated", "a");
                                        values.put("deleted", "1");
                                        // update data
                                        try {
                                            // nOthers is the number of rows this update changed
                                            // and is shown at the start of the snackbar: for
                                            // example, 1 when a row with IDStringOther exists and
                                            // 0 when none matched.
                                            int nOthers = getActivity().getContentResolver().update(StockContract.TransactionEntry.CONTENT_URI, values, "transaction_id=?", new String[]{IDStringOther});
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), nOthers + getResources().getString(R.string.transfers) + " " + getResources().getString(R.string.was_deleted), false);
                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.sending_cloud), false);
                                                sync_transaction.postSingle(getActivity(), IDStringOther);
                                            }
                                        } catch (Exception e) {
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                            e.printStackTrace();
                                        }

                                        // Reloading after both updates drops the deleted row from
                                        // the list.
                                        getData();
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {

                                    }
                                })
                                .show();
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                    }
                    return true;
                }

            });
            // One helper serves every lookup for this row and is closed at the end of binding, so
            // each bind opens and closes its own helper.
            StockDbHelper mDbHelper = new StockDbHelper(getActivity());
            // The product label comes from getIdForProduct; when it returns null, the
            // unknown-product text is shown instead.
            String provName = mDbHelper.getIdForProduct(Utilities.getUID(getActivity()), itemsData.get(position).getProdName());
            if (provName == null) {
                provName = getResources().getString(R.string.unknown_product);
            }
            holder.txtViewName.setText(provName);

            // The date must be at least ten characters in yyyy-MM-dd order: year at 0-4, month at
            // 5-7, day at 8-10. A shorter string throws StringIndexOutOfBoundsException, and a
            // non-numeric part throws NumberFormatException.
            String day = itemsData.get(position).getDate().substring(8, 10);
            String month = itemsData.get(position).getDate().substring(5, 7);
            String year = itemsData.get(position).getDate().substring(0, 4);

            Calendar date = Calendar.getInstance();
            // Calendar months are zero-based, so month text "03" becomes 2, which getDisplayName
            // turns into the short name of March in the default locale.
            date.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            String monthString = date.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

            // The day keeps its leading zero as read; the second line shows the short month name
            // followed by the year.
            holder.txtDay.setText(day);
            holder.txtMonth.setText(monthString + " " + year);

            String quantity = itemsData.get(position).getQuantity();
            String uType = mDbHelper.getUnitTypeForProduct(Utilities.getUID(getActivity()), itemsData.get(position).getProdName());
            String warehouseID = mDbHelper.getIdForWarehouse(Utilities.getUID(getActivity()), itemsData.get(position).getWarehouse(), false);
            // The origin warehouse takes three lookups: first the other transfer's id from
            // product, date and quantity, then that transfer's warehouse, then its label through
            // getIdForWarehouse, just as for this row's own warehouse.
            final String OtherTransferID = mDbHelper.getIdFromOtherTransfer(Utilities.getUID(getActivity()), itemsData.get(position).getProdName(), itemsData.get(position).getDate(), itemsData.get(position).getQuantity());
            String warehouseFromString = mDbHelper.getWarehouseFromOtherTransfer(Utilities.getUID(getActivity()), OtherTransferID);
            String warehouseIDFrom = mDbHelper.getIdForWarehouse(Utilities.getUID(getActivity()), warehouseFromString, false);
            // The line reads: quantity, unit, the transferred text, the origin in quotes, the "to"
            // text, and the destination in quotes.
            holder.txtViewWarehouseOrigin.setText(quantity + " " + uType + " " + getResources().getString(R.string.transferred_another_warehouse) + " '" + warehouseIDFrom + "' " + getResources().getString(R.string.transferred_to) + " '" + warehouseID + "'");

            String comments = itemsData.get(position).getComments();
            // Visibility is set in both branches because holders are reused; without the GONE
            // branch, a row with no comments could show an earlier row's text.
            if (!comments.equals("")) {
                holder.txtComments.setVisibility(View.VISIBLE);
                holder.txtComments.setText(getResources().getString(R.string.comments) + ": " + comments);
            } else {
                holder.txtComments.setVisibility(View.GONE);
            }

            // setTransitionName exists only from API 21, so older devices skip it. The name joins
            // a fixed prefix with the row's id.
            if (Build.VERSION.SDK_INT >= 21) {
                holder.orange.setTransitionName("testOrange" + itemsData.get(position).getTRansID());
            }

            mDbHelper.close();
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's size directly, so after getData refills it and notifies, the
            // count matches the new rows.
            return itemsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName;
            TextView txtDay;
            TextView txtMonth;
            TextView txtViewWarehouseOrigin;
            TextView txtComments;
            View blue;
            LinearLayout container;
            View orange;

            /**
             * Looks up the row views once per holder, so binding only has to set text and
             * visibility.
             */
            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                txtViewName = (TextView) itemLayoutView.findViewById(R.id.text1);
                txtDay = (TextView) itemLayoutView.findViewById(R.id.textDay);
                txtMonth = (TextView) itemLayoutView.findViewById(R.id.textMonth);
                txtViewWarehouseOrigin = (TextView) itemLayoutView.findViewById(R.id.txt_warehouse_origin);
                txtComments = (TextView) itemLayoutView.findViewById(R.id.txt_comments);
                container = (LinearLayout) itemLayoutView.findViewById(R.id.productContainer);
                orange = itemLayoutView.findViewById(R.id.leftside);

            }
        }
    }
}
