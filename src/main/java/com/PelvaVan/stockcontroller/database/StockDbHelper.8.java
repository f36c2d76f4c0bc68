package com.PelvaVan.stockcontroller.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

public class StockDbHelper extends SQLiteOpenHelper {

  private final ArrayList<Alerts_Inventories> alert_inventory_list = new ArrayList<>();

  //Inventories list for product
  public ArrayList<Alerts_Inventories> InventoryByProduct(String uid, String orderby, String date, String text_search) {
    try {
      alert_inventory_list.clear();
      String SQL_QUERY = null;
      String where = null;
      if(date.equals("")) {
        date = "now()";
      }
      if (text_search.equals("")) {
        where =  " where transactions.uid = ?" +
                "and transactions.deleted = 0" +
                " and product.deleted = 0" +
                " and transactions.transactiondate <= ?";


        SQL_QUERY ="SELECT " +
                "product.name ProdName, " +
                "product._id ProdID, " +
                "product.photo ProdPhoto, " +

                "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
                "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
                ") Inventory, " +


                "(SUM(CASE transactions.type " +
                "WHEN 'in' " +
                "THEN (quantity" +
                " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
                " ELSE 0 END)" +
                "/" +
                "SUM(CASE transactions.type " +
                "WHEN 'in' THEN quantity" +
                " ELSE 0 END)" +
                ") PriceIn";

        SQL_QUERY =SQL_QUERY+
                " FROM transactions" +
                " inner join product" +
                " on transactions.product = product_id" +
                where
                +" GROUP BY ProdName ORDER BY " + orderby +  ";";
      } else {
        where =  " where transactions.uid = ?" +
                " and transactions.deleted = 0" +
                " and product.deleted = 0" +
                " and transactions.transactiondate <= ?" +
                " AND" +
                " ( product.name like ? " +
                " OR  product.code like ? " +
                " OR  prod_type.name like ? " +
                " OR  product.barcode like ? )";

        SQL_QUERY ="SELECT " +
                "product.name ProdName, " +
                "product._id ProdID, " +
                "product.photo ProdPhoto, " +

                "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
                "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
                ") Inventory, " +


                "(SUM(CASE transactions.type " +
                "WHEN 'in' " +
                "THEN (quantity" +
                " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
                " ELSE 0 END)" +
                "/" +
                "SUM(CASE transactions.type " +
                "WHEN 'in' THEN quantity" +
                " ELSE 0 END)" +
                ") PriceIn";

        SQL_QUERY =SQL_QUERY+
                " FROM transactions" +
                " inner join product" +
                " on transactions.product = product_id" +
                " left join prod_type" +
                " on product.type = prodtype_id" +
                where
                +"GROUP BY ProdName ORDER BY " + orderby +  ";";


      }

      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor;
      if(text_search.equals("")) {
        cursor = db.rawQuery(SQL_QUERY, new String[]{uid, date});
      } else {
        cursor = db.rawQuery(SQL_QUERY, new String[]{uid, date, "%" + text_search + "%", "%" + text_search + "%", "%" + text_search + "%", "%" + text_search + "%"});
      }
      if (cursor != null && cursor.moveToFirst()) {
        do {
          double inventory = 0;
          try {
            inventory = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Inventory")));
          } catch (Exception e) {
            Logger.e(e, "message");
          }

          Alerts_Inventories alerts_inventories = new Alerts_Inventories();
          alerts_inventories.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
          alerts_inventories.setPhoto(cursor.getString(cursor.getColumnIndex("ProdPhoto")));
          alerts_inventories.setInventory(String.valueOf(inventory));
          alerts_inventories.setProvider(cursor.getString(cursor.getColumnIndex("PriceIn")));
          alerts_inventories.setAvgValue(cursor.getString(cursor.getColumnIndex("ProdID")));
          alert_inventory_list.add(alerts_inventories);
        } while (cursor.moveToNext());
      }
      if (cursor != null)
        cursor.close();
      db.close();
      return alert_inventory_list;
    } catch (Exception e) {
      Logger.e(e, "message");
      return alert_inventory_list;
    }
  }

