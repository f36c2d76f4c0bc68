/*
 * Serializable holder for one product row's text values: a form fills it through the setters when
 * it saves instance state and reads it back through the getters to rebuild the row. There is no
 * validation or parsing, so each value comes back exactly as it was stored.
 */
package com.PelvaVan.stockcontroller.database.Models;

import java.io.Serializable;

/**
 * Raw values of one product row of a form, kept in the saved instance state (putSerializable) so
 * the rows can be rebuilt.
 */
public class SaveRestore implements Serializable {
    /**
     * Each value is the raw String the row's field held, not a parsed number, so an empty or
     * half-typed entry is restored unchanged; a field never set stays null.
     */
    private String ProductID;
    private String ProductName;
    private String Quantity;
    private String Price;
    private String Tax;
    private String Discount;
    private String Expiry;
    private String Location;
    private String MaxInventory;
    private String Units;

    /**
     * No-argument constructor: an instance starts with every field null and is filled one setter
     * at a time.
     */
    public SaveRestore() {
    }

    public String getProductID() { return ProductID; }

    public void setProductID(String productID) { ProductID = productID; }

    public String getProductName() { return ProductName; }

    public void setProductName(String productName) { ProductName = productName; }

    public String getQuantity() { return Quantity; }

    public void setQuantity(String quantity) { Quantity = quantity; }

    public String getPrice() { return Price; }

    public void setPrice(String price) { Price = price; }

    public String getTax() { return Tax; }

    public void setTax(String tax) { Tax = tax; }

    public String getDiscount() { return Discount; }

    public void setDiscount(String discount) { Discount = discount; }

    public String getExpiry() { return Expiry; }

    public void setExpiry(String expiry) { Expiry = expiry; }

    public String getLocation() { return Location; }

    public void setLocation(String location) { Location = location; }

    public String getMaxInventory() { return MaxInventory; }

    public void setMaxInventory(String maxInventory) { MaxInventory = maxInventory; }

    public String getUnits() { return Units; }

    public void setUnits(String units) { Units = units; }
}
