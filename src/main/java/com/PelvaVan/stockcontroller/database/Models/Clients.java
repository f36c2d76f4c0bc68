/*
 * Keeps one client record as seven strings (id, code, name, uid, _id, last_user and last_date),
 * none of them checked or converted. The five-argument constructor leaves last_user and last_date
 * null, while the seven-argument one sets them too. get_id/set_id and getInternalID/setInternalID
 * read and write the same _id field.
 */
package com.PelvaVan.stockcontroller.database.Models;

public class Clients {
    private String id;
    private String code;
    private String name;
    private String uid;
    private String _id;
    private String last_user;
    private String last_date;

    public Clients() {
    }

    /**
     * The fifth argument, internalid, is stored in _id and not in id, which takes the first
     * argument.
     */
    public Clients(String id, String code ,String name, String uid , String internalid) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.uid = uid;
        this._id = internalid;
    }
    public Clients(String id, String code ,String name, String uid ,String internalid,String last_user,String last_date) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.uid = uid;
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

    /**
     * Returning name makes the object show as its name wherever it is turned into text, such as in
     * string concatenation. If name was never set, this returns null.
     */
    public String toString() {
        return this.name;
    }

}