  public ArrayList<Alerts_Inventories> Inventory2ExportByWarehouse(String uid, String orderby, boolean show_location, boolean show_expiry) {
    try {
      alert_inventory_list.clear();
      String SQL_QUERY_LOCATION = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +
              "transactions.location location, " +

              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +


              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " GROUP BY WareName, " +
              "transactions.location, " +
              "ProdName" +
              " ORDER BY " + orderby + ";";

      String SQL_QUERY_LOCATION_EXPIRY = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +
              "transactions.location location, " +
              "transactions.expirydate expiry, " +

              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +

              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " and transactions.expirydate is not null" +
              " and transactions.expirydate NOT LIKE '0000-%'" +
              " and transactions.expirydate <> ''" +
              " GROUP BY WareName, " +
              "transactions.location, " +
              "ProdName, " +
              "expiry" +
              " ORDER BY " + orderby + ";";

      String SQL_QUERY = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +

              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +

              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " GROUP BY WareName, " +
              "ProdName" +
              " ORDER BY " + orderby + ";";

      String SQL_QUERY_EXPIRY = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +
              "transactions.expirydate expiry, " +

              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +

              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " and transactions.expirydate is not null" +
              " and transactions.expirydate NOT LIKE '0000-%'" +
              " and transactions.expirydate <> ''" +
              " GROUP BY WareName, " +
              "ProdName, " +
              "expiry" +
              " ORDER BY " + orderby+ ";";

      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor;
      if (show_location) {
        if (show_expiry) {
          cursor = db.rawQuery(SQL_QUERY_LOCATION_EXPIRY, new String[]{uid});
        } else {
          cursor = db.rawQuery(SQL_QUERY_LOCATION, new String[]{uid});
        }
      } else {
        if (show_expiry) {
          cursor = db.rawQuery(SQL_QUERY_EXPIRY, new String[]{uid});
        } else {
          cursor = db.rawQuery(SQL_QUERY, new String[]{uid});
        }
      }
      if (cursor != null && cursor.moveToFirst()) {
        do {
          double inv = 0;
          try {
            inv = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Inventory")));
          } catch (Exception e) {
            Logger.e(e, "message");
          }
          // rows without stock are left out of the export
          if (inv == 0) continue;

          Alerts_Inventories Alerts_Inventories = new Alerts_Inventories();
          Alerts_Inventories.setProdName(cursor.getString(cursor.getColumnIndex("ProdName"))+" ( "+cursor.getString(cursor.getColumnIndex("ProdCode"))+" )");
          Alerts_Inventories.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
          Alerts_Inventories.setProvider(cursor.getString(cursor.getColumnIndex("PriceIn")));
          Alerts_Inventories.setWarehouse(cursor.getString(cursor.getColumnIndex("WareName")));
          Alerts_Inventories.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
          try {
            if (show_location) {
              Alerts_Inventories.setInternalLocation(cursor.getString(cursor.getColumnIndex("location")));
            }
            if (show_expiry) {
              Alerts_Inventories.setExpiration(cursor.getString(cursor.getColumnIndex("expiry")));
            }
          } catch (Exception e) {
            Logger.e(e, "message");
            return alert_inventory_list;
          }
          Alerts_Inventories.setProdType(cursor.getString(cursor.getColumnIndex("ProdType")));
          alert_inventory_list.add(Alerts_Inventories);
        } while (cursor.moveToNext());
      }
      if (cursor != null)
        cursor.close();
      db.close();
      return alert_inventory_list;
    } catch (Exception e) {
      Logger.e(e, "message");
      return alert_inventory_list;
    }
  }

