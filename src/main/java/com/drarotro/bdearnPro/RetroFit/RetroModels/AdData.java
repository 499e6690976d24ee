/*
 * Holds the advertising network identifiers returned by getAdData.php, which Gson fills field by
 * field from the JSON keys named in each @SerializedName, then exposes them through plain getters
 * and setters.
 */
package com.drarotro.bdearnPro.RetroFit.RetroModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Retrofit model, used for bring Data
 * in serial by mapping data
 * **/

public class AdData {


    @SerializedName("Startapp_id")
    @Expose
    private String Startapp_id;

    @SerializedName("adColony_id")
    @Expose
    private String adColony_id;

    @SerializedName("adColony_zid")
    @Expose
    private String adColony_zid;

    @SerializedName("adColony_APIKey")
    @Expose
    private String adColony_APIKey;


    public String getStartapp_id() {
        return Startapp_id;
    }

    public void setStartapp_id(String startapp_id) {
        Startapp_id = startapp_id;
    }

    public String getAdColony_id() {
        return adColony_id;
    }

    public void setAdColony_id(String adColony_id) {
        this.adColony_id = adColony_id;
    }

    public String getAdColony_zid() {
        return adColony_zid;
    }

    public void setAdColony_zid(String adColony_zid) {
        this.adColony_zid = adColony_zid;
    }

    public String getAdColony_APIKey() {
        return adColony_APIKey;
    }

    public void setAdColony_APIKey(String adColony_APIKey) {
        this.adColony_APIKey = adColony_APIKey;
    }



}
