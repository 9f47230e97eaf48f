/*
 * Keeps one lazily built Retrofit instance that uses a single OkHttpClient (60-second connect,
 * write and read timeouts, retry on connection failure) and a lenient Gson converter. Both getters
 * fill and return the same static field. Whichever runs first builds the instance, and the other
 * returns that same one.
 */
package com.torteren.pocket.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The type APi client.
 */
public class ApiClient {
    public static Retrofit retrofit;
    /**
     * Lenient parsing accepts slightly malformed JSON, such as unquoted names or single-quoted
     * strings.
     */
    static Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    public static OkHttpClient okHttpClient = new OkHttpClient().newBuilder().
            retryOnConnectionFailure(true).connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    /**
     * Gets client.
     *
     * @return the client
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.BASE)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getDataSathiClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.BASE)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .build();
        }
        return retrofit;
    }
}
