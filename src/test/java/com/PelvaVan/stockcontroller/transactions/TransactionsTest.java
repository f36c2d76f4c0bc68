/*
 * Robolectric tests for MainActivity's stock movement screens: the transaction list with its tabs,
 * sort and period filter; invoice details and PDF export; the in, out and combined point-of-sale
 * forms; the scan menu; and user-type gates. Most tests call start, which seeds one warehouse, two
 * products, a provider, a client and four transactions through the content provider. launch then
 * builds the activity into the static screen controller so tests can recreate it. Screens are
 * reached as a user would: openList touches Home's tile, tab and page find pager pages, and pick
 * drives the autocomplete. Results are read back with count, saved and deleted queries on the
 * transactions table.
 */
package com.PelvaVan.stockcontroller.transactions;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.Spinner;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.TestData;
import com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments.InvoiceAdd;
import com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments.InvoiceRemove;
import com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments.Invoice_Details;
import com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments.Invoice_Edit_NoInvoice;
import com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments.MyTransactions;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Point_of_Sale;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Point_of_Sale_IN;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Point_of_Sale_OUT;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.integration.android.IntentIntegrator;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jonathanfinerty.once.Once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invoices in and out, points of sale, the transaction list and its details. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {
    /**
     * Reassigned by every launch. Tests call recreate on it, and screen.get() returns the new
     * activity.
     */
    private static ActivityController<MainActivity> screen;

    // A spinner selects and reports its item on layout, as on a device, not inside setSelection.
    @BeforeClass
    public static void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void fakeSpinners() {
        // Cleared after the class so later classes get the default spinner behaviour. scan also
        // calls this around the scan menu's confirm click.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    // ---- jobs ----

    @Test
    public void listShowsInvoicesByTabTheirLinesAndThePeriodFilter() {
        // Seeds without launching so the rows can be changed before the screen first reads them.
        seed();
        // An extra incoming Brush-type row, X5, on invoice INV0.
        trs("X5", "in", "PR2", "1", "5", "INV0");
        // Moves X5's date back 365 days, making INV0 the oldest invoice.
        TestData.context().getContentResolver().update(StockContract.TransactionEntry.CONTENT_URI,
                TestData.row("transactiondate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 365 * 86400000L))),
                "transaction_id = 'X5'", null);
        Activity main = launch();
        Fragment list = openList(main);
        assertTrue(shown(main, "INV1") && shown(main, "OUT1"));
        row(list, "INV1").findViewById(R.id.txt_see_details).performClick();
        // Matches the lines' quantity × price plus the 10 tax percent: Soap 5 × 2 = 10 → 11, and
        // Brush 4 × 5 = 20 → 22.
        assertTrue(shown(main, "Soap") && shown(main, "11 $") && shown(main, "22 $"));

        fab(list, R.id.sort_list); // date ascending: INV0 takes the row INV1 had opened
        dialog().setSelectedIndex(0);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // The open details do not follow the invoice after re-sorting. The row now showing INV0
        // has its products card hidden.
        assertEquals(View.GONE, row(list, "INV0").findViewById(R.id.card_products).getVisibility());
        assertFalse(shown(main, "Soap"));

        fab(list, R.id.filter_list);
        MaterialDialog filter = dialog();
        // Picks index 4 in the period filter dialog. INV1, dated today, drops out of the list.
        filter.setSelectedIndex(4);
        filter.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // The chosen index is kept in preferences under the key with the _2 suffix.
        assertEquals(4, TestData.prefs().getInt("filter_selected_2", -1));
        assertFalse(shown(main, "INV1"));

        // "Last 7 days", saved as it was chosen 30 days ago, is counted again from today
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Stores index 0 together with a stale where clause for days −37 to −30. Used as stored,
        // that clause would hide INV1, which is dated today.
        TestData.prefs().edit().putInt("filter_selected_2", 0).putString("invoiceFilterBy_2", "transactions.transactiondate >= '"
                + day.format(new Date(System.currentTimeMillis() - 37 * 86400000L)) + " 00:00:00' and transactions.transactiondate <= '"
                + day.format(new Date(System.currentTimeMillis() - 30 * 86400000L)) + " 23:59:59' ").apply();
        // Leaving and reopening the list makes it rebuild the clause from today, so INV1 shows
        // again.
        main.onBackPressed();
        idle();
        openList(main);
        assertTrue(shown(main, "INV1"));
    }

    @Test
    public void managerDeletesAnInvoiceFromTheList() {
        Activity main = start();
        Fragment list = openList(main);
        // A long click on a row asks for confirmation, and the positive button deletes.
        row(list, "INV1").performLongClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Both INV1 rows, X1 and X2, are flagged deleted, while OUT1's X3 and the invoice-less X4
        // are untouched. The rows stay in the table.
        assertEquals("1 1 0 0", deleted("X1", "X2", "X3", "X4"));
        assertFalse(shown(main, "INV1"));
    }

    @Test
    public void invoicePdfIsWrittenOnlyToMountedStorageThenShownAndShared() throws Exception {
        Activity main = start();
        View row = row(openList(main), "INV1");
        row.findViewById(R.id.txt_see_details).performClick();
        // The export path, named after the invoice number.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Stock_Controller/Invoice_INV1.pdf");
        // With storage unmounted, the export click must not create the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        row.findViewById(R.id.export_pdf).performClick();
        assertFalse(pdf.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        row.findViewById(R.id.export_pdf).performClick();
        idle();
        // A successful export starts a view intent for the PDF.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        PDDocument doc = PDDocument.load(pdf);
        String text = new PDFTextStripper().getText(doc);
        doc.close();
        // The PDF text holds the provider name, a line's product and the 33.00 total (11 + 22).
        assertTrue(text, text.contains("Acme") && text.contains("Brush") && text.contains("33.00"));
        row.findViewById(R.id.email_pdf).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        // Sharing goes through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        TestData.leave(share);
    }

    @Test
    public void stockInSavesARowPerProductAndAsksBeforeReusingAnInvoice() {
        Activity main = start();
        main.findViewById(R.id.card_add).performClick();
        View pos = tab(main, 1);
        // Saving with no products shows the add_prods_invoice hint.
        pos.findViewById(R.id.btn_save).performClick();
        assertTrue(shown(main, main.getString(R.string.add_prods_invoice)));

        // Soap picked twice gives one row with quantity 2.0, not two rows.
        pick(pos, R.id.autoCompleteTextView_in, "Soap");
        pick(pos, R.id.autoCompleteTextView_in, "Brush");
        pick(pos, R.id.autoCompleteTextView_in, "Soap");
        ((TextView) pos.findViewById(R.id.txt_comment)).setText("crate");
        pos.findViewById(R.id.btn_save).performClick();
        idle();
        // The format is type, warehouse, provider, product, quantity and comments, one block per
        // product joined by "|". No invoice was typed, so both rows have an empty invoice.
        assertEquals("in W1 P1 PR1 2.0 crate|in W1 P1 PR2 1 crate", saved("in", ""));

        pick(pos, R.id.autoCompleteTextView_in, "Soap");
        ((TextView) pos.findViewById(R.id.txt_invoice)).setText("INV1");
        pos.findViewById(R.id.btn_save).performClick();
        // Reusing an existing invoice number asks first, under the this_invoice_already_exists
        // title.
        assertEquals(main.getString(R.string.this_invoice_already_exists), dialog().getTitleView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // After confirming, INV1 holds the seeded X1 and X2 plus the new row.
        assertEquals(3, count("invoice = 'INV1'"));
    }

    @Test
    public void stockOutRefusesMoreThanTheStockThenLowersIt() {
        Activity main = start();
        main.findViewById(R.id.card_remove).performClick();
        View pos = tab(main, 1);
        pick(pos, R.id.autoCompleteTextView_out, "Brush");
        pick(pos, R.id.autoCompleteTextView_out, "Soap");
        // The newest pick sits first, so child 0 is Soap and child 1 is Brush.
        ViewGroup rows = (ViewGroup) pos.findViewById(R.id.container);
        ((TextView) rows.getChildAt(0).findViewById(R.id.quantityOut)).setText("3");
        ((TextView) rows.getChildAt(1).findViewById(R.id.quantityOut)).setText("6");
        pos.findViewById(R.id.btn_save).performClick();
        // Brush is asked for 6 but has 5 in stock (4 + 1 in). The message names it and shows that
        // 5.0.
        assertTrue(shown(main, "Brush - " + main.getString(R.string.quantity_greater_than_inventory) + " (5.0)"));
        // The refusal saves no row.
        assertEquals("", saved("out", "client"));

        ((TextView) rows.getChildAt(1).findViewById(R.id.quantityOut)).setText("1");
        pos.findViewById(R.id.btn_save).performClick();
        // Soap goes out 3, its whole stock of 5 − 2.
        assertEquals("out W1 C1 PR1 3|out W1 C1 PR2 1", saved("out", "client"));
        main.onBackPressed();
        idle();
        // Home's figure goes from 8 (Soap 3 + Brush 5) to 8 − 3 − 1 = 4.
        assertEquals("4", ((TextView) main.findViewById(R.id.txt_invValue)).getText().toString());
    }

    @Test
    public void incomingInvoiceFromTheScanMenu() {
        Activity main = start();
        // Entry 1 of the product menu opens InvoiceAdd with Soap's sheet.
        scan(main, "BPR1", 1);
        Fragment form = other(main, InvoiceAdd.class);
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText quantity = (EditText) sheet.findViewById(R.id.quantityOut);
        // An empty quantity is refused on the field with field_empty.
        quantity.setText("");
        sheet.findViewById(R.id.btn_add_product).performClick();
        assertEquals(main.getString(R.string.field_empty), quantity.getError().toString());
        quantity.setText("3");
        sheet.findViewById(R.id.btn_add_product).performClick();
        // Opens a second sheet. The saved result shows it adds PR2 with quantity 1 after the
        // spinner selection and the add click.
        form.getView().findViewById(R.id.btn_add_new_product).performClick();
        idle();
        sheet = ShadowDialog.getLatestDialog();
        ((Spinner) sheet.findViewById(R.id.detail_spinner)).setSelection(0);
        idle();
        sheet.findViewById(R.id.btn_add_product).performClick();
        ((TextView) form.getView().findViewById(R.id.txt_invoice)).setText("F7");
        form.getView().findViewById(R.id.btn_save).performClick();
        // Both rows carry provider P1 and the default warehouse W1.
        assertEquals("in W1 P1 PR1 3|in W1 P1 PR2 1", saved("in", "provider"));
        assertEquals(2, count("invoice = 'F7'"));
        // A second save of the now-empty form gets the add_prods_invoice hint instead of saving
        // again.
        form.getView().findViewById(R.id.btn_save).performClick();
        assertTrue(shown(main, main.getString(R.string.add_prods_invoice)));
    }

    @Test
    public void outgoingInvoiceFromTheScanMenuChecksTheStockInTheSheet() {
        Activity main = start();
        // Entry 2 opens InvoiceRemove with Soap's sheet.
        scan(main, "BPR1", 2);
        Fragment form = other(main, InvoiceRemove.class);
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText quantity = (EditText) sheet.findViewById(R.id.quantityOut);
        // 4 exceeds Soap's stock of 3, so the sheet itself refuses it.
        quantity.setText("4");
        sheet.findViewById(R.id.btn_add_product).performClick();
        assertEquals(main.getString(R.string.quantity_greater_than_inventory), quantity.getError().toString());
        quantity.setText("2");
        sheet.findViewById(R.id.btn_add_product).performClick();
        ((TextView) form.getView().findViewById(R.id.txt_invoice)).setText("F8");
        form.getView().findViewById(R.id.btn_save).performClick();
        assertEquals("out W1 C1 PR1 2", saved("out", "client"));
        main.onBackPressed();
        idle();
        // 8 − 2 = 6 on Home after the sale.
        assertEquals("6", ((TextView) main.findViewById(R.id.txt_invValue)).getText().toString());
        assertTrue(shown(openList(main), "F8"));
    }

    @Test
    public void outgoingInvoiceWithTheDiscountForAllSwitchStoresTheShownZero() {
        Activity main = start();
        scan(main, "BPR1", 2);
        Fragment form = other(main, InvoiceRemove.class);
        // Adds Soap with the sheet's default values.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_product).performClick();
        // Turning on the discount-for-all switch shows "0", and that value is what the row stores.
        form.getView().findViewById(R.id.switchDiscount).performClick();
        assertEquals("0", text(form.getView(), R.id.txt_discount));
        ((TextView) form.getView().findViewById(R.id.txt_invoice)).setText("F8");
        form.getView().findViewById(R.id.btn_save).performClick();
        assertEquals(1, count("invoice = 'F8' AND discount = '0'"));
    }

    @Test
    public void transactionWithoutInvoiceIsEditedAndDeletedByAManagerOnly() {
        Activity main = start();
        Fragment edit = editBrush(main);
        // Changes X4's quantity from 1 to 4 through the edit field and its save button.
        edit.getView().findViewById(R.id.edit_quantity).performClick();
        ((TextView) edit.getView().findViewById(R.id.detail_quantity_textview)).setText("4");
        edit.getView().findViewById(R.id.save_quantity).performClick();
        assertEquals(1, count("transaction_id = 'X4' AND quantity = '4'"));

        // Type "1" cannot delete: the access message appears and nothing changes.
        TestData.prefs().edit().putString("UserType", "1").commit();
        edit.getView().findViewById(R.id.delete_product).performClick();
        assertTrue(shown(main, main.getString(R.string.you_dont_have_access)));
        TestData.prefs().edit().putString("UserType", "0").commit();
        edit.getView().findViewById(R.id.delete_product).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();
        idle();
        // Only X4 is flagged. Afterwards the frame goes back to the list.
        assertEquals("0 0 0 1", deleted("X1", "X2", "X3", "X4"));
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof MyTransactions);
    }

    @Test
    public void transactionKeepsItsWarehouseAndProductWhenTheirEditorsAreSavedTwice() {
        View edit = editBrush(start()).getView();
        // Opening and saving each editor twice without changes must not alter the warehouse or the
        // product.
        for (int i = 0; i < 2; i++) {
            edit.findViewById(R.id.edit_warehouse).performClick();
            idle();
            edit.findViewById(R.id.save_warehouse).performClick();
            idle();
            edit.findViewById(R.id.edit_product).performClick();
            idle();
            edit.findViewById(R.id.save_product).performClick();
            idle();
        }
        assertEquals(1, count("transaction_id = 'X4' AND warehouse = 'W1' AND product = 'PR2'"));
    }

    @Test
    public void invoiceDetailsEditAllRowsAddALineExportAndDelete() {
        Activity main = start();
        row(openList(main), "INV1").performClick();
        idle();
        View details = other(main, Invoice_Details.class).getView();
        // INV1's total, 11 + 22.
        assertEquals("33 $", text(details, R.id.txt_totalAmount));
        // 3 $ equals the two lines' tax, 1 + 2.
        assertEquals("3 $", text(details, R.id.txt_type));

        details.findViewById(R.id.edit_comments).performClick();
        ((TextView) details.findViewById(R.id.detail_comments_textview)).setText("paid");
        details.findViewById(R.id.save_comments).performClick();
        details.findViewById(R.id.edit_invoice).performClick();
        EditText number = (EditText) details.findViewById(R.id.detail_invoice_textview);
        number.setText("OUT1");
        details.findViewById(R.id.save_invoice).performClick();
        // Renaming to OUT1, which already exists, sets an error on the field and keeps the old
        // number.
        assertEquals(main.getString(R.string.this_invoice_already_exists), number.getError().toString());
        number.setText("INV9");
        details.findViewById(R.id.save_invoice).performClick();
        // The comment and the new number reach both INV1 rows.
        assertEquals(2, count("invoice = 'INV9' AND comments = 'paid'"));

        details.findViewById(R.id.btn_add_new_product).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_product).performClick();
        // The added line takes the invoice's provider and defaults to Brush, quantity 1.
        assertEquals(1, count("invoice = 'INV9' AND provider = 'P1' AND product = 'PR2' AND quantity = '1'"));
        // 38 is 33 plus one Brush at price 5.
        assertEquals("38 $", text(details, R.id.txt_totalAmount));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        details.findViewById(R.id.export_pdf).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Stock_Controller/Invoice_INV9.pdf").exists());
        details.findViewById(R.id.delete_product).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();
        idle();
        // Deleting from the details flags every INV9 row, including the added one.
        assertEquals(0, count("invoice = 'INV9' AND deleted = 0"));
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof MyTransactions);
    }

    @Test
    public void combinedPointOfSaleTakesStockInAndOut() {
        // Turns on the default-preferences flag for expiration dates before the screen is built.
        PreferenceManager.getDefaultSharedPreferences(TestData.context()).edit().putBoolean("expirationDatePref", true).commit();
        Activity main = start();
        main.getFragmentManager().beginTransaction().replace(R.id.frame_container, Point_of_Sale.newInstance(), "OTHER")
                .addToBackStack("OTHER").commit();
        // The pager is the parent of the page that tab returns.
        ViewPager pager = (ViewPager) tab(main, 1).getParent();
        // Turns on internal locations, which brings up the location field used on the in page.
        pager.findViewById(R.id.switchInternalLocation).performClick();
        View in = page(pager, R.string.page_add_inventory);
        pick(in, R.id.autoCompleteTextView_in, "Brush");
        ((TextView) in.findViewById(R.id.internal_location_auto)).setText("Shelf 2");
        ((TextView) in.findViewById(R.id.txt_invoice)).setText("PS1");
        in.findViewById(R.id.btn_save).performClick();
        assertEquals(1, count("invoice = 'PS1' AND type = 'in' AND product = 'PR2' AND provider = 'P1' AND location = 'Shelf 2'"));

        // Moves the pager to item 2. page then finds the remove page by its heading, not by index.
        pager.setCurrentItem(2);
        idle();
        View out = page(pager, R.string.page_remove_inventory);
        pick(out, R.id.autoCompleteTextView_out, "Brush");
        pick(out, R.id.autoCompleteTextView_out, "Soap");
        ((TextView) out.findViewById(R.id.txt_invoice)).setText("PS2");
        ViewGroup rows = (ViewGroup) out.findViewById(R.id.container);
        ((TextView) rows.getChildAt(0).findViewById(R.id.quantityOut)).setText("3");
        TextView quantity = (TextView) rows.getChildAt(1).findViewById(R.id.quantityOut);
        // 9 is more than Brush's 6 after PS1's incoming unit, so the save is refused and nothing
        // under PS2 is written.
        quantity.setText("9");
        out.findViewById(R.id.btn_save).performClick();
        assertTrue(shown(main, "Brush - " + main.getString(R.string.quantity_greater_than_inventory)));
        assertEquals(0, count("invoice = 'PS2'"));
        quantity.setText("1");
        out.findViewById(R.id.btn_save).performClick();
        // Outgoing rows store an empty location even though the switch is on.
        assertEquals(1, count("invoice = 'PS2' AND type = 'out' AND product = 'PR1' AND client = 'C1' AND quantity = '3' AND location = ''"));
        assertEquals(1, count("invoice = 'PS2' AND type = 'out' AND product = 'PR2'"));
    }

    @Test
    public void combinedPointOfSaleIgnoresPlusAndMinusOnAnEmptyQuantity() {
        Activity main = start();
        main.getFragmentManager().beginTransaction().replace(R.id.frame_container, Point_of_Sale.newInstance(), "OTHER")
                .addToBackStack("OTHER").commit();
        View in = page((ViewPager) tab(main, 1).getParent(), R.string.page_add_inventory);
        pick(in, R.id.autoCompleteTextView_in, "Soap");
        TextView quantity = (TextView) in.findViewById(R.id.quantityOut);
        quantity.setText("");
        // With an empty quantity, minus and then plus leave the field empty rather than filling in
        // a number.
        in.findViewById(R.id.quant_remove).performClick();
        in.findViewById(R.id.quant_add).performClick();
        assertEquals("", quantity.getText().toString());
    }

    // ---- rules ----

    @Test
    public void automaticInvoiceNumbersAdvanceOnlyTheirOwnCounterOnSave() {
        // Automatic invoice numbers with prefix "A". The outgoing counter is preset to 7 in the
        // app's own preferences.
        PreferenceManager.getDefaultSharedPreferences(TestData.context()).edit().putBoolean("pref_invoiceID", true)
                .putString("pref_invoicePrefix", "A").commit();
        TestData.prefs().edit().putInt("invoice_out_number", 7).commit();
        Activity main = start();
        main.findViewById(R.id.card_add).performClick();
        View pos = tab(main, 1);
        // The incoming counter starts at 1, which gives "A_in_1".
        assertEquals("A_in_1", text(pos, R.id.txt_invoice));
        pick(pos, R.id.autoCompleteTextView_in, "Soap");
        pos.findViewById(R.id.btn_save).performClick();
        assertEquals(1, count("invoice = 'A_in_1'"));
        // Saving advances only the incoming counter, to 2. The outgoing screen still offers 7.
        assertEquals("A_in_2", text(pos, R.id.txt_invoice));
        assertEquals(2, Utilities.getInvoiceInNumber(main));
        main.onBackPressed();
        idle();
        main.findViewById(R.id.card_remove).performClick();
        assertEquals("A_out_7", text(tab(main, 1), R.id.txt_invoice));
    }

    @Test
    public void stockOutTakesOnlyProductsInStockInTheChosenWarehouse() {
        // Adds a second warehouse, W0, which holds no stock.
        TestData.warehouse("W0", "Annex");
        Activity main = start();
        main.findViewById(R.id.card_remove).performClick();
        View pos = tab(main, 1);
        ViewGroup rows = (ViewGroup) pos.findViewById(R.id.container);
        pick(pos, R.id.autoCompleteTextView_out, "Soap");
        // The default warehouse has no Soap, so the pick is refused and no row is added.
        assertTrue(shown(main, main.getString(R.string.warehouse_doesnt_have_inventory)));
        assertEquals(0, rows.getChildCount());
        ((Spinner) ((View) pos.getParent()).findViewById(R.id.detail_spinner_warehouse)).setSelection(1);
        idle();
        pick(pos, R.id.autoCompleteTextView_out, "Soap");
        assertEquals("Soap", text(rows.getChildAt(0), R.id.productName));
    }

    @Test
    public void softDeletedRowsKeepTheirDataButLeaveStockListsAndInvoiceNumbers() {
        // Marks both INV1 rows deleted. X3 and X4 stay live.
        ContentValues gone = new ContentValues();
        gone.put("deleted", "1");
        seed();
        TestData.context().getContentResolver().update(StockContract.TransactionEntry.CONTENT_URI, gone, "invoice = ?", new String[]{"INV1"});
        Activity main = launch();
        // Only live rows count: X4 in 1 − X3 out 2 = −1.
        assertEquals("-1", ((TextView) main.findViewById(R.id.txt_invValue)).getText().toString());
        assertFalse(shown(openList(main), "INV1"));
        main.onBackPressed();
        idle();
        main.findViewById(R.id.card_add).performClick();
        View pos = tab(main, 1);
        pick(pos, R.id.autoCompleteTextView_in, "Soap");
        ((TextView) pos.findViewById(R.id.txt_invoice)).setText("INV1");
        // No reuse prompt appears, because the deleted rows do not count as an existing invoice.
        // The count is checked right after the click.
        pos.findViewById(R.id.btn_save).performClick();
        assertEquals(3, count("invoice = 'INV1'"));
        assertEquals(2, count("invoice = 'INV1' AND deleted = 1"));
    }

    @Test
    public void userTypesGateAddingAndDeleting() {
        seed();
        // Type "3" is refused on Home's add tile and on the list's add entry, and no OTHER
        // fragment opens.
        TestData.prefs().edit().putString("UserType", "3").commit();
        Activity main = launch();
        main.findViewById(R.id.card_add).performClick();
        idle();
        assertTrue(shown(main, main.getString(R.string.you_dont_have_access)));
        assertNull(main.getFragmentManager().findFragmentByTag("OTHER"));
        Fragment list = openList(main);
        fab(list, R.id.add_new);
        assertTrue(list.isVisible());

        // Type "2" may add only from the list's second tab, which opens Point_of_Sale_OUT.
        TestData.prefs().edit().putString("UserType", "2").commit();
        fab(list, R.id.add_new);
        assertTrue(list.isVisible());
        ((ViewPager) list.getView().findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(1);
        idle();
        fab(list, R.id.add_new);
        assertNotNull(other(main, Point_of_Sale_OUT.class));
        main.onBackPressed();
        idle();

        // Type "1" cannot delete by long click but may add from the first tab, which opens
        // Point_of_Sale_IN.
        TestData.prefs().edit().putString("UserType", "1").commit();
        list = main.getFragmentManager().findFragmentByTag("OTHER");
        row(list, "OUT1").performLongClick();
        assertEquals("0 0 0 0", deleted("X1", "X2", "X3", "X4"));
        ((ViewPager) list.getView().findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(0);
        idle();
        fab(list, R.id.add_new);
        assertNotNull(other(main, Point_of_Sale_IN.class));
    }

    @Test
    public void formRowsSurviveTheScreenBeingRecreated() {
        Activity main = start();
        main.findViewById(R.id.card_remove).performClick();
        View pos = tab(main, 1);
        pick(pos, R.id.autoCompleteTextView_out, "Soap");
        ((TextView) pos.findViewById(R.id.quantityOut)).setText("3");
        ((TextView) pos.findViewById(R.id.txt_invoice)).setText("R1");
        // Recreates the activity. The picked row, its quantity and the invoice number must
        // survive.
        screen.recreate();
        pos = tab(screen.get(), 1);
        assertEquals("Soap", text(pos, R.id.productName));
        assertEquals("3", text(pos, R.id.quantityOut));
        pos.findViewById(R.id.btn_save).performClick();
        assertEquals(1, count("invoice = 'R1' AND product = 'PR1' AND quantity = '3' AND client = 'C1'"));
    }

    @Test
    public void listSurvivesTheScreenBeingRecreatedTwice() {
        openList(start());
        // Two recreations in a row must still end with MyTransactions in the frame.
        screen.recreate();
        screen.recreate();
        idle();
        assertNotNull(other(screen.get(), MyTransactions.class));
    }

    @Test
    public void missingWarehouseOrClientIsNamedAndNothingIsSaved() {
        // Seeds no warehouse and no client, only a product with a provider.
        TestData.user();
        TestData.productType("T1", "Food");
        TestData.product("PR1", "Soap", "T1", "2");
        TestData.provider("P1", "Acme");
        Activity main = launch();
        main.findViewById(R.id.card_add).performClick();
        View pos = tab(main, 1);
        pick(pos, R.id.autoCompleteTextView_in, "Soap");
        saveAfterTheScreensOwnHint(main, pos, R.string.please_create_warehouse);
        // "1 = 1" counts every transaction row, and there are none.
        assertEquals(0, count("1 = 1"));

        TestData.warehouse("W1", "Main");
        // Adds a warehouse and one incoming Soap row so an outgoing pick can succeed.
        trs("X1", "in", "PR1", "5", "2", "INV1");
        main.onBackPressed();
        idle();
        main.findViewById(R.id.card_remove).performClick();
        pos = tab(main, 1);
        pick(pos, R.id.autoCompleteTextView_out, "Soap");
        saveAfterTheScreensOwnHint(main, pos, R.string.please_create_client);
        // Still only X1: the missing client blocks the save.
        assertEquals(1, count("1 = 1"));
    }

    /** The screen shows the same snackbar when it opens: let that one time out, then save and see it again. */
    private static void saveAfterTheScreensOwnHint(Activity main, View pos, int message) {
        // Advances the main looper's clock by 5 seconds so the opening snackbar times out before
        // the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(shown(main, main.getString(message)));
        pos.findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(shown(main, main.getString(message)));
    }

    // ---- helpers ----

    /** Main W1, Soap (PR1, 2) and Brush (PR2, 5), provider P1, client C1; today INV1 in, OUT1 out, X4 in without invoice. */
    private static Activity start() {
        seed();
        return launch();
    }

    /**
     * Stock after seeding: Soap 5 − 2 = 3 and Brush 4 + 1 = 5. Every row has tax 10 and discount
     * 0.
     */
    private static void seed() {
        TestData.user();
        TestData.warehouse("W1", "Main");
        TestData.productType("T1", "Food");
        TestData.product("PR1", "Soap", "T1", "2");
        TestData.product("PR2", "Brush", "T1", "5");
        TestData.provider("P1", "Acme");
        TestData.client("C1", "Bob");
        trs("X1", "in", "PR1", "5", "2", "INV1");
        trs("X2", "in", "PR2", "4", "5", "INV1");
        trs("X3", "out", "PR1", "2", "3", "OUT1");
        trs("X4", "in", "PR2", "1", "5", "");
    }

    private static Activity launch() {
        // Done before the activity is built so the first-visit tag already counts as seen.
        Once.markDone("showFirstVisitTag");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return screen.get();
    }


    private static void trs(String id, String type, String product, String quantity, String price, String invoice) {
        // Incoming rows get provider P1 and outgoing rows get client C1. The date is today as
        // yyyy-MM-dd and the warehouse is always W1.
        boolean in = "in".equals(type);
        TestData.context().getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI,
                TestData.row("transaction_id", id, "type", type, "transactiondate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "warehouse", "W1",
                        "product", product, "quantity", quantity, "price", price, "invoice", invoice, "comments", "",
                        "provider", in ? "P1" : "", "client", in ? "" : "C1", "tax", "10", "discount", "0"));
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Taps Home's "My transactions" tile (tiles react to touch, not to clicks). */
    /** Opens the Brush transaction, which has no invoice, from the list's third tab. */
    private static Fragment editBrush(Activity main) {
        Fragment list = openList(main);
        ((ViewPager) list.getView().findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(2);
        idle();
        row(list, "Brush").performClick();
        idle();
        return other(main, Invoice_Edit_NoInvoice.class);
    }

    private static Fragment openList(Activity main) {
        // Home is the fragment tagged HOME. Its tiles are children of this RecyclerView.
        RecyclerView tiles = (RecyclerView) main.getFragmentManager().findFragmentByTag("HOME").getView().findViewById(R.id.recyclerview);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (find(tile, main.getString(R.string.my_transactions)) == null) continue;
            // Touches the tile's centre in the RecyclerView's coordinates.
            TestData.touch(tiles, tile.getLeft() + tile.getWidth() / 2f, tile.getTop() + tile.getHeight() / 2f);
            idle();
            return other(main, MyTransactions.class);
        }
        // Fails when no visible tile carries the my_transactions text.
        throw new AssertionError("no tile");
    }

    private static Fragment other(Activity main, Class<?> type) {
        // Every opened screen uses the tag OTHER. The failure message prints whatever fragment was
        // found.
        Fragment f = main.getFragmentManager().findFragmentByTag("OTHER");
        assertTrue(String.valueOf(f), type.isInstance(f));
        return f;
    }

    /** The list row (a RecyclerView child) holding the text. */
    private static View row(Fragment list, String text) {
        // Climbs from the matching TextView to the RecyclerView's direct child, which is the row
        // itself.
        View v = find(list.getView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static void fab(Fragment list, int item) {
        // The fab opens a dialog, and the given item inside that dialog is clicked.
        list.getView().findViewById(R.id.fab).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        idle();
    }

    /** The point-of-sale screen just opened, moved to the given tab; returns its (first) page with a save button. */
    private static View tab(Activity main, int index) {
        idle();
        ViewPager pager = (ViewPager) main.getFragmentManager().findFragmentByTag("OTHER").getView().findViewById(R.id.vp_horizontal_ntb);
        pager.setCurrentItem(index);
        idle();
        // Returns the first pager child that has a save button, which is a page already laid out
        // by the pager.
        for (int i = 0; ; i++) if (pager.getChildAt(i).findViewById(R.id.btn_save) != null) return pager.getChildAt(i);
    }

    private static View page(ViewPager pager, int explanation) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView t = (TextView) page.findViewById(R.id.txt_explain_type);
            // Matches a page by its txt_explain_type heading, because the pager's child order need
            // not follow the tab order.
            if (t != null && pager.getContext().getString(explanation).equals(t.getText().toString())) return page;
        }
        throw new AssertionError("no page");
    }

    /** Types a product name and picks the first suggestion, as a tap on the drop-down does. */
    private static void pick(View page, int field, String name) {
        AutoCompleteTextView search = (AutoCompleteTextView) page.findViewById(field);
        search.setText(name);
        // Filtering runs off the main thread, so this polls up to 200 times, about 2 seconds,
        // until exactly one suggestion equal to the name is present.
        for (int i = 0; i < 200 && !(search.getAdapter().getCount() == 1
                && name.equals(search.getAdapter().getItem(0).toString())); i++) {
            SystemClock.sleep(10);
            idle();
        }
        // Takes suggestion 0 even if the wait ran out.
        Object item = search.getAdapter().getItem(0);
        // Puts the filter's string form into the field, then calls the item-click listener for
        // position 0 with no parent view.
        search.setText(((Filterable) search.getAdapter()).getFilter().convertResultToString(item));
        search.getOnItemClickListener().onItemClick(null, search, 0, 0);
        idle();
    }

    /**
     * Home's scan result for a barcode (Soap's), then an entry of the product menu (1 add, 2 remove): the
     * screen opens its sheet on Soap with Soap's price, also with a spinner that reports inside setSelection.
     */
    private static void scan(Activity main, String barcode, int entry) {
        // Feeds Home a scan result through onActivityResult with the barcode in SCAN_RESULT.
        main.getFragmentManager().findFragmentByTag("HOME").onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", barcode));
        idle();
        // Selects the menu entry before confirming.
        dialog().setSelectedIndex(entry);
        fakeSpinners();
        try {
            dialog().getActionButton(DialogAction.POSITIVE).performClick();
            idle();
        } finally {
            // Restored in finally so later spinners behave as on a device even if the click
            // throws.
            realSpinners();
        }
        // The opened sheet must show Soap's price, 2.
        assertEquals("2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.priceOut)).getText().toString());
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View find(View root, String text) {
        // Depth-first search for the first TextView with exactly this text, visible or not.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shown(Activity main, String text) {
        return shown(main.getWindow().getDecorView(), text);
    }

    private static boolean shown(Fragment fragment, String text) {
        return shown(fragment.getView(), text);
    }

    private static boolean shown(View root, String text) {
        // Unlike find, the view must be shown, so it and its ancestors must be visible and
        // attached.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shown(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static int count(String where) {
        Cursor c = TestData.context().getContentResolver().query(StockContract.TransactionEntry.CONTENT_URI, null, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** "type warehouse partner product quantity [comments]" of the rows written by the screens, '|'-joined by product. */
    private static String saved(String type, String partner) {
        // An empty partner selects the provider column plus comments. Otherwise the named column
        // is used and comments are dropped.
        boolean withComments = partner.isEmpty();
        Cursor c = TestData.context().getContentResolver().query(StockContract.TransactionEntry.CONTENT_URI,
                new String[]{"type", "warehouse", withComments ? "provider" : partner, "product", "quantity", "comments"},
                "transaction_id LIKE 'trs_%' AND type = ?", new String[]{type}, "product");
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            StringBuilder b = new StringBuilder();
            // Six or five fields, space-separated with no leading space, e.g. "in W1 P1 PR1 2.0
            // crate".
            for (int i = 0; i < (withComments ? 6 : 5); i++) b.append(i == 0 ? "" : " ").append(c.getString(i));
            rows.add(b.toString());
        }
        c.close();
        return android.text.TextUtils.join("|", rows);
    }

    private static String deleted(String... ids) {
        StringBuilder b = new StringBuilder();
        for (String id : ids) {
            Cursor c = TestData.context().getContentResolver().query(StockContract.TransactionEntry.CONTENT_URI,
                    new String[]{"deleted"}, "transaction_id = ?", new String[]{id}, null);
            // Each id must exist, because the first row is read without checking.
            c.moveToFirst();
            // Produces one flag per id in the given order, e.g. "1 1 0 0".
            b.append(b.length() == 0 ? "" : " ").append(c.getString(0));
            c.close();
        }
        return b.toString();
    }
}
