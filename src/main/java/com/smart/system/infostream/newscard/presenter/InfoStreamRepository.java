package com.smart.system.infostream.newscard.presenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.data.SmartInfoPrefs;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem2;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import baidu.cpu.CpuNativeDataLoader2;
import infostream.ApiInfoStreamSource;
import infostream.CpuInfoStreamSource;
import infostream.NewsResult;
import infostream.NewsSource;

/**
 * One tab's news: pages fetched from the tab's sources (the server's list API, or the Baidu content
 * SDK for Baidu channels), tried in weight order until one answers, with the channel's ad slots put
 * in; and the tab's list kept (news saved in the preferences) so it shows at once next time.
 */
public class InfoStreamRepository {
    private static final String TAG = "InfoStreamRepository";

    private final Context context;
    private final String posId;
    private final MultiChannel channel;
    private final NewsSource apiSource = new ApiInfoStreamSource();
    private NewsSource cpuSource = new CpuInfoStreamSource(null);
    @Nullable
    private List<NewsCardItem2> cache;

    private InfoStreamRepository(Context context, String posId, MultiChannel channel) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.posId = posId;
        this.channel = channel;
    }

    public static InfoStreamRepository create(Context context, String posId, MultiChannel channel) {
        return new InfoStreamRepository(context, posId, channel);
    }

    /** The Baidu content loader of the tab's card (its pages go through it). */
    public void setCardListener(CpuNativeDataLoader2 loader) {
        cpuSource = new CpuInfoStreamSource(loader);
    }

    /** A new first page ("top_refresh"); it goes before the kept list, or replaces it; the result is the whole list. */
    public InfoStreamResult2 loadTop(boolean clearCache, String refreshMethod, int pageIndex, boolean useCache,
                                     @Nullable CheckLastEntryResult lastEntry) {
        if (clearCache) {
            clearCache();
        }
        InfoStreamResult2 result = load("top_refresh", pageIndex);
        if (NewsResult.SUCCESS == result.getResult()) {
            List<NewsCardItem2> list = cache();
            list.addAll(0, result.getData());
            save();
            result.setNewsList(new ArrayList<>(list));
        }
        return result;
    }

    /** The next page ("bottom_load"); it goes after the kept list; the result is the whole list. */
    public InfoStreamResult2 loadBottom(int pageIndex, String scene, boolean useCache,
                                        @Nullable CheckLastEntryResult lastEntry) {
        InfoStreamResult2 result = load("bottom_load", pageIndex);
        if (NewsResult.SUCCESS == result.getResult()) {
            cache().addAll(result.getData());
            save();
            result.setNewsList(new ArrayList<>(cache()));
        }
        return result;
    }

    /** Pages fetched ahead and not shown yet: none are fetched ahead, so the network is asked. */
    public InfoStreamResult2 checkCache(boolean useCache) {
        return new InfoStreamResult2(NewsResult.TIMEOUT, null);
    }

    /** {@code count} items of the kept list from {@code start}; TIMEOUT when there are none. */
    public InfoStreamResult2 loadCache(int start, int count, boolean useCache) {
        List<NewsCardItem2> list = useCache ? cache() : new ArrayList<>();
        int from = Math.min(start, list.size());
        int to = Math.min(list.size(), from + Math.max(0, count));
        List<NewsCardItem2> items = new ArrayList<>(list.subList(from, to));
        return new InfoStreamResult2(items.isEmpty() ? NewsResult.TIMEOUT : NewsResult.SUCCESS, items);
    }

    /**
     * The list was cut at the scroll end to {@code items} (what was seen plus the configured scroll
     * count): the kept list becomes them, so loadCache(0, items.size()) gives them back unchanged.
     */
    public void removeCacheItems(List<NewsCardItem2> items) {
        cache = new ArrayList<>(items);
        save();
    }

    /** The user does not want the item: it leaves the kept list. */
    public void markDisliked(NewsCardItem2 item) {
        cache().remove(item);
        save();
    }

    public void clearCache() {
        cache().clear();
        save();
    }

    public void release() {
        cache = null;
    }

    /** Tries the tab's sources in weight order; the first non-empty page wins. */
    private InfoStreamResult2 load(String refresh, int pageIndex) {
        InfoStreamResult2 last = new InfoStreamResult2(NewsResult.EMPTY, null);
        int pageSize = InfoStreamManager.getConfigBean().getRefreshNumber();
        for (ChannelBean bean : channel.getNextDataSourceByWeight(false)) {
            NewsSource source = bean.isBaiduYuansheng() ? cpuSource : apiSource;
            InfoStreamResult2 result = source.getAllNews(context, posId, bean, refresh, pageSize, pageIndex);
            Logger.debugFormat(TAG, "load %s from %s: %s", refresh, bean, result);
            if (NewsResult.SUCCESS == result.getResult() && !result.getData().isEmpty()) {
                channel.recordChildChannelCount(context, bean);
                addAdSlots(result, bean);
                return result;
            }
            last = result;
        }
        return last;
    }

    /** Ad slots at the channel's list positions (none in the app-market audit mode). */
    private static void addAdSlots(InfoStreamResult2 result, ChannelBean bean) {
        List<Integer> positions = bean.getListADPositionIds();
        if (CollectionUtils.isEmpty(positions) || bean.getListADPlaceId() == null
                || InfoStreamManager.isAppMarketAuditMode()) {
            return;
        }
        List<NewsCardItem2> items = new ArrayList<>(result.getData());
        for (Integer position : positions) {
            if (position != null && position >= 0 && position <= items.size()) {
                AdData slot = new AdData(null, bean.getListADPlaceId(), 0);
                slot.setAdId(bean.getListADPlaceId());
                slot.setChannelId(bean.getId());
                slot.setChannelBean(bean);
                items.add(position, slot);
            }
        }
        result.setNewsList(items);
    }

    private List<NewsCardItem2> cache() {
        if (cache == null) {
            cache = new ArrayList<>();
            String json = SmartInfoPrefs.get().getString(context, key(), null);
            if (json != null) {
                try {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        InfoStreamNewsBean bean = InfoStreamNewsBean.fromJson(array.getString(i));
                        if (bean != null) {
                            bean.setChannelBean(channel.getChannelBean());
                            bean.setFromCache(true);
                            cache.add(bean);
                        }
                    }
                } catch (Exception e) {
                    cache.clear();
                }
            }
        }
        return cache;
    }

    /** Only the news are kept; ad slots are made again with each page. */
    private void save() {
        JSONArray array = new JSONArray();
        for (NewsCardItem2 item : cache()) {
            if (item instanceof InfoStreamNewsBean) {
                array.put(((InfoStreamNewsBean) item).toJson());
            }
        }
        SmartInfoPrefs.get().putString(context, key(), array.toString());
    }

    private String key() {
        return "tab_cache_" + posId + "_" + channel.getId();
    }
}
