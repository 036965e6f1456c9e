/*
 * Builds one shared Retrofit instance on first use and returns that same instance on later calls.
 * It uses Gson conversion, 50-second read and connect timeouts, and basic HTTP logging.
 */
package com.midaza.calculator.webApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /** A setting that points the backend elsewhere, e.g. at a server on this machine. */
    public static final String BASE_URL_PROPERTY = "vault.api.base_url";
    private  static Retrofit retrofit=null;

     public static Retrofit getRetrofit(){
       if (retrofit == null) {
            try {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                // Request lines only: the bodies carry the user's e-mail address.
                logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                httpClient.readTimeout(50, TimeUnit.SECONDS);
                httpClient.connectTimeout(50, TimeUnit.SECONDS);
                httpClient.addInterceptor(logging);
                OkHttpClient client = httpClient.build();
                // The base URL comes from the system property when it is set and otherwise from
                // the built-in default. Retrofit requires it to end with a slash so that the
                // relative paths in WebApiService resolve under it.
                retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://vault-backend.example/Calc/")).client(client).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retrofit;
    }
}
