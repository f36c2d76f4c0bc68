package com.PelvaVan.stockcontroller.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.PelvaVan.stockcontroller.database.Models.Clients;
import com.PelvaVan.stockcontroller.database.Models.Invoices;
import com.PelvaVan.stockcontroller.database.Models.ProductTypes;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Providers;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

public class StockDbHelper extends SQLiteOpenHelper {


    /**
     * Each getter clears and refills its own field and returns that same list. A list a caller got
     * earlier changes on the next call. invoice_spinner is shared by Get_InvoicesIn and
     * Get_InvoicesOut, so either call empties the other's result.
     */
    private final ArrayList<Warehouses> warehouse_spinner = new ArrayList<>();
    private final ArrayList<ProductTypes> prodType_spinner = new ArrayList<>();
    private final ArrayList<Products> product_spinner = new ArrayList<>();
    private final ArrayList<Providers> provider_spinner2 = new ArrayList<>();
    private final ArrayList<Clients> client_spinner2 = new ArrayList<>();
    private final ArrayList<Invoices> invoice_spinner = new ArrayList<>();

    // get all Warehouses

    /**
     * EN/ES: Recupera almacenes (warehouse) desde la base de datos con filtros y orden.
     * FR: Récupère les entrepôts (warehouse) depuis la base de données avec filtres et ordre.
     */
    public ArrayList<Warehouses> Get_Warehouses(String useridFirebase, String ordertoshow,
                                                String searchtoshow, boolean spinner) {

        try {
            warehouse_spinner.clear();
            String selectQuery = null;
            String[] selectQueryargs = new String[2];
            // A null searchtoshow throws here. The catch then logs it and the method returns the
            // list already cleared, so it comes back empty.
            if (searchtoshow.equals("")) {
                // ordertoshow is pasted into the SQL as text, because placeholders bind only
                // values, not column names. It must be a column of warehouse, optionally followed
                // by ASC or DESC, for example "name ASC".
                selectQuery = "SELECT * FROM warehouse WHERE uid = ?"+" and warehouse.deleted = 0" +" ORDER BY " + ordertoshow + " ;";
                selectQueryargs = new String[]{useridFirebase};
            } else {
                // Six arguments fill one uid placeholder plus five LIKE placeholders. The count
                // must stay equal to the number of '?' in the query. A search of "ab" becomes
                // "%ab%", which matches it anywhere in the field. A '%' or '_' typed into the
                // search acts as a wildcard.
                selectQueryargs = new String[]{useridFirebase,"%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", };
                selectQuery = "SELECT * FROM warehouse WHERE uid = ? and deleted = 0 " +
                        "AND (name like ?  OR code like ?  OR user_created like ?  OR location like ?  OR description like ? ) ORDER BY "+ordertoshow+" ;";
            }


            SQLiteDatabase db = this.getWritableDatabase();

            Cursor c = db.rawQuery(selectQuery, selectQueryargs);

            // looping through all rows and adding to list
            if (c != null && c.moveToFirst()) {
                do {
                    Warehouses warehouses = new Warehouses();
                    if(spinner == true) {
                        warehouses.setId(c.getString(c.getColumnIndex("warehouse_id")));
                        // In spinner mode the label is "name ( code )", for example "Main ( W01
                        // )". A NULL code is concatenated as the text "null".
                        warehouses.setName(c.getString(c.getColumnIndex("name")) + " ( " +c.getString(c.getColumnIndex("code")) + " )" );
                        warehouses.setInternalID(c.getString(c.getColumnIndex("_id")));
                    }else {
                        warehouses.setId(c.getString(c.getColumnIndex("warehouse_id")));
                        warehouses.setCode(c.getString(c.getColumnIndex("code")));
                        warehouses.setName(c.getString(c.getColumnIndex("name")));
                        warehouses.setInternalID(c.getString(c.getColumnIndex("_id")));
                    }
                    // adding to Warehouse list
                    warehouse_spinner.add(warehouses);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            // The database is closed after every call. The next getter opens it again.
            db.close();
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the method never throws. The list keeps
            // the rows added before the failure.
            Logger.e(e, "message");
        }
        // return array list
        return warehouse_spinner;
    }

    /**
     * EN/ES: Carga tipos de producto (prodType) desde la base de datos.
     * FR: Charge les types de produit (prodType) depuis la base de données.
     */
    public ArrayList<ProductTypes> Get_ProductTypes(String useridFirebase, String ordertoshow,
                                                    String searchtoshow, boolean spinner) {

        try {
            prodType_spinner.clear();
            String selectQuery = null;
            String[] selectQueryargs = new String[2];


            if (searchtoshow.equals("")) {
                // ordertoshow must be a column of prod_type, as it is pasted into the SQL unbound.
                selectQuery = "SELECT  * FROM prod_type WHERE uid = ?"+" and prod_type.deleted = 0" +" ORDER BY " + ordertoshow + " ;";
                selectQueryargs = new String[]{useridFirebase};
            } else {
                // Five arguments: uid plus four LIKE placeholders.
                selectQueryargs = new String[]{useridFirebase,"%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%"};
                selectQuery = "SELECT  * FROM prod_type WHERE uid = ? and prod_type.deleted = 0 " +
                        "AND (name like ?  OR code like ?  OR user_created like ?  OR description like ? ) ORDER BY "+ordertoshow+" ;";
            }


            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, selectQueryargs);

            // looping through all rows and adding to list
            if (c != null && c.moveToFirst()) {
                do {
                    ProductTypes producttypes = new ProductTypes();
                    if(spinner == true)
                    {
                        producttypes.setId(c.getString(c.getColumnIndex("prodtype_id")));
                        producttypes.setName(c.getString(c.getColumnIndex("name")) + " ( " +c.getString(c.getColumnIndex("code")) + " )" );
                        producttypes.setInternalID(c.getString(c.getColumnIndex("_id")));
                    }else {
                        producttypes.setId(c.getString(c.getColumnIndex("prodtype_id")));
                        producttypes.setCode(c.getString(c.getColumnIndex("code")));
                        producttypes.setName(c.getString(c.getColumnIndex("name")));
                        producttypes.setInternalID(c.getString(c.getColumnIndex("_id")));
                    }
                    // adding to product type list
                    prodType_spinner.add(producttypes);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // return array list
        return prodType_spinner;
    }

    // get all Product

    /**
     * EN/ES: Recupera productos (product) desde la base de datos con filtros y orden.
     * FR: Récupère les produits (product) depuis la base de données avec filtres et ordre.
     */
    public ArrayList<Products> Get_Products(String useridFirebase, String ordertoshow,
                                            String searchtoshow, boolean spinner) {

        try {
            product_spinner.clear();
            String selectQuery = null;
            String[] selectQueryargs = new String[2];

            if (searchtoshow.equals("")) {
                // ordertoshow must be a column of product.
                selectQuery = "SELECT  * FROM product WHERE uid = ?"+" and product.deleted = 0" +" ORDER BY " + ordertoshow + " ;";
                selectQueryargs = new String[]{useridFirebase};
            } else {
                // Ten arguments: uid plus nine LIKE placeholders. Numeric fields such as price,
                // tax and alert are matched as text. A search of "5" matches a price of 15 or 50.
                selectQueryargs = new String[]{useridFirebase,"%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%"};
                selectQuery = "SELECT  * FROM product WHERE uid = ? and product.deleted = 0 " +
                        "AND (name like ?  OR code like ?  OR user_created like ?  OR alert like ?  OR barcode like ?  OR price like ? " +
                        " OR tax like ?  OR type_unit like ?  OR description like ? ) " +
                        " ORDER BY "+ordertoshow+" ;";
            }


            SQLiteDatabase db = this.getWritableDatabase();

            Cursor c = db.rawQuery(selectQuery,  selectQueryargs);

            // looping through all rows and adding to list
            if (c != null && c.moveToFirst()) {
                do {
                    Products products = new Products();
                    if(spinner == true) {


                        products.setId(c.getString(c.getColumnIndex("product_id")));
                        // The plain name is kept separately, because the name field below gets the
                        // "name ( code )" label.
                        products.setSpinnerName(c.getString(c.getColumnIndex("name")));
                        // A NULL code shows as "( null )" in this label.
                        products.setName(c.getString(c.getColumnIndex("name")) + " ( " +c.getString(c.getColumnIndex("code")) + " )" );
                        products.setInternalID(c.getString(c.getColumnIndex("_id")));
                        products.setPrice(c.getString(c.getColumnIndex("price")));
                        products.setTax(c.getString(c.getColumnIndex("tax")));
                        products.setUnitType(c.getString(c.getColumnIndex("type_unit")));

                    }else {
                        products.setId(c.getString(c.getColumnIndex("product_id")));
                        products.setCode(c.getString(c.getColumnIndex("code")));
                        products.setName(c.getString(c.getColumnIndex("name")));
                        products.setPhoto(c.getString(c.getColumnIndex("photo")));
                        products.setPrice(c.getString(c.getColumnIndex("price")));
                        products.setInternalID(c.getString(c.getColumnIndex("_id")));
                        products.setTax(c.getString(c.getColumnIndex("tax")));
                        products.setUnitType(c.getString(c.getColumnIndex("type_unit")));
                    }
                    // adding to Product list
                    product_spinner.add(products);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // return array list
        return product_spinner;
    }

    // get all Prividers

    /**
     * EN/ES: Recupera proveedores (provider) desde la base de datos con filtros y orden.
     * FR: Récupère les fournisseurs (provider) depuis la base de données avec filtres et ordre.
     */
    public ArrayList<Providers> Get_Providers(String useridFirebase, String ordertoshow,
                                              String searchtoshow, boolean spinner) {

        try {
            provider_spinner2.clear();
            String selectQuery = null;
            String[] selectQueryargs = new String[2];

            if (searchtoshow.equals("")) {
                // ordertoshow must be a column of provider.
                selectQuery = "SELECT  * FROM provider WHERE uid = ?" + " and provider.deleted = 0" + " ORDER BY " + ordertoshow + " ;";
                selectQueryargs = new String[]{useridFirebase};
            } else {
                // Eleven arguments: uid plus ten LIKE placeholders.
                selectQueryargs = new String[]{useridFirebase, "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%"};
                selectQuery = "SELECT  * FROM provider WHERE uid = ? and provider.deleted = 0 " +
                        "AND (name like ?  OR code like ?  OR user_created like ?  OR email like ?  OR vatnumber like ?  OR phonenumber like ? " +
                        " OR address like ?  OR city like ?  OR zipcode like ?  OR description like ? ) " +
                        "ORDER BY " + ordertoshow + " ;";
            }


            SQLiteDatabase db = this.getWritableDatabase();

            Cursor c = db.rawQuery(selectQuery, selectQueryargs);

            // looping through all rows and adding to list
            if (c != null && c.moveToFirst()) {
                do {
                    Providers providers = new Providers();
                    if (spinner == true) {


                        providers.setId(c.getString(c.getColumnIndex("provider_id")));
                        // The spinner label is "name ( code )". A NULL code becomes the text
                        // "null".
                        providers.setName(c.getString(c.getColumnIndex("name")) + " ( " + c.getString(c.getColumnIndex("code")) + " )" );
                        providers.setInternalID(c.getString(c.getColumnIndex("_id")));
                        providers.setCode(c.getString(c.getColumnIndex("name")));
                        providers.setEmail(c.getString(c.getColumnIndex("email")));

                    } else {
                        providers.setId(c.getString(c.getColumnIndex("provider_id")));
                        providers.setCode(c.getString(c.getColumnIndex("code")));
                        providers.setName(c.getString(c.getColumnIndex("name")));
                        providers.setInternalID(c.getString(c.getColumnIndex("_id")));
                    }

                    // adding to Provider list
                    provider_spinner2.add(providers);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // return array list
        return provider_spinner2;
    }

    // get all Clients

    /**
     * EN/ES: Recupera clientes (client) desde la base de datos con filtros y orden.
     * FR: Récupère les clients (client) depuis la base de données avec filtres et ordre.
     */
    public ArrayList<Clients> Get_Clients(String useridFirebase, String ordertoshow,
                                          String searchtoshow, boolean spinner) {

        try {
            client_spinner2.clear();
            String selectQuery = null;
            String[] selectQueryargs = new String[2];

            if (searchtoshow.equals("")) {
                // ordertoshow must be a column of client.
                selectQuery = "SELECT * FROM client WHERE uid = ?" + " and client.deleted = 0" + " ORDER BY " + ordertoshow + " ;";
                selectQueryargs = new String[]{useridFirebase};
            } else {
                //search
                selectQueryargs = new String[]{useridFirebase, "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%"};
                // The eight arguments built above match uid plus seven LIKE placeholders.
                selectQuery = "SELECT  * FROM client WHERE uid = ? and client.deleted = 0 " +
                        "AND (name like ?  OR code like ?  OR user_created like ?  OR email like ?  OR vatnumber like ?  OR phonenumber like ? " +
                        " OR description like ? ) " +
                        "ORDER BY " + ordertoshow + " ;";
            }


            SQLiteDatabase db = this.getWritableDatabase();

            Cursor c = db.rawQuery(selectQuery, selectQueryargs);

            // looping through all rows and adding to list
            if (c != null && c.moveToFirst()) {
                do {
                    Clients clients = new Clients();
                    if (spinner == true) {


                        clients.setId(c.getString(c.getColumnIndex("client_id")));
                        // The spinner label is "name ( code )", as for the other lists.
                        clients.setName(c.getString(c.getColumnIndex("name")) + " ( " + c.getString(c.getColumnIndex("code")) + " )" );
                        clients.setInternalID(c.getString(c.getColumnIndex("_id")));
                        clients.setCode(c.getString(c.getColumnIndex("name")));

                    } else {
                        clients.setId(c.getString(c.getColumnIndex("client_id")));
                        clients.setCode(c.getString(c.getColumnIndex("code")));
                        clients.setName(c.getString(c.getColumnIndex("name")));
                        clients.setInternalID(c.getString(c.getColumnIndex("_id")));
                    }
                    // adding to client list
                    client_spinner2.add(clients);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // return array list
        return client_spinner2;
    }

    // get all Invoices In

    /**
     * EN/ES: Recupera facturas de proveedores (IN) desde la base de datos con filtros y orden.
     * FR: Récupère les factures fournisseurs (IN) depuis la base de données avec filtres et ordre.
     */
    public ArrayList<Invoices> Get_InvoicesIn(String useridFirebase, String ordertoshow,
                                              String searchtoshow, boolean spinner, String productID) {

        try {
            invoice_spinner.clear();
            String selectQuery = null;
            String[] selectQueryargs = new String[2];

            if (searchtoshow.equals("")) {
                // GROUP BY invoice returns one row per invoice number. The other selected columns,
                // such as transaction_id, product and quantity, come from one of that invoice's
                // rows, and the query sets no rule for which one.
                selectQuery = "SELECT transactions.transaction_id, transactions.type, transactions.invoice, " +
                        "transactions.transactiondate, transactions.warehouse, transactions.comments, transactions.provider, " +
                        "transactions.product, transactions.quantity " +
                        "FROM transactions " +
                        "WHERE uid = ?" + " AND transactions.deleted = 0 " +
                        "AND provider <> 'Transfer' AND invoice <> '' AND transactions.type = 'in' " +
                        "GROUP BY invoice ORDER BY " + ordertoshow + " ;";
                // One argument for the single uid placeholder. ordertoshow must be a column of
                // transactions.
                selectQueryargs = new String[]{useridFirebase};
            } else {
                // Eleven arguments: uid plus ten LIKE placeholders covering transaction fields and
                // the joined product, warehouse and provider names.
                selectQueryargs = new String[]{useridFirebase, "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%"};
                // Search joins product, warehouse and provider with inner joins, so a transaction
                // whose product, warehouse or provider id has no matching row drops out of search
                // results even though the unsearched list above still shows it. The joined tables
                // are not filtered on their own deleted flag.
                selectQuery = "SELECT transactions.transaction_id, transactions.type, transactions.invoice, transactions.transactiondate, transactions.warehouse, transactions.comments, transactions.provider, transactions.product, transactions.quantity " +
                        "FROM transactions " +
                        " inner join product on transactions.product = product.product_id " +
                        "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                        "inner join provider on transactions.provider = provider.provider_id " +
                        "WHERE transactions.uid = ? and transactions.deleted = 0 " +
                        "AND (invoice like ?  OR transactiondate like ?  OR transactions.created like ?  OR quantity like ?  OR transactions.type like ?  OR product.name like ?  OR warehouse.name like ?  OR provider.name like ?  OR transactions.price like ?  OR transactions.comments like ? ) " +
                        "AND provider <> 'Transfer'  " +
                        "AND invoice <> ''  " +
                        "AND transactions.type = 'in'  " +
                        "GROUP BY invoice " +
                        "ORDER BY " + ordertoshow + " ;";
            }


            SQLiteDatabase db = this.getWritableDatabase();

            Cursor c = db.rawQuery(selectQuery, selectQueryargs);

            // looping through all rows and adding to list
            if (c != null && c.moveToFirst()) {
                do {
                    Invoices invoices = new Invoices();
                    if (spinner == true) {
                        invoices.setTRansID(c.getString(c.getColumnIndex("transaction_id")));
                        invoices.setType(c.getString(c.getColumnIndex("type")));
                        invoices.setInvoiceID(c.getString(c.getColumnIndex("invoice")));
                        invoices.setDate(c.getString(c.getColumnIndex("transactiondate")));
                        invoices.setWarehouse(c.getString(c.getColumnIndex("warehouse")));
                        invoices.setComments(c.getString(c.getColumnIndex("comments")));
                        invoices.setProvider(c.getString(c.getColumnIndex("provider")));
                    } else {
                        invoices.setTRansID(c.getString(c.getColumnIndex("transaction_id")));
                        invoices.setType(c.getString(c.getColumnIndex("type")));
                        invoices.setInvoiceID(c.getString(c.getColumnIndex("invoice")));
                        invoices.setDate(c.getString(c.getColumnIndex("transactiondate")));
                        invoices.setWarehouse(c.getString(c.getColumnIndex("warehouse")));
                        invoices.setComments(c.getString(c.getColumnIndex("comments")));
                        invoices.setProvider(c.getString(c.getColumnIndex("provider")));
                    }
                    // adding to invoice list
                    invoice_spinner.add(invoices);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // return array list
        return invoice_spinner;
    }

    // get all Invoices Out

    /**
     * EN/ES: Recupera facturas de clientes (OUT) desde la base de datos con filtros y orden.
     * FR: Récupère les factures clients (OUT) depuis la base de données avec filtres et ordre.
     */
    public ArrayList<Invoices> Get_InvoicesOut(String useridFirebase, String ordertoshow,
                                               String searchtoshow, boolean spinner, String productID) {

        try {
            invoice_spinner.clear();
            String selectQuery = null;
            String[] selectQueryargs = new String[2];

            if (searchtoshow.equals("")) {
                // Same grouping as the IN list: one row per invoice number, with the other columns
                // taken from one of its rows. Here 'out' rows are kept and client replaces
                // provider.
                selectQuery = "SELECT transactions.transaction_id, transactions.type, transactions.invoice, " +
                        "transactions.transactiondate, transactions.warehouse, transactions.comments, transactions.client, " +
                        "transactions.product, transactions.quantity " +
                        "FROM transactions " +
                        " WHERE uid = ?" + " and transactions.deleted = 0 " +
                        "AND client <> 'Transfer' AND invoice <> '' AND transactions.type = 'out' " +
                        "GROUP BY invoice ORDER BY " + ordertoshow + " ;";
                // One argument for the uid placeholder. ordertoshow must be a column of
                // transactions.
                selectQueryargs = new String[]{useridFirebase};
            } else {
                // Eleven arguments, in the same order as the IN search, with client.name in the
                // provider slot.
                selectQueryargs = new String[]{useridFirebase, "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%"};
                // This mirrors the IN search with client in place of provider. Inner joins drop
                // transactions whose client, product or warehouse has no matching row, and rows
                // with a NULL client are excluded by the <> comparison.
                selectQuery = "SELECT transactions.transaction_id, transactions.type, transactions.invoice, transactions.transactiondate, transactions.warehouse, transactions.comments, transactions.client, transactions.product, transactions.quantity " +
                        "FROM transactions " +
                        " inner join product on transactions.product = product.product_id " +
                        "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                        "inner join client on transactions.client = client.client_id " +
                        "WHERE transactions.uid = ? and transactions.deleted = 0 " +
                        "AND (invoice like ?  OR transactiondate like ?  OR transactions.created like ?  OR quantity like ?  OR transactions.type like ?  OR product.name like ?  OR warehouse.name like ?  OR client.name like ?  OR transactions.price like ?  OR transactions.comments like ? ) " +
                        "AND client <> 'Transfer'  " +
                        "AND invoice <> ''  " +
                        "AND transactions.type = 'out'  " +
                        "GROUP BY invoice " +
                        "ORDER BY " + ordertoshow + " ;";
            }


            SQLiteDatabase db = this.getWritableDatabase();

            Cursor c = db.rawQuery(selectQuery, selectQueryargs);

            // looping through all rows and adding to list
            if (c != null && c.moveToFirst()) {
                do {
                    Invoices invoices = new Invoices();
                    if (spinner == true) {
                        // The client column is stored through setProvider. Callers read the client
                        // of an OUT invoice from the provider field.
                        invoices.setTRansID(c.getString(c.getColumnIndex("transaction_id")));
                        invoices.setType(c.getString(c.getColumnIndex("type")));
                        invoices.setInvoiceID(c.getString(c.getColumnIndex("invoice")));
                        invoices.setDate(c.getString(c.getColumnIndex("transactiondate")));
                        invoices.setWarehouse(c.getString(c.getColumnIndex("warehouse")));
                        invoices.setComments(c.getString(c.getColumnIndex("comments")));
                        invoices.setProvider(c.getString(c.getColumnIndex("client")));
                    } else {
                        invoices.setTRansID(c.getString(c.getColumnIndex("transaction_id")));
                        invoices.setType(c.getString(c.getColumnIndex("type")));
                        invoices.setInvoiceID(c.getString(c.getColumnIndex("invoice")));
                        invoices.setDate(c.getString(c.getColumnIndex("transactiondate")));
                        invoices.setWarehouse(c.getString(c.getColumnIndex("warehouse")));
                        invoices.setComments(c.getString(c.getColumnIndex("comments")));
                        invoices.setProvider(c.getString(c.getColumnIndex("client")));
                    }
                    // adding to invoice list
                    invoice_spinner.add(invoices);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // return array list
        return invoice_spinner;
    }

}
