package com.smart.system.infostream.search.detail;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.data.ConfigManager;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.network.NetworkClient;
import com.smart.system.commonlib.network.RequestOptions;
import com.smart.system.commonlib.network.ResponseCallback;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.entity.BeforeAndAfterAdAble;
import com.smart.system.infostream.network.Constants;
import com.smart.system.infostream.network.Service;
import com.smart.system.infostream.network.Utils;
import com.smart.system.infostream.newscard.NewsPlaceUtils;
import com.smart.system.infostream.search.data.SearchResultBean;
import com.smart.system.infostream.search.data.SearchResultBodyBean;
import com.smart.system.infostream.search.data.SearchResultItemBean;
import com.smart.system.infostream.search.data.SearchSettings;
import com.smart.system.infostream.ui.videoDetail.RelatedDataBean;

import java.util.ArrayList;
import java.util.List;

import report.ErrorInfo;
import monitor.MonitorResults;

import result.CallResult;

/**
 * Fetches related news for one search result and returns the list, with ad slots inserted, through
 * the callback.
 */
public class SearchDetailPresenter {
    static final String TAG = "SearchDetailPresenter";

    private SearchDetailActivity mActivity;

    public SearchDetailPresenter(SearchDetailActivity activity) {
        this.mActivity = activity;
    }

    @MainThread
    public void getRelatedNewsFromServer(SearchDetailActivityIntentParams intentParams, final int pageNo,
                                         final Callback<CallResult<RelatedDataBean>> callback) {
        DebugLogUtil.d(TAG, "getRelatedNewsFromServer");

        // Resets the stored "checkReqSearchRelated" flag to false on every call, before the
        // request is built.
        ConfigManager.getInstance().setValue("checkReqSearchRelated", false, null);

        SearchResultItemBean searchResultItemBean = intentParams.getSearchResultItemBean();
        // Related items are looked up by the result's id and title. pageNo and the size from
        // intentParams select the page.
        SearchResultBodyBean mSearchResultBodyBean = new SearchResultBodyBean(searchResultItemBean.getId(), pageNo, intentParams.getSize(), searchResultItemBean.getTitle());
        // Cached responses are allowed. The retry count comes from the signature-auth-failure
        // setting.
        NetworkClient.execute(Service.INSTANCE.getSearchRelation(mSearchResultBodyBean, Constants.getBaseQuery(),
                RequestOptions.builder()
                        .setCacheEnabled(true)
                        .setRetryCount(Utils.getSignatureAuthFailedRetryCount())),
                new ResponseCallback<JsonResult<SearchResultBean>>() {
            @Override
            public void onSuccess(JsonResult<SearchResultBean> result) {
                // onError below ignores the error it gets and always reports FAILURE with null
                // data, so a null result looks like any other error to the caller.
                if (result == null) {
                    onError(MonitorResults.EMPTY_RESPONSE);
                    return;
                }

                if (result.isSuccessful()) {
                    SearchResultBean dataBean = result.getData();
                    if (dataBean == null) {
                        Callback.call(callback, new CallResult<RelatedDataBean>(null, MonitorResults.FAILURE));
                        return;
                    }
                    // Copies the results, so inserting ad slots never changes the list held by
                    // dataBean.
                    List itemBeans = new ArrayList<>(dataBean.getResults());
                    if (!ListUtils.isEmpty(itemBeans)) {
                        addAdPlaceItems2(itemBeans, "search_detail_relation", intentParams);
                        DebugLogUtil.d(TAG, "getRelatedNewsFromServer data size:%d", itemBeans.size());
                        Callback.call(callback, new CallResult<RelatedDataBean>(new RelatedDataBean(itemBeans, dataBean.hasMore(), false), MonitorResults.SUCCESS));
                    } else {
                        // Unlike the error paths, an empty page still yields a RelatedDataBean
                        // that carries hasMore, but with FAILURE status and null items.
                        Callback.call(callback, new CallResult<RelatedDataBean>(new RelatedDataBean(null, dataBean.hasMore(), false), MonitorResults.FAILURE));
                    }
                } else {
                    onError(MonitorResults.fromCode(result.getCode()));
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                Callback.call(callback, new CallResult<RelatedDataBean>(null, MonitorResults.FAILURE));
            }
        });
    }

    /**
     * The return value of NewsPlaceUtils.addAdPlaceItems2 is not used, so callers read the result
     * from list itself.
     */
    private void addAdPlaceItems2(List list, String adPlaceKey, SearchDetailActivityIntentParams intentParams) {
        NewsPlaceUtils.addAdPlaceItems2(list, 10, adPlaceKey, new NewsPlaceUtils.AddAdPlaceCallBack() {
            @Nullable
            @Override
            public String getAdKeyBefore(Object data) {
                String adKey = null;

                if(data instanceof BeforeAndAfterAdAble){
                    BeforeAndAfterAdAble newsBean = (BeforeAndAfterAdAble) data;
                    adKey = SearchSettings.getInstance().getAdId(newsBean.getAdKeyBefore());
                }

                if (adKey == null) {
                    return intentParams.getRelationAdId();
                } else {
                    return adKey;
                }
            }

            @Nullable
            @Override
            public String getAdKeyAfter(Object data) {
                String adKey = null;

                if(data instanceof BeforeAndAfterAdAble){
                    BeforeAndAfterAdAble newsBean = (BeforeAndAfterAdAble) data;
                    adKey = SearchSettings.getInstance().getAdId(newsBean.getAdKeyAfter());
                }

                if (adKey == null) {
                    return intentParams.getRelationAdId();
                } else {
                    return adKey;
                }
            }
        });
    }

    public SearchDetailActivity getActivity() {
        return mActivity;
    }
}
