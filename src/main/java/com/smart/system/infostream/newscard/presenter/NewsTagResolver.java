package com.smart.system.infostream.newscard.presenter;

import androidx.annotation.Nullable;

import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamConfigBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

import java.util.Iterator;
import java.util.List;

import app.channel.InfoNewsUtils;

/**
 * Checks a fetched page before it is shown: items that their card type cannot show (e.g. a three-image
 * card with fewer images, an untitled text card) are dropped.
 */
public class NewsTagResolver {

    /** The config's filter word in the item's title (contained or leading), or null. */
    @Nullable
    public static String checkContent(InfoStreamNewsBean news) {
        return match(news.getTitle());
    }

    /** The config's filter word in an ad's advertiser (app or brand name), or null. */
    @Nullable
    public static String checkAd(InfoStreamNewsBean news) {
        return news.isAd() ? match(news.appName) : null;
    }

    @Nullable
    private static String match(@Nullable String text) {
        InfoStreamConfigBean.FilterBean filter = InfoStreamManager.getConfigBean().getFilterBean();
        if (text == null || filter == null) {
            return null;
        }
        if (filter.getContains() != null) {
            for (String word : filter.getContains()) {
                if (word != null && !word.isEmpty() && text.contains(word)) {
                    return word;
                }
            }
        }
        if (filter.getStartsWith() != null) {
            for (String word : filter.getStartsWith()) {
                if (word != null && !word.isEmpty() && text.startsWith(word)) {
                    return word;
                }
            }
        }
        return null;
    }

    public static void resolve(List<InfoStreamNewsBean> newsList, ChannelBean channel, int loadMore) {
        for (Iterator<InfoStreamNewsBean> it = newsList.iterator(); it.hasNext(); ) {
            if (!InfoNewsUtils.isValidNews(it.next())) {
                it.remove();
            }
        }
    }
}
