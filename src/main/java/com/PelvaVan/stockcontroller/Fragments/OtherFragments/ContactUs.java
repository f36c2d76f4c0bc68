/*
 * Shows a contact form and turns it into an email draft. setThings, called from onActivityCreated,
 * captures a short device summary and wires the send button. The click handler requires both the
 * reason and the help text, builds a message with the user's name and that summary, and passes it
 * to SendFeedback. SendFeedback opens an email app with a prefilled subject and body, or shows a
 * toast when none is installed.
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

public class ContactUs extends BaseFragment {

    private static final String TAG = ContactUs.class.getSimpleName();

    @InjectView(R.id.btn_send_file)
    Button sendFile;
    @InjectView(R.id.detail_reason_textview)
    EditText reasonText;
    @InjectView(R.id.detail_help_textview)
    EditText howCanWeHelpText;

    public static ContactUs newInstance() {
        return new ContactUs();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setThings();
        if (hasCustomToolbar()) hideActionBar();
    }

    private void setThings() {
        // The summary has four entries (app version, OS codename and version, country, language),
        // each ending in a newline. It is read once at setup, not per click.
        final StringBuilder handsetInfoBuilder = new StringBuilder()
                .append("Stock Controller version: ").append(getDrawerActivity().easyDeviceInfo.getAppVersion())
                .append("\nSDK version: ").append(getDrawerActivity().easyDeviceInfo.getOSCodename() + " - " + getDrawerActivity().easyDeviceInfo.getOSVersion())
                .append("\nCountry: ").append(getDrawerActivity().easyDeviceInfo.getCountry())
                .append("\nLanguage: ").append(getDrawerActivity().easyDeviceInfo.getLanguage())
                .append("\n");

        sendFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason is checked first, and only a non-empty reason lets the help text be
                // checked. At most one field shows an error per click.
                if (TextUtils.isEmpty(reasonText.getText().toString())){
                    reasonText.setError(getResources().getString(R.string.field_empty));
                    return;
                }

                if (TextUtils.isEmpty(howCanWeHelpText.getText().toString())){
                    howCanWeHelpText.setError(getResources().getString(R.string.field_empty));
                    return;
                }

                // Example: names A and B, reason "Billing" and help text "Refund" give "A B
                // contacted us about Billing\nContact description: Refund". The additional-info
                // block is then appended.
                String messageForSend = Utilities.getFirstName(getActivity()) + " " + Utilities.getLastName(getActivity()) + " contacted us about " + reasonText.getText().toString() + "\n" +
                        "Contact description: " + howCanWeHelpText.getText().toString();

                messageForSend = messageForSend + "\n\nAdditional info:" + "\n" + handsetInfoBuilder.toString();

                SendFeedback(messageForSend);
            }
        });
    }

    private Intent SendFeedback(String msg) {
        // SENDTO with a mailto address limits the handlers to email apps. The subject combines the
        // app name, the contact title and the username in the form "app - title: username".
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:" + "contact@company.example"));
        i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.contact_us) + ": " + Utilities.getUsername(getActivity()));
        i.putExtra(Intent.EXTRA_TEXT, msg);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No email app found.", Toast.LENGTH_SHORT).show();
        }
        return i;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_contact_us;
    }

    @Override
    protected int getTitle() {
        return R.string.contact_us;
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
