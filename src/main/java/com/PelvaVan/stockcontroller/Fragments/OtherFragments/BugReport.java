/*
 * Shows a bug-report form and turns it into an email draft. When the activity is created,
 * setThings reads device details once from the drawer activity's easyDeviceInfo and wires the send
 * button. On click, both fields are checked, and a message is built from the user's name, the two
 * inputs and that device summary. SendFeedback then hands the message to an email app through an
 * ACTION_SENDTO intent. The injected views must exist before setThings runs, because it uses
 * sendFile at once.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;

public class BugReport extends BaseFragment {

    private static final String TAG = BugReport.class.getSimpleName();

    @InjectView(R.id.btn_send_file)
    Button sendFile;
    @InjectView(R.id.detail_where_textview)
    EditText whereText;
    @InjectView(R.id.detail_description_textview)
    EditText descriptionText;

    public static BugReport newInstance() {
        return new BugReport();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setThings needs the injected views and the host drawer activity. Both are in place by
        // onActivityCreated, so this is where the listener is wired.
        setThings();
        if (hasCustomToolbar()) hideActionBar();
    }

    private void setThings() {
        // The device summary is built once here, not on each click, so every report sent from this
        // screen carries the values read at setup. Each entry is a label and a value with a
        // trailing newline, for example "Country: " followed by the country and "\n".
        final StringBuilder handsetInfoBuilder = new StringBuilder()
                .append("App version: ").append(getDrawerActivity().easyDeviceInfo.getAppVersion())
                .append("\nSDK version: ").append(getDrawerActivity().easyDeviceInfo.getOSCodename() + " - " + getDrawerActivity().easyDeviceInfo.getOSVersion())
                .append("\nCountry: ").append(getDrawerActivity().easyDeviceInfo.getCountry())
                .append("\nLanguage: ").append(getDrawerActivity().easyDeviceInfo.getLanguage())
                .append("\nDensity: ").append(getDrawerActivity().easyDeviceInfo.getDensity())
                .append("\nDevice: ").append(getDrawerActivity().easyDeviceInfo.getDevice())
                .append("\nDevice type: ").append(getDrawerActivity().easyDeviceInfo.getDeviceType(getActivity()))
                .append("\nNetwork type: ").append(getDrawerActivity().easyDeviceInfo.getNetworkType())
                .append("\nResolution: ").append(getDrawerActivity().easyDeviceInfo.getResolution())
                .append("\n");

        sendFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are checked in order, and the first empty one gets the error and
                // stops the send. A blank description is therefore flagged only after the location
                // field has been filled.
                if (TextUtils.isEmpty(whereText.getText().toString())) {
                    whereText.setError(getResources().getString(R.string.field_empty));
                    return;
                }

                if (TextUtils.isEmpty(descriptionText.getText().toString())) {
                    descriptionText.setError(getResources().getString(R.string.field_empty));
                    return;
                }

                // Example: first name A, last name B, location "Login" and description "Crash"
                // give "A B reported a bug on Login\nBug description: Crash". A blank line,
                // "Additional info:" and the device summary are then appended.
                String messageForSend = Utilities.getFirstName(getActivity()) + " " +
                        Utilities.getLastName(getActivity()) + " reported a bug on " +
                        whereText.getText().toString() + "\n" +
                        "Bug description: " + descriptionText.getText().toString();

                messageForSend = messageForSend + "\n\nAdditional info:" + "\n" + handsetInfoBuilder.toString();

                SendFeedback(messageForSend);
            }
        });
    }

    private Intent SendFeedback(String msg) {
        // ACTION_SENDTO with a mailto URI offers only apps that handle email addresses. The
        // subject joins the app name and the report title with " - ", then adds ": " and the
        // stored username.
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:" + "bug_report@company.example"));
        i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.report_bug) + ": " + Utilities.getUsername(getActivity()));
        i.putExtra(Intent.EXTRA_TEXT, msg);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No email app installed", Toast.LENGTH_SHORT).show();
        }
        return i;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_report_bug;
    }

    @Override
    protected int getTitle() {
        return R.string.report_bug;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }
}
