/*
 * Drives the stock app's master-data screens (warehouses, product types, products, providers and
 * clients) through its UI under Robolectric, then checks both what the screens show and the rows
 * behind the content provider. Each test seeds a fixed dataset in seed, starts MainActivity
 * through start or details, and navigates with helpers that tap tiles, tabs, sheet options and
 * dialog items. Every helper that triggers navigation idles the main looper afterwards, so
 * fragment transactions and loader results land before the next assertion. A screen is named by
 * the simple class name of the fragment in frame_container, and view lookups search inside that
 * fragment, so they only reach the screen reached by the last idled navigation. The value and
 * count helpers read the database through the app's content resolver.
 */
package com.PelvaVan.stockcontroller.masterdata;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.MyData;
import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.TestData;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The master-data tasks run from Home as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class MasterDataTest {
    /**
     * One content URI per table. The value and count helpers query these to check what a screen
     * action wrote.
     */
    static final Uri WAREHOUSE = StockContract.WarehouseEntry.CONTENT_URI, TYPE = StockContract.ProdTypeEntry.CONTENT_URI,
            PRODUCT = StockContract.ProductEntry.CONTENT_URI, PROVIDER = StockContract.ProviderEntry.CONTENT_URI,
            CLIENT = StockContract.ClientEntry.CONTENT_URI, TRANSACTION = StockContract.TransactionEntry.CONTENT_URI;
    /**
     * Indexed by MyData tab number: list(tab) picks the RecyclerView whose adapter is
     * ADAPTERS[tab], so this order must follow the pager's tabs. The tests rely on tab 0 listing
     * warehouses, tab 2 products and tab 3 providers.
     */
    static final Class<?>[] ADAPTERS = {MyData.WareAdapter.class, MyData.ProdtypeAdapter.class, MyData.ProductAdapter.class,
            MyData.ProviderAdapter.class, MyData.ClientAdapter.class};
    /**
     * Set by start. Every helper that goes through main or top needs start or details to have run
     * first.
     */
    Activity main;

    /** Warehouses Main (3 Hammers in stock) and Second (none), type Tools, Hammer bought from Acme, sold to Bob. */
    @Before
    public void seed() {
        // The details screens' CursorLoaders run inline, so idling the main looper delivers them.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // The task's background work runs on the calling thread, so only the results it
                // posts to the main thread stay queued until idle() runs them.
                command.run();
            }
        });
        // Marks the one-time tag done before the activity exists, so code that checks Once for it
        // finds it already done.
        Once.markDone("showFirstVisitTag");
        // Seeding runs before start(). Rows a test adds before calling start or details are
        // therefore already in place for the first loads.
        TestData.user();
        TestData.warehouse("W1", "Main");
        TestData.warehouse("W2", "Second");
        TestData.productType("T1", "Tools");
        TestData.product("P1", "Hammer", "T1", "10");
        TestData.provider("P1", "Acme");
        TestData.provider("P2", "Globex");
        TestData.client("C1", "Bob");
        // The in of 5 and the out of 2 at W1 leave 3 Hammers, the "3" the inventory assertions
        // expect. Later tests show X1 is tied to provider P1 (5 units) and X2 to client C1 (2
        // units).
        TestData.transaction("X1", "in", "W1", "P1", "5", "10", "IN1");
        TestData.transaction("X2", "out", "W1", "P1", "2", "12", "OUT1");
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle that follows
     * commits the first fragment.
     */
    void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Clicks post fragment transactions and loader deliveries instead of running them at once.
     * Helpers call this after each action so top() and the database reflect it.
     */
    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * After navigation this returns the new screen only once idle() has run.
     */
    Fragment top() {
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Example: "Product_Details" while a product's details screen is shown.
     */
    String screen() {
        return top().getClass().getSimpleName();
    }

    <T extends View> T view(int id) {
        // The generic return lets callers assign without a cast. A wrong target type fails with
        // ClassCastException at the caller.
        return top().getView().findViewById(id);
    }

    /**
     * Only children the tiles list has laid out are searched. endsWith lets a tile's text carry
     * extra text before the label string.
     */
    void tapTile(int label) {
        RecyclerView tiles = main.findViewById(R.id.recyclerview);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View child = tiles.getChildAt(i);
            if (((TextView) child.findViewById(R.id.tv_link)).getText().toString().endsWith(main.getString(label))) {
                // The touch lands at the tile's centre in the list's own coordinates. For example,
                // a child at left 0, width 200, top 100, height 80 is touched at (100, 140).
                TestData.touch(tiles, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
                idle();
                return;
            }
        }
        // Reached when no laid-out tile matches, including a tile that exists but is not laid out.
        throw new AssertionError("no tile " + main.getString(label));
    }

    /** Text of the message bar Utilities.showSnackBar shows last. */
    String alert() {
        // findViewWithTag returns the first tagged view under the content view.
        ViewGroup bar = main.findViewById(android.R.id.content).findViewWithTag("com.tapadoo.alerter.Alert");
        // Only direct children are checked, and the first TextView wins. With no bar shown, the
        // loop does not run and the method returns null.
        for (int i = 0; bar != null && i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof TextView) return ((TextView) bar.getChildAt(i)).getText().toString();
        return null;
    }

    /** A tap on the message bar closes it. */
    void dismiss() {
        // Closing the bar matters because findViewWithTag picks the first tagged view, so an open
        // earlier bar could be read in place of a newer one. If no bar is shown, this throws
        // NullPointerException.
        main.findViewById(android.R.id.content).findViewWithTag("com.tapadoo.alerter.Alert").performClick();
    }

    String s(int... ids) {
        StringBuilder b = new StringBuilder();
        // Joins the strings with single spaces. For example, s(R.string.name,
        // R.string.is_already_defined) gives the two texts separated by one space, and no ids
        // gives "".
        for (int id : ids) b.append(b.length() == 0 ? "" : " ").append(main.getString(id));
        return b.toString();
    }

    static void layout(View v) {
        // Exact 480x1600 specs give every measured list the same size, so row children exist at
        // known positions before they are read or touched.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    /** A touch on the tab bar's tab. */
    void tab(int tab) {
        // Assumes five equal tabs across the bar.
        View bar = view(R.id.ntb_horizontal);
        // Touches the centre of the tab's fifth of the bar. For example, tab 3 on a 480-pixel bar
        // is touched at x = 3.5 × 480 / 5 = 336.
        TestData.touch(bar, (tab + 0.5f) * bar.getWidth() / 5, bar.getHeight() / 2f);
        idle();
        // Fails at once if the touch did not move the pager to the requested tab.
        assertEquals(tab, ((ViewPager) view(R.id.vp_horizontal_ntb)).getCurrentItem());
    }

    /** The list of the MyData tab shown, laid out. */
    RecyclerView list(int tab) {
        // The pager can hold several pages' lists at once, so every RecyclerView under the
        // fragment is gathered and matched by adapter class rather than by position.
        List<View> lists = new ArrayList<>();
        collect(top().getView(), lists);
        for (View v : lists)
            if (ADAPTERS[tab].isInstance(((RecyclerView) v).getAdapter())) {
                // Laid out before returning, so rows and row(...) find children to read.
                layout(v);
                return (RecyclerView) v;
            }
        // Thrown when no attached list has the tab's adapter class, for example when the pager has
        // not created that page.
        throw new AssertionError("no list " + tab);
    }

    /**
     * Depth-first search for ListViews. productDetails uses it to reach the choice list inside a
     * dialog's decor view.
     */
    static void collectLists(View v, List<View> out) {
        if (v instanceof ListView) out.add(v);
        // The condition checks instanceof before casting, so leaf views end the recursion without
        // a cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collectLists(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Depth-first search for RecyclerViews. The order of out follows the view tree, and list takes
     * the first match.
     */
    static void collect(View v, List<View> out) {
        if (v instanceof RecyclerView) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    List<String> rows(int tab) {
        RecyclerView rv = list(tab);
        List<String> out = new ArrayList<>();
        // Only rows laid out within the 1600-pixel height are returned, in display order, read
        // from each row's text1.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(R.id.text1)).getText().toString());
        return out;
    }

    /**
     * Returns the first laid-out row whose text1 equals name exactly.
     */
    View row(int tab, String name) {
        RecyclerView rv = list(tab);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (((TextView) rv.getChildAt(i).findViewById(R.id.text1)).getText().toString().equals(name)) return rv.getChildAt(i);
        // Also reached when the row exists but lies beyond the laid-out height.
        throw new AssertionError("no row " + name);
    }

    /** Home, "My data", the tab, then the row's details. */
    void details(int tab, String name) {
        start();
        tapTile(R.string.my_data);
        tab(tab);
        row(tab, name).performClick();
        idle();
    }

    /** MyData's FAB sheet, one option, on a tab. */
    void sheet(int tab, int option) {
        // The tab is selected first because the sheet acts on the current tab, for example add_new
        // on tab 2 opening Product_Add.
        tab(tab);
        view(R.id.fab).performClick();
        idle();
        // The sheet is the newest dialog. option is a view id inside it, such as add_new or
        // sort_list.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        idle();
    }

    /**
     * Fails with ClassCastException when the newest dialog is not a MaterialDialog.
     */
    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * i counts laid-out children, so it is the item's position on screen after the layout call.
     */
    static void pick(MaterialDialog d, int i) {
        RecyclerView rv = d.getRecyclerView();
        layout(rv);
        rv.getChildAt(i).performClick();
        // Idled because picking an item can replace the fragment.
        idle();
    }

    static void press(MaterialDialog d, DialogAction which) {
        // which selects the dialog's positive or negative button.
        d.getActionButton(which).performClick();
        idle();
    }

    /**
     * Does not idle. The text is read later, when a save button is clicked.
     */
    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Used to check messages such as field_empty that are set on the field itself rather than
     * shown in the bar.
     */
    CharSequence error(int id) {
        return ((EditText) view(id)).getError();
    }

    /** Inline edit on a details screen: the field's pencil, the new text, its save. */
    void edit(String field, String value) {
        // Builds ids from the field name. For example, edit("price", "12.5") clicks edit_price,
        // types into detail_price_textview, then clicks save_price.
        click(id("edit_" + field));
        type(id("detail_" + field + "_textview"), value);
        click(id("save_" + field));
    }

    int id(String name) {
        // Returns 0 when the layout has no id of that name.
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    void scan(String code) {
        // Sends the result straight to the current fragment with request code 0xC0DE and
        // RESULT_OK. A null code sends an Intent without SCAN_RESULT, which scanFromHome expects
        // to raise error_scanning_barcode.
        top().onActivityResult(0xC0DE, Activity.RESULT_OK, code == null ? new Intent() : new Intent().putExtra("SCAN_RESULT", code));
        idle();
    }

    /**
     * A null projection returns all columns. getColumnIndex gives -1 for an unknown column, so
     * getString then fails.
     */
    static String value(Uri uri, String column, String where, String... args) {
        try (Cursor c = TestData.context().getContentResolver().query(uri, null, where, args, null)) {
            // Reads the first matching row only, or returns null when nothing matches.
            return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        }
    }

    static int count(Uri uri, String where, String... args) {
        // A null where counts every row the provider returns for the URI.
        try (Cursor c = TestData.context().getContentResolver().query(uri, null, where, args, null)) {
            return c.getCount();
        }
    }

    /** Resource a view's picture came from; -1 for a picture decoded from a file. */
    int drawableRes(int id) {
        return Shadows.shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    static File photo(String name) throws Exception {
        // name may hold a subdirectory, as in photoFullScreen, which is why the parent directories
        // are created first.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 20x20 PNG is enough for the screens to find and decode a file.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void addDataMenuOpensEachAddScreen() {
        // Each pick is followed by a back press. That returns to Home, where the add_data tile can
        // be tapped again.
        start();
        tapTile(R.string.add_data);
        // The pick indexes below rely on this order: 0 for warehouse, 2 for product and 4 for
        // client.
        assertEquals(Arrays.asList(s(R.string.add_new_warehouse), s(R.string.add_new_product_type), s(R.string.add_new_product),
                s(R.string.add_new_provider), s(R.string.add_new_client)), new ArrayList<>(dialog().getItems()));
        pick(dialog(), 0);
        assertEquals("Warehouse_Add", screen());
        main.onBackPressed();
        idle();
        tapTile(R.string.add_data);
        pick(dialog(), 2);
        assertEquals("Product_Add", screen());
        main.onBackPressed();
        idle();
        tapTile(R.string.add_data);
        pick(dialog(), 4);
        assertEquals("Client_Add", screen());
    }

    @Test
    public void scanFromHome() {
        start();
        // BP1 resolves to seeded product P1, so the dialog title is its name and the positive
        // button opens its details.
        scan("BP1");
        assertEquals("Hammer", dialog().getTitleView().getText().toString());
        press(dialog(), DialogAction.POSITIVE);
        assertEquals("Product_Details", screen());
        assertEquals("Hammer", text(R.id.txt_product_name));
        main.onBackPressed();
        idle();
        // An unknown barcode offers to create a product, and Product_Add opens with the code
        // already filled in.
        scan("4006381333931");
        assertEquals(s(R.string.no_prod_associated_barcode), dialog().getTitleView().getText().toString());
        press(dialog(), DialogAction.POSITIVE);
        assertEquals("Product_Add", screen());
        assertEquals("4006381333931", text(R.id.detail_barcode_textview));
        main.onBackPressed();
        idle();
        // A scan without a result leaves Home on screen and only shows the bar.
        scan(null);
        assertEquals(s(R.string.error_scanning_barcode), alert());
        assertEquals("Home", screen());
    }

    @Test
    public void globalSearchCountsAndOpensDetails() {
        // The search view exists only after the action is expanded through the menu, so it is
        // fetched afterwards.
        start();
        ((Toolbar) view(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        idle();
        SearchView search = (SearchView) ((Toolbar) view(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Submitting with true runs the global search. With no match the label shows without a
        // count.
        search.setQuery("zzz", true);
        assertEquals(s(R.string.products), text(R.id.txt_product));
        // One product matches "Ha", so the products label gains the prefix "1 ".
        search.setQuery("Ha", true);
        assertEquals("1 " + s(R.string.products), text(R.id.txt_product));
        // A new query replaces the old counts: the provider label gains "1 " and the products
        // label goes back to having no count.
        search.setQuery("Glob", true);
        assertEquals("1 " + s(R.string.providers), text(R.id.txt_provider));
        assertEquals(s(R.string.products), text(R.id.txt_product));
        ((ViewGroup) view(R.id.container_provider)).getChildAt(0).performClick();
        idle();
        // Tapping the first result opens its details. The provider screen reuses the
        // txt_product_name id for the name.
        assertEquals("Provider_Details", screen());
        assertEquals("Globex", text(R.id.txt_product_name));
    }

    @Test
    public void browseSearchSortAndProductStock() {
        // Rows come back in name order by default: Main, then Second.
        start();
        tapTile(R.string.my_data);
        assertEquals(Arrays.asList("Main", "Second"), rows(0));
        SearchView search = (SearchView) ((Toolbar) view(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Submitting with false still filters the list currently shown.
        search.setQuery("Sec", false);
        assertEquals(Arrays.asList("Second"), rows(0));
        search.setQuery("", false);
        sheet(0, R.id.sort_list);
        // Sort option 1 is stored as the SQL ordering under "sort" and reverses the list.
        dialog().setSelectedIndex(1);
        press(dialog(), DialogAction.POSITIVE);
        assertEquals("LOWER(name) DESC", TestData.prefs().getString("sort", null));
        assertEquals(Arrays.asList("Second", "Main"), rows(0));
        // The stored sort also orders the providers tab in reverse.
        tab(3);
        assertEquals(Arrays.asList("Globex", "Acme"), rows(3));
        tab(2);
        // A product row's text3 shows its stock: 5 in minus 2 out is 3.
        assertEquals(s(R.string.inventory) + ": 3 units", ((TextView) row(2, "Hammer").findViewById(R.id.text3)).getText().toString());
    }

    @Test
    public void addWarehouse() {
        // Product_Add stays open after a save, so each loop pass retypes every field into the same
        // screen.
        start();
        tapTile(R.string.my_data);
        sheet(0, R.id.add_new);
        assertEquals("Warehouse_Add", screen());
        for (String[] w : new String[][]{{"W3", "Depot"}, {"W4", "Shop"}}) {
            type(R.id.detail_code_textview, w[0]);
            type(R.id.detail_name_textview, w[1]);
            type(R.id.detail_location_textview, "Dock 1");
            click(R.id.detail_save_button);
            assertEquals(s(R.string.warehouse, R.string.added_sucessfully), alert());
            assertEquals(w[1], value(WAREHOUSE, "name", "code = ? and location = 'Dock 1'", w[0]));
        }
        type(R.id.detail_code_textview, "W5");
        type(R.id.detail_name_textview, "Main");
        click(R.id.detail_save_button);
        // W5 is a new code, but the name matches seeded warehouse W1, so the save is refused by
        // name.
        assertEquals(s(R.string.name, R.string.is_already_defined), alert());
        type(R.id.detail_code_textview, "");
        click(R.id.detail_save_button);
        assertEquals(s(R.string.field_empty), error(R.id.detail_code_textview));
        // Two seeded plus two added is 4. The refused saves added nothing.
        assertEquals(4, count(WAREHOUSE, null));
    }

    @Test
    public void addProductType() {
        start();
        tapTile(R.string.my_data);
        sheet(1, R.id.add_new);
        assertEquals("ProductType_Add", screen());
        for (String[] t : new String[][]{{"T2", "Paint"}, {"T3", "Garden"}}) {
            type(R.id.detail_code_textview, t[0]);
            type(R.id.detail_name_textview, t[1]);
            click(R.id.detail_save_button);
            assertEquals(s(R.string.product_type, R.string.added_sucessfully), alert());
            assertEquals(t[1], value(TYPE, "name", "code = ?", t[0]));
        }
        type(R.id.detail_code_textview, "T4");
        click(R.id.detail_save_button);
        // The name is left empty for T4, so the refusal shows on the name field instead of in the
        // bar.
        assertEquals(s(R.string.field_empty), error(R.id.detail_name_textview));
        // One seeded type plus two added is 3.
        assertEquals(3, count(TYPE, null));
    }

    @Test
    public void addProductTypedAndScannedBarcode() {
        start();
        tapTile(R.string.my_data);
        sheet(2, R.id.add_new);
        assertEquals("Product_Add", screen());
        type(R.id.detail_code_textview, "P2");
        type(R.id.detail_name_textview, "Saw");
        type(R.id.detail_barcode_textview, "777");
        click(R.id.detail_save_button);
        // The product message puts the new name between the two strings, unlike the other add
        // messages.
        assertEquals(s(R.string.product) + " Saw " + s(R.string.added_sucessfully), alert());
        // With no type picked, the save stores T1, the only type, and a price of "0".
        assertEquals("777", value(PRODUCT, "barcode", "code = 'P2' and type = 'T1' and price = '0'"));
        // A scan on Product_Add fills the barcode used by the next save.
        scan("888");
        type(R.id.detail_code_textview, "P3");
        type(R.id.detail_name_textview, "Drill");
        type(R.id.detail_price_textview, "49.9");
        click(R.id.detail_save_button);
        assertEquals("888", value(PRODUCT, "barcode", "code = 'P3' and price = '49.9'"));
        // After a save the price field holds "1", not the typed 49.9.
        assertEquals("1", text(R.id.detail_price_textview));
        type(R.id.detail_code_textview, "P4");
        type(R.id.detail_name_textview, "Pliers");
        click(R.id.detail_save_button);
        // With no barcode typed or scanned, an empty string is stored.
        assertEquals("", value(PRODUCT, "barcode", "code = 'P4'"));
        scan("BP1");
        type(R.id.detail_code_textview, "P5");
        type(R.id.detail_name_textview, "Level");
        click(R.id.detail_save_button);
        // BP1 belongs to P1, so the scanned code is refused.
        assertEquals(s(R.string.barcode, R.string.is_already_defined), alert());
        type(R.id.detail_barcode_textview, "");
        type(R.id.detail_name_textview, "Saw");
        click(R.id.detail_save_button);
        // With the barcode cleared, the name Saw, saved earlier, is refused next.
        assertEquals(s(R.string.name, R.string.is_already_defined), alert());
        // One seeded product plus P2, P3 and P4 is 4.
        assertEquals(4, count(PRODUCT, null));
    }

    @Test
    public void addProvider() {
        start();
        tapTile(R.string.my_data);
        sheet(3, R.id.add_new);
        assertEquals("Provider_Add", screen());
        for (String[] p : new String[][]{{"V3", "Initech"}, {"V4", "Umbrella"}}) {
            type(R.id.detail_code_textview, p[0]);
            type(R.id.detail_name_textview, p[1]);
            type(R.id.detail_email_textview, "buy@" + p[1] + ".test");
            click(R.id.detail_save_button);
            assertEquals(s(R.string.provider, R.string.added_sucessfully), alert());
            assertEquals("buy@" + p[1] + ".test", value(PROVIDER, "email", "code = ?", p[0]));
        }
        type(R.id.detail_name_textview, "Hooli");
        click(R.id.detail_save_button);
        // Only the name was retyped, and the previous save emptied the code field, so the empty
        // code is refused.
        assertEquals(s(R.string.field_empty), error(R.id.detail_code_textview));
        // Two seeded providers plus two added is 4.
        assertEquals(4, count(PROVIDER, null));
    }

    @Test
    public void addClient() {
        start();
        tapTile(R.string.my_data);
        sheet(4, R.id.add_new);
        assertEquals("Client_Add", screen());
        for (String[] c : new String[][]{{"C2", "Ann"}, {"C3", "Carl"}}) {
            type(R.id.detail_code_textview, c[0]);
            type(R.id.detail_name_textview, c[1]);
            type(R.id.detail_city_textview, "Porto");
            click(R.id.detail_save_button);
            assertEquals(s(R.string.client, R.string.added_sucessfully), alert());
            assertEquals(c[1], value(CLIENT, "name", "code = ? and city = 'Porto'", c[0]));
        }
        type(R.id.detail_code_textview, "C1");
        type(R.id.detail_name_textview, "Dora");
        click(R.id.detail_save_button);
        // C1 is the seeded client's code, so the save is refused by code.
        assertEquals(s(R.string.code, R.string.is_already_defined), alert());
        assertEquals(3, count(CLIENT, null));
    }

    @Test
    public void longPressDeletesRecordAndItsTransactions() {
        start();
        tapTile(R.string.my_data);
        tab(3);
        // A long press on a row asks for confirmation, and the positive button deletes.
        row(3, "Acme").performLongClick();
        press(dialog(), DialogAction.POSITIVE);
        // Deletion sets deleted to "1" and leaves the row in the table.
        assertEquals("1", value(PROVIDER, "deleted", "provider_id = 'P1'"));
        // Deleting provider P1 also marks X1, its purchase. X2, a sale to client C1, stays
        // untouched.
        assertEquals("1", value(TRANSACTION, "deleted", "transaction_id = 'X1'"));
        assertEquals("0", value(TRANSACTION, "deleted", "transaction_id = 'X2'"));
        assertEquals(Arrays.asList("Globex"), rows(3));
        tab(0);
        row(0, "Main").performLongClick();
        // The negative button cancels, and deleted stays "0".
        press(dialog(), DialogAction.NEGATIVE);
        assertEquals("0", value(WAREHOUSE, "deleted", "warehouse_id = 'W1'"));
        row(0, "Main").performLongClick();
        press(dialog(), DialogAction.POSITIVE);
        assertEquals("1", value(WAREHOUSE, "deleted", "warehouse_id = 'W1'"));
        assertEquals("1", value(TRANSACTION, "deleted", "transaction_id = 'X2'"));
        // The message is the count 2 directly followed by the joined strings, with no space in
        // between.
        assertEquals("2" + s(R.string.transaction, R.string.was_deleted), alert());
        assertEquals(Arrays.asList("Second"), rows(0));
    }

    @Test
    public void warehouseDetails() {
        // Inventory 3 is the stock of W1, and the transaction count 2 covers X1 and X2.
        details(0, "Main");
        assertEquals("Warehouse_Details", screen());
        assertEquals("Main", text(R.id.txt_product_name));
        assertEquals("3", text(R.id.txt_inventory));
        assertEquals("2", text(R.id.txt_transactions));
        edit("name", "Central");
        assertEquals("Central", value(WAREHOUSE, "name", "warehouse_id = 'W1'"));
        // The header is refreshed with the saved name, not just the database row.
        assertEquals("Central", text(R.id.txt_product_name));
        edit("location", "Dock 2");
        assertEquals("Dock 2", value(WAREHOUSE, "location", "warehouse_id = 'W1'"));
        edit("name", "");
        // An empty name is refused on the field before anything is saved.
        assertEquals(s(R.string.field_empty), error(R.id.detail_name_textview));
        click(R.id.delete_product);
        // W1 has transactions, so delete is refused and the row stays with deleted "0".
        assertEquals(s(R.string.details_in_use), alert());
        assertEquals("0", value(WAREHOUSE, "deleted", "warehouse_id = 'W1'"));
        main.onBackPressed();
        idle();
        row(0, "Second").performClick();
        idle();
        // W2 has no transactions, so delete asks for confirmation through the delete_button in the
        // dialog.
        click(R.id.delete_product);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();
        idle();
        assertEquals("1", value(WAREHOUSE, "deleted", "warehouse_id = 'W2'"));
        // A confirmed delete leaves the details screen and returns to MyData.
        assertEquals("MyData", screen());
    }

    @Test
    public void productTypeDetails() {
        // Seeded before details() calls start, so the type list shows T2 from the first load.
        TestData.productType("T2", "Paint");
        details(1, "Tools");
        assertEquals("ProductType_Details", screen());
        assertEquals("3", text(R.id.txt_inventory));
        assertEquals("2", text(R.id.txt_transactions));
        edit("code", "T2");
        // T2 is already another type's code, so the rename is refused.
        assertEquals(s(R.string.code, R.string.is_already_defined), alert());
        edit("code", "TL");
        // prodtype_id stays T1 while code becomes TL: the id and the code are separate columns.
        assertEquals("TL", value(TYPE, "code", "prodtype_id = 'T1'"));
        click(R.id.delete_product);
        assertEquals(s(R.string.details_in_use), alert());
        main.onBackPressed();
        idle();
        row(1, "Paint").performClick();
        idle();
        // Paint has no products, so its stock is 0 and the delete below is allowed.
        assertEquals("0", text(R.id.txt_inventory));
        click(R.id.delete_product);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();
        idle();
        assertEquals("1", value(TYPE, "deleted", "prodtype_id = 'T2'"));
        // Only the confirmed type is marked. Tools, which is still in use, keeps deleted "0".
        assertEquals("0", value(TYPE, "deleted", "prodtype_id = 'T1'"));
    }

    @Test
    public void productDetails() throws Exception {
        // The second product gives the code and barcode checks below an existing value to clash
        // with.
        TestData.product("P2", "Saw", "T1", "20");
        TestData.productType("T2", "Paint");
        details(2, "Hammer");
        assertEquals("Product_Details", screen());
        assertEquals("Hammer", text(R.id.txt_product_name));
        assertEquals("Tools", text(R.id.txt_product_type));
        assertEquals("3", text(R.id.txt_inventory));
        assertEquals("2", text(R.id.txt_transactions));
        // The per-warehouse list shows W1 and the provider list shows P1, both from X1. The client
        // list shows C1, from X2.
        assertEquals("Main", ((TextView) ((ViewGroup) view(R.id.container)).getChildAt(0).findViewById(R.id.invoice)).getText().toString());
        assertEquals("Acme", ((TextView) ((ViewGroup) view(R.id.containerProvider)).getChildAt(0).findViewById(R.id.invoice)).getText().toString());
        assertEquals("Bob", ((TextView) ((ViewGroup) view(R.id.containerClient)).getChildAt(0).findViewById(R.id.invoice)).getText().toString());
        edit("price", "12.5");
        assertEquals("12.5", value(PRODUCT, "price", "product_id = 'P1'"));
        click(R.id.edit_type);
        view(R.id.detail_type_textview).performClick();
        List<View> lists = new ArrayList<>();
        // The type chooser is a dialog with a ListView. Its item 0 is expected to be Paint here.
        collectLists(ShadowDialog.getLatestDialog().getWindow().getDecorView(), lists);
        ((ListView) lists.get(0)).performItemClick(null, 0, 0);
        click(R.id.save_type);
        assertEquals("T2", value(PRODUCT, "type", "product_id = 'P1'"));
        assertEquals("Paint", text(R.id.txt_product_type));
        edit("code", "P2");
        assertEquals(s(R.string.code, R.string.is_already_defined), alert());
        // A refused code leaves the stored code unchanged.
        assertEquals("P1", value(PRODUCT, "code", "product_id = 'P1'"));
        // A scan on the details screen changes the product's own barcode. BP2, the barcode of P2,
        // is refused.
        scan("BP2");
        assertEquals(s(R.string.barcode, R.string.is_already_defined), alert());
        scan("5012345678900");
        assertEquals("5012345678900", value(PRODUCT, "barcode", "product_id = 'P1'"));
        assertEquals("5012345678900", text(R.id.txt_product_barcode));
        // temp.jpg at the storage root is the file this result is read from.
        photo("temp.jpg");
        // Request code 1 with no Intent delivers the photo result.
        top().onActivityResult(1, Activity.RESULT_OK, null);
        idle();
        String photo = value(PRODUCT, "photo", "product_id = 'P1'");
        // The stored name starts with photo_stock_ and the user's UID, and the file is saved under
        // Stock_Controller.
        assertTrue(photo, photo.startsWith("photo_stock_" + TestData.UID + "_"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Stock_Controller/" + photo).exists());
        click(R.id.delete_product);
        // P1 has transactions, so delete is refused.
        assertEquals(s(R.string.details_in_use), alert());
        click(R.id.btn_order_provider);
        assertEquals("PlaceOrder", screen());
    }

    @Test
    public void providerDetailsAndOrder() {
        details(3, "Acme");
        assertEquals("Provider_Details", screen());
        // Provider P1 shows the 5 units bought in X1 and its single transaction.
        assertEquals("5", text(R.id.txt_inventory));
        assertEquals("1", text(R.id.txt_transactions));
        ViewGroup invoices = view(R.id.containerInvoices);
        assertEquals(1, invoices.getChildCount());
        // The only purchase invoice is IN1, from X1.
        assertEquals("IN1", ((TextView) invoices.getChildAt(0).findViewById(R.id.invoice)).getText().toString());
        edit("email", "sales@acme.test");
        assertEquals("sales@acme.test", value(PROVIDER, "email", "provider_id = 'P1'"));
        main.onBackPressed();
        idle();
        row(3, "Globex").performClick();
        idle();
        edit("name", "Acme");
        assertEquals(s(R.string.name, R.string.is_already_defined), alert());
        // A refused name leaves the stored name unchanged.
        assertEquals("Globex", value(PROVIDER, "name", "provider_id = 'P2'"));
        click(R.id.btn_order_provider);
        assertEquals("PlaceOrder", screen());
        // PlaceOrder opens with the provider preselected, shown as its name followed by the code
        // in parentheses.
        assertEquals("Globex ( P2 )", ((Spinner) view(R.id.detail_spinner_provider)).getSelectedItem().toString());
    }

    @Test
    public void clientDetails() {
        details(4, "Bob");
        assertEquals("Client_Details", screen());
        assertEquals("Bob", text(R.id.txt_product_name));
        // Client C1 shows the 2 units sold in X2 and its single transaction.
        assertEquals("2", text(R.id.txt_inventory));
        assertEquals("1", text(R.id.txt_transactions));
        edit("name", "Robert");
        assertEquals("Robert", value(CLIENT, "name", "client_id = 'C1'"));
        edit("code", "");
        // An empty code is refused on the field.
        assertEquals(s(R.string.field_empty), error(R.id.detail_code_textview));
        click(R.id.delete_product);
        // Unlike the warehouse, a client with transactions can still be deleted once confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();
        idle();
        assertEquals("1", value(CLIENT, "deleted", "client_id = 'C1'"));
        // Deleting the client also marks its sale X2.
        assertEquals("1", value(TRANSACTION, "deleted", "transaction_id = 'X2'"));
        assertEquals("MyData", screen());
    }

    /** A name typed on Client_Details is saved even after another field's pencil was tapped. */
    @Test
    public void clientNameSavedAfterOpeningAnotherEditor() {
        // The name is typed into the open name editor, then the code editor is opened before the
        // name is saved.
        details(4, "Bob");
        click(R.id.edit_name);
        type(R.id.detail_name_textview, "Robert");
        click(R.id.edit_code);
        click(R.id.save_name);
        assertEquals("Robert", value(CLIENT, "name", "client_id = 'C1'"));
    }

    /** A provider with more than 10 purchase invoices lists its 10 newest, the newest on top. */
    @Test
    public void providerListsItsNewestInvoices() {
        // Adds purchases Y10 to Y20 with invoices IN10 to IN20 for provider P1, so together with
        // IN1 it has 12 invoices. Their transactiondate grows with i.
        for (int i = 10; i <= 20; i++)
            TestData.context().getContentResolver().insert(TRANSACTION, TestData.row("transaction_id", "Y" + i, "type", "in",
                    "transactiondate", "2027-01-" + i, "warehouse", "W1", "product", "P1", "quantity", "1", "price", "10",
                    "invoice", "IN" + i, "provider", "P1", "client", ""));
        details(3, "Acme");
        ViewGroup invoices = view(R.id.containerInvoices);
        // Only 10 are listed. The newest, IN20, is first and IN11 is last, so IN10 and IN1 drop
        // out.
        assertEquals(10, invoices.getChildCount());
        assertEquals("IN20", ((TextView) invoices.getChildAt(0).findViewById(R.id.invoice)).getText().toString());
        assertEquals("IN11", ((TextView) invoices.getChildAt(9).findViewById(R.id.invoice)).getText().toString());
    }

    @Test
    public void photoFullScreen() throws Exception {
        // The photo column holds just the file name, and the file sits in Stock_Controller on
        // external storage.
        File file = photo("Stock_Controller/photo_stock_company-1_a.png");
        ContentValues v = new ContentValues();
        v.put("photo", file.getName());
        TestData.context().getContentResolver().update(PRODUCT, v, "product_id = 'P1'", null);
        // Saw has no photo and is used below for the placeholder case.
        TestData.product("P2", "Saw", "T1", "20");
        details(2, "Hammer");
        click(R.id.txt_image);
        assertEquals("ImageFullScreen", screen());
        assertEquals("Hammer", text(R.id.detail_name_textview));
        // Polls up to 100 times, sleeping 10 ms and advancing the looper 20 ms each time, until
        // the shown drawable is no longer the gallery placeholder.
        for (int i = 0; i < 100 && drawableRes(R.id.detail_photo_imageview) == android.R.drawable.ic_menu_gallery; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // The file's picture replaces the gallery placeholder (Glide decodes on its own threads).
        assertTrue(drawableRes(R.id.detail_photo_imageview) != android.R.drawable.ic_menu_gallery);
        // The first back press returns to the details screen and the second to MyData, where the
        // Saw row is found.
        main.onBackPressed();
        idle();
        main.onBackPressed();
        idle();
        row(2, "Saw").performClick();
        idle();
        click(R.id.txt_image);
        assertEquals("Saw", text(R.id.detail_name_textview));
        // With no photo stored, the full-screen view keeps the gallery placeholder.
        assertEquals(android.R.drawable.ic_menu_gallery, drawableRes(R.id.detail_photo_imageview));
    }

    /** CanPutMore50 false: MyData's add opens Product_Add up to 35 products, asks from 36 to 49, refuses from 50. */
    @Test
    public void productLimitBands() {
        // P2 to P35 plus the seeded P1 make 35 products, the highest count that opens Product_Add
        // directly.
        for (int i = 2; i <= 35; i++) TestData.product("P" + i, "Item " + i, "T1", "1");
        start();
        tapTile(R.string.my_data);
        sheet(2, R.id.add_new);
        assertEquals("Product_Add", screen());
        main.onBackPressed();
        idle();
        // The 36th product is added while MyData is open, so the count is read when add is chosen,
        // not when the screen opened.
        TestData.product("P36", "Item 36", "T1", "1");
        sheet(2, R.id.add_new);
        assertEquals(s(R.string.reach_limit_products), dialog().getTitleView().getText().toString());
        // The negative button in the limit dialog still goes on to Product_Add.
        press(dialog(), DialogAction.NEGATIVE);
        assertEquals("Product_Add", screen());
        main.onBackPressed();
        idle();
        for (int i = 37; i <= 49; i++) TestData.product("P" + i, "Item " + i, "T1", "1");
        sheet(2, R.id.add_new);
        // With 49 products the positive button leads to the Sales screen.
        press(dialog(), DialogAction.POSITIVE);
        assertEquals("Sales", screen());
        main.onBackPressed();
        idle();
        TestData.product("P50", "Item 50", "T1", "1");
        sheet(2, R.id.add_new);
        // At 50 products no dialog is shown. The bar refuses and MyData stays on screen.
        assertEquals(s(R.string.cant_add_more_products), alert());
        assertEquals("MyData", screen());
        assertEquals(false, TestData.prefs().getBoolean("CanPutMore50", false));
    }

    /** Only a manager ("0") adds, edits or deletes master data. */
    @Test
    public void othersThanManagerAreRefused() {
        // Written before start so every screen sees a user type other than "0".
        TestData.prefs().edit().putString("UserType", "1").apply();
        start();
        tapTile(R.string.add_data);
        assertEquals(s(R.string.you_dont_have_access), alert());
        assertEquals("Home", screen());
        // Each refusal is dismissed, so the next alert() reads the newer bar.
        dismiss();
        tapTile(R.string.my_data);
        sheet(0, R.id.add_new);
        assertEquals(s(R.string.you_dont_have_access), alert());
        assertEquals("MyData", screen());
        dismiss();
        // The long press is refused without a confirmation dialog, and W1 keeps deleted "0".
        row(0, "Main").performLongClick();
        idle();
        assertEquals(s(R.string.you_dont_have_access), alert());
        assertEquals("0", value(WAREHOUSE, "deleted", "warehouse_id = 'W1'"));
        // Opening a details screen is allowed. The dismiss that follows closes the bar left from
        // the long press.
        row(0, "Second").performClick();
        idle();
        dismiss();
        click(R.id.edit_name);
        assertEquals(s(R.string.you_dont_have_access), alert());
        // After the refusal the name editor stays hidden.
        assertEquals(View.GONE, view(R.id.detail_name_textview).getVisibility());
        dismiss();
        click(R.id.delete_product);
        assertEquals(s(R.string.you_dont_have_access), alert());
        assertEquals("0", value(WAREHOUSE, "deleted", "warehouse_id = 'W2'"));
    }

    /** Product_Add refuses a product without a product type, an empty code and a code in use. */
    @Test
    public void productAddChecks() {
        // Marks T1 deleted directly, leaving no active product type.
        ContentValues gone = new ContentValues();
        gone.put("deleted", 1);
        TestData.context().getContentResolver().update(TYPE, gone, "prodtype_id = 'T1'", null);
        start();
        tapTile(R.string.my_data);
        sheet(2, R.id.add_new);
        type(R.id.detail_code_textview, "P2");
        type(R.id.detail_name_textview, "Saw");
        click(R.id.detail_save_button);
        // Without an active type, the save is refused and no product is added.
        assertEquals(s(R.string.please_create_product, R.string.type), alert());
        assertEquals(1, count(PRODUCT, null));
        main.onBackPressed();
        idle();
        // T2 becomes the only active type, which is why the product saved below gets type T2.
        TestData.productType("T2", "Paint");
        sheet(2, R.id.add_new);
        type(R.id.detail_name_textview, "Saw");
        click(R.id.detail_save_button);
        assertEquals(s(R.string.field_empty), error(R.id.detail_code_textview));
        type(R.id.detail_code_textview, "P1");
        click(R.id.detail_save_button);
        assertEquals(s(R.string.code, R.string.is_already_defined), alert());
        type(R.id.detail_code_textview, "P2");
        click(R.id.detail_save_button);
        assertEquals("T2", value(PRODUCT, "type", "code = 'P2'"));
    }
}
