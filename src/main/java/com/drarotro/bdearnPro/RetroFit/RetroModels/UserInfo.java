package com.drarotro.bdearnPro.RetroFit.RetroModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Retrofit model, used for bring Data
 * in serial by mapping data
 * **/
public class UserInfo {


    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("email")
    @Expose
    private String email;
}
