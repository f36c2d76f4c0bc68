package com.PelvaVan.stockcontroller.database.Models;

/**
 * One add-on card (Sales): title, description, cached price text and the billing SKU.
 */
public class IABLinks {
    private String name;
    private String description;
    private String price;
    private String SKU;

    public IABLinks(String name, String description, String price, String SKU) {
        this.name = name;
        this.description = description;
        this.price = price;
        this.SKU = SKU;
    }

    public String getName() { return name; }

    public String getDescription() { return description; }

    public String getPrice() { return price; }

    public String getSKU() { return SKU; }
}
