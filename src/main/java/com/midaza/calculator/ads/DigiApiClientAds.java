/*
 * Lazily builds one shared Retrofit instance on the first call to getClient and returns that same
 * instance on later calls. The instance uses an OkHttp client with body logging, 90-second read
 * and connect timeouts, and Gson conversion against SplashActivity.baseUrlLive. Because that base
 * URL is read only during the first successful build, later changes to it do not reach the cached
 * client. If building throws, the exception is printed and the field stays null, so the next call
 * tries again.
 */
package com.midaza.calculator.ads;

import com.midaza.calculator.SplashActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DigiApiClientAds {

    private static Retrofit retrofit = null;


    public static Retrofit getClient() {
        if (retrofit == null) {
            try{
                // Logs request and response bodies
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                // Http client with 90 second timeouts
                OkHttpClient client;
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.readTimeout(90, TimeUnit.SECONDS);
                builder.connectTimeout(90, TimeUnit.SECONDS);
                builder.addInterceptor(loggingInterceptor);
                client = builder.build();

                // Retrofit with base URL, http client and Gson parsing
                retrofit = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(SplashActivity.baseUrlLive)
                        .client(client)
                        .build();

            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Returns null after a failed build, so callers must check the result before creating
        // services; Retrofit rejects a base URL that does not end in a slash, which lands in the
        // catch.
        return retrofit;
    }
}
