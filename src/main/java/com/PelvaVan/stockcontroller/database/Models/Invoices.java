/*
 * Represents one invoice line as thirteen string fields covering product, type, provider,
 * warehouse, quantity, date, price, TRansID, invoiceID, comments, tax, discount and location.
 * Nothing is parsed, so quantity, price, tax and discount stay as text and any arithmetic happens
 * in the caller. Product, provider and warehouse each have two accessor pairs over one field
 * (getName and getProdName over ProdName, getProvider and getProvName over ProvName, getWarehouse
 * and getWareName over WareName). Either pair sees writes made through the other. The no-argument
 * constructor leaves all fields null.
 */
package com.PelvaVan.stockcontroller.database.Models;

public class Invoices {
    private String ProdName;
    private String Type;
    private String ProvName;
    private String WareName;
    private String Quantity;
    private String Date;
    private String Price;
    private String TRansID;
    private String invoiceID;
    private String Comments;
    private String tax;
    private String discount;
    private String location;

    public Invoices() {
    }

    /**
     * Argument order differs from field order: after transID come comments, tax, invoiceID,
     * discount and location. For example, ending the call with "T1", "note", "0.16", "F-7", "0",
     * "A2" stores "0.16" in tax, "F-7" in invoiceID, "0" in discount and "A2" in location. Because
     * every parameter is a string, a misplaced argument compiles without error.
     */
    public Invoices(String prodName, String type, String provName, String wareName, String quantity, String date, String price, String transID ,String comments,String tax
                    ,String invoiceID ,String discount ,String location) {
        this.ProdName = prodName;
        this.Type = type;
        this.ProvName = provName;
        this.WareName = wareName;
        this.Quantity = quantity;
        this.Date = date;
        this.Price = price;
        this.TRansID = transID;
        this.Comments = comments;
        this.tax = tax;
        this.discount = discount;
        this.location = location;
        this.invoiceID = invoiceID;
    }


    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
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

    public String getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) { this.tax = tax; }

    /**
     * Reads ProdName, the same field getProdName returns.
     */
    public String getName() {
        return ProdName;
    }

    public String getType() {
        return Type;
    }

    public String getProvider() {
        return ProvName;
    }

    public String getWarehouse() {
        return WareName;
    }

    public String getQuantity() {
        return Quantity;
    }
    /**
     * Date is returned exactly as stored; no format is enforced.
     */
    public String getDate(){
        return Date;
    }
    public String getPrice() {
        return Price;
    }

    public String getTRansID() {
        return TRansID;
    }

    public String getComments() {return Comments;}

    public void setType(String type) {
        this.Type = type;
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
    public void setQuantity(String quantity) {
        this.Quantity = quantity;
    }
    public void setDate(String date) {
        this.Date = date;
    }
    public void setPrice(String price) {
        this.Price = price;
    }
    public void setTRansID(String tRansID) {
        this.TRansID = tRansID;
    }
    public void setComments(String comments) {this.Comments = comments;}
}
