/*
 * Declares the HTTP endpoints of the feed, search, topic, feedback and paid-plan features as a
 * Retrofit interface. One shared instance is created from it. Callers build their query maps,
 * mostly through Constants, pass them with an optional NetworkTag, and run the returned Call
 * themselves, e.g. through NetworkExecutor. Both interceptors configured on the client see every
 * request made through this instance.
 */
package com.smart.system.infostream.network;

import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.network.CommonInterceptor;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.network.NetworkTag;
import com.smart.system.commonlib.network.RetrofitFactory;
import com.smart.system.infostream.adless.bean.ComboBean;
import com.smart.system.infostream.adless.bean.PayResult;
import com.smart.system.infostream.adless.bean.RequestOrderInfo;
import com.smart.system.infostream.adless.bean.ResponseOrderInfo;
import com.smart.system.infostream.adless.bean.UserInfoBean;
import com.smart.system.infostream.entity.InfoRelationResponse;
import com.smart.system.infostream.entity.InfoStreamChannelResponse;
import com.smart.system.infostream.entity.InfoStreamConfigResponse;
import com.smart.system.infostream.entity.InfoStreamListResponse;
import com.smart.system.infostream.entity.Ip2Region;
import com.smart.system.infostream.network.bean.FeedbackBodyBean;
import com.smart.system.infostream.network.bean.ImgTxtDetailBean;
import com.smart.system.infostream.search.data.HotInfo;
import com.smart.system.infostream.search.data.SearchResultBean;
import com.smart.system.infostream.search.data.SearchResultBodyBean;
import com.smart.system.infostream.search.detail.SearchDetailBean;
import com.smart.system.infostream.ui.topic.TopicResultBean;

import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Tag;

public interface Service {
    /**
     * Created once, when the interface is first initialized. MakeUrlHelper.getDomainUrl is read
     * only at that moment, and the client runs HttpHeaderInterceptor and then CommonInterceptor on
     * each call.
     */
    Service INSTANCE = RetrofitFactory
            .createRetrofit(MakeUrlHelper.getDomainUrl(),
                    RetrofitFactory.createClient(ListUtils.asList(new Interceptor[]{new HttpHeaderInterceptor(), new CommonInterceptor()})))
            .create(Service.class);

    // 资讯列表
    @GET("feed/2025/list.do")
    Call<InfoStreamListResponse> getNews(@QueryMap Map<String, String> queryMap, @Tag NetworkTag networkTag);

    // 获取频道
    @GET("feed/2025/channel.do")
    Call<InfoStreamChannelResponse> getChannels(@QueryMap Map<String, String> queryMap, @Tag NetworkTag networkTag);

    // 获取配置
    @GET("feed/config.do")
    Call<InfoStreamConfigResponse> getConfig(@QueryMap Map<String, String> queryMap, @Tag NetworkTag networkTag);

    /**
     * The only endpoint here without parameters: it sends no query map and no tag, so the request
     * carries only what the interceptors add.
     */
    @GET("api/nav/ip2region")
    Call<JsonResult<Ip2Region>> getIp2region();

    /**
     * 获取最新的历史最热新闻资讯
     */
    @GET("feed/high.do")
    Call<JsonResult<List<String>>> getHighNewsIds(@Query("st") String st,
                                                  @Query("et") String et,
                                                  @Query("ac") String ac,
                                                  @Query("cci") String cci,
                                                  @QueryMap Map<String, String> queryMap);

    // 反馈
    @POST("feed/feedback.do")
    Call<JsonResult> feedback(@Body FeedbackBodyBean bodyBean, @QueryMap Map<String, String> queryMap);

    // 上报资讯状态
    @GET("feed/report.do")
    Call<JsonResult> report(@Query("rt") int rt,
                            @Query("videoid") String videoid,
                            @Query("articleid") String articleid,
                            @Query("stayTime") String stayTime,
                            @QueryMap Map<String, String> queryMap);

    // 获取图文详情
    @GET("feed/detail.do")
    Call<JsonResult<ImgTxtDetailBean>> getDetailContent(@Query("id") String id,
                                                        @Query("scene") String scene,
                                                        @Query("topicId") String topicId,
                                                        @QueryMap Map<String, String> queryMap);

    // 获取视频信息流
    @GET("feed/2025/video.do")
    Call<InfoStreamListResponse> getDrawVideo(@QueryMap Map<String, String> queryMap, @Tag NetworkTag networkTag);

    // 获取相关推荐
    @GET("feed/2025/relation.do")
    Call<InfoRelationResponse> getRelation(@Query("id") String newsId,
                                           @Query("type") Integer scene,
                                           @Query("page") int page,
                                           @Query("size") int size,
                                           @Query("ac") Integer match,
                                           @Query("cci") String cci,
                                           @QueryMap Map<String, String> queryMap,
                                           @Tag NetworkTag networkTag);

    // 获取搜索主题
    @GET("feed/2025/topic.do")
    Call<TopicResultBean> getTopic(@Query("id") String newsId,
                                   @Query("topicId") String topicId,
                                   @Query("ac") Integer ac,
                                   @Query("page") Integer page,
                                   @Query("size") Integer size,
                                   @QueryMap Map<String, String> queryMap,
                                   @Tag NetworkTag networkTag);

    // 获取搜索热词
    @GET("api/nav/2/search/top")
    Call<JsonResult<List<HotInfo>>> getHotList(@QueryMap Map<String, String> queryMap, @Tag NetworkTag networkTag);

    // 获取各渠道搜索结果
    @POST("api/nav/2/search/list")
    Call<JsonResult<SearchResultBean>> getSearchResult(@Body SearchResultBodyBean bodyBean, @QueryMap Map<String, String> queryMap, @Tag NetworkTag networkTag);

    // 获取搜索关联
    @POST("api/nav/2/search/relation")
    Call<JsonResult<SearchResultBean>> getSearchRelation(@Body SearchResultBodyBean bodyBean, @QueryMap Map<String, String> queryMap, @Tag NetworkTag networkTag);

    // 获取搜索详情
    @GET("api/nav/2/search/detail")
    Call<JsonResult<SearchDetailBean>> getSearchDetail(@Query("id") String newsId, @Query("scene") String channelId, @QueryMap Map<String, String> queryMap, @Tag NetworkTag networkTag);

    // 获取套餐信息
    @GET("/api/nav/2/income/combo/list.do")
    Call<JsonResult<List<ComboBean>>> getComboInfo(@QueryMap Map<String, String> queryMap);

    /**
     * 获取用户信息
     */
    @GET("/api/user/info.do")
    Call<JsonResult<UserInfoBean>> getUserInfo(@QueryMap Map<String, String> queryMap);


    /**
     * 获取支付状态
     */
    @GET("/api/nav/2/income/order/info.do")
    Call<JsonResult<PayResult>> getPayOrder(
            @Query("tid") String tid,
            @QueryMap Map<String, String> queryMap
    );

    /**
     * 上报订单奖励
     */
    @POST("/api/nav/2/income/reward.do")
    Call<JsonResult<ResponseOrderInfo>> postOrderReward(
            @Body RequestOrderInfo bodyBean,
            @QueryMap Map<String, String> queryMap,
            @Tag NetworkTag networkTag
    );

}
