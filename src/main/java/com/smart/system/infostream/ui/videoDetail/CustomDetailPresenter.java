/*
 * Loads the related-news list for a detail page and hands it back as a Result<DetailPageResult>
 * through a callback. Each call picks one of two sources: a native content loader, or the
 * relation-list HTTP API run through CallExecutor, whose raw items are converted by buildNewsItem.
 * On both paths a non-empty list gets ads inserted under a cache key built from the cp key and
 * channel id, then batch indexes, before SUCCESS is reported. Empty lists and errors report
 * FAILURE, except the API's no-more-data reply, which reports SUCCESS with the end flag set. The
 * Activity kept from construction is used as the loader context and for connectivity checks.
 */
package com.smart.system.infostream.ui.videoDetail;

import baidu.cpu.BaiduNativeLoader;
import baidu.cpu.CpuRequest;

import android.app.Activity;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import app.channel.InfoNewsUtils;
import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;
import app.infostream.request.NewsRequestConfig;
import app.log.Logger;

import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.CiphertextBean;
import com.smart.system.infostream.entity.InfoStreamItem;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.RelatedNewsResponse;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.newscard.NewsCardHelper;
import com.smart.system.infostream.newscard.presenter.InfoStreamResult2;

import java.util.List;

import model.Result;

import net.taltatia.CallExecutor;
import net.taltatia.RequestTag;
import net.taltatia.ResultCallback;

import network.NetworkUtils;

import report.ErrorInfo;
import report.ReportResultCode;

public class CustomDetailPresenter {

    /**
     * Log tag used by the debug line in loadRelatedNews.
     */
    String tag = "CustomDetailPresenter";
    private Activity activity;

