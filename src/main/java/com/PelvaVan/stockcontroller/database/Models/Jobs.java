package com.PelvaVan.stockcontroller.database.Models;

/**
 * One row of the jobs table (automatic exports), as read by StockDbHelper.Get_Jobs.
 */
public class Jobs {
    private String _id;
    private String created;
    private String email;
    private String jobId;
    private String period;
    private String type;
    private String uid;

    public Jobs() {
    }

    public void set_id(String _id) { this._id = _id; }

    public void setCreated(String created) { this.created = created; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    /** The android-job id of the scheduled request (column jobid). */
    public String getJobId() { return jobId; }

    public void setJobId(String jobId) { this.jobId = jobId; }

    public String getPeriod() { return period; }

    public void setPeriod(String period) { this.period = period; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public void setUid(String uid) { this.uid = uid; }
}
