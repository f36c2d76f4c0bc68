/*
 * Carries one row of combined product, provider and warehouse data as plain strings: product name,
 * photo, provider name, warehouse name, inventory, internal location, product type, expiration and
 * average value. Nothing is parsed, checked or derived. Some fields have two accessor pairs over
 * one field: getName/setName and getProdName/setProdName share ProdName, getProvider/setProvider
 * and getProvName/setProvName share ProvName, and getWarehouse/setWarehouse and
 * getWareName/setWareName share WareName. A write through one name is therefore read back through
 * the other. The no-argument constructor leaves every field null until setters fill it.
 */
package com.PelvaVan.stockcontroller.database.Models;

public class Alerts_Inventories {
    private String ProdName;
    private String Photo;
    private String ProvName;
    private String WareName;
    private String Inventory;
    private String InternalLocation;
    private String prodType;
    private String Expiration;
    private String AvgValue;

    public Alerts_Inventories() {
    }

    /**
     * All nine parameters are strings, so only their position decides where each one lands.
     * Swapping two arguments still compiles and stores each value in the other's field. The last
     * argument, value, is stored in AvgValue.
     */
    public Alerts_Inventories(String prodName, String photo,String provName, String wareName, String inventory, String internalLocation , String prodType ,
                              String expiration, String value) {
        this.ProdName = prodName;
        this.Photo = photo;
        this.ProvName = provName;
        this.WareName = wareName;
        this.Inventory = inventory;
        this.InternalLocation = internalLocation;
        this.prodType = prodType;
        this.Expiration = expiration;
        this.AvgValue = value;
    }

    public String getAvgValue() {
        return AvgValue;
    }

    public void setAvgValue(String value) {
        this.AvgValue = value;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        this.Expiration = expiration;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public String getProdName() {
        return ProdName;
    }

    public void setProdName(String prodName) {
        this.ProdName = prodName;
    }

    public String getProvName() {
        return ProvName;
    }

    public void setProvName(String provName) {
        this.ProvName = provName;
    }

    public String getWareName() {
        return WareName;
    }

    public void setWareName(String wareName) {
        this.WareName = wareName;
    }

    public String getInternalLocation() {
        return InternalLocation;
    }

    public void setInternalLocation(String internalLocation) {
        this.InternalLocation = internalLocation;
    }

    public String getName() {
        return ProdName;
    }

    public String getPhoto() {
        return Photo;
    }


    public String getProvider() {
        return ProvName;
    }


    public String getWarehouse() {
        return WareName;
    }


    public String getInventory() {
        return Inventory;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }

    public void setProvider(String provName) {
        this.ProvName = provName;
    }

    public void setName(String prodName) {
        this.ProdName = prodName;
    }

    public void setWarehouse(String wareName) {
        this.WareName = wareName;
    }

    public void setInventory(String inventory) {
        this.Inventory = inventory;
    }
}
