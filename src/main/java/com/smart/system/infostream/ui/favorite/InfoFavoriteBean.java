package com.smart.system.infostream.ui.favorite;

import com.smart.system.infostream.entity.InfoStreamNewsBean;

/** A favourite: the news and the time it was added. */
public class InfoFavoriteBean extends INewsBeanGroupByTime {

    public InfoFavoriteBean(InfoStreamNewsBean newsBean, long createTime) {
        super(newsBean, createTime);
    }
}