    /**
     * 构造方法
     * @param activity 界面上下文
     */
    public CustomDetailPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 请求相关资讯
     * @param params 列表请求参数
     * @param channelBean 频道
     * @param infoBean 新闻项
     * @param position 位置
     * @param callBack 结果回调
     */
    @MainThread
    public void loadRelatedNews(CustomDetailActivityIntentParams params, ChannelBean channelBean,
                                         InfoStreamNewsBean infoBean, int position, Callback<Result<DetailPageResult>> callBack) {
        Logger.debug(tag, "getRelationFromSer");

        // InfoNewsUtils.isBaiduNews on the clicked item decides the source. The loader request
        // takes its channel from channelBean, its page size and video-only filter from params, and
        // its sub-channel id from the item itself.
        if (InfoNewsUtils.isBaiduNews(infoBean)) {
            BaiduNativeLoader.getInstance()
                    .loadNative(getActivity(), CpuRequest.builder()
                            .setChannel(channelBean)
                            .setPageSize(params.getSize())
                            .setIncludeBaiduAd(true)
                            .setSubChannelId(infoBean.getCpChannelId())
                            .setAutoFilter(params.isRelationOnlyVideo()), new Callback<InfoStreamResult2>() {
                        @Override
                        public void call(@NonNull InfoStreamResult2 result) {
                            List<NewsCardItem2> items = result.getData();
                            if (!CollectionUtils.isEmpty(items)) {
                                for (int i = 0; i < items.size(); i++) {
                                    NewsCardItem2 item = items.get(i);
                                    if (item instanceof InfoStreamNewsBean) {
                                        // Only InfoStreamNewsBean cards get render type 11; other
                                        // card types in the list keep their view type.
                                        item.setReadRenderItemViewType(11);
                                    }
                                }
                                // For example, cpKey "a" and channelId "5" give
                                // "video_detail_relation_a_5". The API branch builds the key with
                                // the same format, so both sources produce the same key for the
                                // same params.
                                final String oldCacheKey = String.format("video_detail_relation_%s_%s", params.getCpKey(), params.getChannelId());
                                NewsCardHelper.insertAds(items, params.getListAdPos(), params.getListAdId(), oldCacheKey);
                                InfoNewsUtils.assignBatchIndex(items);
                                // This branch fills DetailPageResult from result.getData() with a
                                // boolean true where the API branch passes page info, and false as
                                // the last flag.
                                Callback.call(callBack, new Result<>(new DetailPageResult(result.getData(), true, false), ReportResultCode.SUCCESS));
                            } else {
                                // A null or empty loader result reports FAILURE with null data.
                                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                                    Callback.call(callBack, new Result<DetailPageResult>(null, ReportResultCode.FAILURE));
                                } else {
                                    Callback.call(callBack, new Result<DetailPageResult>(null, ReportResultCode.FAILURE));
                                }
                            }
                        }
                    });
        } else {
            // Sets the "checkReqRelated" entry in AdDataManager to false before the request is
            // sent.
            AdDataManager.getInstance().put("checkReqRelated", false, null);
            // The request carries the item id, news type, list position, page size, cp, cp channel
            // id and topic params. Its tag asks for HTTPS and takes the signature retry count from
            // NewsRequestConfig.
            CallExecutor.execute(InfoStreamApi.api.getRelationList(infoBean.getId(),
                            params.getNewsType(), position, params.getSize(), params.getCp(),
                            params.getCpChannelId(), InfoStreamParams.buildTopicParams(null, params.getTopicId()),
                            RequestTag.create().setHttps(true).setSignatureRetryCount(NewsRequestConfig.get())),
                    new ResultCallback<RelatedNewsResponse>() {
                        @Override
                        public void onSuccess(RelatedNewsResponse response) {
                            // A null body is sent through onError, so the caller receives a
                            // FAILURE result.
                            if (response == null) {
                                onError(ReportResultCode.UNKNOWN_ERROR);
                            } else if (response.isSuccessful()) {
                                // The cipher text is parsed once per response, and that single
                                // bean is attached to every converted item.
                                CiphertextBean ciphertextBean = InfoNewsUtils.parseCiphertext(response.getCipherText(), response.getCipherKey());
                                List<NewsCardItem2> items = CollectionUtils.transform(response.getData(), item -> buildNewsItem(channelBean, ciphertextBean, item));
                                if (!CollectionUtils.isEmpty(items)) {
                                    // Invalid news is removed before ads are inserted and indexes
                                    // are assigned.
                                    InfoNewsUtils.removeInvalidNews(items);
                                    final String oldCacheKey = String.format("video_detail_relation_%s_%s", params.getCpKey(), params.getChannelId());
                                    NewsCardHelper.insertAds(items, params.getListAdPos(), params.getListAdId(), oldCacheKey);
                                    InfoNewsUtils.assignBatchIndex(items);
                                    // Success carries the response's page info, with the end flag
                                    // false.
                                    Callback.call(callBack, new Result<>(new DetailPageResult(items, response.getPageInfo(), false), ReportResultCode.SUCCESS));
                                } else {
                                    if (!NetworkUtils.isNetworkConnected(getActivity())) {
                                        // An empty list still passes the response's page info
                                        // along with the FAILURE code.
                                        Callback.call(callBack, new Result<DetailPageResult>(new DetailPageResult(null, response.getPageInfo(), false), ReportResultCode.FAILURE));
                                    } else {
                                        Callback.call(callBack, new Result<DetailPageResult>(new DetailPageResult(null, response.getPageInfo(), false), ReportResultCode.FAILURE));
                                    }
                                }
                            } else {
                                // A no-more-data reply counts as success with null items and the
                                // end flag true. The return keeps it from also reaching onError.
                                if (response.isNoMoreData()) {
                                    Callback.call(callBack, new Result<DetailPageResult>(new DetailPageResult(null, response.getPageInfo(), true), ReportResultCode.SUCCESS));
                                    return;
                                }
                                // Every other unsuccessful code goes through onError.
                                onError(ReportResultCode.fromCode(response.getCode()));
                            }
                        }

                        @Override
                        public void onError(ErrorInfo errorInfo) {
                            // Whatever the ErrorInfo holds, the caller receives FAILURE with null
                            // data.
                            Callback.call(callBack, new Result<>(null, ReportResultCode.FAILURE));
                        }
                    });
        }
    }

    /**
     * Used as the loader context and for the connectivity checks.
     */
    public Activity getActivity() {
        return activity;
    }
    /**
     * Converts one API item with convertApiBeanSimple (flag false) and attaches the response-wide
     * cipher bean. The method is static and reads no presenter state.
     */
    private static NewsCardItem2 buildNewsItem(ChannelBean channelBean, CiphertextBean ciphertextBean, InfoStreamItem item) {
        InfoStreamNewsBean newsBean = InfoNewsUtils.convertApiBeanSimple(item, channelBean, false);
        newsBean.setCiphertextBean(ciphertextBean);
        return newsBean;
    }

}