  public ArrayList<Alerts_Inventories> Alerts2ExportByWarehouse(String uid, String orderby, boolean show_location) {
    try {
      alert_inventory_list.clear();
      String SQL_QUERY_LOCATION = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +
              "transactions.location location, " +

              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +


              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " GROUP BY WareName, " +
              "transactions.location, " +
              "ProdName" +
              " HAVING Inventory" +
              " < CAST(product.alert as integer)" +
              "ORDER BY " + orderby + ";";

      String SQL_QUERY = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +

              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +

              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " GROUP BY WareName, " +
              "ProdName" +
              " HAVING Inventory" +
              " < CAST(product.alert as integer)" +
              "ORDER BY " + orderby + ";";

      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor;
      if (show_location) {
        cursor = db.rawQuery(SQL_QUERY_LOCATION, new String[]{uid});
      } else {
        cursor = db.rawQuery(SQL_QUERY, new String[]{uid});
      }
      if (cursor != null && cursor.moveToFirst()) {
        do {

          Alerts_Inventories Alerts_Inventories = new Alerts_Inventories();
          Alerts_Inventories.setProdName(cursor.getString(cursor.getColumnIndex("ProdName"))+" ( "+cursor.getString(cursor.getColumnIndex("ProdCode"))+" )");
          Alerts_Inventories.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
          Alerts_Inventories.setProvider(cursor.getString(cursor.getColumnIndex("PriceIn")));
          Alerts_Inventories.setWarehouse(cursor.getString(cursor.getColumnIndex("WareName")));
          Alerts_Inventories.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
          if (show_location) {
            Alerts_Inventories.setInternalLocation(cursor.getString(cursor.getColumnIndex("location")));
          }
          Alerts_Inventories.setProdType(cursor.getString(cursor.getColumnIndex("ProdType")));
          alert_inventory_list.add(Alerts_Inventories);
        } while (cursor.moveToNext());
      }
      if (cursor != null)
        cursor.close();
      db.close();
      return alert_inventory_list;
    } catch (Exception e) {
      Logger.e(e, "message");
      return alert_inventory_list;
    }
  }

  public ArrayList<Alerts_Inventories> Alerts2ExportByWarehouseAndExpiry(String uid, String orderby, boolean show_location) {
    try {
      alert_inventory_list.clear();
      String SQL_QUERY_LOCATION = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +
              "transactions.location location, " +
              "transactions.expirydate Expiration, " +
              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +

              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " and transactions.expirydate is not null" +
              " and transactions.expirydate NOT LIKE '0000-%'" +
              " and transactions.expirydate <> ''" +
              " and transactions.expirydate <> transactions.transactiondate" +
              " GROUP BY WareName, " +
              "transactions.location, " +
              "Expiration, " +
              "ProdName" +
              " ORDER BY Expiration ASC;";

      String SQL_QUERY = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +
              "transactions.expirydate Expiration, " +
              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +

              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " and transactions.expirydate is not null" +
              " and transactions.expirydate NOT LIKE '0000-%'" +
              " and transactions.expirydate <> ''" +
              " GROUP BY WareName, " +
              "Expiration, " +
              "ProdName" +
              " ORDER BY Expiration ASC;";

      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor;
      if (show_location) {
        cursor = db.rawQuery(SQL_QUERY_LOCATION, new String[]{uid});
      } else {
        cursor = db.rawQuery(SQL_QUERY, new String[]{uid});
      }
      if (cursor != null && cursor.moveToFirst()) {
        do {

          Alerts_Inventories Alerts_Inventories = new Alerts_Inventories();
          Alerts_Inventories.setProdName(cursor.getString(cursor.getColumnIndex("ProdName"))+" ( "+cursor.getString(cursor.getColumnIndex("ProdCode"))+" )");
          Alerts_Inventories.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
          Alerts_Inventories.setProvider(cursor.getString(cursor.getColumnIndex("PriceIn")));
          Alerts_Inventories.setWarehouse(cursor.getString(cursor.getColumnIndex("WareName")));
          Alerts_Inventories.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
          Alerts_Inventories.setExpiration(cursor.getString(cursor.getColumnIndex("Expiration")));
          if (show_location) {
            Alerts_Inventories.setInternalLocation(cursor.getString(cursor.getColumnIndex("location")));
          }
          Alerts_Inventories.setProdType(cursor.getString(cursor.getColumnIndex("ProdType")));
          alert_inventory_list.add(Alerts_Inventories);
        } while (cursor.moveToNext());
      }
      if (cursor != null)
        cursor.close();
      db.close();
      return alert_inventory_list;
    } catch (Exception e) {
      Logger.e(e, "message");
      return alert_inventory_list;
    }
  }
}
