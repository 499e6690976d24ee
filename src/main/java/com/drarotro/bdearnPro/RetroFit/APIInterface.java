/*
 * Declares the Retrofit endpoints the app calls on its PHP backend, and each method names a script
 * path that Retrofit resolves against the base URL of whatever Retrofit instance builds this
 * interface. Ten methods POST form-encoded fields, keyed PHONE or ID plus one value such as POINTS
 * or USD, while getAdData and getImpValues are plain GETs with no parameters. Responses come back
 * either as a raw String or as a list of the Gson-annotated models in RetroModels. Each method
 * only returns an unsent Call, so the caller must execute or enqueue it and handle the result.
 */
package com.drarotro.bdearnPro.RetroFit;

import com.drarotro.bdearnPro.RetroFit.RetroModels.AdData;
import com.drarotro.bdearnPro.RetroFit.RetroModels.Daily_Offers;
import com.drarotro.bdearnPro.RetroFit.RetroModels.Earnings;
import com.drarotro.bdearnPro.RetroFit.RetroModels.UserInfo;
import com.drarotro.bdearnPro.RetroFit.RetroModels.impVal;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface APIInterface {



    /**
     * Set withdrawnData
     * php file : setDollers.php
     * */
    @FormUrlEncoded
    @POST("setDollers.php")
    Call<List<Earnings>> setDollers(@Field("PHONE")String PHONE,
                                     @Field("DOLLERS")String DOLLERS);




    /**
     * Get Points
     * php file : getPoints.php
     * */
    @FormUrlEncoded
    @POST("getPoints.php")
    Call<List<Earnings>> getPoints(@Field("PHONE")String PHONE);
    /**
     * Get getAddData
     * php file : getAddData.php
     * */
    @GET("getAddData.php")
    Call<List<AdData>> getAdData();





    /**
     * Get day_consistance_update
     *php file : setDailyCheck.php
     * */
    @FormUrlEncoded
    @POST("setDailyCheck.php")
    Call<String> setDailyCheck(@Field("ID")String ID);




    /**
     *getDaily_Offers
     * get_DailyOffer.php
     * */
    @FormUrlEncoded
    @POST("get_DailyOffer.php")
    Call<List<Daily_Offers>> getDaily_Offers(@Field("ID")String ID);


    /**
     *UpdateMath
     * update_math_count.php
     * */
    @FormUrlEncoded
    @POST("update_math_count.php")
    Call<String> updateMathCount(@Field("ID")String ID,
                                 @Field("QUIZ")String QUIZ);


    /**
     *UpdateWatchAds
     * update_watch_count.php
     * */
    @FormUrlEncoded
    @POST("update_watch_count.php")
    Call<String> updateWatchAdsCount(@Field("ID")String ID,
                                     @Field("WATCH")String WATCH);



    /**
     *UpdateSpin
     * update_spin_count.php
     * */
    @FormUrlEncoded
    @POST("update_spin_count.php")
    Call<String> updateSpinCount(@Field("ID")String ID,
                                 @Field("SPIN")String SPIN);



    /**
     * update_point
     * setPoints.php
     * */
    @FormUrlEncoded
    @POST("setPoints.php")
    Call<String> setPoints(@Field("PHONE")String PHONE,
                           @Field("POINTS")String POINTS);




    /**
     * update_with_Request
     * set_Withdrawn_Request.php
     * */
    @FormUrlEncoded
    @POST("set_Withdrawn_Request.php")
    Call<String> setWithdrawnRequest(@Field("PHONE")String PHONE,
    @Field("DATE")String DATE
    ,@Field("METHOD")String METHOD,
    @Field("ACC_NO")String ACC_NO,
    @Field("USD")String USD);



    /**
     * getRefer
     * getRefer.php
     * */
    @FormUrlEncoded
    @POST("getRefer.php")
    Call<List<UserInfo>> gerRefer(@Field("PHONE")String PHONE);





    /**
     * getImportanctData
     *getImpValues.php
     * */
    @GET("getImpValues.php")
    Call<List<impVal>> getImpValues();






}
