/*
 * Stores one product record as fourteen strings: id, code, name, uid, inventory, photo, price,
 * _id, expirationDate, tax, unitType, spinnerName, last_user and last_date. Nothing is parsed or
 * validated, so inventory, price, tax and the expiration date remain text for callers to
 * interpret. The twelve-argument constructor leaves last_user and last_date null, the
 * fourteen-argument one sets every field, and the no-argument one leaves everything null for
 * setters to fill. get_id/set_id and getInternalID/setInternalID reach the same _id field.
 */
package com.PelvaVan.stockcontroller.database.Models;

public class Products {
    private String id;
    private String code;
    private String name;
    private String uid;
    private String inventory;
    private String photo;
    private String price;
    private String _id;
    private String expirationDate;
    private String tax;
    private String unitType;
    private String spinnerName;
    private String last_user;
    private String last_date;



    public Products() {
    }

    /**
     * Position decides each field. The eighth argument, internalid, goes to _id, the ninth to
     * expirationDate, and then come tax, unitType and spinnerName. As all are strings, a swapped
     * pair compiles and is quietly stored in the wrong fields.
     */
    public Products(String id, String code, String name, String uid, String inventory, String photo , String price, String internalid, String ExpirationDate ,String tax , String unitType , String spinnerName ) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.uid = uid;
        this.inventory = inventory;
        this.photo = photo;
        this.price = price;
        this._id = internalid;
        this.expirationDate = ExpirationDate;
        this.tax = tax;
        this.unitType = unitType;
        this.spinnerName = spinnerName;
    }
    /**
     * Uses the same order as the twelve-argument form, with last_user and last_date appended as
     * the final two arguments.
     */
    public Products(String id, String code, String name, String uid, String inventory, String photo , String price, String internalid, String ExpirationDate ,String tax , String unitType , String spinnerName , String last_user, String last_date) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.uid = uid;
        this.inventory = inventory;
        this.photo = photo;
        this.price = price;
        this._id = internalid;
        this.expirationDate = ExpirationDate;
        this.tax = tax;
        this.unitType = unitType;
        this.spinnerName = spinnerName;
        this.last_user = last_user;
        this.last_date = last_date;
    }

    public String getLast_user() {
        return last_user;
    }

    public void setLast_user(String last_user) {
        this.last_user = last_user;
    }

    public String getLast_date() {
        return last_date;
    }

    public void setLast_date(String last_date) {
        this.last_date = last_date;
    }

    /**
     * spinnerName is a separate field from name; setting one leaves the other unchanged.
     */
    public String getSpinnerName() {
        return spinnerName;
    }

    public void setSpinnerName(String spinnerName) {
        this.spinnerName = spinnerName;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) { this.unitType = unitType; }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) { this.tax = tax; }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUid(String uid) {
        this.uid = uid;

    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setInternalID(String internalID) {
        this._id = internalID;
    }

    /**
     * The expiration is kept as the given string, with no date format check.
     */
    public void setExpirationDate(String ExpirationDate) {this.expirationDate = ExpirationDate;}


    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getInventory() {
        return inventory;
    }

    public String getPhoto() {return photo;}

    public String getPrice() {
        return price;
    }

    public String getInternalID() { return _id;}

    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * Returns name, not spinnerName, so any text form of the object shows the name field. It
     * returns null if name is unset.
     */
    public String toString() {
        return this.name;
    }



}
