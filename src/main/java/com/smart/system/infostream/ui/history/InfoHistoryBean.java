package com.smart.system.infostream.ui.history;

import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.ui.favorite.INewsBeanGroupByTime;

/** A history entry: the news and the time it was last opened. */
public class InfoHistoryBean extends INewsBeanGroupByTime {

    public InfoHistoryBean(InfoStreamNewsBean newsBean, long createTime) {
        super(newsBean, createTime);
    }
}
