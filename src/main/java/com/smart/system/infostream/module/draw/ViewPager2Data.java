/*
 * Holds the ordered page list for a pager and splices ad placeholders into each appended batch of
 * news, following the draw-widget config. The batch addBaseNews reads the first-ad position and
 * interval from the config. It finds the last ad already in mData with findLastAdIndex so spacing
 * carries on across batches, and picks the ad id and type once per batch with getAdProperties
 * before appending the merged result. The single-item addBaseNews and both getData methods read or
 * change the same mData list directly.
 */
package com.smart.system.infostream.module.draw;

import android.text.TextUtils;
import android.util.Pair;

import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.NewsCardItemAd;

import java.util.ArrayList;
import java.util.List;

public class ViewPager2Data {
    /**
     * The identity hash in the tag keeps log lines from several instances apart.
     */
    private final String TAG = "ViewPager2Data@" + Integer.toHexString(hashCode());
    // 数据
    private List<Object> mData = new ArrayList<>();
    //全局配置
    private final DrawWidgetConfigBean mDrawWidgetConfigBean;

    public ViewPager2Data(DrawWidgetConfigBean drawWidgetConfigBean) {
        mDrawWidgetConfigBean = drawWidgetConfigBean;
    }

    /**
     * Scans from the end so the most recent ad is found first, and returns -1 when the list holds
     * no NewsCardItemAd.
     */
    private int findLastAdIndex(List<Object> list) {
        for (int i = ListUtils.size(list) - 1; i >= 0; i--) {
            Object o = list.get(i);
            if (o instanceof NewsCardItemAd) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取广告id，类型
     */
    private Pair<String, Integer> getAdProperties(String drawAdId, String feedAdId, int adType) {
        String adId;
        //返回的类型
        int curAdType;
        // drawAdId 不为空且不要求类型 1（或没有 feedAdId）时使用 drawAdId，类型 3；否则使用 feedAdId，类型 1
        if ((adType == 3 && !TextUtils.isEmpty(drawAdId))
                || ((adType != 1 || TextUtils.isEmpty(feedAdId)) && !TextUtils.isEmpty(drawAdId))) {
            adId = drawAdId;
            curAdType = 3;
        } else {
            adId = feedAdId;
            curAdType = 1;
        }
        return new Pair<>(adId, curAdType);
    }

    /**
     * 添加一条新闻，到Position位置
     */
    public void addBaseNews(IBaseNews baseNews, int position) {
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG, "addBaseNews position:%d, %s", position, baseNews);
        }
        // Inserts without adding any ad; the next batch measures spacing from wherever
        // findLastAdIndex then finds the last ad. List.add throws IndexOutOfBoundsException when
        // position is below 0 or above the size.
        mData.add(position, baseNews);
    }

    /**
     * 获取指定的位置数据
     */
    public Object getData(int age) {
        // Delegates to ListUtils.get with age used as the index into mData.
        return ListUtils.get(mData, age);
    }

    public List<Object> getData() {
        // Returns the live internal list, so changes made by callers alter what later batches
        // count when spacing ads.
        return mData;
    }

