/*
 * Builds one Retrofit service per process, created lazily by the synchronized getInstance and
 * shared by every caller through getApi. Requests go through an OkHttp interceptor that rejects
 * unsuccessful replies before Retrofit converts anything.
 */
package com.drarotro.bdearnPro.RetroFit;

import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit client, one for the whole app
 * php files : https://backend.example/scripts/
 * */
public class APIClient {

    private static final String BASE_URL = "https://backend.example/scripts/";
    private static APIClient mInstance;
    private final APIInterface api;

    private APIClient() {
        // a reply with an error status has no body: the callbacks get it as a failure
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            if (!response.isSuccessful()) {
                // Closed before throwing so its connection is released; the status code and
                // message become the failure's text.
                response.close();
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return response;
        }).build();
        api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build()
                .create(APIInterface.class);
    }

    public static synchronized APIClient getInstance() {
        if (mInstance == null) {
            mInstance = new APIClient();
        }
        return mInstance;
    }

    public APIInterface getApi() {
        return api;
    }
}
