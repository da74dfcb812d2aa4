/*
 * Retrofit declaration used by NativeConfPlugin.verify. Retrofit URL-encodes token and id into the
 * path, and a null path value makes it throw IllegalArgumentException when the call executes.
 */
package com.myapp.plugin.nativeconf;

import dto.EventResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface VerifyService {

        // Fetches the verification result for a token and id
        @GET("verify/{token}/{id}")
        Call<EventResponse> fetchVerification( @Header("Authorization") String token, @Header("Accept-Language") String lang,
            @Path("token") String transaction,
            @Path("id") String id
        );
}
