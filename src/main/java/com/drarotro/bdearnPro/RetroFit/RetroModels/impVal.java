/*
 * Holds the app-wide settings row fetched by getImpValues.php: conversion and withdrawal
 * thresholds, point rewards, a notice text and several link addresses. Gson fills each private
 * field from the JSON key in its @SerializedName, and the getters and setters only read or replace
 * those Strings.
 */
package com.drarotro.bdearnPro.RetroFit.RetroModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Retrofit model, used for bring Data
 * in serial by mapping data
 * **/

public class impVal {





    /**
     * Numeric thresholds arrive as text, so callers parse them before comparing or converting. A
     * missing key leaves null, which a parse would reject.
     */
    @SerializedName("minimum_point_to_usd")
    @Expose
    private String minimum_point_to_usd;

    @SerializedName("minimum_withdraw")
    @Expose
    private String minimum_withdraw;

    /**
     * Free text carried exactly as sent, since the class applies no trimming or length limit.
     */
    @SerializedName("notice")
    @Expose
    private String notice;

    /**
     * Reward values stay as Strings. The JSON key here is plural while math_point in the next
     * field is singular, so each must match the server's spelling exactly.
     */
    @SerializedName("watch_video_points")
    @Expose
    private String watch_video_points;

    @SerializedName("math_point")
    @Expose
    private String math_point;

    /**
     * The link fields hold whatever address text the server sends, and nothing here checks that it
     * is a well-formed URL before a caller opens it.
     */
    @SerializedName("how_to_work_link")
    @Expose
    private String how_to_work_link;


    /**
     * If the server sends a JSON number rather than text, Gson's String adapter still stores it as
     * its decimal text.
     */
    @SerializedName("daily_checking_dollar")
    @Expose
    private String daily_checking_dollar;

    @SerializedName("aboutus_link")
    @Expose
    private String aboutus_link;

    @SerializedName("privacy_link")
    @Expose
    private String privacy_link;

    @SerializedName("telegram_link")
    @Expose
    private String telegram_link;

    @SerializedName("rateus_link")
    @Expose
    private String rateus_link;


    public String getMinimum_point_to_usd() {
        return minimum_point_to_usd;
    }

    public void setMinimum_point_to_usd(String minimum_point_to_usd) {
        this.minimum_point_to_usd = minimum_point_to_usd;
    }

    public String getMinimum_withdraw() {
        return minimum_withdraw;
    }

    public void setMinimum_withdraw(String minimum_withdraw) {
        this.minimum_withdraw = minimum_withdraw;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getMath_point() {
        return math_point;
    }

    public void setMath_point(String math_point) {
        this.math_point = math_point;
    }

    public String getWatch_video_points() {
        return watch_video_points;
    }

    public void setWatch_video_points(String watch_video_points) {
        this.watch_video_points = watch_video_points;
    }

    public String getHow_to_work_link() {
        return how_to_work_link;
    }

    public void setHow_to_work_link(String how_to_work_link) {
        this.how_to_work_link = how_to_work_link;
    }

    public String getDaily_checking_dollar() {
        return daily_checking_dollar;
    }

    public void setDaily_checking_dollar(String daily_checking_dollar) {
        this.daily_checking_dollar = daily_checking_dollar;
    }

    public String getAboutus_link() {
        return aboutus_link;
    }

    public void setAboutus_link(String aboutus_link) {
        this.aboutus_link = aboutus_link;
    }

    public String getPrivacy_link() {
        return privacy_link;
    }

    public void setPrivacy_link(String privacy_link) {
        this.privacy_link = privacy_link;
    }

    public String getTelegram_link() {
        return telegram_link;
    }

    public void setTelegram_link(String telegram_link) {
        this.telegram_link = telegram_link;
    }

    public String getRateus_link() {
        return rateus_link;
    }

    public void setRateus_link(String rateus_link) {
        this.rateus_link = rateus_link;
    }
}
