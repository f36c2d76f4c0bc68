/*
 * Downloads the logged-in user's transactions from the web service in pages of 500 and
 * bulk-inserts them into the local transactions table. The screen shows two counts: records in the
 * cloud and records stored locally. Pressing the sync button validates the start and end fields,
 * sets the shared paging fields and launches the first page request. Each page that is stored
 * records its range and clears isWaiting. The Handler-driven poll runnable then asks for the next
 * page until currentStart plus 500 reaches the typed end value. The delete button removes the
 * user's local transactions, and all handler callbacks are dropped once the last page is stored or
 * the fragment is destroyed.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class SyncProblems_Invoices extends BaseFragment{

    private static final String TAG = SyncProblems_Invoices.class.getSimpleName();

    public static SyncProblems_Invoices newInstance() {
        return new SyncProblems_Invoices();
    }
    //Views - Declaration
    @InjectView(R.id.btn_get_invoices) Button get_invoices;
    @InjectView(R.id.btn_delete_invoices) Button delete_invoices;
    @InjectView(R.id.editText_start) EditText startAtSync;
    @InjectView(R.id.editText_end) EditText endAtSync;
    @InjectView(R.id.txt_records_cloud) TextView records_cloud;
    @InjectView(R.id.txt_records_app) TextView records_app;

    /**
     * Paging state shared by the sync click listener, the poll runnable and the page response
     * callback. currentStart and currentEnd hold the range of the last page stored, and
     * totalNumber holds the end value the user typed.
     */
    int currentStart = 0;
    int currentEnd = 0;
    double totalNumber = 0;
    /**
     * True while a page request is outstanding. Because it starts true, the poll loop requests
     * nothing until a sync has begun and its first page has been stored.
     */
    boolean isWaiting = true;
    /**
     * Page size: each request covers start to start + 500.
     */
    final int numberRecords = 500;
    /**
     * The poll runnable launches a request only when this equals "transactions"; the click
     * listener sets that value.
     */
    String typeData = "";

    ProgressDialog dialog;

    /**
     * Created with the fragment, so it runs on the looper of the thread that constructs it. It
     * carries every scheduled run of pollRunnable.
     */
    Handler handler = new Handler();
    Runnable pollRunnable;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Set the things
        setThings();
        setHasOptionsMenu(true);
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending pollRunnable posts so the loop stops touching this fragment's views after
        // it is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setThings()
    {
        try{
            // Any exception here is printed and setup continues.
            mToolbar.getMenu().clear();
        } catch(Exception e){
            e.printStackTrace();
        }


        new StockDbHelper(getActivity());

        // Fetches the cloud count asynchronously; records_cloud is filled in by the response
        // callback, not here.
        new LongOperationTransactions().execute("");

        // The local count is read synchronously through the content resolver.
        int total = getTransactionsInApp(getActivity());

        records_app.setText(total + "");

        get_invoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before connectivity. Each failure shows its own snackbar in the
                // frame container and starts nothing.
                if(Utilities.isLogged(getActivity())) {
                    if(Utilities.isOnline(getActivity())) {
                        //Get the information of start and end
                        int start;
                        double end;
                        // Both fields must hold numbers. Empty or non-numeric text shows a toast
                        // and starts nothing, before the button is relabelled.
                        try {
                            start = Integer.parseInt(startAtSync.getText().toString());
                            // end may be fractional; it only serves as the stopping bound
                            // totalNumber.
                            end = Double.parseDouble(endAtSync.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), "Error - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        get_invoices.setBackgroundColor(getResources().getColor(R.color.warning_color));
                        get_invoices.setText(getResources().getString(R.string.syncing));

                        // Worked example: start 0 and end 1200 give currentStart 0, currentEnd
                        // 500, totalNumber 1200, and a first request for 0 to 500.
                        currentStart = 0;
                        currentEnd = 0;
                        totalNumber = 0;
                        typeData = "transactions";

                        currentStart = start;
                        currentEnd = start+numberRecords;
                        totalNumber = end;
                        // Keeps the poll loop idle until this first page's response clears the
                        // flag.
                        isWaiting = true;

                        //activate
                        new LongOperationTransactions_getRecords("" + start, "" + currentEnd).execute("");
                        // Removing before re-posting leaves a single pending poll, even when the
                        // setup post is still queued or the button is pressed again.
                        handler.removeCallbacks(pollRunnable);
                        handler.postDelayed(pollRunnable, 10000);

                    } else {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_internet), true);
                    }
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_account), true);
                }

            }
        });


        delete_invoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Remove the transactions of the current user
                try {
                    // Deletes, through the content provider, every local transaction whose uid
                    // equals the logged-in user's. Errors are only printed and the user sees
                    // nothing.
                    String selection = "uid = ? ";
                    String uid = Utilities.getUID(getActivity());
                    String[] selection_args = {uid};
                    Uri remove = StockContract.TransactionEntry.CONTENT_URI;
                    getActivity().getContentResolver().delete(remove, selection,selection_args);

                } catch(Exception e) { e.printStackTrace();}
            }
        });


        // Polling loop, posted once per setThings call and again on each sync, first run 10 s
        // later. A page finishing only clears isWaiting; this loop is what requests the next page.
        pollRunnable = new Runnable() {

            public void run() {
                //When not waiting and records remain, get the new records
                if (!isWaiting && (currentStart+numberRecords)<totalNumber) {

                    // The next check is posted before the request is launched, so the loop keeps
                    // ticking every 5 s regardless of how the task ends.
                    handler.postDelayed(this, 5000); //Reactivate the call
                    Logger.d("Launch new");
                    Logger.d("------ IsWaiting ----------------- true");
                    Logger.d("type data: " + typeData);

                    //Depending on type of data, call a different task
                    String startRec = "" + (currentStart + numberRecords);
                    String endRec = "" + (currentStart + numberRecords + numberRecords);

                    // For any other typeData the loop still reschedules in 5 s but fetches
                    // nothing.
                    if (typeData.equals("transactions")) {
                        isWaiting = true;
                        new LongOperationTransactions_getRecords(startRec, endRec).execute("");
                    }
                } else {
                    Logger.d("is Waiting");
                    // Covers both an outstanding request and a finished range. Either way the loop
                    // polls again in 10 s until its callbacks are removed.
                    handler.postDelayed(this, 10000); //Check again later
                }

                // The local count is refreshed on every tick, whichever branch ran.
                int total = getTransactionsInApp(getActivity());
                records_app.setText(total + "");

            }
        };
        handler.postDelayed(pollRunnable, 10000);
    }

    /**
     * Counts the current user's rows in the local transactions table with a count(*) projection.
     * It returns 0 for a null context, a null cursor or any exception, so callers can show the
     * result directly.
     */
    private static int getTransactionsInApp(Context context)
    {
        int total = 0;
        if(context == null) return total;
        try {
            String selection = "uid like ? ";
            Uri counter = StockContract.TransactionEntry.CONTENT_URI;

            String[] columns = {"count(*) AS count"};
            String[] selection_args = {Utilities.getUID(context)};
            String sortOrder = null;
            Cursor counter_cursor = context.getContentResolver().query(counter, columns, selection,selection_args, sortOrder);
            if(counter_cursor != null) {
                // The aggregate query yields one row, so column 0 of the first row holds the
                // count.
                counter_cursor.moveToFirst();
                total =counter_cursor.getInt(0);
                counter_cursor.close();
            }
        } catch(Exception e){ e.printStackTrace();}

        return total;
    }
    /**
     * One-shot task that asks the service, with tag getNumberTransactions, how many of the user's
     * transactions it holds, and shows that number in records_cloud.
     */
    private class LongOperationTransactions extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {

        }

        // Call after onPreExecute method
        @Override
        protected String doInBackground(String... params) {
            // getAsJSONObject queues the request and returns at once. doInBackground therefore
            // finishes before the response arrives, and the result reaches the fragment only
            // through the listener below.
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_problems_2.php")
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
                                // A missing or non-numeric success field throws and lands in the
                                // outer catch, which shows the Error6 toast.
                                int success = Integer.parseInt(response.get("success").toString());

                                if (success == 0) {
                                    //Error
                                    try {
                                        Toast.makeText(getActivity(), "Error2 - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                } else { //No error
                                    try {
                                        JSONArray jArray = response.getJSONArray("transactions");
                                        // Each element overwrites records_cloud, so the last
                                        // element's number is what remains shown. An empty array
                                        // leaves the text unchanged.
                                        for (int i=0; i < jArray.length(); i++) {
                                            JSONObject oneObject = jArray.getJSONObject(i);
                                            int total = Integer.parseInt(oneObject.get("number").toString());

                                            records_cloud.setText(total+"");

                                        }

                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                            } catch (Exception e){
                                Toast.makeText(getActivity(), "Error6 - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
                            }

                        }
                        @Override
                        public void onError(ANError error) {
                            // A non-zero code comes with a server body, which is logged too;
                            // otherwise only the detail is logged. The Error1 toast follows in
                            // both cases.
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                // error.getErrorCode() - the error code from server
                                // error.getErrorBody() - the error body from server
                                // error.getErrorDetail() - just an error detail
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                            } else {
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            try{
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
            // Runs once doInBackground returns, that is, once the request is queued, so this toast
            // does not depend on the server's answer.
            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onProgressUpdate(String... text) {

            }
    }
    /**
     * Fetches one page of transactions for the range start to end (tag getTransactions) and
     * bulk-inserts it into the local table. On success it writes the range into the fragment's
     * paging fields and clears isWaiting for the poll loop.
     */
    private class LongOperationTransactions_getRecords extends AsyncTask<String, String, String> {

        String start, end;

        double send_start;
        double send_end;

        private LongOperationTransactions_getRecords(String start, String end){
            this.start = start;
            this.end=end;

            // Both bounds are parsed as double, so they are sent and shown with a decimal part;
            // for example "500" becomes "500.0". A non-numeric string throws NumberFormatException
            // out of the constructor.
            send_start = Double.parseDouble(start);
            send_end = Double.parseDouble(end);
            // The constructor runs on the thread that creates the task, before execute, so
            // records_app is updated there.
            int total = getTransactionsInApp(getActivity());

            records_app.setText(total + "");

        }

        @Override
        protected void onPreExecute() {
            // The button shows the page being fetched, for example "Syncing from 500.0 to 1000.0".
            get_invoices.setBackgroundColor(getResources().getColor(R.color.errorSnackBar));
            get_invoices.setText("Syncing from " + send_start + " to " + send_end);
        }

        // Call after onPreExecute method
        @Override
        protected String doInBackground(String... params) {

            Logger.d("start: " + send_start + " - end: " + send_end);

            AndroidNetworking.post(Utilities.URL_webservice + "getSync_problems_2.php")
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
                            Logger.d("------ invoices ----------------- got an answer");

                            try {
                                // A missing or non-numeric success field goes to the outer catch
                                // and the Error5 toast; isWaiting stays true in that case too.
                                int success = Integer.parseInt(response.get("success").toString());

                                if (success == 0) {
                                    //Error
                                    try {
                                        Toast.makeText(getActivity(), "Error4 - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                } else { //No error
                                    //Insert in the local database


                                    try {
                                        // Insert data
                                        JSONArray jArray = response.getJSONArray("transactions");
                                        int totalCount = jArray.length();
                                        // Rows are collected first so the whole page reaches the
                                        // provider in a single bulkInsert.
                                        Vector<ContentValues> cVVectorProducts = new Vector<ContentValues>(totalCount);


                                        for (int i=0; i < jArray.length(); i++) {
                                            JSONObject oneObject = jArray.getJSONObject(i);

                                            // Get fields from JSONObject
                                            ContentValues row = new ContentValues();

                                            // id, quantity, product, warehouse, invoice,
                                            // transaction_date, type, deleted and origin have no
                                            // fallback. If any is missing, get throws, the page is
                                            // abandoned at the Error7 catch, and none of its rows
                                            // are inserted.
                                            row.put("transaction_id", oneObject.get("id").toString());
                                            row.put("quantity", oneObject.get("quantity").toString());
                                            row.put("product", oneObject.get("product").toString());

                                            // Optional text fields such as provider, client,
                                            // comments, expiry_date and location fall back to an
                                            // empty string when absent.
                                            try {
                                                row.put("provider", oneObject.get("provider").toString());
                                            } catch (Exception e) {
                                                row.put("provider", "");
                                            }
                                            try {
                                                row.put("client", oneObject.get("client").toString());
                                            } catch (Exception e) {
                                                row.put("client", "");
                                            }

                                            row.put("warehouse", oneObject.get("warehouse").toString());

                                            try {
                                                row.put("comments", oneObject.get("comments").toString());
                                            } catch (Exception e) {
                                                row.put("comments", "");
                                            }

                                            try {
                                                row.put("expirydate", oneObject.get("expiry_date").toString());
                                            } catch (Exception e) {
                                                row.put("expirydate", "");
                                            }

                                            row.put("invoice", oneObject.get("invoice").toString());
                                            row.put("transactiondate", oneObject.get("transaction_date").toString());
                                            row.put("type", oneObject.get("type").toString());

                                            // Timestamps fall back to the current time in
                                            // milliseconds, stored as a long. created and
                                            // MillisCreated both take create_millis; updated and
                                            // MillisUpdated both take update_millis.
                                            try {
                                                row.put("created", oneObject.get("create_millis").toString());
                                            } catch (Exception e) {
                                                row.put("created", System.currentTimeMillis());
                                            }
                                            try {
                                                row.put("updated", oneObject.get("update_millis").toString());
                                            } catch (Exception e) {
                                                row.put("updated", System.currentTimeMillis());
                                            }
                                            try {
                                                // price falls back to the string "0", while tax and
                                                // discount below fall back to the integer 0.
                                                row.put("price", oneObject.get("price").toString());
                                            } catch (Exception e) {
                                                row.put("price", "0");
                                            }
                                            try {
                                                // Missing user fields fall back to the local user
                                                // name from Utilities.getUserNameDB.
                                                row.put("user_created", oneObject.get("user_created").toString());
                                            } catch (Exception e) {
                                                row.put("user_created", Utilities.getUserNameDB(getActivity()));
                                            }
                                            try {
                                                row.put("user_updated", oneObject.get("user_updated").toString());
                                            } catch (Exception e) {
                                                row.put("user_updated", Utilities.getUserNameDB(getActivity()));
                                            }

                                            try {
                                                row.put("tax", oneObject.get("tax").toString());
                                            } catch (Exception e) {
                                                row.put("tax", 0);
                                            }
                                            try {
                                                row.put("discount", oneObject.get("discount").toString());
                                            } catch (Exception e) {
                                                row.put("discount", 0);
                                            }
                                            try {
                                                row.put("location", oneObject.get("location").toString());
                                            } catch (Exception e) {
                                                row.put("location", "");
                                            }

                                            row.put("deleted", oneObject.get("deleted").toString());
                                            // The server's origin value is stored in the
                                            // where_updated column.
                                            row.put("where_updated", oneObject.get("origin").toString());
                                            try {
                                                row.put("MillisUpdated", oneObject.get("update_millis").toString());
                                            } catch (Exception e) {
                                                row.put("MillisUpdated", System.currentTimeMillis());
                                            }
                                            try {
                                                row.put("MillisCreated", oneObject.get("create_millis").toString());
                                            } catch (Exception e) {
                                                row.put("MillisCreated", System.currentTimeMillis());
                                            }
                                            // Every row is stamped with the logged-in uid, which
                                            // the count query and the delete button filter on.
                                            row.put("uid", Utilities.getUID(getActivity()));

                                            cVVectorProducts.add(row);


                                        }
                                        // add to database
                                        if ( cVVectorProducts.size() > 0 ) {
                                            // An empty page skips the insert but is still treated
                                            // as processed below, so the loop moves on to the next
                                            // range.
                                            ContentValues[] cvArray = new ContentValues[cVVectorProducts.size()];
                                            cVVectorProducts.toArray(cvArray);
                                            getActivity().getContentResolver().bulkInsert(StockContract.TransactionEntry.CONTENT_URI, cvArray);
                                        }
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                        try {
                                            Toast.makeText(getActivity(), "Error7 - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e2) {
                                            Logger.e(e2, "message");
                                        }
                                        // Returning here skips the paging update. isWaiting stays
                                        // true, so the poll loop keeps waiting and requests no
                                        // further page.
                                        return;
                                    }

                                    //Store the processed range and allow the next request
                                    currentStart = (int) send_start;
                                    // The page counts as processed only if building and inserting
                                    // the rows succeeded above.
                                    currentEnd = (int) send_end;
                                    // Clearing this flag is the only signal the poll loop uses to
                                    // request the next page.
                                    isWaiting = false;
                                    Logger.d("------ IsWaiting ----------------- False");

                                    //All the records were requested
                                    if ((currentStart + numberRecords) >= totalNumber) {
                                        // Reached when the next page's start would reach the typed
                                        // end, for example currentStart 1000 with end 1200. The
                                        // button turns to OK, the local count is refreshed, and
                                        // removing all handler callbacks ends the poll loop.
                                        get_invoices.setBackgroundColor(getResources().getColor(R.color.okSnackBar));
                                        get_invoices.setText("OK");
                                        int total = getTransactionsInApp(getActivity());
                                        records_app.setText(total + "");
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                }
                            } catch (Exception e){
                                try {
                                    Toast.makeText(getActivity(), "Error5 - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
                                } catch (Exception e2) {
                                    Logger.e(e2, "message");
                                }
                            }
                        }
                        @Override
                        public void onError(ANError error) {
                            // Same logging as the count task, followed by the Error3 toast.
                            // isWaiting is left true, so the loop keeps rescheduling without
                            // requesting.
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                // error.getErrorCode() - the error code from server
                                // error.getErrorBody() - the error body from server
                                // error.getErrorDetail() - just an error detail
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());

                            } else {
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            try{
                                Toast.makeText(getActivity(), "Error3 - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    });

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // Like the count task, this runs once the request is queued rather than after its
            // response is handled, so the count shown may not yet include this page.
            Toast.makeText(getActivity(), "OK - " + getResources().getString(R.string.invoices), Toast.LENGTH_SHORT).show();

            int total = getTransactionsInApp(getActivity());
            records_app.setText(total + "");

            // Requests finalization and garbage collection after each page task is dispatched.
            freeMemory();
        }

        @Override
        protected void onProgressUpdate(String... text) {


        }

    }

    /**
     * Asks the runtime to run pending finalizers and a garbage collection; both calls are hints
     * the VM may act on later or not at all.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public boolean hasCustomToolbar(){
        // Returning true makes onActivityCreated call hideActionBar.
        return true;
    }

    @Override
    protected int getTitle() {
        return R.string.sync_data;
    }

    @Override
    protected int getLayout() {
        // This layout must contain every view bound by the @InjectView fields, since injection
        // requires all six.
        return R.layout.fragment_sync_problems_invoices;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

}
