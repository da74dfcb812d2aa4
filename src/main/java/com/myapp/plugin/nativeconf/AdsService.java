/*
 * Retrofit declaration of the ads configuration request, which NativeConfPlugin.getAdsConf runs
 * synchronously against adsRetrofit's base URL.
 */
package com.myapp.plugin.nativeconf;

import dto.AdsProvider;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface AdsService {
    // GET akads.php with the token in the Authorization header
    @GET("akads.php")
    Call<AdsProvider> fetchAds(@Header("Authorization") String token);
}
