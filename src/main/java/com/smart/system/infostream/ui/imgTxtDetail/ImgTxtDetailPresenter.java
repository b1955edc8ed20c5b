/*
 * Fetches the related-news list shown under an image-text detail page and hands the outcome to a
 * caller-supplied callback. The request is queued on the network layer, and the anonymous listener
 * turns the response into one of four results. A non-empty list comes back as SUCCESS with
 * decorated items, and an empty list as FAILED. A no-data code comes back as SUCCESS with the
 * no-data flag, and a null response, any other code or a transport error as FAILED with null data.
 * The held activity is used only for the network-availability check on the empty-list path.
 */
package com.smart.system.infostream.ui.imgTxtDetail;

import androidx.annotation.MainThread;

import com.smart.system.commonlib.CallbackUtils;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.data.CommonConfig;
import com.smart.system.commonlib.network.NetworkRequest;
import com.smart.system.commonlib.network.RequestOptions;
import com.smart.system.commonlib.network.ResponseListener;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.network.utils.NetWorkUtils;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.CiphertextBean;
import com.smart.system.infostream.entity.InfoNewsApiBean;
import com.smart.system.infostream.entity.InfoRelationResponse;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.network.Constants;
import com.smart.system.infostream.network.Service;
import com.smart.system.infostream.network.Utils;
import com.smart.system.infostream.newscard.NewsPlaceUtils;
import com.smart.system.infostream.ui.InfoNewsUtils;
import com.smart.system.infostream.ui.videoDetail.RelatedDataBean;

import java.util.List;

import report.ErrorInfo;
import monitor.MonitorResults;

import result.ResultWrapper;

public class ImgTxtDetailPresenter {
    static final String TAG = "ImgTxtDetailPresenter";
    /**
     * Held for the whole presenter lifetime; read through getActivity() when an empty list needs a
     * connectivity check.
     */
    private CustomImgTextDetailActivity mActivity;

    public ImgTxtDetailPresenter(CustomImgTextDetailActivity activity) {
        this.mActivity = activity;
    }


    @MainThread
    public void getRelatedNewsFromServer(final ImgTxtDetailActivityIntentParams intent, final ChannelBean channel,
                                         String currentNewsId, String nextBatchInfo, int batchNum, final CallbackUtils<ResultWrapper<RelatedDataBean>> callback) {
        DebugLogUtil.d(TAG, "getRelatedNewsFromServer");
        // Clears this config flag on every call, before the request is queued.
        CommonConfig.getInstance().putBoolean("checkReqRelated", false, null);
        // The request is signed, and a signature auth failure is retried up to the count from
        // Utils.
        NetworkRequest.enqueue(
                Service.INSTANCE.getRelation(currentNewsId, intent.getNewsType(), batchNum, intent.getSize(), intent.getCp(), intent.getCpChannelId(), Constants.getRelationBaseQuery(null,intent.getChannelId()), RequestOptions.create().setNeedSignature(true).setSignatureRetryCount(Utils.getSignatureAuthFailedRetryCount())),
                new ResponseListener<InfoRelationResponse>() {
                    @Override
                    public void onSuccess(InfoRelationResponse infoNewsResponse) {
                        // A null response goes through onError below, which always reports FAILED
                        // with null data whatever argument it gets.
                        if (infoNewsResponse == null) {
                            //出错
                            onError(MonitorResults.DATA_ERROR);
                        } else if (infoNewsResponse.isSuccessful()) {
                            // The ciphertext is parsed once per response and the same bean is
                            // attached to every mapped item.
                            CiphertextBean ciphertextBean = InfoNewsUtils.parseCipherText(infoNewsResponse.getSecretKey(), infoNewsResponse.getCiphertext());
                            //资讯
                            List<InfoNewsApiBean> originInfoNewsList = infoNewsResponse.getData();
                            List<NewsCardItem> infoStreamNewsList = ListUtils.map(originInfoNewsList, originInfoNews -> {
                                InfoStreamNewsBean model = InfoNewsUtils.newInfoStreamNewsBean(originInfoNews, channel, false);
                                model.setCiphertextBean(ciphertextBean);
                                return model;
                            });

                            // Order matters: invalid items are filtered first, so ad placeholders
                            // land among valid items. Batch indexes are assigned last, so they
                            // cover the final list, ads included.
                            if (!ListUtils.isEmpty(infoStreamNewsList)) {
                                InfoNewsUtils.filterNotValid(infoStreamNewsList);
                                NewsPlaceUtils.addAdPlaceItems(infoStreamNewsList, intent, 10, "imgtxt_detail_relation");
                                if (DebugLogUtil.DEBUG) {
                                    DebugLogUtil.d(TAG, "getRelatedNewsFromServer data size:%d", infoStreamNewsList.size());
                                }
                                InfoNewsUtils.setBatchIndex(infoStreamNewsList);

                                // A normal page: hasMore comes from the response and the no-data
                                // flag is false.
                                CallbackUtils.call(callback, new ResultWrapper<>(new RelatedDataBean(infoStreamNewsList, infoNewsResponse.hasMore(), false), MonitorResults.SUCCESS));
                            } else {
                                if (!NetWorkUtils.isNetworkAvailable(getActivity())) {
                                    // An empty mapped list on a successful response yields FAILED
                                    // with a null list, keeping hasMore for paging.
                                    CallbackUtils.call(callback, new ResultWrapper<>(new RelatedDataBean(null, infoNewsResponse.hasMore(), false), MonitorResults.FAILED));
                                } else {
                                    CallbackUtils.call(callback, new ResultWrapper<>(new RelatedDataBean(null, infoNewsResponse.hasMore(), false), MonitorResults.FAILED));
                                }
                            }
                        } else if (infoNewsResponse.isNoData()) {
                            // A no-data code counts as SUCCESS with a null list and the no-data
                            // flag set, so callers can tell "nothing more" from a failure.
                            CallbackUtils.call(callback, new ResultWrapper<>(new RelatedDataBean(null, infoNewsResponse.hasMore(), true), MonitorResults.SUCCESS));
                        } else {
                            // Any other response code also ends in onError, and so in a FAILED
                            // result.
                            onError(MonitorResults.fromCode(infoNewsResponse.getCode()));
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        // Unlike the empty-list case, the wrapper's data itself is null here, so
                        // callers must null-check before reading hasMore.
                        CallbackUtils.call(callback, new ResultWrapper<>(null, MonitorResults.FAILED));
                    }
                }
        );
    }


    public CustomImgTextDetailActivity getActivity() {
        return mActivity;
    }
}
