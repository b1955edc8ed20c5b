/*
 * Carries one news-list load from the presenter to the view: the Result status, the NewsCardItem
 * list, the channel it came from and a list version. Values come in through the constructor and
 * setters. getNewsList swaps a null list for an empty one, so callers can iterate without checks.
 * toString prints only the list size, not the items.
 */
package com.smart.system.infostream.newscard.presenter;

import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamListVer;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.newscard.model.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:Presenter层返回给View层的结果包装类
 */

public class InfoStreamResult {
    // 调用图文流过程产生的错误
    private Result mResult;
    // 数据实体
    private List<NewsCardItem> mNewsList;
    // 图文流所属频道
    private ChannelBean mChannel;
    // 数据流版本
    private InfoStreamListVer infoStreamListVer;

    /**
     * Channel and version start as null until their setters run; DataSourcePortContext sets the
     * channel after every load.
     */
    public InfoStreamResult(Result result, List<NewsCardItem> newsList) {
        mResult = result;
        mNewsList = newsList;
    }

    public List<NewsCardItem> getNewsList() {
        if (mNewsList == null) {
            // The new empty list is stored, so items a caller adds through the returned list stay
            // in this result.
            mNewsList = new ArrayList<>();//防止其他板块用到这个空指针
        }
        return mNewsList;
    }

    @Override
    public String toString() {
        return "InfoStreamResult{" +
                "mResult=" + mResult +
                ", mNewsList=" + CommonUtils.getListSize(mNewsList) +
                ", mChannel=" + mChannel +
                ", infoStreamListVer=" + infoStreamListVer +
                '}';
    }

    public ChannelBean getChannel() {
        return mChannel;
    }

    public InfoStreamListVer getInfoStreamListVer() {
        return infoStreamListVer;
    }

    public Result getResult() {
        return mResult;
    }

    public void setChannel(ChannelBean channel) {
        mChannel = channel;
    }

    public void setInfoStreamListVer(InfoStreamListVer infoStreamListVer) {
        this.infoStreamListVer = infoStreamListVer;
    }

    public void setNewsList(List<NewsCardItem> newsList) {
        mNewsList = newsList;
    }

    public void setResult(Result result) {
        mResult = result;
    }
}
