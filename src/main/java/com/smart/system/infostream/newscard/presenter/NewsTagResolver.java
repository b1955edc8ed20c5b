package com.smart.system.infostream.newscard.presenter;

import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

import java.util.Iterator;
import java.util.List;

import app.channel.InfoNewsUtils;

/**
 * Checks a fetched page before it is shown: items that their card type cannot show (e.g. a three-image
 * card with fewer images, an untitled text card) are dropped.
 */
public class NewsTagResolver {

    public static void resolve(List<InfoStreamNewsBean> newsList, ChannelBean channel, int loadMore) {
        for (Iterator<InfoStreamNewsBean> it = newsList.iterator(); it.hasNext(); ) {
            if (!InfoNewsUtils.isValidNews(it.next())) {
                it.remove();
            }
        }
    }
}
