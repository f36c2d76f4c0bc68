/*
 * Lists the accounts returned by the web service as rows inside containerView, and lets the user
 * change an account's type, toggle its financial flag or delete it. onActivityCreated calls
 * setThings, which runs getAccounts. Its response handler clears the container and inflates one
 * row per account, wiring that row's edit button, delete button and checkbox to updateUser,
 * deleteUser and updateUserFinancial with the row's email. All four requests post to the same
 * getUserDetails.php endpoint with the token from Utilities and a tag naming the operation, and
 * each handler reads a success field where 1 counts as done. Every onResponse after a change calls
 * setThings again, so the list is rebuilt from the server rather than patched locally. Failures
 * show as snackbars in the frame_container view or only as log lines.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.afollestad.materialdialogs.MaterialDialog;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.orhanobut.logger.Logger;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen fragment on top of BaseFragment, which gets the layout, title and toolbar ids through the
 * overrides at the end of the class. containerView is the only injected view, and every row is
 * built in code.
 */
public class ManageUsers extends BaseFragment {

    private static final String TAG = "ManageUsers";

    /**
     * Filled by ManageUsers$$ViewInjector.inject and set to null by its reset, so the row-building
     * code only works while the views are injected. getAccounts empties and refills it on every
     * load.
     */
    @InjectView(R.id.container) LinearLayout containerView;

       /**
        * Android re-creates fragments through a public no-argument constructor, so this one must
        * stay public and take no arguments.
        */
       public ManageUsers() {  }


    /**
     * Returns a plain instance with no arguments bundle, so the fragment carries no state into
     * onActivityCreated and always starts by loading the full list.
     */
    public static  ManageUsers newInstance(){

        return new ManageUsers();
    }


    /**
     * Starts the first load only once the activity exists, because getAccounts needs getActivity
     * for the token and the drawer activity's frame_container for its progress snackbar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        setThings();

        // hasCustomToolbar below always returns true, so for this class the action bar is always
        // hidden at this point.
        if(hasCustomToolbar())
            hideActionBar();

    }

    /**
     * Single reload entry point, used at start and after the update and delete responses. It only
     * calls getAccounts, so anything added here also runs on every reload.
     */
    private void setThings() {

        getAccounts();


    }

