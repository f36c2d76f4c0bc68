package com.PelvaVan.stockcontroller.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

public class StockDbHelper extends SQLiteOpenHelper {

    // Shared result list, cleared and refilled by each inventory query below
    private final ArrayList<Alerts_Inventories> alert_inventory_list = new ArrayList<>();

    public ArrayList<Alerts_Inventories> InventoryByProductByExpiry(String licenseCode, String orderBy, String data) {
        try {
            alert_inventory_list.clear();
            String sql = "SELECT product.name ProdName, product.photo ProdPhoto, transactions.expirydate ExpiryDate, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity " +
                    "ELSE 0 END)) Inventory, (SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 " +
                    "THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/" +
                    "SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn FROM transactions inner join product on transactions.product = product_id where transactions.uid = ?"
                    + " and transactions.deleted = 0 and product.deleted = 0 and transactions.transactiondate <= ?" +
                    " and transactions.expirydate is not null and " +
                    "transactions.expirydate NOT LIKE '0000-%' and transactions.expirydate <> '' " +
                    "GROUP BY ProdName, ExpiryDate ORDER BY " + orderBy + ";";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, data.equals("") ? "now()" : data});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    double invalue = 0;
                    try {
                        invalue = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Inventory")));
                    } catch (Exception ex) {
                        Logger.e(ex, "message");
                    }
                    if (invalue != 0) {
                        Alerts_Inventories itens_list = new Alerts_Inventories();
                        itens_list.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
                        itens_list.setPhoto(cursor.getString(cursor.getColumnIndex("ProdPhoto")));
                        itens_list.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                        itens_list.setProvider(cursor.getString(cursor.getColumnIndex("PriceIn")));
                        itens_list.setExpiration(cursor.getString(cursor.getColumnIndex("ExpiryDate")));
                        alert_inventory_list.add(itens_list);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return alert_inventory_list;
    }

    public ArrayList<Alerts_Inventories> Get_InternalLocation_Product_Warehouse(String licenseCode, String product, String warehouse) {
        try {
            alert_inventory_list.clear();
            String sql = "SELECT product.name ProdName, product.type_unit typeUnit, transactions.location " +
                    "intLocation, (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type " +
                    "WHEN 'out' THEN quantity ELSE 0 END)) Inventory FROM transactions inner join product on transactions.product = product_id " +
                    "where transactions.uid = ? and transactions.product = ? " +
                    "and transactions.warehouse = ? and transactions.deleted = 0 and product.deleted = 0 " +
                    "GROUP BY ProdName, intLocation ORDER BY Inventory DESC;";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, product, warehouse});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    double invalue = 0;
                    try {
                        invalue = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Inventory")));
                    } catch (Exception ex) {
                        Logger.e(ex, "message");
                    }
                    if (invalue != 0) {
                        Alerts_Inventories itens_list = new Alerts_Inventories();
                        itens_list.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
                        itens_list.setInternalLocation(cursor.getString(cursor.getColumnIndex("intLocation")));
                        itens_list.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                        itens_list.setAvgValue(cursor.getString(cursor.getColumnIndex("typeUnit")));
                        alert_inventory_list.add(itens_list);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return alert_inventory_list;
    }

    public ArrayList<Alerts_Inventories> Get_Expirations_Product_Warehouse_IntLocation(String licenseCode, String product,
                                                                                       String warehouse, String internallocation) {
        try {
            alert_inventory_list.clear();
            String sql = "SELECT product.name ProdName, transactions.expirydate expiryDate, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type " +
                    "WHEN 'out' THEN quantity ELSE 0 END)) Inventory FROM transactions inner join product on transactions.product = product_id " +
                    "where transactions.uid = ? and transactions.product = ? " +
                    "and transactions.warehouse = ? " +
                    "and transactions.location = ? " +
                    "and transactions.deleted = 0 and transactions.expirydate is not null and transactions.expirydate NOT LIKE '0000-%' and transactions.expirydate <> '' " +
                    "and product.deleted = 0 " +
                    "GROUP BY expiryDate ORDER BY expiryDate ASC;";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, product, warehouse, internallocation});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    double invalue = 0;
                    try {
                        invalue = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Inventory")));
                    } catch (Exception ex) {
                        Logger.e(ex, "message");
                    }
                    if (invalue != 0) {
                        Alerts_Inventories itens_list = new Alerts_Inventories();
                        itens_list.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
                        itens_list.setInternalLocation(cursor.getString(cursor.getColumnIndex("expiryDate")));
                        itens_list.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                        alert_inventory_list.add(itens_list);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return alert_inventory_list;
    }

