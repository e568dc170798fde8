/*
 * Builds the Retrofit instance for the remote app-data API, with Gson for JSON conversion and an
 * OkHttp client whose connect, read and write timeouts are 15 seconds. The first call creates it
 * and caches it in a static field, and later calls return that same instance.
 */
package com.evmevan.shotonstampcameragallery.Retro;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL ="https://api.example/apps/shotonvideo/api/1.0/";
    private static Retrofit retrofit = null;


    public static Retrofit getClient() {


        // A new client builder is set up on every call, but only the first call's client is
        // attached; later ones are discarded.
        OkHttpClient.Builder httpClient = new  OkHttpClient.Builder();

// Connect timeout
        httpClient.connectTimeout(15, TimeUnit.SECONDS);

// Read timeout
        httpClient.readTimeout(15, TimeUnit.SECONDS);

// Write timeout
        httpClient.writeTimeout(15,TimeUnit.SECONDS);


        if (retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
        }
        return retrofit;
    }
}