    /**
     * Fetches the account list and rebuilds containerView from it. The work happens later in the
     * response listener, so this method returns before any row exists, and callers must not expect
     * the list to be filled when it returns.
     */
    private void getAccounts() {

        // Progress notice in the drawer activity's frame_container. The final false is also passed
        // with the success notices, while the error notices pass true.
        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container) ,
                        getResources().getString(R.string.getting_users),false);

        // Every request in this class carries the same token field, and only the tag tells the
        // endpoint which operation to run. Here getAccounts asks for the listing and sends no
        // other fields.
        AndroidNetworking.post(Utilities.URL_webservice+"getUserDetails.php")
                .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                .addBodyParameter("tag", "getAccounts")
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        // Only the round-trip time is logged; the byte counts and the cache flag
                        // are ignored.
                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            containerView.removeAllViews();
                        } catch (Exception e){
                            // A failure to clear is only logged, and parsing still goes on, so
                            // rows may be added beside the old ones in that case.
                            Logger.e(e, "message");
                        }


                        try {

                            // Reading through toString accepts success either as a number or as
                            // the string "1". A missing key or a non-numeric value throws into the
                            // outer catch, which shows the generic error snackbar.
                            int success = Integer.parseInt(response.get("success").toString());

                            if ( success == 1) {

                                JSONArray accounts = null;
                                try {
                                    // If accounts is absent, the stack trace is printed and
                                    // accounts stays null. The length call in the loop header then
                                    // throws, and the outer catch shows the generic error.
                                    accounts = response.getJSONArray("accounts");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // size is read once, and each array element becomes one row. Rows
                                // are inserted at index 0, so the screen shows the accounts in
                                // reverse of the server's order: for elements A, B, C the final
                                // order top to bottom is C, B, A.
                                for( int i = 0, size = accounts.length(); i < size; i++) {

                                    JSONObject account = null;

                                    try {
                                        // An index inside the loop bound never makes get throw. An
                                        // element that is not an object fails the cast with a
                                        // ClassCastException, which this catch does not take, so
                                        // it leaves the loop through the outer catch and the
                                        // generic error.
                                        account = (JSONObject) accounts.get(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                    // Each field starts as an empty string and keeps it when the
                                    // key is missing, so one absent field does not drop the row. A
                                    // JSON null value comes through as the text "null".
                                    String uid = "";
                                    try{
                                        uid = account.get("uid").toString();
                                    } catch (Exception e){
                                        Logger.e(e, "message");

                                    }

                                    String username = "";
                                    try{
                                        username = account.get("username").toString();
                                    } catch (Exception e){
                                        Logger.e(e, "message");

                                    }

                                    String email = "";
                                    try{
                                        email = account.get("email").toString();
                                    } catch (Exception e){
                                        Logger.e(e, "message");

                                    }

                                    String created = "";
                                    try{
                                        created = account.get("created_at").toString();
                                    } catch (Exception e){
                                        Logger.e(e, "message");

                                    }

                                    String lastLogin = "";
                                    try{
                                        lastLogin = account.get("last_login").toString();
                                    } catch (Exception e){
                                        Logger.e(e, "message");

                                    }

                                    // Same pattern, with the empty default set inside the catch.
                                    // An empty type later becomes dialog choice 0 and gets the
                                    // default invoices-only label.
                                    String userType;
                                    try{
                                        userType = account.get("user_type").toString();
                                    } catch (Exception e){
                                        Logger.e(e, "message");

                                        userType = "";
                                    }

                                    // Only the exact text "0" ticks the checkbox below. Any other
                                    // value, including empty, "1" or "null", leaves it clear.
                                    String userFinancial = "";
                                    try{
                                        userFinancial = account.get("userFinancial").toString();
                                    } catch (Exception e){
                                        Logger.e(e, "message");

                                    }

                                    // Everything that builds one row sits in this try. An
                                    // exception from inflation, a missing view id or date parsing
                                    // therefore skips only this account, and the loop goes on to
                                    // the next.
                                    try {

                                        // get the View from the row_accounts.xml
                                        LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        // Inflated with no parent, so the layout_ attributes on
                                        // the row's root in row_accounts are not applied. addView
                                        // below then gives the row the container's default layout
                                        // parameters.
                                        View rowView = inflater.inflate(R.layout.row_accounts,null);

                                        TextView tvUserId = (TextView) rowView.findViewById(R.id.userID);
                                        TextView tvNameUser = (TextView) rowView.findViewById(R.id.userName);
                                        TextView tvEmailUser = (TextView) rowView.findViewById(R.id.userEmail);
                                        TextView tvCreatedUser = (TextView) rowView.findViewById(R.id.userCreated);
                                        TextView tvLastLoginUser = (TextView) rowView.findViewById(R.id.userLastLogin);
                                        TextView tvTypeUser = (TextView) rowView.findViewById(R.id.userType);
                                        CheckBox cbFinancialUser = (CheckBox) rowView.findViewById(R.id.userFinancialCheck);

                                        // selected is the index the type dialog opens with. For
                                        // example "2" preselects the third item, while text that
                                        // is not a whole number, such as "" or "null", falls back
                                        // to 0.
                                        int selected = 0;
                                        try{
                                            selected = Integer.parseInt(userType);
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        // Anonymous classes can only capture final locals, so
                                        // these copies hold this row's type index and email for
                                        // its edit listener.
                                        final int finalSelected = selected;
                                        final String finalEmailUser = email;

                                        Button btnEdit = (Button) rowView.findViewById(R.id.btnEdit);
                                        // Capture button clicks
                                        btnEdit.setOnClickListener(new View.OnClickListener() {
                                            // Opens a single-choice list of the four user types
                                            // with this account's current type preselected.
                                            public void onClick(View arg0) {


                                                // An item's position doubles as the type code sent
                                                // to the server: position 0 sends "0" and so on up
                                                // to position 3, which sends "3". The order of these
                                                // four strings must therefore match the codes.
                                                new MaterialDialog.Builder(getActivity())
                                                        .title(getResources().getString(R.string.change_user_type))
                                                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                                        .items(new String[]{getResources().getString(R.string.usertype_0),
                                                                getResources().getString(R.string.usertype_1),
                                                                getResources().getString(R.string.usertype_2),
                                                                getResources().getString(R.string.usertype_3)})
                                                        .itemsCallbackSingleChoice(finalSelected, new MaterialDialog.ListCallbackSingleChoice() {
                                                            @Override
                                                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                                                                // Each case sends the chosen position as text along
                                                                // with this row's email, plus the value of
                                                                // Utilities.getUID as the first argument. Choosing
                                                                // the type the account already has still sends a
                                                                // request, and any other position sends nothing.
                                                                switch (which) {
                                                                    case 0: {
                                                                        updateUser(Utilities.getUID(getActivity()), finalEmailUser, "0");
                                                                        break;
                                                                    }
                                                                    case 1: {
                                                                        updateUser(Utilities.getUID(getActivity()), finalEmailUser, "1");
                                                                        break;
                                                                    }
                                                                    case 2: {
                                                                        updateUser(Utilities.getUID(getActivity()), finalEmailUser, "2");
                                                                        break;
                                                                    }
                                                                    case 3: {
                                                                        updateUser(Utilities.getUID(getActivity()), finalEmailUser, "3");
                                                                        break;
                                                                    }
                                                                }


                                                                return true;
                                                            }
                                                        })
                                                        .positiveText(getResources().getString(android.R.string.ok))
                                                        .show();

                                            }
                                        });

                                        // The delete button gets a click listener only when the
                                        // list holds more than one account. With a single account
                                        // it has no listener, so that last account cannot be
                                        // removed from this screen.
                                        if( accounts.length() > 1 ){

                                            final String emailToDelete = email;

                                            Button btnDelete = (Button) rowView.findViewById(R.id.btnDelete);
                                            // Capture button clicks
                                            btnDelete.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View arg0) {

                                                    // deleteUser shows a confirmation dialog first;
                                                    // nothing is sent until the user confirms.
                                                    deleteUser(Utilities.getUID(getActivity()), emailToDelete);

                                                }
                                            });

                                        }

                                        // created_at is cut at fixed positions of a 19-character
                                        // year-month-day hour:minute:second layout, where the
                                        // second index of substring is exclusive: 0–4 year, 5–7
                                        // month, 8–10 day, 11–13 hour, 14–16 minute and 17–19
                                        // second. Unlike last_login there is no length check, so a
                                        // shorter or "null" value throws here and the catch skips
                                        // the whole row.
                                        String secondCr = created.substring(17, 19);
                                        String minuteCr = created.substring(14, 16);
                                        String hourCr = created.substring(11, 13);
                                        String dayCr = created.substring(8, 10);
                                        String monthCr = created.substring(5, 7);
                                        String yearCr = created.substring(0, 4);

                                        Calendar cal = Calendar.getInstance();
                                        // Calendar months start at 0, hence the minus one: a month
                                        // field of 12 becomes 11. The instance uses the default
                                        // time zone, so the server text is read as device-local
                                        // time. Milliseconds keep their current value, but the
                                        // SHORT time style does not print them.
                                        cal.set(Integer.parseInt(yearCr), Integer.parseInt(monthCr) - 1, Integer.parseInt(dayCr), Integer.parseInt(hourCr), Integer.parseInt(minuteCr), Integer.parseInt(secondCr));
                                        // df is reused for last_login below, so both dates show a
                                        // full date with a short time in the device locale.
                                        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT, Locale.getDefault());
                                        String createdDate = df.format(cal.getTime());

                                        // last_login uses the same fixed layout. A JSON null turns
                                        // into the four-character string "null", which is too
                                        // short, so the last login is left blank for that row.
                                        String createdLastLogin = "";
                                        // A value of 19 or more characters that is not numeric at
                                        // these positions still throws in parseInt and skips the
                                        // whole row.
                                        if (lastLogin.length() >= 19) {
                                            String secondLastLogin = lastLogin.substring(17, 19);
                                            String minuteLastLogin = lastLogin.substring(14, 16);
                                            String hourLastLogin = lastLogin.substring(11, 13);
                                            String dayLastLogin = lastLogin.substring(8, 10);
                                            String monthLastLogin = lastLogin.substring(5, 7);
                                            String yearLastLogin = lastLogin.substring(0, 4);

                                            Calendar calLastLogin = Calendar.getInstance();
                                            // Same month shift as for created: the month field
                                            // minus one.
                                            calLastLogin.set(Integer.parseInt(yearLastLogin), Integer.parseInt(monthLastLogin) - 1, Integer.parseInt(dayLastLogin), Integer.parseInt(hourLastLogin), Integer.parseInt(minuteLastLogin), Integer.parseInt(secondLastLogin));
                                            createdLastLogin = df.format(calLastLogin.getTime());
                                        }

                                        // Set the results into TextViews
                                        tvUserId.setText(uid);
                                        // Each label takes its caption from a string resource and
                                        // appends the value after a colon, while the uid above is
                                        // shown bare.
                                        tvNameUser.setText(getResources().getString(R.string.username)+": "+username);
                                        tvEmailUser.setText(getResources().getString(R.string.email)+": "+email);
                                        tvCreatedUser.setText(getResources().getString(R.string.created)+": "+createdDate);
                                        tvLastLoginUser.setText(getResources().getString(R.string.last_login)+": "+createdLastLogin);

                                        // SET CHECK

                                        if( userFinancial.equals("0")){
                                            // The checked state is set before the listener is
                                            // attached further down, so filling the row does not
                                            // fire updateUserFinancial.
                                            cbFinancialUser.setChecked(true);
                                        } else {
                                            cbFinancialUser.setChecked(false);
                                        }

                                        // set text by user type

                                        switch(userType){
                                            // Type codes map to labels as follows: "0" is account
                                            // manager, "3" is data consultor and "2" is invoices
                                            // only with the out suffix. "1", empty and any other
                                            // text fall to the default, plain invoices only.
                                            case "0":
                                                tvTypeUser.setText(getResources().getString(R.string.type_of_user) + ": "+getResources().getString(R.string.account_manager));//Account manager
                                                break;
                                            case "3":
                                                tvTypeUser.setText(getResources().getString(R.string.type_of_user) + ": "+getResources().getString(R.string.data_consultor));//data consultor
                                                break;
                                            case "2":
                                                tvTypeUser.setText(getResources().getString(R.string.type_of_user) + ": "+getResources().getString(R.string.invoices_only) + "-" + getResources().getString(R.string.out));//invoices out
                                                break;
                                            default:
                                                tvTypeUser.setText(getResources().getString(R.string.type_of_user) + ": "+getResources().getString(R.string.invoices_only));
                                                break;
                                        }

                                        // Final copy of this row's email for the checkbox
                                        // listener.
                                        final String emailForFinancial = email;

                                        // A checked box sends "0" and a cleared one sends "1", the
                                        // same mapping used when reading userFinancial above.
                                        // After the reload that follows, the box and the stored
                                        // value agree.
                                        cbFinancialUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                            public void onCheckedChanged(CompoundButton cbFinancialUser, boolean isChecked)
                                            {

                                                if(isChecked)
                                                {
                                                    updateUserFinancial(Utilities.getUID(getActivity()), emailForFinancial, "0");
                                                } else
                                                    updateUserFinancial(Utilities.getUID(getActivity()), emailForFinancial, "1");
                                            }
                                        });

                                        // Add the new row at the top.
                                        containerView.addView(rowView, 0 );

                                    } catch (Exception e) {


                                        // Errors for one row are only printed and the loop
                                        // continues. The row never reaches containerView, because
                                        // addView is the last step of the try.
                                        e.printStackTrace();
                                    }


                                }

                            }
                            else {

                                // Any success other than 1 lands here. The server's error_msg is
                                // shown when it is present and non-empty, and the generic error
                                // string otherwise.
                                String error_msg = "";
                                try{
                                    error_msg = response.get("error_msg").toString();
                                } catch (Exception e){
                                    Logger.e(e, "message");

                                }

                                if(TextUtils.isEmpty(error_msg)){
                                    try{
                                        // Each snackbar call is wrapped, so if the fragment has
                                        // been detached and getActivity or getResources fail, the
                                        // failure is only logged.
                                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                getResources().getString(R.string.error),true);
                                    } catch (Exception e){
                                        Logger.e(e, "message");

                                    }
                                }else{
                                    try{
                                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                error_msg,true);
                                    } catch (Exception e){
                                        Logger.e(e, "message");

                                    }
                                }
                            }



                         }
                        catch (Exception e){
                            // the response could not be read: show a generic error
                            try{
                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                        getResources().getString(R.string.error),true);
                            } catch (Exception e1){
                                Logger.e(e1, "message");

                            }
                        }

                    }
                    @Override
                    public void onError(ANError error) {
                        // Network and HTTP failures only reach the log. containerView keeps
                        // whatever rows it had, and the progress snackbar is not replaced by an
                        // error notice.
                        if (error.getErrorCode() != 0) {
                            // received error from server
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }
                    }
                });



}

    /**
     * Sends a new type code for the account with this email and reloads the list once a response
     * arrives. Offline, it only shows the connect_internet notice and sends nothing.
     */
    private void updateUser(final String uid, final String email, final String userType) {

        if(Utilities.isOnline(getActivity())){



            // The updateUserType tag carries the code "0" to "3" from the dialog in usertype, and
            // email picks the account to change.
            AndroidNetworking.post(Utilities.URL_webservice+"getUserDetails.php")
                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                    .addBodyParameter("tag", "updateUserType")
                    .addBodyParameter("usertype", userType)
                    .addBodyParameter("email", email)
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

                                // Same success parsing as the listing, but a failure here is only
                                // logged, and setThings below still runs.
                                int success = Integer.parseInt(response.get("success").toString());

                                if (success == 1) {

                                    try{
                                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                getResources().getString(R.string.user_type_changed_sucess),false);
                                    } catch (Exception e){
                                        Logger.e(e, "message");
                                    }



                                } else {


                                    // When error_msg is missing it stays empty, and the generic
                                    // error string is shown instead.
                                    String error_msg = "";
                                    try{

                                        error_msg = response.get("error_msg").toString();

                                    } catch (Exception e){
                                        Logger.e(e, "message");

                                    }

                                    if(TextUtils.isEmpty(error_msg)){
                                        try{
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                    getResources().getString(R.string.error),true);
                                        } catch (Exception e){
                                            Logger.e(e, "message");

                                        }
                                    }else{
                                        try{
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                    error_msg,true);
                                        } catch (Exception e){
                                            Logger.e(e, "message");

                                        }
                                    }


                                }

                            } catch (Exception e){

                                Logger.e(e, "message");
                            }

                            // Reloads even after a refused change, so the row's type label and the
                            // dialog's preselection come back from the server's stored value.
                            setThings();
                        }
                        @Override
                        public void onError(ANError error) {
                            // A failed request is only logged and, unlike onResponse, does not
                            // reload, so the list stays as it was.
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                        }
                    });

        } else {

            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                    getResources().getString(R.string.connect_internet),false);
        }
}

