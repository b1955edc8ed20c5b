/*
 * Declares the Retrofit endpoints for channels, feed and video lists, topics, search, related
 * news, income, feedback, user info and reporting, all served by one shared client. Each method
 * returns a Call the caller must execute; most take a QueryMap of common parameters, and methods
 * with a @Tag RequestTag hand per-request options to the interceptors. Paths without a leading
 * slash resolve under the base URL's path, while those starting with "/" resolve from the host
 * root.
 */
package app.infostream.request;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.infostream.entity.InfoStreamChannelResponse;
import com.smart.system.infostream.entity.InfoStreamListResponse;
import com.smart.system.infostream.entity.RelatedNewsResponse;
import com.smart.system.infostream.entity.StreamData;
import com.smart.system.infostream.search.data.HotInfo;
import com.smart.system.infostream.search.data.SearchResultPage;

import user.UserInfoBean;
import com.smart.system.infostream.search.data.SearchRequest;

import feed.FeedDetail;
import feedback.FeedbackRequest;

import topic.TopicResponse;

import search.SearchDetail;

import combo.ComboItem;
import income.OrderInfo;
import income.RewardRequest;
import income.RewardResult;

import net.taltatia.HttpRetryInterceptor;
import net.taltatia.RequestTag;
import net.taltatia.RetrofitClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Tag;

import java.util.List;
import java.util.Map;

public interface InfoStreamApi {

    //创建请求对象
    InfoStreamApi api = RetrofitClient.createRetrofit(HostProvider.getServerUrl(),
                    RetrofitClient.createOkHttpClient(
                            CollectionUtils.listOf(new CommonHeaderInterceptor(),
                                    new HttpRetryInterceptor())))
            .create(InfoStreamApi.class);


    //feed/2025/channel.do
    @GET("feed/2025/channel.do")
    Call<InfoStreamChannelResponse> getChannels(
            @QueryMap() Map<String, String> options,
            @Tag RequestTag tag);

    //自媒体列表
    @GET("feed/2025/list.do")
    Call<InfoStreamListResponse> getFeedList(
            @QueryMap() Map<String, String> options,
            @Tag RequestTag tag);

    //搜索联想
    @POST("api/nav/2/search/relation")
    Call<JsonResult<SearchResultPage>> searchRelation(
            @Body SearchRequest body,
            @QueryMap Map<String, String> queryMap,
            @Tag RequestTag tag);

    //话题列表
    @GET("feed/2025/topic.do")
    Call<TopicResponse> getTopicList(
            @Query("id") String id,
            @Query("topicId") String topicId,
            @Query("ac") Integer ac,
            @Query("page") Integer page,
            @Query("size") Integer size,
            @Query("cci") String cci,
            @QueryMap Map<String, String> queryMap,
            @Tag RequestTag tag);

    /**
     * Same query-map and tag shape as the feed list call and the same response type, so video and
     * article lists are parsed alike.
     */
    @GET("feed/2025/video.do")
    Call<InfoStreamListResponse> getVideoList(
            @QueryMap() Map<String, String> options,
            @Tag RequestTag tag);

    //搜索详情
    @GET("api/nav/2/search/detail")
    Call<JsonResult<SearchDetail>> searchDetail(
            @Query("id") String id,
            @Query("scene") String scene,
            @QueryMap Map<String, String> queryMap,
            @Tag RequestTag tag);

    /**
     * The SearchRequest is sent as the request body while the common parameters stay in the query
     * string.
     */
    @POST("api/nav/2/search/list")
    Call<JsonResult<SearchResultPage>> searchList(
            @Body SearchRequest body,
            @QueryMap Map<String, String> queryMap,
            @Tag RequestTag tag);


    /**
     * The leading slash makes this path resolve from the host root rather than under the base
     * URL's path; with no RequestTag, interceptors get no per-request options.
     */
    @GET("/api/nav/2/income/combo/list.do")
    Call<JsonResult<List<ComboItem>>> getComboList(
            @QueryMap Map<String, String> queryMap);

    @GET("/api/nav/2/income/order/info.do")
    Call<JsonResult<OrderInfo>> getOrderInfo(
            @Query("tid") String tid,
            @QueryMap Map<String, String> queryMap
    );

    /**
     * The only income call that carries a RequestTag.
     */
    @POST("/api/nav/2/income/reward.do")
    Call<JsonResult<RewardResult>> postReward(
            @Body RewardRequest body,
            @QueryMap Map<String, String> queryMap,
            @Tag RequestTag tag
    );


    @GET("feed/high.do")
    Call<JsonResult<List<String>>> getHighList(
            @Query("st") String st,
            @Query("et") String et,
            @Query("ac") String ac,
            @Query("cci") String cci,
            @QueryMap Map<String, String> queryMap);

    /**
     * newsId is sent under the query name "id".
     */
    @GET("feed/detail.do")
    Call<JsonResult<FeedDetail>> getFeedDetail(
            @Query("id") String newsId,
            @Query("scene") String scene,
            @Query("topicId") String topicId,
            @QueryMap Map<String, String> queryMap);


    //信息流上报
    @GET("feed/report.do")
    Call<JsonResult> reportFeed(
            @Query("rt") int rt,
            @Query("videoid") String videoId,
            @Query("articleid") String articleId,
            @Query("stayTime") String stayTime,
            @QueryMap Map<String, String> queryMap
    );

    /**
     * Returns StreamData directly instead of a JsonResult wrapper, unlike most calls here.
     */
    @GET("feed/config.do")
    Call<StreamData> getFeedConfig(
            @QueryMap Map<String, String> queryMap,
            @Tag RequestTag tag
    );


    /**
     * page and size are primitive ints and always sent, while a null type or ac is omitted from
     * the query.
     */
    @GET("feed/2025/relation.do")
    Call<RelatedNewsResponse> getRelationList(
            @Query("id") String id,
            @Query("type") Integer type,
            @Query("page") int page,
            @Query("size") int size,
            @Query("ac") Integer ac,
            @Query("cci") String cci,
            @QueryMap Map<String, String> queryMap,
            @Tag RequestTag tag
    );

    /**
     * Root-relative path outside the feed API, sent with the common parameters only.
     */
    @GET("/api/user/info.do")
    Call<JsonResult<UserInfoBean>> getUserInfo(@QueryMap Map<String, String> queryMap);

    @POST("feed/feedback.do")
    Call<JsonResult> postFeedback(@Body FeedbackRequest body,
                                 @QueryMap Map<String, String> queryMap);

    /**
     * Tagged so the interceptors can apply per-request options to the hot search call.
     */
    @GET("api/nav/2/search/top")
    Call<JsonResult<List<HotInfo>>> getHotSearch(@QueryMap Map<String, String> queryMap,
                                                          @Tag RequestTag tag);

}
