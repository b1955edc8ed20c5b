/*
 * Fetches one page of news related to a search result and hands it back to the caller through a
 * callback as a DetailPageResult. getRelatedNewsFromServer builds a SearchRequest from the item's
 * id and title, the page number and the page size. It runs that request through CallExecutor. On a
 * non-empty page, addAdPlaceItems inserts ad placeholders into the list before the result is
 * reported. Outcomes reach the caller through Callback.call as a Result carrying a MonitorResults
 * status.
 */
package com.smart.system.infostream.search.detail;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.data.ConfigManager;
import com.smart.system.commonlib.network.JsonResult;
import net.taltatia.CallExecutor;
import net.taltatia.RequestTag;
import net.taltatia.ResultCallback;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.entity.AdItem;
import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;
import app.infostream.request.NewsRequestConfig;
import com.smart.system.infostream.newscard.NewsCardHelper;
import com.smart.system.infostream.search.data.SearchResultPage;
import com.smart.system.infostream.search.data.SearchRequest;
import com.smart.system.infostream.search.data.SearchResultItemBean;
import com.smart.system.infostream.search.data.SearchSettings;
import com.smart.system.infostream.ui.videoDetail.DetailPageResult;

import java.util.ArrayList;
import java.util.List;

import report.ErrorInfo;
import monitor.MonitorResults;

import model.Result;

public class SearchDetailPresenter {
    static final String TAG = "SearchDetailPresenter";

    private SearchDetailActivity mActivity;

    public SearchDetailPresenter(SearchDetailActivity activity) {
        this.mActivity = activity;
    }

    @MainThread
    public void getRelatedNewsFromServer(SearchDetailActivityIntentParams intentParams, final int pageNo,
                                         final Callback<Result<DetailPageResult>> callback) {
        DebugLogUtil.d(TAG, "getRelatedNewsFromServer");

        // This runs before any network work, so the flag is already false even when the request
        // later fails.
        ConfigManager.getInstance().setValue("checkReqSearchRelated", false, null);

        SearchResultItemBean searchResultItemBean = intentParams.getSearchResultItemBean();
        // intentParams must carry a non-null SearchResultItemBean, because its id and title are
        // read here; pageNo and the size from intentParams choose the page.
        SearchRequest searchRequest = new SearchRequest(searchResultItemBean.getId(), pageNo, intentParams.getSize(), searchResultItemBean.getTitle());
        // The retry count comes from the signature-auth-failure setting.
        CallExecutor.execute(InfoStreamApi.api.searchRelation(searchRequest, InfoStreamParams.defaultBaseParams(),
                RequestTag.create()
                        .setSignatureRetryCount(NewsRequestConfig.getSignatureRetryCount())),
                new ResultCallback<JsonResult<SearchResultPage>>() {
            @Override
            public void onSuccess(JsonResult<SearchResultPage> result) {
                // onError below ignores its argument, so a null response still ends as a FAILURE
                // result with null data; EMPTY_RESPONSE is not passed on to the caller.
                if (result == null) {
                    onError(MonitorResults.EMPTY_RESPONSE);
                    return;
                }

                if (result.isSuccessful()) {
                    SearchResultPage dataBean = result.getData();
                    // A successful response with no page also reports FAILURE with null data, so
                    // in this case the caller gets no hasMore value.
                    if (dataBean == null) {
                        Callback.call(callback, new Result<DetailPageResult>(null, MonitorResults.FAILURE));
                        return;
                    }
                    // The new ArrayList means that the ad items inserted by addAdPlaceItems change
                    // only this list, not the list the page holds.
                    List itemBeans = new ArrayList<>(dataBean.getItems());
                    if (!ListUtils.isEmpty(itemBeans)) {
                        addAdPlaceItems(itemBeans, "search_detail_relation", intentParams);
                        DebugLogUtil.d(TAG, "getRelatedNewsFromServer data size:%d", itemBeans.size());
                        Callback.call(callback, new Result<DetailPageResult>(new DetailPageResult(itemBeans, dataBean.hasMore(), false), MonitorResults.SUCCESS));
                    } else {
                        // An empty page is reported as FAILURE but still carries hasMore, so the
                        // caller can decide whether to ask for the next page.
                        Callback.call(callback, new Result<DetailPageResult>(new DetailPageResult(null, dataBean.hasMore(), false), MonitorResults.FAILURE));
                    }
                } else {
                    // The server code is mapped through MonitorResults.fromCode, but onError
                    // reports only FAILURE, whatever that code is.
                    onError(MonitorResults.fromCode(result.getCode()));
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                // Every path into onError produces the same Result with null data and FAILURE.
                Callback.call(callback, new Result<DetailPageResult>(null, MonitorResults.FAILURE));
            }
        });
    }

    /**
     * NewsCardHelper.fillAdKeys returns nothing, so callers read the result from list itself.
     */
    private void addAdPlaceItems(List list, String adPlaceKey, SearchDetailActivityIntentParams intentParams) {
        // Both resolvers look up the AdItem's before or after key in SearchSettings. They fall
        // back to the intent's relation ad id when the item is not an AdItem or the lookup gives
        // null. For example, a plain news item always resolves to getRelationAdId().
        NewsCardHelper.fillAdKeys(list, 10, adPlaceKey, new NewsCardHelper.AdKeyProvider() {
            @Nullable
            @Override
            public String resolveKeyBefore(Object data) {
                String adKey = null;

                if(data instanceof AdItem){
                    AdItem adItem = (AdItem) data;
                    adKey = SearchSettings.getInstance().getAdId(adItem.getAdKeyBefore());
                }

                if (adKey == null) {
                    return intentParams.getRelationAdId();
                } else {
                    return adKey;
                }
            }

            @Nullable
            @Override
            public String resolveKeyAfter(Object data) {
                String adKey = null;

                if(data instanceof AdItem){
                    AdItem adItem = (AdItem) data;
                    adKey = SearchSettings.getInstance().getAdId(adItem.getAdKeyAfter());
                }

                if (adKey == null) {
                    return intentParams.getRelationAdId();
                } else {
                    return adKey;
                }
            }
        });
    }

    /**
     * Returns the activity given to the constructor, which the shown code never replaces.
     */
    public SearchDetailActivity getActivity() {
        return mActivity;
    }
}
