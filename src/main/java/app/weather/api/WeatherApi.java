package app.weather.api;

import com.google.gson.JsonObject;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.weather.bean.WeatherBean;

import g8.f_2;
import g8.u_2;

import net.taltatia.HttpHeaderInterceptor;
import net.taltatia.RetrofitClient;

import java.util.Map;

import okhttp3.Interceptor;

public interface WeatherApi {

    /**
     * One shared instance, built when the interface is first initialized. Every request passes
     * through HttpHeaderInterceptor. Both calls take the whole query as a map, such as the one
     * WeatherParams builds.
     */
    WeatherApi api = RetrofitClient.createRetrofit(
            "http://forecast.example/",
            RetrofitClient.createOkHttpClient(
                    CollectionUtils.asList(new Interceptor[]{new HttpHeaderInterceptor()}))
    ).b(WeatherApi.class);


    /**
     * 获取当前天气
     */
    @f_2("/api/weather/forecast/current.do")
    e8.b_2<JsonResult<WeatherBean>> fetchCurrentWeather(@u_2 Map<String, String> params);

    /**
     * 读取天气基础配置
     */
    @f_2("/api/weather/config/base.do")
    e8.b_2<JsonResult<JsonObject>> fetchBaseConfig(@u_2 Map<String, String> params);
}
