/*
 * Declares the Retrofit endpoints for the ad server: two POST log uploads that each take a raw
 * body plus a query map, and a GET for the spot list that returns a Gson JsonObject, all reached
 * through the shared service instance.
 */
package com.smart.system.advertisement.common.network;

import com.google.gson.JsonObject;
import com.smart.system.commonlib.CollectionUtils;

import net.taltatia.HttpHeaderInterceptor;
import net.taltatia.HttpRetryInterceptor;
import net.taltatia.RequestTag;
import net.taltatia.RetrofitClient;

import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Tag;

public interface AdApiService {
    /**
     * Built once, when this field is first used, so the base URL (test or production) is fixed at
     * that moment; the OkHttp client runs the header interceptor before the retry interceptor.
     */
    AdApiService service = RetrofitClient.createRetrofit(AdServerUrl.getAdServerUrl(), RetrofitClient.createOkHttpClient(
            CollectionUtils.listOf(
            new Interceptor[]{new HttpHeaderInterceptor(), new HttpRetryInterceptor()})))
             .create(AdApiService.class);




    @POST("api/log/upload/bidding")
    Call<Void> uploadBiddingLog(@Body RequestBody postBody, @QueryMap Map<String, String> queryMap);


    @POST("lockimage/logUpload.do")
    Call<Void> uploadLog(@Body RequestBody postBody, @QueryMap Map<String, String> queryMap);

    @GET("lockimage/spotlist.do")
    Call<JsonObject> fetchSpotList(@QueryMap Map<String, String> queryMap, @Tag RequestTag requestTag);


}
