/*
 * Shows a screen of eighteen buttons that export warehouses, product types, products, providers,
 * clients, transactions, transfers, alerts and inventories, each as either PDF or CSV. After the
 * activity is created, setThings attaches a click listener to every injected button. Each click
 * opens the same save-or-share MaterialDialog. Its two buttons call the matching static method on
 * Prepare_Exports_PDF or exports_csv, passing the fragment's activity and a boolean that differs
 * between the two buttons. The button fields are filled by the generated Exports$$ViewInjector and
 * must be non-null before setThings runs.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.Prepare_Exports_PDF;
import com.PelvaVan.stockcontroller.Tasks.exports_csv;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Holds no export state of its own. All work is delegated to the static export helpers, and the
 * only per-instance state is the injected Button fields.
 */
public class Exports extends BaseFragment {

    private static final String TAG = "Exports";

    /**
     * These fields are package-private rather than private because the generated injector, which
     * sits in the same package, assigns them directly. Making them private would break that class.
     */
    @InjectView(R.id.btn_pdf_warehouse)
    Button pdf_warehouse;
    @InjectView(R.id.btn_pdf_product_type)
    Button pdf_prodType;
    @InjectView(R.id.btn_pdf_product)
    Button pdf_product;
    @InjectView(R.id.btn_pdf_providers)
    Button pdf_provider;
    @InjectView(R.id.btn_pdf_client)
    Button pdf_client;
    @InjectView(R.id.btn_pdf_transaction)
    Button pdf_transaction;
    @InjectView(R.id.btn_pdf_transfer)
    Button pdf_transfer;
    @InjectView(R.id.btn_pdf_alerts)
    Button pdf_alerts;
    @InjectView(R.id.btn_pdf_inventories)
    Button pdf_inventories;

    /**
     * The CSV button fields mirror the PDF fields above, pairing each data set with its own
     * btn_csv_ id.
     */
    @InjectView(R.id.btn_csv_warehouse)
    Button csv_warehouse;
    @InjectView(R.id.btn_csv_product_type)
    Button csv_prodType;
    @InjectView(R.id.btn_csv_product)
    Button csv_product;
    @InjectView(R.id.btn_csv_providers)
    Button csv_provider;
    @InjectView(R.id.btn_csv_client)
    Button csv_client;
    @InjectView(R.id.btn_csv_transaction)
    Button csv_transaction;
    @InjectView(R.id.btn_csv_transfer)
    Button csv_transfer;
    @InjectView(R.id.btn_csv_alerts)
    Button csv_alerts;
    @InjectView(R.id.btn_csv_inventories)
    Button csv_inventories;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this constructor
     * must stay even though newInstance is the usual entry point.
     */
    public Exports() {
    }

    /**
     * Takes no arguments and sets no Bundle, so the fragment needs no saved state to rebuild
     * itself.
     */
    public static Exports newInstance() {
        return new Exports();
    }

    @Override
    protected int getTitle() {
        // Supplies a string resource id, not text, so the title follows the device locale.
        return R.string.export_data;
    }

    @Override
    protected int getLayout() {
        // Supplies the layout resource id. If this is the layout the injector runs against, it
        // must contain all eighteen btn_pdf_ and btn_csv_ ids, or findRequiredView throws.
        return R.layout.fragment_export;
    }

    @Override
    protected int getToolbarId() {
        // Supplies the id of the toolbar view inside fragment_export, which goes with
        // hasCustomToolbar returning true.
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        // Always returns true, so the check in onActivityCreated always passes and hideActionBar
        // always runs for this fragment.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The superclass call comes first. After it, setThings dereferences every button field,
        // which must already hold views by this point.
        super.onActivityCreated(savedInstanceState);

        // Wires all listeners once per onActivityCreated. If the fields were not injected, the
        // first setOnClickListener call throws a NullPointerException.
        setThings();

        // Since hasCustomToolbar is constant true here, the condition only makes a difference if a
        // subclass overrides it.
        if (hasCustomToolbar()) hideActionBar();
    }

