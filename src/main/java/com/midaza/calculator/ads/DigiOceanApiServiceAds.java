/*
 * Declares one GET request whose entire relative path is the given package name, returning the
 * parsed ResponseAds.
 */
package com.midaza.calculator.ads;

import com.midaza.calculator.model.ResponseAds;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DigiOceanApiServiceAds {

    @GET("{packageName}")
    Call<ResponseAds> getAds(
            @Path(value = "packageName") String packageName
    );
}
