/*
 * Retrofit declaration that NativeConfPlugin.translate uses on deeplRetrofit. It sends a
 * form-encoded POST to translate, relative to the base URL, turns each options entry into a form
 * field and passes the token verbatim as the Authorization header.
 */
package com.myapp.plugin.nativeconf;

import com.http.dto.Dlresponse;
import com.http.dto.Dptranslation;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TranslateService {
    @Headers({
        "Content-Type: application/x-www-form-urlencoded",
        "User-Agent: TransApp"
      })
    
      @POST("translate")
      @FormUrlEncoded
      Call<Dlresponse<Dptranslation>> translate(@Header("Authorization") String token, @FieldMap Map<String, String> options);
}
