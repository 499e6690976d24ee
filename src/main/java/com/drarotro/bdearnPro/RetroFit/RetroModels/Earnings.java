/*
 * Carries one user's balance figures as returned by getPoints.php and setDollers.php. Gson maps
 * each JSON key onto the field named in its @SerializedName, and the getters and setters pass the
 * values through unchanged.
 */
package com.drarotro.bdearnPro.RetroFit.RetroModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Retrofit model, used for bring Data
 * in serial by mapping data
 * **/
public class Earnings {


    /**
     * All five values are kept as Strings, so a caller must parse a balance before doing
     * arithmetic on it. Any key absent from the JSON leaves its field null rather than zero.
     */
    @SerializedName("userID")
    @Expose
    private String userID;

    @SerializedName("total_earning")
    @Expose
    private String total_earning;

    @SerializedName("withdrawn")
    @Expose
    private String withdrawn;

    @SerializedName("pending_clearance")
    @Expose
    private String pending_clearance;

    @SerializedName("current_balance")
    @Expose
    private String current_balance;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTotal_earning() {
        return total_earning;
    }

    public void setTotal_earning(String total_earning) {
        this.total_earning = total_earning;
    }

    public String getWithdrawn() {
        return withdrawn;
    }

    public void setWithdrawn(String withdrawn) {
        this.withdrawn = withdrawn;
    }

    public String getPending_clearance() {
        return pending_clearance;
    }

    public void setPending_clearance(String pending_clearance) {
        this.pending_clearance = pending_clearance;
    }

    public String getCurrent_balance() {
        return current_balance;
    }

    public void setCurrent_balance(String current_balance) {
        this.current_balance = current_balance;
    }

}
