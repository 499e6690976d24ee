/*
 * Gson target for one row of a user's daily offers: each JSON key named in @SerializedName fills
 * the matching String field by reflection, and callers read values through getters only. A key
 * missing from the reply leaves its field null.
 */
package com.drarotro.bdearnPro.RetroFit.RetroModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Retrofit model, used for bring Data
 * in serial by mapping data
 * **/
public class Daily_Offers {


    @SerializedName("userID")
    @Expose
    private String userID;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("daily_check")
    @Expose
    private String daily_check;

    @SerializedName("quiz")
    @Expose
    private String quiz;

    @SerializedName("video")
    @Expose
    private String video;

    @SerializedName("spin")
    @Expose
    private String spin;

    public String getUserID() {
        return userID;
    }

    public String getDate() {
        return date;
    }

    public String getDaily_check() {
        return daily_check;
    }

    public String getQuiz() {
        return quiz;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Spinner parses this with Integer.valueOf, so it needs a numeric string there.
     */
    public String getSpin() {
        return spin;
    }
}
