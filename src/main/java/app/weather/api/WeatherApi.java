/*
 * Declares the weather endpoints as a Retrofit interface and builds one shared client for them,
 * whose OkHttp chain adds HttpHeaderInterceptor to each request.
 */
package app.weather.api;

import com.google.gson.JsonObject;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.weather.bean.WeatherBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import net.taltatia.BaseUrls;
import net.taltatia.HttpHeaderInterceptor;
import net.taltatia.RetrofitClient;

import java.util.Map;

import okhttp3.Interceptor;

/**
 * Both paths start with '/', so Retrofit resolves them from the host root and ignores any path
 * part of the base URL.
 */
public interface WeatherApi {

    /**
     * Interface fields are implicitly static and final, so this instance is built once, when the
     * interface is first initialised.
     */
    WeatherApi api = RetrofitClient.createRetrofit(
            BaseUrls.of("http://forecast.example/"),
            RetrofitClient.createOkHttpClient(
                    CollectionUtils.asList(new Interceptor[]{new HttpHeaderInterceptor()}))
    ).create(WeatherApi.class);


    /**
     * 获取当前天气
     */
    @GET("/api/weather/forecast/current.do")
    Call<JsonResult<WeatherBean>> fetchCurrentWeather(@QueryMap Map<String, String> params);

    /**
     * 读取天气基础配置
     */
    @GET("/api/weather/config/base.do")
    Call<JsonResult<JsonObject>> fetchBaseConfig(@QueryMap Map<String, String> params);
}