/**
 * Sends the financial flag for the account with this email: "0" when the box was checked and "1"
 * when it was cleared. Unlike updateUser, it reloads from both onResponse and onError, because the
 * checkbox has already flipped on screen before the request is sent.
 */
private void updateUserFinancial(final String uid, final String email, final String userFinancial) {

    if(Utilities.isOnline(getActivity())){



        // The updateUserFinancial tag carries the flag in userfinancial, with email choosing the
        // account.
        AndroidNetworking.post(Utilities.URL_webservice+"getUserDetails.php")
                .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                .addBodyParameter("tag", "updateUserFinancial")
                .addBodyParameter("userfinancial", userFinancial)
                .addBodyParameter("email", email)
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

                            // A missing or non-numeric success is only logged here, and the reload
                            // below still restores the box.
                            int success = Integer.parseInt(response.get("success").toString());

                            if (success == 1) {

                                try{
                                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                            getResources().getString(R.string.user_financial_access_changed_sucess),false);
                                } catch (Exception e){
                                    Logger.e(e, "message");
                                }



                            } else {


                                // The empty default leads to the generic error notice when the
                                // server sends no message.
                                String error_msg = "";
                                try{

                                    error_msg = response.get("error_msg").toString();

                                } catch (Exception e){
                                    Logger.e(e, "message");

                                }

                                if(TextUtils.isEmpty(error_msg)){
                                    try{
                                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                getResources().getString(R.string.error),true);
                                    } catch (Exception e){
                                        Logger.e(e, "message");

                                    }
                                }else{
                                    try{
                                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                error_msg,true);
                                    } catch (Exception e){
                                        Logger.e(e, "message");

                                    }
                                }

                            }

                        } catch (Exception e){

                            Logger.e(e, "message");
                        }

                        // Reloading after a refused change puts the checkbox back to the stored
                        // value. onError reloads as well, for the same reason.
                        setThings();
                    }
                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            // received error from server
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }
                        // The reload after a network failure puts the flipped box back to the
                        // server's value.
                        setThings();
                    }
                });

    } else {

        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                getResources().getString(R.string.connect_internet),false);
    }
}

    /**
     * Asks for confirmation first. Only the positive button checks connectivity and posts the
     * deletion; the negative button sends nothing.
     */
    private void deleteUser(final String uid, final String email) {

        new MaterialDialog.Builder(getActivity())
                .title(getResources().getString(R.string.are_you_sure))
                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                .content(getResources().getString(R.string.make_sure_account))
                .positiveText(getResources().getString(R.string.yes_delete))
                .positiveColorRes(R.color.errorSnackBar)
                .negativeText(getResources().getString(R.string.no_cancel))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {


                        if(Utilities.isOnline(getActivity())){


                            // The deleteUserType tag sends only the email to pick the account. The
                            // reload after the response drops the row if the server removed the
                            // account.
                            AndroidNetworking.post(Utilities.URL_webservice+"getUserDetails.php")
                                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                                    .addBodyParameter("tag", "deleteUserType")
                                    .addBodyParameter("email", email)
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

                                                // Same success parsing as the other update handlers,
                                                // and a parse failure is only logged.
                                                int success = Integer.parseInt(response.get("success").toString());

                                                if (success == 1) {

                                                    try{
                                                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                getResources().getString(R.string.user_delete_sucess),false);
                                                    } catch (Exception e){
                                                        Logger.e(e, "message");
                                                    }



                                                } else {


                                                    // When error_msg is missing it stays empty, and the
                                                    // generic error string is shown instead.
                                                    String error_msg = "";
                                                    try{

                                                        error_msg = response.get("error_msg").toString();

                                                    } catch (Exception e){
                                                        Logger.e(e, "message");

                                                    }

                                                    if(TextUtils.isEmpty(error_msg)){
                                                        try{
                                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                    getResources().getString(R.string.error),true);
                                                        } catch (Exception e){
                                                            Logger.e(e, "message");

                                                        }
                                                    }else{
                                                        try{
                                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                    error_msg,true);
                                                        } catch (Exception e){
                                                            Logger.e(e, "message");

                                                        }
                                                    }


                                                }

                                            } catch (Exception e){

                                                Logger.e(e, "message");
                                            }

                                            // Reloads after any response, so a deleted account
                                            // disappears and a refused deletion leaves its row in
                                            // place.
                                            setThings();
                                        }
                                        @Override
                                        public void onError(ANError error) {
                                            // A failed request is only logged and does not reload.
                                            if (error.getErrorCode() != 0) {
                                                // received error from server
                                                Logger.d("onError errorCode : " + error.getErrorCode());
                                                Logger.d("onError errorBody : " + error.getErrorBody());
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                                            } else {
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                                            }
                                        }
                                    });

                        } else {

                            // This offline notice passes true, where updateUser and
                            // updateUserFinancial pass false for the same message.
                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                    getResources().getString(R.string.connect_internet),true);
                        }

                    }

                    // Cancel sends no request and leaves the list unchanged.
                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }
                })
                .show();

    }


    /**
     * getLayout, getTitle and getToolbarId hand resource ids to BaseFragment: the fragment layout,
     * the title string and the toolbar view.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_manage_users;
    }

    @Override
    protected int getTitle() {
        return R.string.manage_users_account;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Always true, which makes onActivityCreated hide the action bar for this screen.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }



}
