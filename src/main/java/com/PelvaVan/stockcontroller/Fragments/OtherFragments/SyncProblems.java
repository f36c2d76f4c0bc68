/*
 * Pulls six kinds of records (warehouses, product types, clients, providers, products and
 * transactions) from getSync_problems.php into the local content provider in pages of 250, and
 * uploads each kind, as built by StockDbHelper, to getSync_add.php. A get press resets the shared
 * paging fields and runs a count task. The count answer sets totalNumber and directly launches the
 * task for the 0..250 page. Each page task queues a request whose answer bulk-inserts the rows
 * and, while its type is still typeData, records the page bounds and clears isWaiting. A Handler
 * loop started in setThings checks those fields every few seconds and launches the next page of
 * typeData until currentStart + 250 reaches the total; onDestroy removes it, and send presses are
 * separate one-shot posts that report only on their own button.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.orhanobut.logger.Logger;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncProblems extends BaseFragment{
    private static final String TAG = SyncProblems.class.getSimpleName();
    /**
     * Each record type has a get button, which pulls from the server, and a send button, which
     * uploads. The get button's colour and text also act as that type's progress display: the
     * syncing text on press, "total records: n" from the count answer, "Syncing from x to y" from
     * each page task, and finally "OK".
     */
    @InjectView(R.id.btn_get_warehouse)
    Button get_warehouse;

    @InjectView(R.id.btn_send_warehouse)
    Button send_warehouse;

    @InjectView(R.id.btn_get_prodtype)
    Button get_prodtype;

    @InjectView(R.id.btn_send_prodtype)
    Button send_prodtype;

    @InjectView(R.id.btn_get_clients)
    Button get_client;

    @InjectView(R.id.btn_send_clients)
    Button send_client;

    @InjectView(R.id.btn_get_providers)
    Button get_provider;

    @InjectView(R.id.btn_send_providers)
    Button send_provider;

    @InjectView(R.id.btn_get_products)
    Button get_product;

    @InjectView(R.id.btn_send_products)
    Button send_product;

    @InjectView(R.id.btn_get_invoices)
    Button get_invoices;

    @InjectView(R.id.btn_send_invoices)
    Button send_invoice;

    @InjectView(R.id.editText_start)
    TextView startAtSync;

    @InjectView(R.id.editText_end)
    TextView endAtSync;

    /**
     * Lower bound of the last page whose rows were stored for typeData. The poller adds 250 to it
     * to build the next range and to test whether rows remain. Get presses set it to 0, and the
     * count answer sets it to 0 again before launching the first page.
     */
    int currentStart = 0;
    /**
     * Upper bound of that same page. Every range in this class is either 0 and 250 or the previous
     * pair with 250 added to both bounds, so it stays exactly 250 above currentStart.
     */
    int currentEnd = 0;
    /**
     * Row count taken from the count answer; it is a double because it is parsed with
     * Double.parseDouble. After each get press it is 0 until that answer arrives, which keeps the
     * poller's test currentStart + 250 < totalNumber false in the meantime.
     */
    double totalNumber = 0;
    /**
     * Starts true so the poller stays idle until a first page answers. All six types share these
     * fields, so only one type can be paged at a time. Pressing another get button during a run
     * points the poller at the new type, and a late page of the old type leaves these fields alone.
     */
    boolean isWaiting = true;
    /**
     * Page width for every range: the count answer asks for 0..250, and each poller step shifts
     * both bounds by this amount. It also decides completion, since a type is done once
     * currentStart + 250 >= totalNumber.
     */
    final int numberRecords = 250;
    /**
     * Which type the poller pages: one of warehouse, prodtype, product, provider, client or
     * transactions, set by the get buttons. The poller's branches and each page task's own check
     * compare against these exact strings, so both places must change together. The initial empty
     * string matches no branch.
     */
    String typeData = "";
    /**
     * Dialog of the page task that started most recently. Each page's onPreExecute stores a new
     * one here, and each page's onPostExecute dismisses whatever the field holds at that moment.
     */
    ProgressDialog dialog;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. The polling runnable and all its reposts go through this instance, which is
     * also the one onDestroy clears.
     */
    Handler handler = new Handler();

    /**
     * Public no-argument constructor, which the Android framework needs to re-create a fragment
     * from saved state; newInstance only calls it.
     */
    public SyncProblems(){
    }

    public static SyncProblems newInstance() {
        SyncProblems fragment = new SyncProblems();
        return fragment;
    }

    /**
     * Calls setThings once the host activity exists, because the database helper, the snackbars
     * and the resources all go through getActivity(). hasCustomToolbar returns true, so the
     * activity's action bar is hidden and mToolbar carries this screen's menu.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        setThings();
        setHasOptionsMenu(true);
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    /**
     * Removes all pending callbacks and messages of the handler. This is the only way the poll
     * ends, since its runnable reposts itself on every tick. Without it, ticks would keep running,
     * and could keep launching page tasks, after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds all behaviour in one pass: the toolbar menu, the poll, six get listeners and six send
     * listeners. Each call posts a new self-reposting runnable, so two calls would run two poll
     * chains over the same fields.
     */
    private void setThings() {

        // Items already on mToolbar are removed first, so inflateMenu does not add this menu on
        // top of them. A failure here is only printed, and the inflate below still runs.
        try {
            mToolbar.getMenu().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mToolbar.inflateMenu(R.menu.menu_sync_problems);
        // Only action_sync_invoices is handled. SyncProblems_Invoices replaces the content of
        // frame_container under the tag OTHER, and the swap is added to the back stack, so Back
        // returns to this screen. Any other item is reported as not handled by returning false.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_sync_invoices) {
                    getFragmentManager().beginTransaction().replace(R.id.frame_container, SyncProblems_Invoices.newInstance(), "OTHER").addToBackStack("OTHER").commit();

                    return true;
                }
                return false;
            }
        });

        // One helper per setThings call, captured by the six send listeners to build the JSON they
        // upload. The get path does not use it; it stores rows through the content resolver
        // instead.
        final StockDbHelper db = new StockDbHelper(getActivity());

        // polls until the current page is done, then requests the next page
        handler.postDelayed(new Runnable() {
            // Each tick reschedules itself: 5 s after launching a page, 2.5 s after an idle check.
            // The loop therefore never stops by itself.
            public void run() {
                // Advances only when the last page has answered and rows remain. With totalNumber
                // 600: after 0..250 answers, 0 + 250 < 600, so 250..500 is asked. After that
                // answers, 250 + 250 < 600, so 500..750 is asked. Once it answers, 500 + 250 >=
                // 600, and every later tick idles.
                if (!isWaiting && (currentStart + numberRecords < totalNumber)) {
                    // The 5 s gap gives the launched page time to answer. If it has not answered,
                    // isWaiting is still true at the next tick, and the loop drops into the 2.5 s
                    // idle branch until it does.
                    handler.postDelayed(this, 5000);
                    Logger.d("Launch new");
                    Logger.d("------ IsWaiting ----------------- " + "true");
                    Logger.d("type data: " + typeData);
                    // The next range is the stored range moved up one page: stored 250..500 gives
                    // send_start 500 and send_end 750. Both go out as whole-number strings, which
                    // each page task parses back to doubles.
                    String send_start = String.valueOf(currentStart + numberRecords);
                    String send_end = String.valueOf(currentEnd + numberRecords);
                    // Picks the page task by typeData. With a value that matches no branch,
                    // nothing is launched and isWaiting stays false, so each later tick comes back
                    // here without sending a request.
                    if(typeData.equals("warehouse")) {
                        // isWaiting is set true here and by the count response that launches the
                        // first page. Only a page that answers with a non-zero success sets it back
                        // to false.
                        isWaiting = true;
                        // AsyncTask.execute runs onPreExecute at once on this thread, replacing
                        // the shared dialog, before the worker thread queues the request.
                        new LongOperationWarehouses_getRecords(send_start, send_end).execute("");
                    }else if (typeData.equals("prodtype")){
                        isWaiting = true;
                        new LongOperationProdType_getRecords(send_start, send_end).execute("");
                    }else if (typeData.equals("product")){
                        isWaiting = true;
                        new LongOperationProduct_getRecords(send_start, send_end).execute("");
                    }else if (typeData.equals("provider")){
                        isWaiting = true;
                        new LongOperationProvider_getRecords(send_start, send_end).execute("");
                    }else if (typeData.equals("client")){
                        isWaiting = true;
                        new LongOperationClient_getRecords(send_start, send_end).execute("");
                    }else if (typeData.equals("transactions")){
                        isWaiting = true;
                        new LongOperationTransactions_getRecords(send_start, send_end).execute("");
                    }
                } else {
                    Logger.d("is Waiting");
                    // Idle tick. A page is still outstanding, the type is finished, no get has run
                    // yet, or a count is pending with totalNumber at 0. The same test runs again
                    // in 2.5 s.
                    handler.postDelayed(this, 2500);
                }
            }
        }, 2500);


        // Starts a warehouse pull only when Utilities.isLogged and Utilities.isOnline both hold.
        // Otherwise a snackbar asks the user to sign in or to connect, and no field changes.
        get_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utilities.isLogged(getActivity())) {
                    //check internet
                    if (Utilities.isOnline(getActivity())) {
                        // Shows the pull as running straight away. The count answer and the page
                        // tasks overwrite this text as the pull moves on.
                        get_warehouse.setBackgroundColor(getResources().getColor(R.color.warning_color));
                        get_warehouse.setText(getResources().getString(R.string.syncing));
                        // These resets keep the poller from paging anything while the count is
                        // pending: with totalNumber at 0, currentStart + 250 < 0 is false whatever
                        // isWaiting holds. isWaiting itself is not touched here.
                        currentStart = 0;
                        currentEnd = 0;
                        totalNumber = 0;
                        typeData = "warehouse";
                        // The press itself launches no page. The count task's answer sets the real
                        // total, resets the bounds and starts the 0..250 page task.
                        new LongOperationWarehouse().execute("");
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.connect_internet), true);
                    }
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.connect_account), true);
                }
            }
        });

        // Same checks and resets as the warehouse button, with typeData prodtype and the product
        // type count task. The paging fields are shared, so this press takes over from a pull of
        // any other type that is still running.
        get_prodtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utilities.isLogged(getActivity())) {
                    //check internet
                    if (Utilities.isOnline(getActivity())) {
                        get_prodtype.setBackgroundColor(getResources().getColor(R.color.warning_color));
                        get_prodtype.setText(getResources().getString(R.string.syncing));
                        currentStart = 0;
                        currentEnd = 0;
                        totalNumber = 0;
                        // Must equal the prodtype string checked by both the poller and
                        // LongOperationProdType_getRecords; otherwise the pages after the first
                        // would never be requested.
                        typeData = "prodtype";
                        new LongOperationProdType().execute("");
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.connect_internet), true);
                    }
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.connect_account), true);
                }
            }
        });

        // Client pull with the same login, network and reset steps, ending in the client count
        // task. typeData client routes the poller's later pages to LongOperationClient_getRecords.
        get_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utilities.isLogged(getActivity())) {
                    //check internet
                    if (Utilities.isOnline(getActivity())) {
                        get_client.setBackgroundColor(getResources().getColor(R.color.warning_color));
                        get_client.setText(getResources().getString(R.string.syncing));
                        currentStart = 0;
                        currentEnd = 0;
                        totalNumber = 0;
                        typeData = "client";
                        new LongOperationClient().execute("");
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.connect_internet), true);
                    }
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.connect_account), true);
                }
            }
        });

        // Provider pull with the same flow. The count and page tasks both read the providers array
        // from their answers, and typeData provider steers the poller to
        // LongOperationProvider_getRecords.
        get_provider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utilities.isLogged(getActivity())) {
                    //check internet
                    if (Utilities.isOnline(getActivity())) {
                        get_provider.setBackgroundColor(getResources().getColor(R.color.warning_color));
                        get_provider.setText(getResources().getString(R.string.syncing));
                        currentStart = 0;
                        currentEnd = 0;
                        totalNumber = 0;
                        typeData = "provider";
                        new LongOperationProvider().execute("");
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.connect_internet), true);
                    }
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.connect_account), true);
                }
            }
        });

        // Product pull with the same flow. typeData is product, and LongOperationProduct first
        // counts and then starts paging through the products array.
        get_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utilities.isLogged(getActivity())) {
                    //check internet
                    if (Utilities.isOnline(getActivity())) {
                        get_product.setBackgroundColor(getResources().getColor(R.color.warning_color));
                        get_product.setText(getResources().getString(R.string.syncing));
                        currentStart = 0;
                        currentEnd = 0;
                        totalNumber = 0;
                        typeData = "product";
                        new LongOperationProduct().execute("");
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.connect_internet), true);
                    }
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.connect_account), true);
                }
            }
        });

        // The invoices button pulls transactions. It sets typeData to transactions, the exact
        // string that the poller and LongOperationTransactions_getRecords compare against, and
        // runs the transaction count task.
        get_invoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utilities.isLogged(getActivity())) {
                    //check internet
                    if (Utilities.isOnline(getActivity())) {
                        get_invoices.setBackgroundColor(getResources().getColor(R.color.warning_color));
                        get_invoices.setText(getResources().getString(R.string.syncing));
                        currentStart = 0;
                        currentEnd = 0;
                        totalNumber = 0;
                        typeData = "transactions";
                        new LongOperationTransactions().execute("");
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.connect_internet), true);
                    }
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.connect_account), true);
                }
            }
        });

        /********************************************************************************************** SEND DATA */

        send_warehouse.setOnClickListener(new View.OnClickListener() {
            // Uploads warehouses after the same login and network checks the get buttons use.
            // prepareJSON_warehouse builds the payload from the signed-in user id and the value
            // from Utilities.millisSyncInitial. The payload is posted to getSync_add.php with tag
            // addWarehouses and the user token. Nothing here reads or writes the paging fields, so
            // a send can run while a pull is paging.
            @Override
            public void onClick(View view) {

                if (Utilities.isLogged(getActivity())) {
                    //check internet
                    if (Utilities.isOnline(getActivity())) {
                        send_warehouse.setBackgroundColor(getResources().getColor(R.color.warning_color));
                        send_warehouse.setText(getResources().getString(R.string.syncing));

                        long millisyncInitial = Utilities.millisSyncInitial(getActivity(), 0);

                        String jsonGrupos = String.valueOf(db.prepareJSON_warehouse(Utilities.getUID(getActivity()), millisyncInitial));
                        // An empty payload sends nothing and only shows the No data to send toast.
                        // The button then keeps its warning colour and syncing text, because only
                        // onResponse restores them.
                        if (jsonGrupos != null && !TextUtils.isEmpty(jsonGrupos)) {
                            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                                    .addBodyParameter("tag", "addWarehouses")
                                    .addBodyParameter("usersJSON", jsonGrupos)
                                    .setPriority(Priority.MEDIUM)
                                    .build()
                                    .setAnalyticsListener(new AnalyticsListener() {
                                        // Logs timing, byte counts and cache use of the upload; it
                                        // has no effect on the outcome shown.
                                        @Override
                                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                                            Logger.d(" bytesSent : " + bytesSent);
                                            Logger.d(" bytesReceived : " + bytesReceived);
                                            Logger.d(" isFromCache : " + isFromCache);
                                        }
                                    })
                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                        // Any JSON answer counts as success. The body is only
                                        // logged, its success field is not read, and the button
                                        // goes back to the okSnackBar colour and its normal label.
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            Logger.d("response json: " + response);

                                            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.warehouses), Toast.LENGTH_SHORT).show();
                                            send_warehouse.setBackgroundColor(getResources().getColor(R.color.okSnackBar));
                                            send_warehouse.setText(getResources().getString(R.string.warehouses));

                                        }

                                        // A failed upload logs the details and shows a toast. The
                                        // button keeps its syncing look until a later press
                                        // succeeds.
                                        @Override
                                        public void onError(ANError error) {
                                            // handle error
                                            if (error.getErrorCode() != 0) {
                                                // received error from server
                                                Logger.d("onError errorCode : " + error.getErrorCode());
                                                Logger.d("onError errorBody : " + error.getErrorBody());
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                                            } else {
                                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                                            }
                                            Toast.makeText(getActivity(), "Error - " + getResources().getString(R.string.warehouses), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "No data to send - warehouses", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.connect_internet), true);
                    }
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.connect_account), true);
                }
            }
        });

        send_prodtype.setOnClickListener(new View.OnClickListener() {
            // Uploads product types: prepareJSON_prod_types builds the payload, and the tag is
            // addProdTypes. The checks, the empty-payload case and the outcome display match the
            // warehouse upload, except that the analytics callback logs only the elapsed time.
            @Override
            public void onClick(View view) {

                if (Utilities.isLogged(getActivity())) {
                    //check internet
                    if (Utilities.isOnline(getActivity())) {
                        send_prodtype.setBackgroundColor(getResources().getColor(R.color.warning_color));
                        send_prodtype.setText(getResources().getString(R.string.syncing));

                        long millisyncInitial = Utilities.millisSyncInitial(getActivity(), 0);

                        String jsonGrupos = String.valueOf(db.prepareJSON_prod_types(Utilities.getUID(getActivity()), millisyncInitial));
                        if (jsonGrupos != null && !TextUtils.isEmpty(jsonGrupos)) {
                            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                                    .addBodyParameter("tag", "addProdTypes")
                                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                                    .addBodyParameter("usersJSON", jsonGrupos)
                                    .setPriority(Priority.MEDIUM)
                                    .build()
                                    .setAnalyticsListener(new AnalyticsListener() {
                                        @Override
                                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                                        }
                                    })
                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                        // As for warehouses, the answer body is logged but not
                                        // checked; reaching this callback is what turns the button
                                        // back to its normal state.
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            Logger.d("response json: " + response);
                                            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.product_types), Toast.LENGTH_SHORT).show();

                                            send_prodtype.setBackgroundColor(getResources().getColor(R.color.okSnackBar));
                                            send_prodtype.setText(getResources().getString(R.string.product_types));
                                        }

                                        @Override
                                        public void onError(ANError error) {
                                            // handle error
                                            if (error.getErrorCode() != 0) {
                                                // received error from server
                                                Logger.d("onError errorCode : " + error.getErrorCode());
                                                Logger.d("onError errorBody : " + error.getErrorBody());
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                                            } else {
                                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                                            }
                                            Toast.makeText(getActivity(), "Error - " + getResources().getString(R.string.product_types), Toast.LENGTH_SHORT).show();

                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "No data to send - product types", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.connect_internet), true);
                    }
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.connect_account), true);
                }
            }
        });

        send_client.setOnClickListener(new View.OnClickListener() {
            // Uploads clients built by prepareJSON_client under tag addClients, with the same
            // checks and the same button states as the other uploads.
            @Override
            public void onClick(View view) {

                if (Utilities.isLogged(getActivity())) {
                    //check internet
                    if (Utilities.isOnline(getActivity())) {
                        send_client.setBackgroundColor(getResources().getColor(R.color.warning_color));
                        send_client.setText(getResources().getString(R.string.syncing));

                        long millisyncInitial = Utilities.millisSyncInitial(getActivity(), 0);

                        String jsonGrupos = String.valueOf(db.prepareJSON_client(Utilities.getUID(getActivity()), millisyncInitial));
                        if (jsonGrupos != null && !TextUtils.isEmpty(jsonGrupos)) {
                            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                                    .addBodyParameter("tag", "addClients")
                                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                                    .addBodyParameter("usersJSON", jsonGrupos)
                                    .setPriority(Priority.MEDIUM)
                                    .build()
                                    .setAnalyticsListener(new AnalyticsListener() {
                                        @Override
                                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                                        }
                                    })
                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            Logger.d("response json: " + response);
                                            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.clients), Toast.LENGTH_SHORT).show();

                                            send_client.setBackgroundColor(getResources().getColor(R.color.okSnackBar));
                                            send_client.setText(getResources().getString(R.string.clients));
                                        }

                                        // Failure keeps the client button in its syncing look. The
                                        // error code separates HTTP errors from connection, parse
                                        // or cancel errors, but only in the log.
                                        @Override
                                        public void onError(ANError error) {
                                            // handle error
                                            if (error.getErrorCode() != 0) {
                                                // received error from server
                                                Logger.d("onError errorCode : " + error.getErrorCode());
                                                Logger.d("onError errorBody : " + error.getErrorBody());
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                                            } else {
                                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                                            }
                                            Toast.makeText(getActivity(), "Error - " + getResources().getString(R.string.clients), Toast.LENGTH_SHORT).show();

                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "No data to send - clients", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.connect_internet), true);
                    }
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.connect_account), true);
                }
            }
        });

        send_provider.setOnClickListener(new View.OnClickListener() {
            // Uploads providers built by prepareJSON_provider under tag addProviders. Like every
            // upload here, it is a single request per press, with no paging.
            @Override
            public void onClick(View view) {

                if (Utilities.isLogged(getActivity())) {
                    //check internet
                    if (Utilities.isOnline(getActivity())) {
                        send_provider.setBackgroundColor(getResources().getColor(R.color.warning_color));
                        send_provider.setText(getResources().getString(R.string.syncing));

                        long millisyncInitial = Utilities.millisSyncInitial(getActivity(), 0);

                        String jsonGrupos = String.valueOf(db.prepareJSON_provider(Utilities.getUID(getActivity()), millisyncInitial));
                        if (jsonGrupos != null && !TextUtils.isEmpty(jsonGrupos)) {
                            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                                    .addBodyParameter("tag", "addProviders")
                                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                                    .addBodyParameter("usersJSON", jsonGrupos)
                                    .setPriority(Priority.MEDIUM)
                                    .build()
                                    .setAnalyticsListener(new AnalyticsListener() {
                                        @Override
                                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                                        }
                                    })
                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                        // Any parsed JSON answer, whatever its content, counts as
                                        // a delivered provider upload.
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            Logger.d("response json: " + response);
                                            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.providers), Toast.LENGTH_SHORT).show();

                                            send_provider.setBackgroundColor(getResources().getColor(R.color.okSnackBar));
                                            send_provider.setText(getResources().getString(R.string.providers));
                                        }

                                        @Override
                                        public void onError(ANError error) {
                                            // handle error
                                            if (error.getErrorCode() != 0) {
                                                // received error from server
                                                Logger.d("onError errorCode : " + error.getErrorCode());
                                                Logger.d("onError errorBody : " + error.getErrorBody());
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                                            } else {
                                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                                            }
                                            Toast.makeText(getActivity(), "Error - " + getResources().getString(R.string.providers), Toast.LENGTH_SHORT).show();

                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "No data to send - providers", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.connect_internet), true);
                    }
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.connect_account), true);
                }
            }
        });

        send_product.setOnClickListener(new View.OnClickListener() {
            // Uploads products built by prepareJSON_product under tag addProducts, following the
            // same flow as the other send buttons.
            @Override
            public void onClick(View view) {

                if (Utilities.isLogged(getActivity())) {
                    //check internet
                    if (Utilities.isOnline(getActivity())) {
                        send_product.setBackgroundColor(getResources().getColor(R.color.warning_color));
                        send_product.setText(getResources().getString(R.string.syncing));

                        long millisyncInitial = Utilities.millisSyncInitial(getActivity(), 0);

                        String jsonGrupos = String.valueOf(db.prepareJSON_product(Utilities.getUID(getActivity()), millisyncInitial));
                        if (jsonGrupos != null && !TextUtils.isEmpty(jsonGrupos)) {
                            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                                    .addBodyParameter("tag", "addProducts")
                                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                                    .addBodyParameter("usersJSON", jsonGrupos)
                                    .setPriority(Priority.MEDIUM)
                                    .build()
                                    .setAnalyticsListener(new AnalyticsListener() {
                                        @Override
                                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                                        }
                                    })
                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            Logger.d("response json: " + response);
                                            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.products), Toast.LENGTH_SHORT).show();

                                            send_product.setBackgroundColor(getResources().getColor(R.color.okSnackBar));
                                            send_product.setText(getResources().getString(R.string.products));
                                        }

                                        // No retry: the toast is the only signal. Pressing the
                                        // button again rebuilds the payload from the database and
                                        // sends it anew.
                                        @Override
                                        public void onError(ANError error) {
                                            // handle error
                                            if (error.getErrorCode() != 0) {
                                                // received error from server
                                                Logger.d("onError errorCode : " + error.getErrorCode());
                                                Logger.d("onError errorBody : " + error.getErrorBody());
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                                            } else {
                                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                                            }
                                            Toast.makeText(getActivity(), "Error - " + getResources().getString(R.string.products), Toast.LENGTH_SHORT).show();

                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "No data to send - products", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.connect_internet), true);
                    }
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.connect_account), true);
                }
            }
        });

        send_invoice.setOnClickListener(new View.OnClickListener() {
            // Uploads transactions built by prepareJSON_transaction under tag addTransactions. The
            // button and the toasts use the invoices wording.
            @Override
            public void onClick(View view) {

                if (Utilities.isLogged(getActivity())) {
                    //check internet
                    if (Utilities.isOnline(getActivity())) {
                        send_invoice.setBackgroundColor(getResources().getColor(R.color.warning_color));
                        send_invoice.setText(getResources().getString(R.string.syncing));

                        long millisyncInitial = Utilities.millisSyncInitial(getActivity(), 0);

                        String jsonGrupos = String.valueOf(db.prepareJSON_transaction(Utilities.getUID(getActivity()), millisyncInitial));
                        if (jsonGrupos != null && !TextUtils.isEmpty(jsonGrupos)) {
                            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                                    .addBodyParameter("tag", "addTransactions")
                                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                                    .addBodyParameter("usersJSON", jsonGrupos)
                                    .setPriority(Priority.MEDIUM)
                                    .build()
                                    .setAnalyticsListener(new AnalyticsListener() {
                                        @Override
                                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                                        }
                                    })
                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                        // Treated as delivered as soon as a JSON body arrives; the
                                        // body is only logged.
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            Logger.d("response json: " + response);
                                            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();

                                            send_invoice.setBackgroundColor(getResources().getColor(R.color.okSnackBar));
                                            send_invoice.setText(getResources().getString(R.string.invoices));
                                        }

                                        @Override
                                        public void onError(ANError error) {
                                            // handle error
                                            if (error.getErrorCode() != 0) {
                                                // received error from server
                                                Logger.d("onError errorCode : " + error.getErrorCode());
                                                Logger.d("onError errorBody : " + error.getErrorBody());
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                                            } else {
                                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                                            }
                                            Toast.makeText(getActivity(), "Error - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();

                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "No data to send - invoices", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.connect_internet), true);
                    }
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.connect_account), true);
                }
            }
        });

    }

    /**
     * BaseFragment hook giving this screen's layout. The hooks below give its title string and its
     * toolbar view id.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_sync_problems;
    }

    @Override
    protected int getTitle() {
        return R.string.sync_data;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Always true, so onActivityCreated always hides the activity's action bar, and the toolbar
     * found through getToolbarId carries the menu.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }


    /********************************************************************** CLASSES ExecuteBackground*/
    private class LongOperationProdType_getRecords extends AsyncTask<String, String, String> {
        /**
         * Page bounds parsed from the constructor strings. They fill the request, the button text
         * and the dialog message. Once the page answers, they are cast back to int into
         * currentStart and currentEnd.
         */
        double send_start;
        double send_end;
        /**
         * The bounds exactly as passed in, for example "250" and "500".
         */
        String start;
        String end;

        /**
         * Double.parseDouble throws NumberFormatException on non-numeric text. The callers always
         * pass whole-number strings, so "250" becomes 250.0.
         */
        private LongOperationProdType_getRecords(String start, String end) {
            this.start = start;
            this.end = end;
            this.send_start = Double.parseDouble(start);
            this.send_end = Double.parseDouble(end);
        }

        /**
         * Runs on AsyncTask's worker thread but only queues the request. AndroidNetworking
         * performs the request asynchronously and calls the listener later, so this returns
         * "Executed" at once, and onPostExecute does not wait for the answer. The bounds go out as
         * text of doubles, such as start 250.0 and end 500.0.
         */
        @Override
        protected String doInBackground(String... params) {
            Logger.d("start: " + send_start + " - end: " + send_end);
            // Delivered to onProgressUpdate on the main thread, where it becomes the dialog
            // message.
            publishProgress("Retrieving records from " + send_start + " to " + send_end);

            AndroidNetworking.post(Utilities.URL_webservice + "getSync_problems.php")
                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                    .addBodyParameter("tag", "getProductTypes")
                    .addBodyParameter("start", String.valueOf(send_start))
                    .addBodyParameter("end", String.valueOf(send_end))
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        // Handles one page. A success of 0 shows Error4. Otherwise the rows under
                        // type are stored and, while prodtype is still typeData, the bounds are
                        // recorded and isWaiting is cleared so the poller may ask for the next
                        // page. Every failure path leaves isWaiting true, which holds the poller
                        // at this page.
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // success is read as text and then parsed, so both a numeric 1 and
                                // a string "1" pass. A missing key or a non-integer value goes to
                                // the outer catch and Error5.
                                String success = response.get("success").toString();
                                int currentSucess = Integer.parseInt(success);
                                if (currentSucess == 0) {
                                    // Toasts in these callbacks are wrapped because getActivity()
                                    // returns null and getResources() throws once the fragment is
                                    // detached, and an answer can arrive after that.
                                    try {
                                        Toast.makeText(getActivity(), "Error4 - " + getResources().getString(R.string.product_types), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                } else {
                                    try {
                                        // All rows are converted before anything is stored. One
                                        // bad row therefore sends control to the catch below, and
                                        // none of the page is inserted.
                                        JSONArray jsonRows = response.getJSONArray("type");
                                        Vector<ContentValues> cVVector = new Vector<ContentValues>(jsonRows.length());

                                        for (int i = 0; i < jsonRows.length(); i++) {
                                            // The cast throws ClassCastException if an element is
                                            // not a JSON object. That exception is caught below
                                            // like a missing key and drops the whole page.
                                            JSONObject obj = (JSONObject) jsonRows.get(i);

                                            // ********** insert data into the table
                                            ContentValues values = new ContentValues();
                                            // Keys read with a plain get are required: here id,
                                            // code, name and description, and later deleted and
                                            // origin. org.json's get throws when a key is absent.
                                            // A key that is present with a JSON null is not
                                            // absent, so it is stored as the text null.
                                            values.put("prodtype_id", obj.get("id").toString());
                                            values.put("code", obj.get("code").toString());
                                            values.put("name", obj.get("name").toString());
                                            values.put("description", obj.get("description").toString());

                                            // Each optional key falls back inside its own catch:
                                            // timestamps to the current time in milliseconds, user
                                            // names to Utilities.getUserNameDB. A fallback covers
                                            // only its own column, so the rest of the row is
                                            // unaffected.
                                            try {
                                                values.put("created", obj.get("create_millis").toString());
                                            } catch (Exception e) {
                                                values.put("created", System.currentTimeMillis());
                                            }
                                            try {
                                                // updated takes create_millis here, while
                                                // MillisUpdated below takes update_millis.
                                                values.put("updated", obj.get("create_millis").toString());
                                            } catch (Exception e) {
                                                values.put("updated", System.currentTimeMillis());
                                            }
                                            try {
                                                values.put("user_created", obj.get("user_created").toString());
                                            } catch (Exception e) {
                                                values.put("user_created", Utilities.getUserNameDB(getActivity()));
                                            }
                                            try {
                                                values.put("user_updated", obj.get("user_updated").toString());
                                            } catch (Exception e) {
                                                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                            }
                                            values.put("deleted", obj.get("deleted").toString());
                                            values.put("where_updated", obj.get("origin").toString());
                                            try {
                                                values.put("MillisUpdated", obj.get("update_millis").toString());
                                            } catch (Exception e) {
                                                values.put("MillisUpdated", System.currentTimeMillis());
                                            }
                                            try {
                                                values.put("MillisCreated", obj.get("create_millis").toString());
                                            } catch (Exception e) {
                                                values.put("MillisCreated", System.currentTimeMillis());
                                            }

                                            // Each row is tagged with the signed-in user id from
                                            // Utilities.getUID.
                                            values.put("uid", Utilities.getUID(getActivity()));

                                            cVVector.add(values);

                                        }
                                        // add to database
                                        if (cVVector.size() > 0) {
                                            // Only a non-empty page is handed to the provider. An
                                            // empty array skips the insert but still counts as an
                                            // answered page below.
                                            ContentValues[] cvArray = new ContentValues[cVVector.size()];
                                            cVVector.toArray(cvArray);
                                            // bulkInsert passes the whole page to the provider for
                                            // ProdTypeEntry.CONTENT_URI in one call. getActivity()
                                            // is null once the fragment is detached, which throws
                                            // here and lands in the Error7 catch.
                                            getActivity().getContentResolver().bulkInsert(StockContract.ProdTypeEntry.CONTENT_URI, cvArray);
                                        }

                                    } catch (Exception e) {
                                        // Error7 marks a row or insert failure. Returning skips
                                        // the bookkeeping below, so isWaiting stays true and the
                                        // poller does not move past this page.
                                        Logger.e(e, "message");
                                        try {
                                            Toast.makeText(getActivity(), "Error7 - " + getResources().getString(R.string.product_types), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e2) {
                                            Logger.e(e2, "message");
                                        }
                                        return;
                                    }

                                    // A page of a type that another get button has since
                                    // replaced leaves the paging to that type.
                                    if (!typeData.equals("prodtype")) {
                                        return;
                                    }
                                    //wait and launch new background
                                    currentStart = (int) send_start;
                                    // The casts record the answered range as ints: 250.0 and 500.0
                                    // become 250 and 500, ready for the poller's next sum.
                                    currentEnd = (int) send_end;
                                    // Reached only when the rows above were stored.
                                    isWaiting = false;
                                    Logger.d("------ IsWaiting ----------------- " + "False");
                                    // Last page reached. With totalNumber 600 and this page at
                                    // 500..750, 500 + 250 >= 600, so the button turns OK. The
                                    // poller's own test fails on the same numbers, and it idles.
                                    if ((currentStart + numberRecords) >= totalNumber) {
                                        get_prodtype.setBackgroundColor(getResources().getColor(R.color.okSnackBar));
                                        get_prodtype.setText("OK");
                                    }
                                }
                            } catch (Exception e) {
                                // Error5 covers a missing or non-integer success field. It also
                                // covers any exception after the rows were stored, such as the
                                // button update failing on a detached fragment.
                                try {
                                    Toast.makeText(getActivity(), "Error5 - " + getResources().getString(R.string.product_types), Toast.LENGTH_SHORT).show();
                                } catch (Exception e2) {
                                    Logger.e(e2, "message");
                                }
                            }
                        }

                        // A transport or HTTP failure shows Error3 and leaves isWaiting true.
                        // There is no retry, so this pull stops at this page until its get button
                        // is pressed again.
                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            // Wrapped for the same reason as the other toasts: the fragment may
                            // already be detached when the failure is reported.
                            try {
                                Toast.makeText(getActivity(), "Error3 - " + getResources().getString(R.string.product_types), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    });

            return "Executed";
        }

        /**
         * Follows doInBackground as soon as the request is queued. This OK toast and the dismissal
         * therefore mark the request leaving, not the rows being stored.
         */
        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.product_types), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

        /**
         * Main-thread setup before the request is queued. It shows the range on the button in the
         * errorSnackBar colour and opens a non-cancelable, indeterminate dialog, which replaces
         * the shared dialog field.
         */
        @Override
        protected void onPreExecute() {
            get_prodtype.setBackgroundColor(getResources().getColor(R.color.errorSnackBar));
            get_prodtype.setText("Syncing from " + send_start + " to " + send_end);
            dialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.product_types), "", true);
            dialog.setCancelable(false);
        }

        /**
         * Shows the text published by doInBackground, this page's range, as the dialog message.
         */
        @Override
        protected void onProgressUpdate(String... text) {
            String myProgress = text[0];
            dialog.setMessage(myProgress);
        }
    }

    /**
     * Page task for products, with the same lifecycle and failure handling as the product type
     * page task. It reads the products array and, besides the shared keys, requires alert,
     * barcode, barcode_format, photo, price and type on every row.
     */
    private class LongOperationProduct_getRecords extends AsyncTask<String, String, String> {
        double send_start;
        double send_end;
        String start;
        String end;

        private LongOperationProduct_getRecords(String start, String end) {
            this.start = start;
            this.end = end;
            this.send_start = Double.parseDouble(start);
            this.send_end = Double.parseDouble(end);
        }

        @Override
        protected String doInBackground(String... params) {
            Logger.d("start: " + send_start + " - end: " + send_end);
            publishProgress("Retrieving records from " + send_start + " to " + send_end);

            // Sends tag getProducts with the page bounds. As with every page task, the call
            // returns before the answer does.
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_problems.php")
                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                    .addBodyParameter("tag", "getProducts")
                    .addBodyParameter("start", String.valueOf(send_start))
                    .addBodyParameter("end", String.valueOf(send_end))
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String success = response.get("success").toString();
                                int currentSucess = Integer.parseInt(success);
                                // A success of 0 means the server refused the page: Error4 is
                                // shown, and isWaiting stays true.
                                if (currentSucess == 0) {
                                    try {
                                        Toast.makeText(getActivity(), "Error4 - " + getResources().getString(R.string.products), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                } else {
                                    try {
                                        // products is the array name both in this answer and in
                                        // the product count answer.
                                        JSONArray jsonRows = response.getJSONArray("products");
                                        Vector<ContentValues> cVVector = new Vector<ContentValues>(jsonRows.length());

                                        for (int i = 0; i < jsonRows.length(); i++) {
                                            JSONObject obj = (JSONObject) jsonRows.get(i);

                                            // ********** insert data into the table
                                            ContentValues values = new ContentValues();

                                            // id is stored as product_id, and barcode_format as
                                            // barcodeType; the other required keys keep their
                                            // names as columns.
                                            values.put("product_id", obj.get("id").toString());
                                            values.put("code", obj.get("code").toString());
                                            values.put("name", obj.get("name").toString());
                                            values.put("description", obj.get("description").toString());
                                            values.put("alert", obj.get("alert").toString());
                                            values.put("barcode", obj.get("barcode").toString());
                                            values.put("barcodeType", obj.get("barcode_format").toString());
                                            values.put("photo", obj.get("photo").toString());
                                            values.put("price", obj.get("price").toString());
                                            values.put("type", obj.get("type").toString());

                                            try {
                                                values.put("created", obj.get("create_millis").toString());
                                            } catch (Exception e) {
                                                values.put("created", System.currentTimeMillis());
                                            }
                                            try {
                                                // As with product types, updated is filled from
                                                // create_millis.
                                                values.put("updated", obj.get("create_millis").toString());
                                            } catch (Exception e) {
                                                values.put("updated", System.currentTimeMillis());
                                            }
                                            try {
                                                values.put("user_created", obj.get("user_created").toString());
                                            } catch (Exception e) {
                                                values.put("user_created", Utilities.getUserNameDB(getActivity()));
                                            }
                                            try {
                                                values.put("user_updated", obj.get("user_updated").toString());
                                            } catch (Exception e) {
                                                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                            }
                                            values.put("deleted", obj.get("deleted").toString());
                                            values.put("where_updated", obj.get("origin").toString());
                                            try {
                                                // tax falls back to the integer 0 and unit_type,
                                                // stored as type_unit, to an empty string.
                                                values.put("tax", obj.get("tax").toString());
                                            } catch (Exception e) {
                                                values.put("tax", 0);
                                            }
                                            try {
                                                values.put("type_unit", obj.get("unit_type").toString());
                                            } catch (Exception e) {
                                                values.put("type_unit", "");
                                            }
                                            try {
                                                values.put("MillisUpdated", obj.get("update_millis").toString());
                                            } catch (Exception e) {
                                                values.put("MillisUpdated", System.currentTimeMillis());
                                            }
                                            try {
                                                values.put("MillisCreated", obj.get("create_millis").toString());
                                            } catch (Exception e) {
                                                values.put("MillisCreated", System.currentTimeMillis());
                                            }

                                            values.put("uid", Utilities.getUID(getActivity()));

                                            cVVector.add(values);

                                        }
                                        // add to database
                                        if (cVVector.size() > 0) {
                                            ContentValues[] cvArray = new ContentValues[cVVector.size()];
                                            cVVector.toArray(cvArray);
                                            // The page goes to ProductEntry.CONTENT_URI as one
                                            // bulkInsert. A failure here sends the page into the
                                            // Error7 path.
                                            getActivity().getContentResolver().bulkInsert(StockContract.ProductEntry.CONTENT_URI, cvArray);
                                        }

                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                        try {
                                            Toast.makeText(getActivity(), "Error7 - " + getResources().getString(R.string.products), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e2) {
                                            Logger.e(e2, "message");
                                        }
                                        return;
                                    }

                                    // A page of a type that another get button has since
                                    // replaced leaves the paging to that type.
                                    if (!typeData.equals("product")) {
                                        return;
                                    }
                                    //wait and launch new background
                                    currentStart = (int) send_start;
                                    // Only a page of the current type moves the bounds:
                                    // 500.0..750.0 becomes 500 and 750.
                                    currentEnd = (int) send_end;
                                    // Reached only when the rows above were stored.
                                    isWaiting = false;
                                    Logger.d("------ IsWaiting ----------------- " + "False");
                                    // Done when one more page would reach the total. With 260
                                    // products, page 0..250 answers and 0 + 250 < 260, so one more
                                    // page, 250..500, follows. Then 250 + 250 >= 260 marks the
                                    // button OK.
                                    if ((currentStart + numberRecords) >= totalNumber) {
                                        get_product.setBackgroundColor(getResources().getColor(R.color.okSnackBar));
                                        get_product.setText("OK");
                                    }
                                }
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(getActivity(), "Error5 - " + getResources().getString(R.string.products), Toast.LENGTH_SHORT).show();
                                } catch (Exception e2) {
                                    Logger.e(e2, "message");
                                }
                            }
                        }

                        // Error3 for products: the failure is logged and shown, and isWaiting is
                        // left true.
                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            try {
                                Toast.makeText(getActivity(), "Error3 - " + getResources().getString(R.string.products), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    });

            return "Executed";
        }

        /**
         * Dismisses the shared dialog as soon as the product request is queued.
         */
        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.products), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

        /**
         * Opens the dialog under the products title. execute calls this synchronously, so the
         * dialog is up before the worker thread starts.
         */
        @Override
        protected void onPreExecute() {
            get_product.setBackgroundColor(getResources().getColor(R.color.errorSnackBar));
            get_product.setText("Syncing from " + send_start + " to " + send_end);
            dialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.products), "", true);
            dialog.setCancelable(false);
        }

        @Override
        protected void onProgressUpdate(String... text) {
            String myProgress = text[0];
            dialog.setMessage(myProgress);
        }
    }

    /**
     * Count task for product types. It posts getNumberProductTypes and, on a non-zero success,
     * takes the total from the number field of the type array and starts the first page. Failure
     * toasts in the get flow: for counts, Error1 is transport, Error2 is success 0 and Error6 is
     * malformed; for pages, Error3, Error4 and Error5 mean the same, and Error7 is a row or insert
     * failure.
     */
    private class LongOperationProdType extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            // Queued asynchronously like the page requests. No start or end is sent, because the
            // count covers the whole type.
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_problems.php")
                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                    .addBodyParameter("tag", "getNumberProductTypes")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // As in the page tasks, success is parsed from its text form. A
                                // value of 0 shows Error2 and launches nothing.
                                String success = response.get("success").toString();
                                int currentSucess = Integer.parseInt(success);
                                if (currentSucess == 0) {
                                    try {
                                        Toast.makeText(getActivity(), "Error2 - " + getResources().getString(R.string.product_types), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                } else {
                                    try {
                                        // Each element resets paging, overwrites totalNumber with
                                        // its own number and launches a 0..250 page, so the last
                                        // element's number is what the poller compares against. An
                                        // empty array launches nothing and leaves totalNumber at
                                        // 0.
                                        JSONArray jsonRows = response.getJSONArray("type");
                                        for (int i = 0; i < jsonRows.length(); i++) {
                                            JSONObject obj = (JSONObject) jsonRows.get(i);
                                            //add to variable
                                            totalNumber = Double.parseDouble(obj.get("number").toString());
                                            // A number such as 600 becomes 600.0 and shows as
                                            // total records: 600.0, until the page task's
                                            // onPreExecute replaces the text.
                                            Logger.d("product types: " + totalNumber);
                                            get_prodtype.setText("total records: " + totalNumber);

                                            currentStart = 0;
                                            // The first page is launched here, not by the poller.
                                            // isWaiting is set, so the poller asks for 250..500
                                            // only once 0..250 has answered.
                                            isWaiting = true;
                                            // currentEnd becomes 250, so the first page task
                                            // receives the strings 0 and 250.
                                            currentEnd = currentStart + numberRecords;
                                            String send_start = String.valueOf(currentStart);
                                            String send_end = String.valueOf(currentEnd);
                                            new LongOperationProdType_getRecords(send_start, send_end).execute("");

                                        }
                                    } catch (Exception e) {
                                        // A missing array or number is only logged. No page
                                        // starts, isWaiting keeps its value, and the button keeps
                                        // its syncing text.
                                        Logger.e(e, "message");
                                    }
                                }
                            } catch (Exception e) {
                                // Error6 covers a missing or non-integer success field in the
                                // count answer.
                                Toast.makeText(getActivity(), "Error6 - " + getResources().getString(R.string.product_types), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Error1: the count request itself failed, so no page is launched.
                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            try {
                                Toast.makeText(getActivity(), "Error1 - " + getResources().getString(R.string.product_types), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    });

            return "Executed";
        }

        /**
         * Shows OK once the count request is queued. The count itself is handled later in the
         * listener.
         */
        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.product_types), Toast.LENGTH_SHORT).show();
        }

        /**
         * No dialog for counts; only the page tasks use the shared dialog.
         */
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Page task for warehouses, with tag getWarehouses and array warehouse. It has the same
     * lifecycle and failure paths as the product type page task.
     */
    private class LongOperationWarehouses_getRecords extends AsyncTask<String, String, String> {
        double send_start;
        double send_end;
        String start;
        String end;

        private LongOperationWarehouses_getRecords(String start, String end) {
            this.start = start;
            this.end = end;
            this.send_start = Double.parseDouble(start);
            this.send_end = Double.parseDouble(end);
        }

        @Override
        protected String doInBackground(String... params) {
            Logger.d("start: " + send_start + " - end: " + send_end);
            publishProgress("Retrieving records from " + send_start + " to " + send_end);

            AndroidNetworking.post(Utilities.URL_webservice + "getSync_problems.php")
                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                    .addBodyParameter("tag", "getWarehouses")
                    .addBodyParameter("start", String.valueOf(send_start))
                    .addBodyParameter("end", String.valueOf(send_end))
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String success = response.get("success").toString();
                                int currentSucess = Integer.parseInt(success);
                                if (currentSucess == 0) {
                                    try {
                                        Toast.makeText(getActivity(), "Error4 - " + getResources().getString(R.string.warehouses), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                } else {
                                    try {
                                        // The warehouse array name is shared with the warehouse
                                        // count answer.
                                        JSONArray jsonRows = response.getJSONArray("warehouse");
                                        Vector<ContentValues> cVVector = new Vector<ContentValues>(jsonRows.length());

                                        for (int i = 0; i < jsonRows.length(); i++) {
                                            JSONObject obj = (JSONObject) jsonRows.get(i);

                                            // ********** insert data into the table
                                            ContentValues values = new ContentValues();
                                            values.put("warehouse_id", obj.get("id").toString());
                                            values.put("code", obj.get("code").toString());
                                            values.put("name", obj.get("name").toString());
                                            // location is optional and becomes an empty string
                                            // when absent. description on the next line is
                                            // required.
                                            try {
                                                values.put("location", obj.get("location").toString());
                                            } catch (Exception e) {
                                                values.put("location", "");
                                            }
                                            values.put("description", obj.get("description").toString());

                                            try {
                                                values.put("created", obj.get("create_millis").toString());
                                            } catch (Exception e) {
                                                values.put("created", System.currentTimeMillis());
                                            }
                                            try {
                                                // Unlike product types, updated takes update_millis
                                                // here.
                                                values.put("updated", obj.get("update_millis").toString());
                                            } catch (Exception e) {
                                                values.put("updated", System.currentTimeMillis());
                                            }
                                            try {
                                                values.put("user_created", obj.get("user_created").toString());
                                            } catch (Exception e) {
                                                values.put("user_created", Utilities.getUserNameDB(getActivity()));
                                            }
                                            try {
                                                values.put("user_updated", obj.get("user_updated").toString());
                                            } catch (Exception e) {
                                                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                            }
                                            values.put("deleted", obj.get("deleted").toString());
                                            values.put("where_updated", obj.get("origin").toString());
                                            try {
                                                values.put("MillisUpdated", obj.get("update_millis").toString());
                                            } catch (Exception e) {
                                                values.put("MillisUpdated", System.currentTimeMillis());
                                            }
                                            try {
                                                values.put("MillisCreated", obj.get("create_millis").toString());
                                            } catch (Exception e) {
                                                values.put("MillisCreated", System.currentTimeMillis());
                                            }

                                            values.put("uid", Utilities.getUID(getActivity()));

                                            cVVector.add(values);

                                        }
                                        // add to database
                                        if (cVVector.size() > 0) {
                                            ContentValues[] cvArray = new ContentValues[cVVector.size()];
                                            cVVector.toArray(cvArray);
                                            // Stores the page through WarehouseEntry.CONTENT_URI
                                            // in a single bulkInsert; a failure drops the page
                                            // into Error7.
                                            getActivity().getContentResolver().bulkInsert(StockContract.WarehouseEntry.CONTENT_URI, cvArray);
                                        }

                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                        try {
                                            Toast.makeText(getActivity(), "Error7 - " + getResources().getString(R.string.warehouses), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e2) {
                                            Logger.e(e2, "message");
                                        }
                                        return;
                                    }

                                    // A page of a type that another get button has since
                                    // replaced leaves the paging to that type.
                                    if (!typeData.equals("warehouse")) {
                                        return;
                                    }
                                    //wait and launch new background
                                    currentStart = (int) send_start;
                                    // Stored as ints for the poller: a page of 0.0..250.0 leaves
                                    // currentStart 0 and currentEnd 250.
                                    currentEnd = (int) send_end;
                                    // Reached only when the rows above were stored.
                                    isWaiting = false;
                                    Logger.d("------ IsWaiting ----------------- " + "False");
                                    // With 120 warehouses, the first page already finishes the
                                    // run: 0 + 250 >= 120, so the button turns OK, and the poller
                                    // never launches a second page.
                                    if ((currentStart + numberRecords) >= totalNumber) {
                                        get_warehouse.setBackgroundColor(getResources().getColor(R.color.okSnackBar));
                                        get_warehouse.setText("OK");
                                    }
                                }
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(getActivity(), "Error5 - " + getResources().getString(R.string.warehouses), Toast.LENGTH_SHORT).show();
                                } catch (Exception e2) {
                                    Logger.e(e2, "message");
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            // Error3 for warehouses. The pull halts at this page because isWaiting
                            // is still true.
                            try {
                                Toast.makeText(getActivity(), "Error3 - " + getResources().getString(R.string.warehouses), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    });

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs right after the warehouse request is queued, not after its rows are stored.
            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.warehouses), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // Marks the button with the range in the errorSnackBar colour and opens the warehouse
            // dialog, replacing the shared dialog field.
            get_warehouse.setBackgroundColor(getResources().getColor(R.color.errorSnackBar));
            get_warehouse.setText("Syncing from " + send_start + " to " + send_end);
            dialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.warehouses), "", true);
            dialog.setCancelable(false);
        }

        @Override
        protected void onProgressUpdate(String... text) {
            String myProgress = text[0];
            dialog.setMessage(myProgress);
        }
    }

    /**
     * Count task for warehouses. It posts getNumberWarehouses and reads number from the warehouse
     * array; the flow after the answer matches the product type count.
     */
    private class LongOperationWarehouse extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            AndroidNetworking.post(Utilities.URL_webservice + "getSync_problems.php")
                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                    .addBodyParameter("tag", "getNumberWarehouses")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Parsed from text as in every task here; 0 shows Error2 and no
                                // page starts.
                                String success = response.get("success").toString();
                                int currentSucess = Integer.parseInt(success);
                                if (currentSucess == 0) {
                                    try {
                                        Toast.makeText(getActivity(), "Error2 - " + getResources().getString(R.string.warehouses), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                } else {
                                    try {
                                        // Each element of the array restarts paging and launches
                                        // its own 0..250 page.
                                        JSONArray jsonRows = response.getJSONArray("warehouse");
                                        for (int i = 0; i < jsonRows.length(); i++) {
                                            JSONObject obj = (JSONObject) jsonRows.get(i);
                                            //add to variable
                                            totalNumber = Double.parseDouble(obj.get("number").toString());
                                            // With number 0, totalNumber becomes 0.0, and a 0..250
                                            // page is still launched. When that page answers, 0 +
                                            // 250 >= 0 marks the button OK.
                                            Logger.d("warehouses: " + totalNumber);
                                            get_warehouse.setText("total records: " + totalNumber);

                                            // The first page is launched here directly. isWaiting
                                            // is set, so the poller asks for the next page only
                                            // once this one has answered.
                                            currentStart = 0;
                                            isWaiting = true;
                                            currentEnd = currentStart + numberRecords;
                                            String send_start = String.valueOf(currentStart);
                                            String send_end = String.valueOf(currentEnd);
                                            // Launched from the listener, not by the poller. The
                                            // poller takes over from the second page on.
                                            new LongOperationWarehouses_getRecords(send_start, send_end).execute("");

                                        }
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                            } catch (Exception e) {
                                // Error6 covers a missing or non-integer success field for
                                // warehouses.
                                Toast.makeText(getActivity(), "Error6 - " + getResources().getString(R.string.warehouses), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            try {
                                // Error1: the warehouse count request failed, so nothing is paged.
                                Toast.makeText(getActivity(), "Error1 - " + getResources().getString(R.string.warehouses), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    });

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.warehouses), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Page task for clients, with tag getClients and array clients. vatnumber, phonenumber and
     * email are required; zipcode, address and city are optional.
     */
    private class LongOperationClient_getRecords extends AsyncTask<String, String, String> {
        double send_start;
        double send_end;
        String start;
        String end;

        private LongOperationClient_getRecords(String start, String end) {
            this.start = start;
            this.end = end;
            this.send_start = Double.parseDouble(start);
            this.send_end = Double.parseDouble(end);
        }

        @Override
        protected String doInBackground(String... params) {
            Logger.d("start: " + send_start + " - end: " + send_end);
            publishProgress("Retrieving records from " + send_start + " to " + send_end);

            AndroidNetworking.post(Utilities.URL_webservice + "getSync_problems.php")
                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                    .addBodyParameter("tag", "getClients")
                    .addBodyParameter("start", String.valueOf(send_start))
                    .addBodyParameter("end", String.valueOf(send_end))
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String success = response.get("success").toString();
                                int currentSucess = Integer.parseInt(success);
                                if (currentSucess == 0) {
                                    try {
                                        Toast.makeText(getActivity(), "Error4 - " + getResources().getString(R.string.clients), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                } else {
                                    try {
                                        JSONArray jsonRows = response.getJSONArray("clients");
                                        Vector<ContentValues> cVVector = new Vector<ContentValues>(jsonRows.length());

                                        for (int i = 0; i < jsonRows.length(); i++) {
                                            JSONObject obj = (JSONObject) jsonRows.get(i);

                                            // ********** insert data into the table
                                            ContentValues values = new ContentValues();

                                            // id becomes client_id; the required contact keys keep
                                            // their names as columns.
                                            values.put("client_id", obj.get("id").toString());
                                            values.put("code", obj.get("code").toString());
                                            values.put("name", obj.get("name").toString());
                                            values.put("description", obj.get("description").toString());
                                            values.put("vatnumber", obj.get("vatnumber").toString());
                                            values.put("phonenumber", obj.get("phonenumber").toString());
                                            values.put("email", obj.get("email").toString());

                                            try {
                                                values.put("created", obj.get("create_millis").toString());
                                            } catch (Exception e) {
                                                values.put("created", System.currentTimeMillis());
                                            }
                                            try {
                                                values.put("updated", obj.get("update_millis").toString());
                                            } catch (Exception e) {
                                                values.put("updated", System.currentTimeMillis());
                                            }
                                            // A missing zipcode, address or city each defaults to
                                            // an empty string instead of failing the page.
                                            try {
                                                values.put("zipcode", obj.get("zipcode").toString());
                                            } catch (Exception e) {
                                                values.put("zipcode", "");
                                            }
                                            try {
                                                values.put("address", obj.get("address").toString());
                                            } catch (Exception e) {
                                                values.put("address", "");
                                            }
                                            try {
                                                values.put("city", obj.get("city").toString());
                                            } catch (Exception e) {
                                                values.put("city", "");
                                            }
                                            try {
                                                values.put("user_created", obj.get("user_created").toString());
                                            } catch (Exception e) {
                                                values.put("user_created", Utilities.getUserNameDB(getActivity()));
                                            }
                                            try {
                                                values.put("user_updated", obj.get("user_updated").toString());
                                            } catch (Exception e) {
                                                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                            }
                                            values.put("deleted", obj.get("deleted").toString());
                                            values.put("where_updated", obj.get("origin").toString());

                                            try {
                                                values.put("MillisUpdated", obj.get("update_millis").toString());
                                            } catch (Exception e) {
                                                values.put("MillisUpdated", System.currentTimeMillis());
                                            }
                                            try {
                                                values.put("MillisCreated", obj.get("create_millis").toString());
                                            } catch (Exception e) {
                                                values.put("MillisCreated", System.currentTimeMillis());
                                            }

                                            values.put("uid", Utilities.getUID(getActivity()));

                                            cVVector.add(values);

                                        }
                                        // add to database
                                        if (cVVector.size() > 0) {
                                            ContentValues[] cvArray = new ContentValues[cVVector.size()];
                                            cVVector.toArray(cvArray);
                                            // The client page goes to ClientEntry.CONTENT_URI as
                                            // one bulkInsert; a failure takes the Error7 path and
                                            // keeps the poller waiting.
                                            getActivity().getContentResolver().bulkInsert(StockContract.ClientEntry.CONTENT_URI, cvArray);
                                        }

                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                        try {
                                            Toast.makeText(getActivity(), "Error7 - " + getResources().getString(R.string.clients), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e2) {
                                            Logger.e(e2, "message");
                                        }
                                        return;
                                    }

                                    // A page of a type that another get button has since
                                    // replaced leaves the paging to that type.
                                    if (!typeData.equals("client")) {
                                        return;
                                    }
                                    //wait and launch new background
                                    currentStart = (int) send_start;
                                    currentEnd = (int) send_end;
                                    // Reached only when the rows above were stored.
                                    isWaiting = false;
                                    Logger.d("------ IsWaiting ----------------- " + "False");
                                    // With 700 clients, pages 0..250, 250..500 and 500..750 are
                                    // fetched; after the third, 500 + 250 >= 700 turns the button
                                    // OK.
                                    if ((currentStart + numberRecords) >= totalNumber) {
                                        get_client.setBackgroundColor(getResources().getColor(R.color.okSnackBar));
                                        get_client.setText("OK");
                                    }
                                }
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(getActivity(), "Error5 - " + getResources().getString(R.string.clients), Toast.LENGTH_SHORT).show();
                                } catch (Exception e2) {
                                    Logger.e(e2, "message");
                                }
                            }
                        }

                        // Error3 for clients leaves isWaiting true, so the pull stops here until
                        // the get button is pressed again.
                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            try {
                                Toast.makeText(getActivity(), "Error3 - " + getResources().getString(R.string.clients), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    });

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.clients), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

        /**
         * Shows the client range on the button and opens the client dialog before the request is
         * queued.
         */
        @Override
        protected void onPreExecute() {
            get_client.setBackgroundColor(getResources().getColor(R.color.errorSnackBar));
            get_client.setText("Syncing from " + send_start + " to " + send_end);
            dialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.clients), "", true);
            dialog.setCancelable(false);
        }

        @Override
        protected void onProgressUpdate(String... text) {
            String myProgress = text[0];
            dialog.setMessage(myProgress);
        }
    }

    /**
     * Count task for clients. It posts getNumberClients, reads number from the clients array and
     * launches the first client page.
     */
    private class LongOperationClient extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            AndroidNetworking.post(Utilities.URL_webservice + "getSync_problems.php")
                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                    .addBodyParameter("tag", "getNumberClients")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A success of 0 shows Error2 for clients, and nothing is paged.
                                String success = response.get("success").toString();
                                int currentSucess = Integer.parseInt(success);
                                if (currentSucess == 0) {
                                    try {
                                        Toast.makeText(getActivity(), "Error2 - " + getResources().getString(R.string.clients), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                } else {
                                    try {
                                        // An empty clients array launches no page and leaves
                                        // totalNumber at 0, so the poller stays idle.
                                        JSONArray jsonRows = response.getJSONArray("clients");
                                        for (int i = 0; i < jsonRows.length(); i++) {
                                            JSONObject obj = (JSONObject) jsonRows.get(i);
                                            //add to variable
                                            totalNumber = Double.parseDouble(obj.get("number").toString());
                                            // A count of 251 becomes 251.0, which needs two pages:
                                            // after 0..250, 0 + 250 < 251, so 250..500 follows.
                                            Logger.d("clients: " + totalNumber);
                                            get_client.setText("total records: " + totalNumber);

                                            // The first page is launched here directly. isWaiting
                                            // is set, so the poller asks for the next page only
                                            // once this one has answered.
                                            currentStart = 0;
                                            isWaiting = true;
                                            currentEnd = currentStart + numberRecords;
                                            String send_start = String.valueOf(currentStart);
                                            String send_end = String.valueOf(currentEnd);
                                            // The first client page comes from here; isWaiting
                                            // stays true until it answers.
                                            new LongOperationClient_getRecords(send_start, send_end).execute("");

                                        }
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                            } catch (Exception e) {
                                // Error6 covers a missing or non-integer success field for
                                // clients.
                                Toast.makeText(getActivity(), "Error6 - " + getResources().getString(R.string.clients), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            try {
                                // Error1: the client count request failed.
                                Toast.makeText(getActivity(), "Error1 - " + getResources().getString(R.string.clients), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    });

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.clients), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Page task for providers, with tag getProviders and array providers. Unlike the client page,
     * zipcode is required here, so a provider row without it drops the whole page; address and
     * city are optional.
     */
    private class LongOperationProvider_getRecords extends AsyncTask<String, String, String> {
        double send_start;
        double send_end;
        String start;
        String end;

        private LongOperationProvider_getRecords(String start, String end) {
            this.start = start;
            this.end = end;
            this.send_start = Double.parseDouble(start);
            this.send_end = Double.parseDouble(end);
        }

        @Override
        protected String doInBackground(String... params) {
            Logger.d("start: " + send_start + " - end: " + send_end);
            publishProgress("Retrieving records from " + send_start + " to " + send_end);

            AndroidNetworking.post(Utilities.URL_webservice + "getSync_problems.php")
                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                    .addBodyParameter("tag", "getProviders")
                    .addBodyParameter("start", String.valueOf(send_start))
                    .addBodyParameter("end", String.valueOf(send_end))
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String success = response.get("success").toString();
                                int currentSucess = Integer.parseInt(success);
                                if (currentSucess == 0) {
                                    try {
                                        Toast.makeText(getActivity(), "Error4 - " + getResources().getString(R.string.providers), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                } else {
                                    try {
                                        JSONArray jsonRows = response.getJSONArray("providers");
                                        Vector<ContentValues> cVVector = new Vector<ContentValues>(jsonRows.length());

                                        for (int i = 0; i < jsonRows.length(); i++) {
                                            JSONObject obj = (JSONObject) jsonRows.get(i);

                                            // ********** insert data into the table
                                            ContentValues values = new ContentValues();

                                            // id becomes provider_id. vatnumber, zipcode,
                                            // phonenumber and email must all be present.
                                            values.put("provider_id", obj.get("id").toString());
                                            values.put("code", obj.get("code").toString());
                                            values.put("name", obj.get("name").toString());
                                            values.put("description", obj.get("description").toString());
                                            values.put("vatnumber", obj.get("vatnumber").toString());
                                            values.put("zipcode", obj.get("zipcode").toString());
                                            values.put("phonenumber", obj.get("phonenumber").toString());
                                            values.put("email", obj.get("email").toString());

                                            try {
                                                values.put("created", obj.get("create_millis").toString());
                                            } catch (Exception e) {
                                                values.put("created", System.currentTimeMillis());
                                            }
                                            try {
                                                values.put("updated", obj.get("update_millis").toString());
                                            } catch (Exception e) {
                                                values.put("updated", System.currentTimeMillis());
                                            }
                                            // address and city each default to an empty string
                                            // when absent.
                                            try {
                                                values.put("address", obj.get("address").toString());
                                            } catch (Exception e) {
                                                values.put("address", "");
                                            }
                                            try {
                                                values.put("city", obj.get("city").toString());
                                            } catch (Exception e) {
                                                values.put("city", "");
                                            }
                                            try {
                                                values.put("user_created", obj.get("user_created").toString());
                                            } catch (Exception e) {
                                                values.put("user_created", Utilities.getUserNameDB(getActivity()));
                                            }
                                            try {
                                                values.put("user_updated", obj.get("user_updated").toString());
                                            } catch (Exception e) {
                                                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                            }
                                            values.put("deleted", obj.get("deleted").toString());
                                            values.put("where_updated", obj.get("origin").toString());

                                            try {
                                                values.put("MillisUpdated", obj.get("update_millis").toString());
                                            } catch (Exception e) {
                                                values.put("MillisUpdated", System.currentTimeMillis());
                                            }
                                            try {
                                                values.put("MillisCreated", obj.get("create_millis").toString());
                                            } catch (Exception e) {
                                                values.put("MillisCreated", System.currentTimeMillis());
                                            }

                                            values.put("uid", Utilities.getUID(getActivity()));

                                            cVVector.add(values);

                                        }
                                        // add to database
                                        if (cVVector.size() > 0) {
                                            ContentValues[] cvArray = new ContentValues[cVVector.size()];
                                            cVVector.toArray(cvArray);
                                            // The provider page goes to ProviderEntry.CONTENT_URI
                                            // as one bulkInsert; a failure takes the Error7 path.
                                            getActivity().getContentResolver().bulkInsert(StockContract.ProviderEntry.CONTENT_URI, cvArray);
                                        }

                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                        try {
                                            Toast.makeText(getActivity(), "Error7 - " + getResources().getString(R.string.providers), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e2) {
                                            Logger.e(e2, "message");
                                        }
                                        return;
                                    }

                                    // A page of a type that another get button has since
                                    // replaced leaves the paging to that type.
                                    if (!typeData.equals("provider")) {
                                        return;
                                    }
                                    //wait and launch new background
                                    currentStart = (int) send_start;
                                    currentEnd = (int) send_end;
                                    // Reached only when the rows above were stored.
                                    isWaiting = false;
                                    Logger.d("------ IsWaiting ----------------- " + "False");
                                    // Finished when 250 more would reach the total: with 250
                                    // providers, the first page ends the run, since 0 + 250 >=
                                    // 250.
                                    if ((currentStart + numberRecords) >= totalNumber) {
                                        get_provider.setBackgroundColor(getResources().getColor(R.color.okSnackBar));
                                        get_provider.setText("OK");
                                    }
                                }
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(getActivity(), "Error5 - " + getResources().getString(R.string.providers), Toast.LENGTH_SHORT).show();
                                } catch (Exception e2) {
                                    Logger.e(e2, "message");
                                }
                            }
                        }

                        // Error3 for providers. isWaiting stays true, so no further provider page
                        // is requested.
                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            try {
                                Toast.makeText(getActivity(), "Error3 - " + getResources().getString(R.string.providers), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    });

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.providers), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

        /**
         * Sets the provider button to the range in the errorSnackBar colour and opens the provider
         * dialog.
         */
        @Override
        protected void onPreExecute() {
            get_provider.setBackgroundColor(getResources().getColor(R.color.errorSnackBar));
            get_provider.setText("Syncing from " + send_start + " to " + send_end);
            dialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.providers), "", true);
            dialog.setCancelable(false);
        }

        @Override
        protected void onProgressUpdate(String... text) {
            String myProgress = text[0];
            dialog.setMessage(myProgress);
        }
    }

    /**
     * Count task for providers. It posts getNumberProviders, reads number from the providers array
     * and starts the first provider page.
     */
    private class LongOperationProvider extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            AndroidNetworking.post(Utilities.URL_webservice + "getSync_problems.php")
                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                    .addBodyParameter("tag", "getNumberProviders")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String success = response.get("success").toString();
                                int currentSucess = Integer.parseInt(success);
                                if (currentSucess == 0) {
                                    try {
                                        Toast.makeText(getActivity(), "Error2 - " + getResources().getString(R.string.providers), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                } else {
                                    try {
                                        // Each element of providers resets paging and launches a
                                        // page of its own.
                                        JSONArray jsonRows = response.getJSONArray("providers");
                                        for (int i = 0; i < jsonRows.length(); i++) {
                                            JSONObject obj = (JSONObject) jsonRows.get(i);
                                            //add to variable
                                            totalNumber = Double.parseDouble(obj.get("number").toString());
                                            // A number of 1000 becomes 1000.0 and leads to four
                                            // pages, the last being 750..1000.
                                            Logger.d("providers: " + totalNumber);
                                            get_provider.setText("total records: " + totalNumber);

                                            // The first page is launched here directly. isWaiting
                                            // is set, so the poller asks for the next page only
                                            // once this one has answered.
                                            currentStart = 0;
                                            isWaiting = true;
                                            currentEnd = currentStart + numberRecords;
                                            String send_start = String.valueOf(currentStart);
                                            String send_end = String.valueOf(currentEnd);
                                            // Launches page 0..250 directly; the poller requests
                                            // the later pages.
                                            new LongOperationProvider_getRecords(send_start, send_end).execute("");

                                        }
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                            } catch (Exception e) {
                                // Error6 covers a missing or non-integer success field for
                                // providers.
                                Toast.makeText(getActivity(), "Error6 - " + getResources().getString(R.string.providers), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            try {
                                Toast.makeText(getActivity(), "Error1 - " + getResources().getString(R.string.providers), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    });

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.providers), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Count task for products. It posts getNumberProducts, reads number from the products array
     * and starts the first product page.
     */
    private class LongOperationProduct extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            AndroidNetworking.post(Utilities.URL_webservice + "getSync_problems.php")
                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                    .addBodyParameter("tag", "getNumberProducts")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String success = response.get("success").toString();
                                int currentSucess = Integer.parseInt(success);
                                if (currentSucess == 0) {
                                    try {
                                        Toast.makeText(getActivity(), "Error2 - " + getResources().getString(R.string.products), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                } else {
                                    try {
                                        // Same array name as the product page answer, products.
                                        JSONArray jsonRows = response.getJSONArray("products");
                                        for (int i = 0; i < jsonRows.length(); i++) {
                                            JSONObject obj = (JSONObject) jsonRows.get(i);
                                            //add to variable
                                            totalNumber = Double.parseDouble(obj.get("number").toString());
                                            // A total of 500 becomes 500.0 and takes two pages,
                                            // since after 250..500 the test 250 + 250 >= 500
                                            // holds.
                                            Logger.d("products: " + totalNumber);
                                            get_product.setText("total records: " + totalNumber);

                                            // The first page is launched here directly. isWaiting
                                            // is set, so the poller asks for the next page only
                                            // once this one has answered.
                                            currentStart = 0;
                                            isWaiting = true;
                                            currentEnd = currentStart + numberRecords;
                                            String send_start = String.valueOf(currentStart);
                                            String send_end = String.valueOf(currentEnd);
                                            // The first product page is launched here; the poller
                                            // continues once it answers.
                                            new LongOperationProduct_getRecords(send_start, send_end).execute("");

                                        }
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), "Error6 - " + getResources().getString(R.string.products), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            try {
                                Toast.makeText(getActivity(), "Error1 - " + getResources().getString(R.string.products), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    });

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.products), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Page task for the invoices button, with tag getTransactions and array transactions. The
     * required keys are id, quantity, product, warehouse, invoice, transaction_date, type, deleted
     * and origin; every other key has a default.
     */
    private class LongOperationTransactions_getRecords extends AsyncTask<String, String, String> {
        double send_start;
        double send_end;
        String start;
        String end;

        private LongOperationTransactions_getRecords(String start, String end) {
            this.start = start;
            this.end = end;
            this.send_start = Double.parseDouble(start);
            this.send_end = Double.parseDouble(end);
        }

        @Override
        protected String doInBackground(String... params) {
            Logger.d("start: " + send_start + " - end: " + send_end);
            publishProgress("Retrieving records from " + send_start + " to " + send_end);

            AndroidNetworking.post(Utilities.URL_webservice + "getSync_problems.php")
                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                    .addBodyParameter("tag", "getTransactions")
                    .addBodyParameter("start", String.valueOf(send_start))
                    .addBodyParameter("end", String.valueOf(send_end))
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Logged before any parsing, so the log shows that an answer arrived
                            // even when the page then fails.
                            Logger.d("------ invoices ----------------- " + "got an answer");

                            try {
                                String success = response.get("success").toString();
                                int currentSucess = Integer.parseInt(success);
                                if (currentSucess == 0) {
                                    try {
                                        Toast.makeText(getActivity(), "Error4 - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                } else {
                                    try {
                                        JSONArray jsonRows = response.getJSONArray("transactions");
                                        Vector<ContentValues> cVVector = new Vector<ContentValues>(jsonRows.length());

                                        for (int i = 0; i < jsonRows.length(); i++) {
                                            JSONObject obj = (JSONObject) jsonRows.get(i);

                                            // ********** insert data into the table
                                            ContentValues values = new ContentValues();

                                            // id becomes transaction_id; quantity and product must
                                            // be present.
                                            values.put("transaction_id", obj.get("id").toString());
                                            values.put("quantity", obj.get("quantity").toString());
                                            values.put("product", obj.get("product").toString());
                                            // provider and client may each be absent and then
                                            // store an empty string. warehouse, a few lines below,
                                            // is required.
                                            try {
                                                values.put("provider", obj.get("provider").toString());
                                            } catch (Exception e) {
                                                values.put("provider", "");
                                            }
                                            try {
                                                values.put("client", obj.get("client").toString());
                                            } catch (Exception e) {
                                                values.put("client", "");
                                            }
                                            values.put("warehouse", obj.get("warehouse").toString());
                                            try {
                                                values.put("comments", obj.get("comments").toString());
                                            } catch (Exception e) {
                                                values.put("comments", "");
                                            }
                                            // expiry_date is stored as expirydate, defaulting to
                                            // an empty string; transaction_date is stored as
                                            // transactiondate and is required.
                                            try {
                                                values.put("expirydate", obj.get("expiry_date").toString());
                                            } catch (Exception e) {
                                                values.put("expirydate", "");
                                            }
                                            values.put("invoice", obj.get("invoice").toString());
                                            values.put("transactiondate", obj.get("transaction_date").toString());
                                            values.put("type", obj.get("type").toString());

                                            try {
                                                values.put("created", obj.get("create_millis").toString());
                                            } catch (Exception e) {
                                                values.put("created", System.currentTimeMillis());
                                            }
                                            try {
                                                values.put("updated", obj.get("update_millis").toString());
                                            } catch (Exception e) {
                                                values.put("updated", System.currentTimeMillis());
                                            }
                                            try {
                                                // price falls back to the text 0, while tax and
                                                // discount fall back to the integer 0.
                                                values.put("price", obj.get("price").toString());
                                            } catch (Exception e) {
                                                values.put("price", "0");
                                            }
                                            try {
                                                values.put("user_created", obj.get("user_created").toString());
                                            } catch (Exception e) {
                                                values.put("user_created", Utilities.getUserNameDB(getActivity()));
                                            }
                                            try {
                                                values.put("user_updated", obj.get("user_updated").toString());
                                            } catch (Exception e) {
                                                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                            }
                                            try {
                                                values.put("tax", obj.get("tax").toString());
                                            } catch (Exception e) {
                                                values.put("tax", 0);
                                            }
                                            try {
                                                values.put("discount", obj.get("discount").toString());
                                            } catch (Exception e) {
                                                values.put("discount", 0);
                                            }
                                            try {
                                                values.put("location", obj.get("location").toString());
                                            } catch (Exception e) {
                                                values.put("location", "");
                                            }
                                            values.put("deleted", obj.get("deleted").toString());
                                            values.put("where_updated", obj.get("origin").toString());

                                            try {
                                                values.put("MillisUpdated", obj.get("update_millis").toString());
                                            } catch (Exception e) {
                                                values.put("MillisUpdated", System.currentTimeMillis());
                                            }
                                            try {
                                                values.put("MillisCreated", obj.get("create_millis").toString());
                                            } catch (Exception e) {
                                                values.put("MillisCreated", System.currentTimeMillis());
                                            }
                                            values.put("uid", Utilities.getUID(getActivity()));

                                            cVVector.add(values);

                                        }
                                        // add to database
                                        if (cVVector.size() > 0) {
                                            ContentValues[] cvArray = new ContentValues[cVVector.size()];
                                            cVVector.toArray(cvArray);
                                            // The transaction page goes to
                                            // TransactionEntry.CONTENT_URI as one bulkInsert; a
                                            // failure takes the Error7 path and holds the poller.
                                            getActivity().getContentResolver().bulkInsert(StockContract.TransactionEntry.CONTENT_URI, cvArray);
                                        }

                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                        try {
                                            Toast.makeText(getActivity(), "Error7 - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e2) {
                                            Logger.e(e2, "message");
                                        }
                                        return;
                                    }

                                    // A page of a type that another get button has since
                                    // replaced leaves the paging to that type.
                                    if (!typeData.equals("transactions")) {
                                        return;
                                    }
                                    //wait and launch new background
                                    currentStart = (int) send_start;
                                    currentEnd = (int) send_end;
                                    // Reached only when the rows above were stored.
                                    isWaiting = false;
                                    Logger.d("------ IsWaiting ----------------- " + "False");
                                    // With 300 transactions, after page 250..500 the test 250 +
                                    // 250 >= 300 holds, so the invoices button turns OK.
                                    if ((currentStart + numberRecords) >= totalNumber) {
                                        get_invoices.setBackgroundColor(getResources().getColor(R.color.okSnackBar));
                                        get_invoices.setText("OK");
                                    }
                                }
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(getActivity(), "Error5 - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
                                } catch (Exception e2) {
                                    Logger.e(e2, "message");
                                }
                            }
                        }

                        // Error3 for transactions leaves isWaiting true; pressing the invoices get
                        // button restarts from the count.
                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            try {
                                Toast.makeText(getActivity(), "Error3 - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    });

            return "Executed";
        }

        /**
         * Dismisses the shared dialog right after the transaction request is queued.
         */
        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

        /**
         * Shows the transaction range on the invoices button and opens the dialog under the
         * invoices title.
         */
        @Override
        protected void onPreExecute() {
            get_invoices.setBackgroundColor(getResources().getColor(R.color.errorSnackBar));
            get_invoices.setText("Syncing from " + send_start + " to " + send_end);
            dialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.invoices), "", true);
            dialog.setCancelable(false);
        }

        @Override
        protected void onProgressUpdate(String... text) {
            String myProgress = text[0];
            dialog.setMessage(myProgress);
        }
    }

    /**
     * Count task for transactions. It posts getNumberTransactions, reads number from the
     * transactions array and starts the first transaction page.
     */
    private class LongOperationTransactions extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_problems.php")
                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                    .addBodyParameter("tag", "getNumberTransactions")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String success = response.get("success").toString();
                                int currentSucess = Integer.parseInt(success);
                                if (currentSucess == 0) {
                                    try {
                                        Toast.makeText(getActivity(), "Error2 - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                } else {
                                    try {
                                        // Each element of transactions resets paging and starts a
                                        // page of its own.
                                        JSONArray jsonRows = response.getJSONArray("transactions");
                                        for (int i = 0; i < jsonRows.length(); i++) {
                                            JSONObject obj = (JSONObject) jsonRows.get(i);
                                            //add to variable
                                            totalNumber = Double.parseDouble(obj.get("number").toString());
                                            // A total of 1 becomes 1.0, and one page of 0..250
                                            // completes it, since 0 + 250 >= 1.
                                            Logger.d("transactions: " + totalNumber);
                                            get_invoices.setText("total records: " + totalNumber);

                                            // The first page is launched here directly. isWaiting
                                            // is set, so the poller asks for the next page only
                                            // once this one has answered.
                                            currentStart = 0;
                                            isWaiting = true;
                                            currentEnd = currentStart + numberRecords;
                                            String send_start = String.valueOf(currentStart);
                                            String send_end = String.valueOf(currentEnd);
                                            // Launches the first transaction page directly;
                                            // typeData transactions lets the poller request the
                                            // later ones.
                                            new LongOperationTransactions_getRecords(send_start, send_end).execute("");

                                        }
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                            } catch (Exception e) {
                                // Error6 covers a missing or non-integer success field for
                                // transactions.
                                Toast.makeText(getActivity(), "Error6 - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            try {
                                // Error1: the transaction count request failed, so nothing is
                                // paged.
                                Toast.makeText(getActivity(), "Error1 - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    });

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

}
