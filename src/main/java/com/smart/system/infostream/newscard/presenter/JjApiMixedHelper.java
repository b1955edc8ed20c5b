/*
 * Keeps a cache of news items fetched from the multi-channel's API sub-channels and uses it to
 * change a feed page in two ways: inserting cached items after configured positions, and
 * overwriting items flagged as repeated exposures. reqMoreIfNeed and reqMoreIfNeedAsync refill the
 * cache when the config allows, taking five items from the first API source, in weight order, that
 * succeeds. The CopyOnWriteArrayList is shared between background fills and the mixing methods,
 * and multi-step edits to it run under synchronized(mCacheList). Neither mixing method adds or
 * swaps items while the cache is empty, so a fill has to come first.
 */
package com.smart.system.infostream.newscard.presenter;

import android.content.Context;

import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.ThreadUtils;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.newscard.model.Result;
import com.smart.system.infostream.ui.InfoNewsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description: 极机器人api替换重复曝光内容助手类
 */
public class JjApiMixedHelper {
    private static String TAG = "ApiMixedHelper";

    private final MultiChannel mMultiChannel;
    private final DataSourcePortContext mApiDataSource;
    private final CopyOnWriteArrayList<NewsCardItem> mCacheList = new CopyOnWriteArrayList<>();
    /**
     * Read once at construction, so later changes to the multi-channel's API setup are not seen
     * here.
     */
    private final boolean mHasJiApiChannel;

    public JjApiMixedHelper(MultiChannel multiChannel, DataSourcePortContext apiDataSource) {
        mMultiChannel = multiChannel;
        mApiDataSource = apiDataSource;
        mHasJiApiChannel = multiChannel.hasJiApiChannel();
    }

    /**
     * 是否要请求api条目
     */
    private boolean canReqMore() {
        //审核模式下不走api
        return !InfoStreamManager.getConfig().isAppMarketAuditMode()
                //极机器人配置了api
                && mHasJiApiChannel
                //配置了插入位置 或 开启了重复内容替换
                && (!ListUtils.isEmpty(mMultiChannel.getJjApiNewsIndex()) || mMultiChannel.isReplaceRepeatedExposure())
                //缓存条数不超过配置的剩余加载条数
                && mCacheList.size() <= InfoStreamManager.getConfig().getRemainNumberLoad();
    }

    /**
     * Runs the request synchronously on the calling thread. Each API-type source tried is counted
     * through recordChildChannelCount, even when its request fails or is empty. The loop moves on
     * to the next source only when a request does not return Success with a non-empty list.
     */
    private void reqMore(Context context) {
        //优先比例高的数据源类型
        List<ChannelBean> informationSourceList = mMultiChannel.getNextDataSourceByWeight();
        for (int j = 0; j < informationSourceList.size(); j++) {
            ChannelBean item = informationSourceList.get(j);
            if (item.isAccessTypeApi()) {
                if (DebugLogUtil.DEBUG) {
                    DebugLogUtil.d(TAG, "reqMoreIfNeed 开始请求：" + item.getId());
                }
                // Asks for page 1 with 5 items and an empty lastId, so every fill gets a fresh
                // first page.
                InfoStreamResult childResult = mApiDataSource.getAllNews(context, mMultiChannel.getPositionId(), item, "", 1, 5);
                //记录多个子频道的访问次数累加和具体子频道的访问次数
                mMultiChannel.recordChildChannelCount(context, item);
                if (childResult.getResult() == Result.Success && !ListUtils.isEmpty(childResult.getNewsList())) {
                    synchronized (mCacheList) {
                        for (NewsCardItem newsCardItem : childResult.getNewsList()) {
                            if (newsCardItem instanceof InfoStreamNewsBean) {
                                // Only items without an ExpNewsBean are cached, so no replacement
                                // is itself a repeated exposure; this also keeps every cached item
                                // an InfoStreamNewsBean, which the cast in replaceRepeatedExpNews
                                // relies on.
                                if (((InfoStreamNewsBean) newsCardItem).getExpNewsBean() == null) {
                                    mCacheList.add((InfoStreamNewsBean) newsCardItem);
                                }
                            }
                        }
                    }
                    if (DebugLogUtil.DEBUG) {
                        DebugLogUtil.d(TAG, "reqMoreIfNeed 结束请求：" + mCacheList.size());
                    }
                    // Stops after the first source that yields items, so at most one source adds
                    // to the cache per fill.
                    break;
                }
            }
        }
    }

