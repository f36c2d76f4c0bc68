/*
 * Keeps one provider record as eight strings (id, code, name, uid, email, _id, last_user and
 * last_date), none checked or converted, so the email is not validated here. The six-argument
 * constructor leaves last_user and last_date null; the eight-argument one sets them too.
 * get_id/set_id and getInternalID/setInternalID read and write the same _id field.
 */
package com.PelvaVan.stockcontroller.database.Models;

public class Providers {
    private String id;
    private String code;
    private String name;
    private String uid;
    private String email;
    private String _id;
    private String last_user;
    private String last_date;

    public Providers() {
    }

    /**
     * The sixth argument goes to _id, with email just before it. Both are strings, so swapping
     * them compiles without complaint.
     */
    public Providers(String id, String code ,String name, String uid ,String email , String _id) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.uid = uid;
        this.email = email;
        this._id = _id;
    }
    /**
     * internalid, the sixth argument, is stored in _id.
     */
    public Providers(String id, String code ,String name, String uid ,String email , String internalid , String last_user , String last_date) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.uid = uid;
        this.email = email;
        this._id = internalid;
        this.last_user = last_user;
        this.last_date = last_date;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    public String getInternalID() {
        return _id;
    }

    public void setInternalID(String internalID) {
        this._id = internalID;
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

    public void setUid(String uid) {
        this.uid = uid;

    }

    public void setEmail(String email) {
        this.email = email;
    }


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

    public String getEmail() {
        return email;
    }

    /**
     * Returns name so the object shows as the provider name in text form. It returns null if name
     * was never set.
     */
    public String toString() {
        return this.name;
    }

}
