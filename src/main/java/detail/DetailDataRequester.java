/*
 * Asks the relation-list API for one page of news related to an article and reports the outcome
 * through the callback. On a successful body, the cipher key and data are parsed, each item is
 * converted for the channel, invalid news are removed and batch indices are assigned; the page
 * then goes out as SUCCESS with the server's more flag. A no-more-data answer is also SUCCESS, but
 * with no news. A null body, any other code and any request error all end as FAILED.
 */
package detail;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.CiphertextBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.entity.RelatedNewsResponse;
import com.smart.system.infostream.ui.videoDetail.DetailPageResult;

import java.util.List;

import app.channel.InfoNewsUtils;
import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;
import app.infostream.request.NewsRequestConfig;
import model.Result;
import net.taltatia.CallExecutor;
import net.taltatia.RequestTag;
import net.taltatia.ResultCallback;
import report.ErrorInfo;
import report.ReportResultCode;

/**
 * Loads the related news under a detail page's article (feed/2025/relation.do), a page at a time:
 * the callback gets the news of the page with whether more follow (SUCCESS), or FAILED.
 */
public class DetailDataRequester {
    /**
     * Sent as the page size of every request, so it sets how many related news each page can
     * bring.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The context is not kept; the requester holds no state between calls.
     */
    public DetailDataRequester(Context context) {
    }

    /**
     * @param newsId        the article the news are related to
     * @param targetGroupId the provider's channel of the article (cci), may be null
     * @param offset        the number of pages loaded before = the page asked for (relation.do pages from 0)
     */
    @MainThread
    public void request(DetailIntentParams params, ChannelBean channel, String newsId, @Nullable String targetGroupId,
                        int offset, Callback<Result<DetailPageResult>> callback) {
        InfoStreamNewsBean news = params.getNewsBean();
        // A negative provider id is sent as null. The request goes over HTTPS, using the
        // configured signature retry count.
        CallExecutor.execute(InfoStreamApi.api.getRelationList(newsId,
                news.getNewsType(), offset, PAGE_SIZE,
                news.getCpId() < 0 ? null : news.getCpId(), targetGroupId,
                InfoStreamParams.buildTopicParams(null, params.getTopicId()),
                RequestTag.create().setHttps(true).setSignatureRetryCount(NewsRequestConfig.getSignatureRetryCount())),
                new ResultCallback<RelatedNewsResponse>() {
                    @Override
                    public void onSuccess(RelatedNewsResponse body) {
                        // A null body takes the error path, so the callback still gets FAILED.
                        if (body == null) {
                            onError(ReportResultCode.EMPTY_BODY);
                        } else if (body.isSuccessful()) {
                            // The cipher is parsed once per page, and that same instance is set on
                            // every bean of the page.
                            CiphertextBean cipher = InfoNewsUtils.parseCiphertext(body.getCipherKey(), body.getCipherData());
                            List<NewsCardItem2> related = CollectionUtils.map(body.getData(), item -> {
                                InfoStreamNewsBean bean = InfoNewsUtils.convertApiBeanSimple(item, channel, false);
                                bean.setCiphertextBean(cipher);
                                return bean;
                            });
                            // Invalid news are removed first, so indexing runs over the kept news
                            // only.
                            InfoNewsUtils.removeInvalidNews(related);
                            InfoNewsUtils.assignBatchIndex(related);
                            Callback.call(callback, new Result<>(new DetailPageResult(related, body.isMore(), false), ReportResultCode.SUCCESS));
                        } else if (body.isNoMoreData()) {
                            // Running out of news counts as success: the page has null news, more
                            // is false and the third flag is set.
                            Callback.call(callback, new Result<>(new DetailPageResult(null, false, true), ReportResultCode.SUCCESS));
                        } else {
                            // onError ignores what it is given, so each such answer ends as FAILED
                            // whatever the server code was.
                            onError(ReportResultCode.fromCode(body.code));
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        Callback.call(callback, new Result<>(null, ReportResultCode.FAILED));
                    }
                });
    }
}