    public void addJjApiNews(List<NewsCardItem> data) {
        boolean auditMode = InfoStreamManager.getConfig().isAppMarketAuditMode();
        List<Integer> index = mMultiChannel.getJjApiNewsIndex();
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG, "addJjApiNews 缓存数: " + mCacheList.size() + ", 插入位置：" + index + ", mHasJiApiChannel:" + mHasJiApiChannel);
        }
        // Does nothing in audit mode, with no API channel, or when positions, page data or cache
        // are empty.
        if (!auditMode && mHasJiApiChannel && !ListUtils.isNullOrEmpty(index) && !ListUtils.isNullOrEmpty(data) && !ListUtils.isNullOrEmpty(mCacheList)) {
            if (DebugLogUtil.DEBUG) {
                for (int i = 0; i < data.size(); i++) {
                    NewsCardItem newsCardItem = data.get(i);
                    DebugLogUtil.d(TAG, "混排前：%d, %s, %s", (i + 1), InfoNewsUtils.getDebugItemViewLabel(newsCardItem), InfoNewsUtils.getDebugItemTitle(newsCardItem));
                }
            }

            //先获取待插入数据
            //排除新闻列表不包含的ad条目
            List<NewsCardItem> newsArr = new ArrayList<>();
            // Insert positions count only non-ad items; e.g. data [A, ad, B, C] gives newsArr [A,
            // B, C], so position 2 means B.
            for (int i = 0; i < data.size(); i++) {
                NewsCardItem news = data.get(i);
                if (!InfoNewsUtils.isAdNews(news)) {
                    newsArr.add(news);
                }
            }
            // Only as many cache items as can be used are taken; e.g. 3 positions, 2 cached items
            // and 10 news items give count 2.
            int count = Math.min(Math.min(index.size(), mCacheList.size()), newsArr.size());
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d(TAG, "addJjApiNews 包含新闻条数: " + newsArr.size() + ", 插入个数: " + count);
            }

            List<InfoStreamNewsBean> cacheList = new ArrayList<>();
            synchronized (mCacheList) {
                int adCount = 0;
                // Non-ad items go to the front in their cache order and ad items follow; e.g.
                // pulled [ad1, n1, n2] becomes [n1, n2, ad1]. Items that are not
                // InfoStreamNewsBean are removed and dropped.
                for (int i = 0; i < count; i++) {
                    NewsCardItem newsCardItem = mCacheList.remove(0);
                    if (newsCardItem instanceof InfoStreamNewsBean) {
                        InfoStreamNewsBean bean = (InfoStreamNewsBean) newsCardItem;
                        if (InfoNewsUtils.isAdNews(bean)) {
                            cacheList.add(bean);
                        } else {
                            cacheList.add(adCount, bean);
                            adCount++;
                        }
                    }
                }
            }

            for (int i = 0; i < index.size(); i++) {
                int item = index.get(i);
                // Positions outside 1..newsArr.size() are skipped and their item stays unused.
                if (item > 0 && item <= newsArr.size() && cacheList.size() > 0) {
                    // The anchor is looked up in the current data, which already holds earlier
                    // inserts, so each item lands right after its original neighbour; e.g.
                    // position 2 in [A, ad, B, C] inserts at index 3. A repeated position puts the
                    // later item directly after the anchor, ahead of the earlier one.
                    int destPos = data.indexOf(newsArr.get(item - 1));
                    destPos += 1; //插入到item-1的下面
                    InfoStreamNewsBean bean = cacheList.remove(0);
                    if (DebugLogUtil.DEBUG) {
                        DebugLogUtil.d(TAG, "addJjApiNews index:" + item + ", destIndex:" + destPos);
                    }
                    data.add(destPos, bean);
                }
            }
            // Unused items go back to the cache head in their reordered order, so the next page
            // uses them first.
            if (!cacheList.isEmpty()) {
                synchronized (mCacheList) {
                    mCacheList.addAll(0, cacheList);
                }
            }

            if (DebugLogUtil.DEBUG) {
                for (int i = 0; i < data.size(); i++) {
                    NewsCardItem newsCardItem = data.get(i);
                    DebugLogUtil.d(TAG, "混排后：%d, %s, %s", (i + 1), InfoNewsUtils.getDebugItemViewLabel(newsCardItem), InfoNewsUtils.getDebugItemTitle(newsCardItem));
                }
            }
        }
    }

    public void replaceRepeatedExpNews(List<NewsCardItem> data) {
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG, "replaceRepeatedExpNews 缓存数: %d, 是否允许替换多次曝光内容:%s", mCacheList.size(), mMultiChannel.isReplaceRepeatedExposure());
        }
        if (ListUtils.isEmpty(data)) {
            return;
        }

        // The reason is chosen in order: switch off first, then no API channel, then an empty
        // cache. Only non-ad items with an ExpNewsBean get tagged.
        if (!mHasJiApiChannel || !mMultiChannel.isReplaceRepeatedExposure() || ListUtils.isEmpty(mCacheList)) {
            String unReplaceReason = !mMultiChannel.isReplaceRepeatedExposure() ? "switch_turned_off"
                    : !mHasJiApiChannel ? "no_api_channel"
                    : "no_available_data";
            for (int i = 0; i < data.size(); i++) {
                NewsCardItem newsCardItem = data.get(i);
                if (newsCardItem instanceof InfoStreamNewsBean) {
                    InfoStreamNewsBean bean = (InfoStreamNewsBean) newsCardItem;
                    if (bean.getExpNewsBean() != null && !bean.isAd()) {
                        bean.setRepeatedExpUnReplaceReason(unReplaceReason);
                    }
                }
            }
            return;
        }

        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            NewsCardItem newsCardItem = data.get(i);
            if (newsCardItem instanceof InfoStreamNewsBean) {
                InfoStreamNewsBean bean = (InfoStreamNewsBean) newsCardItem;
                // A replacement also needs isReplaceExposedEnabled; a flagged item without it is
                // left as is and not tagged.
                if (bean.getExpNewsBean() != null && !bean.isAd() && bean.isReplaceExposedEnabled()) {
                    positions.add(i);
                }
            }
        }
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG, "replaceRepeatedExpNews 替换位置：%s", positions);
        }
        if (positions.isEmpty()) {
            return;
        }

        synchronized (mCacheList) {
            for (int i = 0; i < positions.size(); i++) {
                int index = positions.get(i);
                if (!ListUtils.isEmpty(mCacheList)) {
                    InfoStreamNewsBean cache = (InfoStreamNewsBean) mCacheList.remove(0);
                    cache.setUseScene(6);
                    if (DebugLogUtil.DEBUG) {
                        DebugLogUtil.d(TAG, "replaceRepeatedExpNews 位置：%d 改成 %s", index, cache.getTitle());
                    }
                    // Replacement is in place, so the list size and all other positions stay the
                    // same.
                    data.set(index, cache);
                } else {
                    if (DebugLogUtil.DEBUG) {
                        DebugLogUtil.d(TAG, "replaceRepeatedExpNews 位置：%d 没有api内容了，无法替换", index);
                    }
                    NewsCardItem newsCardItem = ListUtils.getItem(data, index);
                    if (newsCardItem instanceof InfoStreamNewsBean) {
                        ((InfoStreamNewsBean) newsCardItem).setRepeatedExpUnReplaceReason("no_available_data");
                    }
                }
            }
        }
    }

    /**
     * Blocks the caller while the fill runs. The cache size and audit flag are read only for
     * logging. The size check uses <=, so a cache already at the configured limit still gets one
     * more fill.
     */
    public void reqMoreIfNeed(Context context) {
        int cacheCount = mCacheList.size();
        boolean auditMode = InfoStreamManager.getConfig().isAppMarketAuditMode();
        boolean canReqMore = canReqMore();
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG, "reqMoreIfNeed 当前缓存个数:%d, 审核模式:%s, canReqMore:%s", cacheCount, auditMode, canReqMore);
        }
        if (canReqMore) {
            reqMore(context);
        }
    }

    /**
     * The eligibility check runs on the caller's thread and only the fill moves to a background
     * thread. The fill uses the application context, so no shorter-lived context is held by the
     * task.
     */
    public void reqMoreIfNeedAsync() {
        int cacheCount = mCacheList.size();
        boolean auditMode = InfoStreamManager.getConfig().isAppMarketAuditMode();
        boolean canReqMore = canReqMore();
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG, "reqMoreIfNeedAsync 当前缓存个数:%d, 审核模式:%s, canReqMore:%s", cacheCount, auditMode, canReqMore);
        }
        if (canReqMore) {
            ThreadUtils.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    //使用applicationContext
                    reqMore(AppContextHolder.getContext());
                }
            });
        }
    }
}