    /**
     * Repeats one pattern eighteen times. Each listener builds a fresh dialog on every click with
     * the title, launcher icon, body text and two button labels from resources. Its ButtonCallback
     * then routes the positive or negative choice to one export call. Only onPositive and
     * onNegative are overridden, so closing the dialog another way triggers no export. To add an
     * export, add a button id in the layout, a field, a line pair in both injector methods, and a
     * block here.
     */
    private void setThings() {
        //PDF's

        //WAREHOUSES
        pdf_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() supplies the context for both the dialog and the resources. A new
                // Builder is created per click, so no dialog instance is shared between buttons or
                // between clicks.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            // The positive button carries the save_in_device label. Here it runs
                            // the warehouse PDF export with second argument true.
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // The third argument is false on both buttons here, so only the
                                // second argument tells the two choices apart.
                                Prepare_Exports_PDF.exportWarehouse(getActivity(), true, false);
                            }

                            // The negative button carries the share_by_email label. It runs the
                            // same export with second argument false.
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                Prepare_Exports_PDF.exportWarehouse(getActivity(), false, false);
                            }
                        })
                        .show();
            }
        });

        //PRODUCT TYPES
        pdf_prodType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product-type PDF button follows the warehouse pattern. Positive passes true,
                // negative passes false, and the third argument is false in both cases.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: exportProductType with true, false.
                                Prepare_Exports_PDF.exportProductType(getActivity(), true, false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: exportProductType with false, false.
                                Prepare_Exports_PDF.exportProductType(getActivity(), false, false);
                            }
                        })
                        .show();
            }
        });

        //PRODUCTS
        pdf_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product PDF button follows the same dialog and the same true/false split,
                // calling exportProduct.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: exportProduct with true, false.
                                Prepare_Exports_PDF.exportProduct(getActivity(), true, false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: exportProduct with false, false.
                                Prepare_Exports_PDF.exportProduct(getActivity(), false, false);
                            }
                        })
                        .show();
            }
        });

        //PROVIDERS
        pdf_provider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The provider PDF button has the same dialog and calls exportProvider.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: exportProvider with true, false.
                                Prepare_Exports_PDF.exportProvider(getActivity(), true, false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: exportProvider with false, false.
                                Prepare_Exports_PDF.exportProvider(getActivity(), false, false);
                            }
                        })
                        .show();
            }
        });

        //CLIENT
        pdf_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The client PDF button has the same dialog and calls exportClient.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: exportClient with true, false.
                                Prepare_Exports_PDF.exportClient(getActivity(), true, false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: exportClient with false, false.
                                Prepare_Exports_PDF.exportClient(getActivity(), false, false);
                            }
                        })
                        .show();
            }
        });

        //TRANSACTION
        pdf_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction PDF button has the same dialog and calls exportTransaction.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: exportTransaction with true, false.
                                Prepare_Exports_PDF.exportTransaction(getActivity(), true, false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: exportTransaction with false, false.
                                Prepare_Exports_PDF.exportTransaction(getActivity(), false, false);
                            }
                        })
                        .show();
            }
        });

        //TRANSFER
        pdf_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transfer PDF button has the same dialog and calls exportTransfer.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: exportTransfer with true, false.
                                Prepare_Exports_PDF.exportTransfer(getActivity(), true, false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: exportTransfer with false, false.
                                Prepare_Exports_PDF.exportTransfer(getActivity(), false, false);
                            }
                        })
                        .show();
            }
        });

        //ALERTS
        pdf_alerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alerts PDF button has the same dialog and calls exportAlerts.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: exportAlerts with true, false.
                                Prepare_Exports_PDF.exportAlerts(getActivity(), true, false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: exportAlerts with false, false.
                                Prepare_Exports_PDF.exportAlerts(getActivity(), false, false);
                            }
                        })
                        .show();
            }
        });

        //INVENTORIES
        pdf_inventories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inventories PDF button has the same dialog. It is the only PDF export here
                // that takes three boolean arguments.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // The second argument is true for the positive choice. The third
                                // and fourth arguments are false on both buttons, so as with the
                                // other PDF calls only the second argument separates save from
                                // share.
                                Prepare_Exports_PDF.exportInventory(getActivity(), true, false, false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: exportInventory with false, false, false.
                                Prepare_Exports_PDF.exportInventory(getActivity(), false, false, false);
                            }
                        })
                        .show();
            }
        });


        //CSV's

        //WAREHOUSES
        csv_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CSV dialogs have the same title, body, icon and button labels as the PDF
                // ones. The boolean is reversed, though: every CSV call passes false for the
                // positive button and true for the negative one, the opposite of the PDF calls
                // above. Check which helper is being called before copying a block between the two
                // groups.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice (save_in_device label): createCSVWarehouse with
                                // false.
                                exports_csv.createCSVWarehouse(getActivity(), false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice (share_by_email label): createCSVWarehouse with
                                // true.
                                exports_csv.createCSVWarehouse(getActivity(), true);
                            }
                        })
                        .show();
            }
        });

        //PRODUCT TYPES
        csv_prodType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product-type CSV button follows the CSV pattern: false on positive, true on
                // negative.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: createCSVProductType with false.
                                exports_csv.createCSVProductType(getActivity(), false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: createCSVProductType with true.
                                exports_csv.createCSVProductType(getActivity(), true);
                            }
                        })
                        .show();
            }
        });

        //PRODUCTS
        csv_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product CSV button follows the same pattern, calling createCSVProduct.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: createCSVProduct with false.
                                exports_csv.createCSVProduct(getActivity(), false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: createCSVProduct with true.
                                exports_csv.createCSVProduct(getActivity(), true);
                            }
                        })
                        .show();
            }
        });

        //PROVIDERS
        csv_provider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The provider CSV button follows the same pattern, calling createCSVProvider.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: createCSVProvider with false.
                                exports_csv.createCSVProvider(getActivity(), false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: createCSVProvider with true.
                                exports_csv.createCSVProvider(getActivity(), true);
                            }
                        })
                        .show();
            }
        });

        //CLIENT
        csv_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The client CSV button follows the same pattern, calling createCSVClient.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: createCSVClient with false.
                                exports_csv.createCSVClient(getActivity(), false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: createCSVClient with true.
                                exports_csv.createCSVClient(getActivity(), true);
                            }
                        })
                        .show();
            }
        });

        //TRANSACTION
        csv_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction CSV button follows the same pattern, calling
                // createCSVTransaction.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: createCSVTransaction with false.
                                exports_csv.createCSVTransaction(getActivity(), false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: createCSVTransaction with true.
                                exports_csv.createCSVTransaction(getActivity(), true);
                            }
                        })
                        .show();
            }
        });

        //TRANSFER
        csv_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transfer CSV button follows the same pattern, calling createCSVTransfer.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: createCSVTransfer with false.
                                exports_csv.createCSVTransfer(getActivity(), false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: createCSVTransfer with true.
                                exports_csv.createCSVTransfer(getActivity(), true);
                            }
                        })
                        .show();
            }
        });

        //ALERTS
        csv_alerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alerts CSV button follows the same pattern, calling createCSVAlerts.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: createCSVAlerts with false.
                                exports_csv.createCSVAlerts(getActivity(), false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: createCSVAlerts with true.
                                exports_csv.createCSVAlerts(getActivity(), true);
                            }
                        })
                        .show();
            }
        });

        //INVENTORIES
        csv_inventories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inventories CSV button is the only CSV export here that takes two booleans.
                // The first follows the CSV pattern and the second is false on both buttons.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.save_or_share))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.save_or_share_text))
                        .positiveText(getResources().getString(R.string.save_in_device))
                        .negativeText(getResources().getString(R.string.share_by_email))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive choice: createCSVInventories with false, false.
                                exports_csv.createCSVInventories(getActivity(), false, false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Negative choice: createCSVInventories with true, false. Only the
                                // first argument differs from the positive call.
                                exports_csv.createCSVInventories(getActivity(), true, false);
                            }
                        })
                        .show();
            }
        });

    }
}