    /**
     * 添加数据
     *
     * @return 返回添加的列表
     */
    public List<?> addBaseNews(List<?> baseNewsList) {
        int dataSize = ListUtils.size(baseNewsList);
        int oldsize = mData.size();
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG, "========addBaseNews=====mData.size[%d]", mData.size());
            DebugLogUtil.d(TAG, "========addBaseNews=====输入list=== size[%d]", dataSize);
            for (int i = 0; i < dataSize; i++) {
                final Object object = baseNewsList.get(i);
                if (object instanceof IBaseNews) {
                    IBaseNews baseNews = (IBaseNews) object;
                    DebugLogUtil.d(TAG, "输入[%d]: title:%s, VideoOrientation[%s]", i, baseNews.getTitle(), baseNews.getVideoOrientation());
                } else {
                    DebugLogUtil.d(TAG, "输入[%d]: %s", i, object);
                }
            }
        }
        // Collects only the entries appended in this call, ads included; mData receives them in
        // one addAll at the end.
        List<Object> addedList = new ArrayList<>();
        if (!ListUtils.isEmpty(baseNewsList)) {
            //从第一条新闻流广告开始展示广告
            int drawAdFirstPosition = mDrawWidgetConfigBean.getDrawAdFirstPosition();
            //广告间隔N条，播放一条广告
            int drawAdInterval = mDrawWidgetConfigBean.getDrawAdInterval();
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d(TAG, "========addBaseNews=====drawAdFirstPosition[%d], drawAdInterval[%d], baseDataSize[%d], DrawAdId[%s]", drawAdFirstPosition, drawAdInterval, oldsize, mDrawWidgetConfigBean.getDrawAdId());
            }
            // Ads are inserted only when ads are enabled, the first position and the interval are
            // both positive, at least one ad id is configured and the app is not in market audit
            // mode; otherwise the batch is appended unchanged.
            if (!AppContextHolder.isAdsDisabled()
                    && drawAdFirstPosition > 0 && drawAdInterval > 0
                    && (!TextUtils.isEmpty(mDrawWidgetConfigBean.getDrawAdId()) || !TextUtils.isEmpty(mDrawWidgetConfigBean.getDrawFeedAdId()))
                    && !SmartInfoStream.isAppMarketAuditMode()) {
                final Pair<String, Integer> adProperties = getAdProperties(mDrawWidgetConfigBean.getDrawAdId(), mDrawWidgetConfigBean.getDrawFeedAdId(), mDrawWidgetConfigBean.getDrawAdType());
                // Spacing continues from an ad appended by an earlier batch, so a batch boundary
                // does not reset the count.
                int lastAdIndex = findLastAdIndex(mData);
                if (DebugLogUtil.DEBUG) {
                    DebugLogUtil.d(TAG, "========addBaseNews=====lastAdIndex[%d]", lastAdIndex);
                }
                // Every news item is kept in order, and at most one ad is placed just before it,
                // so an ad never ends a batch. Example with drawAdFirstPosition 3, drawAdInterval
                // 4 and an empty mData: the first three items take indexes 0-2. At the fourth item
                // 3-0-3 is 0, so an ad takes index 3 and lastAdIndex becomes 3. Four news then
                // fill indexes 4-7, and the next ad lands at index 8 when 3+1+4-0-8 reaches 0.
                for (int i = 0; i < baseNewsList.size(); i++) {
                    Object baseNews = baseNewsList.get(i);
                    if (lastAdIndex == -1) {
                        //数据中没有广告，则从drawAdFirstPosition开始展示广告
                        if (drawAdFirstPosition - oldsize - addedList.size() > 0) {
                            addedList.add(baseNews);
                        } else {
                            NewsCardItemAd newsCardItemAd = new NewsCardItemAd(adProperties.first, mDrawWidgetConfigBean.getDrawAdPosId());
                            newsCardItemAd.setAdType(adProperties.second);
                            addedList.add(newsCardItemAd);
                            // Absolute index the ad just added will have in mData once the batch
                            // is appended.
                            lastAdIndex = oldsize + addedList.size() - 1;
                            addedList.add(baseNews);
                        }
                    } else {
                        // 数据中存在广告，则从lastAdIndex之后展示广告
                        if (lastAdIndex + 1 + drawAdInterval - oldsize - addedList.size() > 0) {
                            addedList.add(baseNews);
                        } else {
                            NewsCardItemAd newsCardItemAd = new NewsCardItemAd(adProperties.first, mDrawWidgetConfigBean.getDrawAdPosId());
                            newsCardItemAd.setAdType(adProperties.second);
                            addedList.add(newsCardItemAd);
                            lastAdIndex = oldsize + addedList.size() - 1;
                            addedList.add(baseNews);
                        }
                    }
                }
            } else {
                addedList.addAll(baseNewsList);
            }
            mData.addAll(addedList);
        }
        // For empty input addedList stays empty, so the caller gets an empty list and mData is
        // unchanged.
        int count = ListUtils.size(addedList);
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG, "========addBaseNews=====输出list=== size[%d]", count);
            for (int i = 0; i < count; i++) {
                Object object = addedList.get(i);
                if (object instanceof IBaseNews) {
                    IBaseNews baseNews = (IBaseNews) object;
                    DebugLogUtil.d(TAG, "输出[%d]: title:%s, VideoOrientation[%s]", i, baseNews.getTitle(), baseNews.getVideoOrientation());
                } else if (object instanceof NewsCardItemAd) {
                    DebugLogUtil.d(TAG, "输出[%d]: 广告位", i);
                } else {
                    DebugLogUtil.d(TAG, "输出[%d]: %s", i, object);
                }
            }
            DebugLogUtil.d(TAG, "========addBaseNews=====所有数据=== size[%d]", mData.size());
            for (int i = 0; i < mData.size(); i++) {
                Object object = mData.get(i);
                if (object instanceof IBaseNews) {
                    IBaseNews baseNews = (IBaseNews) object;
                    DebugLogUtil.d(TAG, "所有[%d]: title:%s, VideoOrientation[%s]", i, baseNews.getTitle(), baseNews.getVideoOrientation());
                } else if (object instanceof NewsCardItemAd) {
                    DebugLogUtil.d(TAG, "所有[%d]: 广告位", i);
                } else {
                    DebugLogUtil.d(TAG, "所有[%d]: %s", i, object);
                }
            }
        }
        return addedList;
    }
}
