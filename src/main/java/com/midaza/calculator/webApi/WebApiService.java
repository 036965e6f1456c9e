/*
 * Declares three backend calls. Each is a POST to the same PHP endpoint, where the api_call query
 * parameter selects the operation, and the Gson converter serializes the body to JSON.
 */
package com.midaza.calculator.webApi;

import com.midaza.calculator.model.ForcedUpdateResponse;
import com.midaza.calculator.model.ForcedupdateRequest;
import com.midaza.calculator.model.Request;
import com.midaza.calculator.model.Response;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WebApiService {

    @POST("RestApiController.php?api_call=add_email")
    Call<Response> addEmail(@Body Request body);

    @POST("RestApiController.php?api_call=update_version&app_type=calculator_all")
    Call<ForcedUpdateResponse> forcedUpdate(@Body ForcedupdateRequest body);

    @POST("RestApiController.php?api_call=forgot_password")
    Call<Response> forgotPassword(@Body Request body);
}
