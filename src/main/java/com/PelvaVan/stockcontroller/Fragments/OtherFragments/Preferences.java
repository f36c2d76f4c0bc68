/*
 * Shows the general settings screen and keeps each setting's summary line and some side effects in
 * step with stored values. onCreate loads the screen, registers this fragment as a change listener
 * and fills the currency list from the platform's currencies. onResume refreshes every summary
 * without side effects. On a change, onSharedPreferenceChanged reschedules the periodic sync job
 * for the sync interval key, or shows a notice for the transaction system key, and then refreshes
 * that setting through updatePreference. For the two invoice start fields, only a change writes
 * the new start number into the "Stock_Controller" store. onDestroy unregisters the listener added
 * in onCreate.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.ObscuredSharedPreferences;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Preferences extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The "currency" list from the XML screen; it is null if the resource has no such key, and
     * both branches below check for that.
     */
    ListPreference listPref;

    /**
     * Used only on the pre-KitKat path: display labels for the currency list, kept in the same
     * order as statiDaConvertire.
     */
    private List<String> daConvertire = new ArrayList<>();
    /**
     * Currency symbols paired by index with daConvertire; they become the list's stored values.
     */
    private List<String> statiDaConvertire = new ArrayList<>();

    public Preferences() {
    }

    public static Preferences newInstance() {
        Preferences fragment = new Preferences();
        return fragment;
    }

    @Override
    @TargetApi(19)
    public void onCreate(Bundle savedInstanceState) {
        // The listener must be registered after the screen is loaded, because the shared
        // preferences come from the preference screen.
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.pref_general);

        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        listPref = (ListPreference) getPreferenceScreen().findPreference("currency");

        // Currency.getAvailableCurrencies is API 19, so older devices build the list from the
        // currency of each available locale instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Set<java.util.Currency> currencies = Currency.getAvailableCurrencies();
            // Both arrays are sized to the full currency set and filled with the same index, so
            // each label at i is stored with the symbol at i.
            CharSequence entries[] = new CharSequence[currencies.size()];
            CharSequence entryValues[] = new CharSequence[currencies.size()];

            int charSequence_index_to_add = 0;

            for (java.util.Currency currency : currencies) {

                try {

                    // A label such as "Euro - \t€ - \tEUR" shows the display name, symbol and
                    // code; the list stores only the symbol.
                    String temp = String.format("%s - \t%s - \t%s",
                            currency.getDisplayName(), currency.getSymbol(), currency.toString());

                    if (!temp.trim().isEmpty()) {

                        entries[charSequence_index_to_add] = temp;
                        entryValues[charSequence_index_to_add] = currency.getSymbol();

                    }

                    // The index advances even when a label is skipped, so that slot stays null and
                    // the labels keep their places beside their symbols.
                    charSequence_index_to_add++;

                } catch (Exception ignored) {
                }
            }

            if (listPref != null) {

                listPref.setEntries(entries);
                // The locale's currency is the default, and it is written as the value only when
                // nothing is stored yet, so a user's choice is never overwritten here.
                listPref.setDefaultValue(Utilities.getLocaleCurrency(getActivity()));
                listPref.setEntryValues(entryValues);
                if (listPref.getValue() == null) {
                    listPref.setValue(String.valueOf(Utilities.getLocaleCurrency(getActivity())));
                }

            } else {

                Log.e("prefs", "ListPreference is null");

            }

        } else {

            ArrayList<String> currencies = new ArrayList<>();

            // Locales with no currency make getInstance throw; the catch skips them, and the
            // contains check keeps each ISO code once.
            for (Locale locale : Locale.getAvailableLocales()) {

                try {

                    String country = Currency.getInstance(locale).getCurrencyCode();

                    if (!currencies.contains(country)) {

                        currencies.add(country);

                    }

                } catch (Exception ignored) {
                }

                // Sorting keeps the codes, and so the list entries, in alphabetical order by ISO
                // code.
                Collections.sort(currencies);

            }

            for (String country : currencies) {

                try {

                    Currency currency = Currency.getInstance(country);

                    // On this path a label reads as code, symbol in brackets, then name, e.g. "EUR
                    // (€) Euro", while the stored value is again only the symbol.
                    String temp = currency.getCurrencyCode() + " ("
                            + currency.getSymbol() + ") "
                            + currency.getDisplayName();

                    if (!temp.trim().isEmpty()) {

                        daConvertire.add(temp);
                        statiDaConvertire.add(currency.getSymbol());

                    }

                } catch (Exception ignored) {
                }

            }

            // The label and symbol lists are built together, so these arrays have equal length and
            // pair up by index as ListPreference requires.
            CharSequence[] stockCurrencies = daConvertire.toArray(new CharSequence[daConvertire.size()]);
            CharSequence[] stockCurrencies_ISOs = statiDaConvertire.toArray(new CharSequence[statiDaConvertire.size()]);

            if (listPref != null) {

                listPref.setEntries(stockCurrencies);
                listPref.setDefaultValue(Utilities.getLocaleCurrency(getActivity()));
                listPref.setEntryValues(stockCurrencies_ISOs);
                if (listPref.getValue() == null) {
                    listPref.setValue(String.valueOf(Utilities.getLocaleCurrency(getActivity())));
                }

            } else {

                Log.e("prefs", "ListPreference is null");

            }

        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onCreate, so no change callbacks reach a
        // destroyed fragment.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getView() != null) {
            try {
                getView().setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Walks top-level items and one level inside each group; updatePreference is called with
        // false, so opening the screen only refreshes summaries and never resets the invoice
        // counters.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {

            Preference p = getPreferenceScreen().getPreference(i);

            if (p instanceof PreferenceGroup) {

                PreferenceGroup pGrp = (PreferenceGroup) p;

                for (int j = 0; j < pGrp.getPreferenceCount(); j++) {

                    Preference single_p = pGrp.getPreference(j);
                    updatePreference(single_p, false);
                }

            } else {

                updatePreference(p, false);
            }

        }
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Changing the transaction system only tells the user to reopen the app; if the snackbar
        // cannot be shown, a toast carries the same text.
        if (key.equals("transactionSystem")) {
            try {

                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                        getResources().getString(R.string.prefs_open_see_transaction_system), false);

            } catch (Exception e) {
                e.printStackTrace();

                try {
                    Toast.makeText(getActivity(), getResources().getString(R.string.prefs_open_see_transaction_system), Toast.LENGTH_SHORT).show();
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }

        if (key.equals("PREF_LIST")) {
            try {

                // Defaults to a daily sync; "INTERVAL_HOUR" gives 1 hour and "INTERVAL_HALF_DAY"
                // gives 12, and any other value keeps 24.
                long hours = 24;

                Logger.d("job size: " + JobManager.instance().getAllJobRequestsForTag("autoSync_tag").size());
                // Every job tagged "autoSync_tag" is cancelled first, so after the schedule below
                // only one periodic sync job exists for the tag.
                JobManager.instance().cancelAllForTag("autoSync_tag");
                Logger.d("job2 size: " + JobManager.instance().getAllJobRequestsForTag("autoSync_tag").size());

                String updateTime = getString(R.string.day);

                if (Utilities.getUpdateInterval(getActivity()).equals("INTERVAL_HOUR")) {

                    hours = 1;
                    updateTime = getString(R.string.hour);

                } else if (Utilities.getUpdateInterval(getActivity()).equals("INTERVAL_HALF_DAY")) {

                    hours = 12;
                    updateTime = getString(R.string.half_day);

                }

                // The period is hours times 3,600,000 ms, e.g. 12 hours gives 43,200,000 ms; the
                // job runs only with a network connection, and that requirement is enforced.
                new JobRequest.Builder("autoSync_tag")
                        .setPeriodic(hours * (long) (60 * 60 * 1000))
                        .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                        .setRequirementsEnforced(true)
                        .build().schedule();

                try {
                    Toast.makeText(getActivity(), getResources().getString(R.string.auto_sync_system_will)
                            + " " + updateTime + ". " + getResources().getString(R.string.check_preferences_sync), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.d("job3 size: " + JobManager.instance().getAllJobRequestsForTag("autoSync_tag").size());
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }
        // Every changed key is then passed on; a key not on this screen yields null, which matches
        // neither type check in updatePreference and so does nothing.
        Preference pref = findPreference(key);
        updatePreference(pref, true);
    }

    /**
     * Sets the summary of one preference. Only a change (changed true) moves the invoice counters
     * to the start numbers; showing the screen leaves them running.
     */
    private void updatePreference(Preference preference, boolean changed) {

        if (preference instanceof ListPreference) {

            try {

                ListPreference listPref = (ListPreference) preference;
                // A list shows its chosen entry label as its summary, e.g. the currency's full
                // label rather than its stored symbol.
                preference.setSummary(listPref.getEntry());

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (preference.getKey().equals("PREF_LIST")) {
            }
        } else if (preference instanceof EditTextPreference) {

            // The prefix field's summary becomes the prefix label, a colon and the text typed.
            if (preference.getKey().equals("pref_invoicePrefix")) {

                try {

                    EditTextPreference editTextPref = (EditTextPreference) preference;
                    preference.setSummary(getResources().getString(R.string.prefix)
                            + ": " + editTextPref.getText());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A changed field is copied into the "Stock_Controller" store as invoice_in_number.
            if (preference.getKey().equals("pref_invoicestart_in")) {
                try {
                    ObscuredSharedPreferences prefs = new ObscuredSharedPreferences(getActivity(),
                            getActivity().getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

                    EditTextPreference editTextPref = (EditTextPreference) preference;
                    int value = 0;
                    try {

                        // Empty or non-numeric text parses as 1, so "abc" stores 1 while "25"
                        // stores 25; the summary below still shows the raw text.
                        value = Integer.parseInt(editTextPref.getText());

                    } catch (Exception e) {
                        value = 1;
                        Logger.e(e, "message");
                    }

                    // The write to invoice_in_number happens only for a real change, so a resume
                    // that only refreshes summaries never resets the running counter.
                    if (changed) {
                        prefs.edit()
                                .putInt("invoice_in_number", value)
                                .apply();
                    }

                    preference.setSummary(getResources().getString(R.string.invoices_adding) +
                            ": " + editTextPref.getText());
                } catch (Exception e) {

                    Logger.e(e, "message");
                }
            }

            if (preference.getKey().equals("pref_invoicestart_out")) {
                try {
                    ObscuredSharedPreferences prefs = new ObscuredSharedPreferences(getActivity(),
                            getActivity().getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

                    EditTextPreference editTextPref = (EditTextPreference) preference;
                    int value = 0;
                    try {
                        // Same rule as the inbound field: unparsable text falls back to 1.
                        value = Integer.parseInt(editTextPref.getText());
                    } catch (Exception e) {
                        value = 1;
                        Logger.e(e, "message");
                    }

                    // Only a change writes invoice_out_number; the summary is refreshed in both
                    // cases.
                    if (changed) {
                        prefs.edit()
                                .putInt("invoice_out_number", value)
                                .apply();
                    }

                    preference.setSummary(getResources().getString(R.string.invocies_removing)
                            + ": " + editTextPref.getText());
                } catch (Exception e) {

                    Logger.e(e, "message");
                }
            }
        }
    }
}
