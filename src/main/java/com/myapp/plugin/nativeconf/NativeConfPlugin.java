/*
 * Capacitor plugin that exposes echo, ads configuration, translation and transaction verification
 * to JavaScript. Credentials come from native methods in the api-keys library. Each request runs
 * through one of three Retrofit instances built in the constructor and is sent with execute(), so
 * it blocks the thread Capacitor calls the method on. Only the translate instance uses the OkHttp
 * client with the cache interceptor. verify accepts a server answer only after Signiature checks
 * an RSA signature over the MD5 hex of its message.
 */
package com.myapp.plugin.nativeconf;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dto.AdsProvider;
import com.http.dto.Dlresponse;
import com.http.dto.Dptranslation;
import dto.EventResponse;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@CapacitorPlugin(name = "NativeConf")
public class NativeConfPlugin extends Plugin {

    static {
        // Loading in the static initializer binds the three native methods before any instance
        // exists; if the library is missing, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("api-keys");
    }


    /**
     * As a network interceptor it sees only responses fetched from the network, and it replaces
     * whatever Cache-Control the server sent; 3600 seconds is the hour.
     */
    static Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            // Rewrite the response headers so that it may be cached for an hour.
            okhttp3.Response response = chain.proceed(chain.request());
            okhttp3.Response.Builder responseBuilder = response.newBuilder();
            String cacheControl = "public, max-age=" + 3600;
            responseBuilder.header("Cache-Control", cacheControl);
            responseBuilder.removeHeader("Pragma");
            return responseBuilder.build();
        }
    };
    
    
    Cache httpCache; // okhttp cache
    
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, and the L suffix makes the product a long so it can box
     * to Long.
     */
    Long cacheSize = 10*1024*1024L; // Size in bytes
    OkHttpClient client;
    
    /**
     * Implemented in the api-keys library: loginSsv supplies verify's Authorization value, getKeys
     * supplies translate's, and getAdsauth supplies the ads request's.
     */
    public native String loginSsv();
    public native String getKeys();
    public native String getAdsauth();

    private String joinMessageCode(EventResponse evnet_res){
        // Concatenates with no separator, so message "ok" and code "7" give "ok7"; verify checks
        // the signature against this string.
        return evnet_res.getMessage() + evnet_res.getCode();
    }

    public static String stripLastChar(String s) {
        return dropLastChars(s, 1);
    }

    /**
     * Throws StringIndexOutOfBoundsException when count exceeds the length, so stripLastChar on ""
     * fails; "Hi." with count 1 gives "Hi".
     */
    public static String dropLastChars(String s, int count) {
        return s.substring(0, s.length() - (count));
    }


    
    Retrofit deeplRetrofit;
    Retrofit verifyRetrofit;
    Retrofit adsRetrofit;

    TranslateService translateService; // retrofit service
    VerifyService verifyService; // retrofit service
    AdsService adsService; // retrofit service

    private EchoLogger echoLogger;

    public NativeConfPlugin(){

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        // Construct the final OkHttp client.
        httpClientBuilder.addNetworkInterceptor(cacheInterceptor);
        httpClientBuilder.cache(httpCache);

        client = httpClientBuilder.build();

        // The base URLs can be overridden through system properties, and Retrofit requires each
        // base URL to end in "/". Only this instance receives client, and with it the cache
        // interceptor.
        deeplRetrofit = new Retrofit.Builder()
        .baseUrl(System.getProperty("nativeconf.translate.url", "https://api.deepl.com/v2/"))
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build();


        // Without .client(...), verify and ads requests use Retrofit's own default OkHttpClient,
        // with no interceptor or cache.
        verifyRetrofit = new Retrofit.Builder()
        .baseUrl(System.getProperty("nativeconf.verify.url", "https://www.vendor-api.example/api/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build();

        adsRetrofit = new Retrofit.Builder()
        .baseUrl(System.getProperty("nativeconf.ads.url", "https://ads.vendor-api.example/api/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build();

        translateService = deeplRetrofit.create(TranslateService.class);
        verifyService = verifyRetrofit.create(VerifyService.class);
        adsService = adsRetrofit.create(AdsService.class);

        echoLogger = new EchoLogger();
    }
  /**
   * Always resolves: status is success with the value echoed back (null if absent), or error with
   * the exception message.
   */
  @PluginMethod
  public void echo(PluginCall call) {
    try {
        
    
      String value = call.getString("value");

      JSObject ret = new JSObject();
      this.echoLogger.log("success");
      ret.put("status", "success");
      ret.put("value", value);
      call.resolve(ret);

    } catch (Exception e) {
      JSObject ret = new JSObject();
      this.echoLogger.log("error");
      ret.put("status", "error");
      this.echoLogger.log(e.getMessage());
      ret.put("msg", e.getMessage());
      call.resolve(ret);
    }
  }
  
  @PluginMethod
  public void getAdsConf(PluginCall call) {
      // Fetches the ads configuration and hands its fields back to the caller.
        Call<AdsProvider> ads_call = adsService.fetchAds(getAdsauth());
        
        try {
            // Blocking call. A non-2xx answer is rejected with its status code and error body
            // text. An IOException, including one thrown while reading that body, is rejected with
            // a fixed message.
            Response<AdsProvider> ads_response = ads_call.execute();

            if(ads_response.isSuccessful()){

                // success
                AdsProvider adsp = ads_response.body();

                JSObject ret = new JSObject();
                ret.put("state", adsp.isState());
                ret.put("serve", adsp.isServe());
                ret.put("provider", adsp.getProvider());
                ret.put("banner", adsp.getBanner());
                ret.put("inter", adsp.getInter());
                ret.put("video", adsp.getVideo());
                call.resolve(ret);
            }else{
                call.reject("requeste failed: "+ads_response.code()+" > "+ads_response.errorBody().string());
            }
        } catch (IOException e) {
            call.reject("something goes wrong");
        }
  }

  @PluginMethod
  public void translate(PluginCall call) {

      // Created at most once, on the first translate call, because getContext() is needed to reach
      // the app's cache directory.
      if(httpCache == null)
      httpCache = new Cache(
        getContext().getApplicationContext().getCacheDir(),
        cacheSize
      );

      String source_lang = call.getString("source_lang");
      String target_lang = call.getString("target_lang");
      String text = call.getString("text");
      String split_sentences = call.getString("split_sentences");
      String formality = call.getString("formality");

      Map<String,String> options = new HashMap<String,String>();

      // Empty or absent optional values are left out of the form, but target_lang and text are
      // always put. A null value there makes Retrofit's FieldMap throw IllegalArgumentException on
      // execute, and the catch below turns that into a reject.
      if(source_lang !=  null && !source_lang.equals(""))
      options.put("source_lang",source_lang); // string
      // Trims, then drops a single trailing period, so " Stop.. " becomes "Stop.".
      if(text !=  null){
          text = text.trim();
            if(text.endsWith(".")) {
             text = stripLastChar(text);
            }
      }
      options.put("target_lang",target_lang); // string
      options.put("text",text); // string
      if(split_sentences != null && !split_sentences.equals(""))
      options.put("split_sentences",split_sentences); // string
      if(formality != null && !formality.equals(""))
      options.put("formality",formality); // string

      // api key
      String key = "" + getKeys();

        // The native key is sent as the Authorization header exactly as returned.
        Call<Dlresponse<Dptranslation>> tcall = translateService.translate(key, options);
        try {
            Response<Dlresponse<Dptranslation>> rs = tcall.execute();
            // Unlike getAdsConf, an HTTP failure resolves rather than rejects, so the JavaScript
            // side must check whether status is "error".
            if(!rs.isSuccessful()){

                JSObject dp_ret = new JSObject();
                dp_ret.put("msg", rs.message());
                dp_ret.put("code", rs.code());
                dp_ret.put("status", "error");
                call.resolve(dp_ret);
                return;
            }
            System.out.println(rs);
            JSObject dp_ret = new JSObject();

            JSObject dp_ret_res = new JSObject();

            JSONArray dp_trans_array =  new JSArray();
            // The resolved shape is {result: {translations: [{detected_source_language, text}]}},
            // and src_phrase is not passed on.
            for(Dptranslation dptranslation : rs.body().getTranslations()){
                JSObject obj = new JSObject();
                obj.put("detected_source_language", dptranslation.getDetected_source_language());
                obj.put("text", dptranslation.getText());
                dp_trans_array.put(obj);

            }
            dp_ret_res.put("translations", dp_trans_array);
            dp_ret.put("result", dp_ret_res);
            call.resolve(dp_ret);

        } catch (IOException | IllegalArgumentException error_trans) {
            call.reject(error_trans.getLocalizedMessage());
        }
  }


  /*
   * verify transaction
   * params token, sub_id, lang
   */
  @PluginMethod
  public void verify(PluginCall call) {
    String token = call.getString("token");
    String id = call.getString("sub_id");
    // Language defaults to "en" when absent.
    String lang = call.getString("lang") != null ? call.getString("lang"): "en";


    Signiature sig = new Signiature();

    // The native loginSsv value becomes the Authorization header of the verification request.
    String basic_token = this.loginSsv();
    
    try {
        Call<EventResponse> verification_call = verifyService.fetchVerification(
            basic_token,
            lang,
            token,
            id
          );
        Response<EventResponse> res = verification_call.execute();
        EventResponse evnet_res;

        // Non-2xx answers are parsed from the error body into an EventResponse with Gson, so both
        // paths go through the same signature check; the final status field tells them apart.
        if(res.isSuccessful()){
            evnet_res = res.body();
        }else{
            
            // the error body carries an EventResponse as well
            Gson gson = new Gson();
            Type type = new TypeToken<EventResponse>() {}.getType();
            evnet_res = (EventResponse) gson.fromJson(res.errorBody().charStream(), type);
        }

        String signature = evnet_res.getSignatureBody();
        String message;
        // The signed text is the body when code is null, and otherwise message followed by code.
        if(evnet_res.getCode() == null) message = evnet_res.getBody();
        else message = joinMessageCode( evnet_res );

        // A missing message or signature resolves with an error field and no status, the same
        // shape a failed check produces.
        if (message == null || message.equals("") || signature == null || signature.equals("")) {
                JSObject dp_ret = new JSObject();
                dp_ret.put("error", "security issues unable to verify response");
               call.resolve(dp_ret);
                return;
            }
        
        try {
            // The signature covers the 32-character MD5 hex of the message, not the message
            // itself. A false result and any exception during verification both land in the catch
            // below.
            if(!sig.verifySignature(Signiature.md5Hex(message), signature)) throw new Exception();
            
            JSObject dp_ret = evnet_res.ToJsObj();
            // status carries the HTTP code, so an answer verified from the error-body path shows
            // its 4xx or 5xx code here.
            dp_ret.put("status", res.code());
           call.resolve(dp_ret);

        } catch (Exception e) {
            JSObject dp_ret = new JSObject();
            dp_ret.put("error", "security issues unable to verify response");
            call.resolve(dp_ret);

        }


    } catch (Exception ev) {
        // Reached on network failures, a missing body or error body, unparsable JSON, or a null
        // path parameter, which Retrofit rejects with IllegalArgumentException.
        call.reject(ev.getMessage());
    }

    

  }
}