    public String getIdForProduct(String licenseCode, String getStringId) {
        String custumer = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT name FROM product where uid = ? and " +
                    "product_id = ? and deleted = 0 ;";
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, getStringId});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    custumer = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return custumer;
    }

    public String getIdForProduct(String licenseCode, String getStringId, boolean getCode) {
        String custumer = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = getCode ? "SELECT name, code FROM product where uid = ? and " +
                    "product_id = ? and deleted = 0 ;" : "SELECT name FROM product where uid = ? and " +
                    "product_id = ? and deleted = 0 ;";

            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, getStringId});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        custumer = getCode ? cursor.getString(0) + " ( " + cursor.getString(1) + " )" : cursor.getString(0);
                    } while (cursor.moveToNext());
                } else {
                    custumer = "";
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
            return null;
        }
        return custumer;
    }

    public String getNameForProduct(String licenseCode, String getStringName, boolean getCode) {
        String custumer = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = getCode ? "SELECT name, code FROM product where uid = ? and " +
                    "name = ? and deleted = 0 ;" : "SELECT name FROM product where uid = ? and " +
                    "name = ? and deleted = 0 ;";

            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, getStringName});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        custumer = getCode ? cursor.getString(0) + " ( " + cursor.getString(1) + " )" : cursor.getString(0);
                    } while (cursor.moveToNext());
                } else {
                    custumer = "";
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
            return null;
        }
        return custumer;
    }

    public String getInternalIDFromProductName(String licenseCode, String getStringName) {
        String custumer = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT _id FROM product where uid = ? and " +
                    "name = ? and deleted = 0 ;";
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, getStringName});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    custumer = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return custumer;
    }

    public String getNameForProduct(String licenseCode, String getStringName) {
        String custumer = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT product_id FROM product where uid = ? and " +
                    "name = ? and deleted = 0 ;";
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, getStringName});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    custumer = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return custumer;
    }

    public String getPriceForProduct(String licenseCode, String getStringId) {
        String custumer = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT price FROM product where uid = ? and " +
                    "product_id = ? and deleted = 0 ;";
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, getStringId});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        custumer = cursor.getString(0);
                    } while (cursor.moveToNext());
                } else {
                    custumer = "";
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
            return null;
        }
        return custumer;
    }

    public String getTaxForProduct(String licenseCode, String getStringId) {
        String custumer = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT tax FROM product where uid = ? and " +
                    "product_id = ? and deleted = 0 ;";
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, getStringId});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        custumer = cursor.getString(0);
                    } while (cursor.moveToNext());
                } else {
                    custumer = "";
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
            return null;
        }
        return custumer;
    }

    public double GetFinantialValuesOut(String licenseCode) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE " +
                "transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - " +
                "((transactions.price * discount)/100) END) ELSE 0 END) InventoryValue " +
                "FROM transactions WHERE transactions.uid = ?" +
                " and transactions.deleted = 0 ;";
        Cursor cursor = db.rawQuery(sql, new String[]{licenseCode});
        String custumer = "";
        if (cursor != null && cursor.moveToFirst()) {
            do {
                custumer = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return Double.parseDouble(custumer);
    }

    public double GetFinantialValuesIn(String licenseCode) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE " +
                "transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - " +
                "((transactions.price * discount)/100) END) ELSE 0 END) InventoryValue " +
                "FROM transactions WHERE transactions.uid = ?" +
                " and transactions.deleted = 0 ;";
        Cursor cursor = db.rawQuery(sql, new String[]{licenseCode});
        String custumer = "";
        if (cursor != null && cursor.moveToFirst()) {
            do {
                custumer = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return Double.parseDouble(custumer);
    }

    public double GetSales90Days(String licenseCode) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT SUM(CASE transactions.type WHEN 'out' THEN (quantity) ELSE 0 END) " +
                "Inventory FROM " +
                "transactions WHERE transactions.uid = ?" +
                " and transactions.deleted = 0 " +
                "and transactions.transactiondate >=  date('now', '-90 day') " +
                "and transactions.transactiondate <=  date('now') ;";
        Cursor cursor = db.rawQuery(sql, new String[]{licenseCode});
        String custumer = "";
        if (cursor != null && cursor.moveToFirst()) {
            do {
                custumer = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return Double.parseDouble(custumer);
    }

}
