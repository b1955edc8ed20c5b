/*
 * Retrofit service definition for the nav server, covering config fetch, active-log upload,
 * feedback, cert lookup, data pass-through, user login and push-token binding. Its single shared
 * client is built when the interface is first initialized. It points at the test host in test mode
 * and otherwise at CommonParams.navBaseUrl, and runs HttpHeaderInterceptor before the logging
 * interceptor. Every call except fetchOaidCert takes a @QueryMap for the common parameters built
 * by CommonParams.
 */
package net.taltatia;

import com.google.gson.JsonObject;
import com.smart.app.jijia.xin.todayBigLook.network.resp.CertResponse;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.network.bean.UploadMyDeviceBody;

import java.util.Map;

import k3.EventReport;
import model.LoginInfoBean;

import okhttp3.Interceptor;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface NavApi {

    /**
     * Test mode is read only once, at initialization; switching it later does not rebuild this
     * client.
     */
    NavApi api = RetrofitClient.createRetrofit(
            BaseUrls.of(AppContext.isTestMode() ? "http://t-nav.example/" : CommonParams.navBaseUrl), //根地址
            RetrofitClient.createOkHttpClient(CollectionUtils.toList(new Interceptor[]{new HttpHeaderInterceptor()/**自定义请求头拦截器*/}))
    ).create(NavApi.class);

    /**
     * Nav配置
     */
    @GET("/api/nav/{packageNameMD5}/config")
    Call<JsonResult<JsonObject>> fetchNavConfig(@Path("packageNameMD5") String packageNameMD5, @QueryMap Map<String, String> params);

    @POST("/api/log/upload/active")
    Call<JsonResult<Void>> uploadActiveLog(@Body UploadMyDeviceBody body, @Query("uid") String uid, @QueryMap Map<String, String> params);

    /**
     * 反馈
     */
    @POST("/feed/check.do")
    Call<JsonResult<Void>> reportFeedback(@Body EventReport eventReport
                                , @Query("event") String event, @QueryMap Map<String, String> params);

    @GET("api/nav/common/cert")
    Call<JsonResult<CertResponse.DataBean>> fetchOaidCert(@Query("pkg") String pkg, @Query("md5") String md5);

    /**
     * 数据透传接口
     */
    @POST("/api/nav/transform/data")
    Call<JsonResult<Void>> transformData(@HeaderMap Map<String, String> headers, @Body RequestBody requestBody, @QueryMap Map<String, String> params);

    /**
     * 用户登录接口
     */
    @GET("/api/user/login.do")
    Call<JsonResult<LoginInfoBean>> loginUser(@Query("debugCallScene") String debugCallScene
            , @Query("debugForceRefresh") String debugForceRefresh, @QueryMap Map<String, String> params);


    /**
     * 绑定Push通道Token
     */
    @GET("/api/push/user/bind_token.do")
    Call<JsonResult<Void>> bindPushToken(@Query("uid") String uid
                                        , @Query("vendor") String vendor
                                        , @Query("token") String token
                                        , @QueryMap Map<String, String> params);

}
