/*
 * Shows a form that asks the user about their business, country and usage, and mails the answers
 * together with device details. Once the activity exists, setThings builds the device text and
 * wires the send button. Each click checks the three fields, assembles the message and passes it
 * to SendFeedback, which opens an email app through a mailto intent.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;

public class AboutYou extends BaseFragment {

    private static final String TAG = "AboutYou";

    @InjectView(R.id.btn_send_file)
    Button sendFile;
    @InjectView(R.id.detail_business_textview)
    EditText businessText;
    @InjectView(R.id.detail_country_textview)
    EditText countryText;
    @InjectView(R.id.detail_usage_textview)
    EditText usageText;


    public static AboutYou newInstance() {

        AboutYou aboutYou = new AboutYou();
        return aboutYou;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // setThings reads the bound views and the drawer activity's device info, so it runs only
        // after the activity has been created.
        setThings();
        setHasOptionsMenu(true);
        // hasCustomToolbar always returns true here, so the action bar is always hidden.
        if (hasCustomToolbar())
            hideActionBar();

    }

    /**
     * Build the device info text and collect the user about info
     */

    private void setThings() {
        // The device details are read once, when the listener is set up, and every later click
        // reuses this same text.
        final StringBuilder handsetInfoBuilder = new StringBuilder()
                .append("Stock Controller version: ").append(getDrawerActivity().easyDeviceInfo.getAppVersion()).append("\n")
                .append("SDK version: ").append(getDrawerActivity().easyDeviceInfo.getOSCodename() + " - " + getDrawerActivity().easyDeviceInfo.getOSVersion()).append("\n")
                .append("Country: ").append(getDrawerActivity().easyDeviceInfo.getCountry()).append("\n")
                .append("Language: ").append(getDrawerActivity().easyDeviceInfo.getLanguage()).append("\n");

        sendFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in the order business, country, usage. The first empty
                // one gets the error and the click returns, so at most one error is set per click.
                if (TextUtils.isEmpty(businessText.getText().toString())) {
                    businessText.setError(getResources().getString(R.string.field_empty));
                    return;
                }
                if (TextUtils.isEmpty(countryText.getText().toString())) {
                    countryText.setError(getResources().getString(R.string.field_empty));
                    return;
                }
                if (TextUtils.isEmpty(usageText.getText().toString())) {
                    usageText.setError(getResources().getString(R.string.field_empty));
                    return;
                }


                // With first name A, last name B and country C, the text opens with "A B from C",
                // followed by the business line and the usage line.
                String email = Utilities.getFirstName(getActivity()) + " "
                        + Utilities.getLastName(getActivity()) + " from " + countryText.getText().toString()
                        + "\nBusiness type: " + businessText.getText().toString()
                        + "\nUsage description: " + usageText.getText().toString();
                email = email + "\n\nAditional info:\n" + handsetInfoBuilder.toString();


                SendFeedback(email);
            }
        });

    }

    /**
     * Create and start an intent to send the about you email
     *
     * @param text - the about you text
     */
    private Intent SendFeedback(String text) {
        // ACTION_SENDTO with a mailto URI is matched by email apps. The subject joins the app
        // name, the about-you title and the stored username.
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        String uriText = "mailto:" + "support@vendor.example";
        intent.setData(Uri.parse(uriText));
        intent.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.app_name) + " - "
                        + getResources().getString(R.string.about_you)
                        + ": " + Utilities.getUsername(getActivity()));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No app available to send the email", e);
        }

        return intent;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_about_you;
    }

    @Override
    protected int getTitle() {
        return R.string.about_you;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }


}
