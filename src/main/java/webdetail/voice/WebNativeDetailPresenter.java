/*
 * Fetches one page of related news for a detail item and reports it through a callback as a Result
 * holding a DetailPageResult. Server items are converted into card beans that share one parsed
 * ciphertext, then filtered, styled and given batch indexes. A "no more data" answer is reported
 * as a success with the end flag set. Every other failure, including a null body and a network
 * error, is reported as FAILED.
 */
package webdetail.voice;

import androidx.annotation.MainThread;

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
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.entity.RelatedNewsResponse;
import com.smart.system.infostream.newscard.NewsCardHelper;
import com.smart.system.infostream.ui.videoDetail.DetailPageResult;
import com.smart.system.infostream.ui.webNativeDetail.WebNativeDetailActivity;

import model.Result;

import net.taltatia.CallExecutor;
import net.taltatia.RequestTag;
import net.taltatia.ResultCallback;

import network.NetworkUtils;

import report.ErrorInfo;
import report.ReportResultCode;

import java.util.List;

public class WebNativeDetailPresenter {

    private WebNativeDetailActivity activity;

    public WebNativeDetailPresenter(WebNativeDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取相关推荐列表数据
     */
    @MainThread
    public void loadRelatedNews(final WebNativeDetailParams params, ChannelBean channel, InfoStreamNewsBean news, final int page, Callback<Result<DetailPageResult>> callback) {
        Logger.debug("WebNativeDetailPresenter", "getRelatedNewsFromServer");
        // Clears the "checkReqRelated" flag before each request.
        AdDataManager.getInstance().putBoolean("checkReqRelated", false, null);
        // The request uses HTTPS and retries signature failures as many times as the request
        // config allows; the page number and the size from params select the slice.
        CallExecutor.execute(InfoStreamApi.api.getRelationList(
                news.getId(),
                params.getNewsType(),
                page,
                params.getSize(),
                params.getCp(),
                params.getCpChannelId(),
                InfoStreamParams.buildTopicParams(null, params.getTopicId()),
                RequestTag.create().setHttps(true).setSignatureRetryCount(NewsRequestConfig.getSignatureRetryCount())),
                new ResultCallback<RelatedNewsResponse>() {
            @Override
            public void onSuccess(RelatedNewsResponse body) {
                // A null body goes through onError, so the caller receives FAILED with no data.
                if (body == null) {
                    onError(ReportResultCode.EMPTY_BODY);
                } else if (body.isSuccessful()) {
                    CiphertextBean ciphertextBean = InfoNewsUtils.parseCiphertext(body.getCipherKey(), body.getCipherData());
                    // The ciphertext is parsed once per response and attached to every converted
                    // item.
                    List<NewsCardItem2> relationNews = CollectionUtils.map(body.getData(), it -> toRelatedNewsBean(channel, ciphertextBean, it));

                    // Filtering and styling happen after this emptiness check, so a list that
                    // filtering empties is still delivered as SUCCESS.
                    if (!CollectionUtils.isEmpty(relationNews)) {
                        InfoNewsUtils.removeInvalidNews(relationNews);
                        // The style preference key is scoped to the position id and channel id
                        // from params.
                        String prefId = "web_native_detail_relation_" + params.getPosId() + "_" + params.getChannelId();
                        NewsCardHelper.applyCardStyle(relationNews, params, 7, prefId);
                        InfoNewsUtils.assignBatchIndex(relationNews);
                        Callback.call(callback, new Result<>(new DetailPageResult(relationNews, body.getPageInfo(), false), ReportResultCode.SUCCESS));//成功
                    } else {
                        if (!NetworkUtils.isAvailable(getActivity())) {
                            Callback.call(callback, new Result<>(new DetailPageResult(null, body.getPageInfo(), false), ReportResultCode.FAILED));//失败
                        } else {
                            Callback.call(callback, new Result<>(new DetailPageResult(null, body.getPageInfo(), false), ReportResultCode.FAILED));//失败
                        }
                    }
                } else {
                    if (body.isNoMoreData()) {
                        // No more data counts as success with a null list and the end flag true,
                        // so callers can stop paging.
                        Callback.call(callback, new Result<>(new DetailPageResult(null, body.getPageInfo(), true), ReportResultCode.SUCCESS));//成功
                    } else {
                        // A code derived from the server is passed along, but onError reports only
                        // FAILED.
                        onError(ReportResultCode.fromCode(body.getCode()));
                    }
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                Callback.call(callback, new Result<>(null, ReportResultCode.FAILED));//失败
            }
        });
    }

    private static NewsCardItem2 toRelatedNewsBean(ChannelBean channel, CiphertextBean ciphertextBean, InfoStreamItem item) {
        // Each item is converted against the given channel, and the shared ciphertext bean is
        // attached.
        InfoStreamNewsBean relatedNews = InfoNewsUtils.convertApiBeanSimple(item, channel, false);
        relatedNews.setCiphertextBean(ciphertextBean);
        return relatedNews;
    }

    public WebNativeDetailActivity getActivity() {
        return activity;
    }

}
