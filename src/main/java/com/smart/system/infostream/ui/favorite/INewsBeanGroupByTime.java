package com.smart.system.infostream.ui.favorite;

import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.NewsCardItem2;

/**
 * A saved news (favourite or history) listed under the day it was saved: the news, the time it was
 * saved, and whether it is the last of its day (then its divider is left out).
 */
public abstract class INewsBeanGroupByTime extends NewsCardItem2 {

    private final InfoStreamNewsBean newsBean;
    private final long createTime;
    private boolean lastFavOfDay;

    protected INewsBeanGroupByTime(InfoStreamNewsBean newsBean, long createTime) {
        this.newsBean = newsBean;
        this.createTime = createTime;
    }

    public InfoStreamNewsBean getNewsBean() {
        return newsBean;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isLastFavOfDay() {
        return lastFavOfDay;
    }

    public void setLastFavOfDay(boolean lastFavOfDay) {
        this.lastFavOfDay = lastFavOfDay;
    }
}
