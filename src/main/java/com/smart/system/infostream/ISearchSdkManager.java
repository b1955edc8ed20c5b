/*
 * The contract for a search component: it takes a SearchConfigBean, and getHotInfosAsync fetches
 * the list of hot-search entries asynchronously through a callback.
 */
package com.smart.system.infostream;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.search.data.HotInfo;
import com.smart.system.infostream.search.data.SearchConfigBean;

import java.util.List;

@InfoSdkApi
public interface ISearchSdkManager {
    void setSearchConfigBean(SearchConfigBean searchConfigBean);

    /**
     * 异步方式获取HotInfo
     */
    boolean getHotInfosAsync(@NonNull Callback<List<HotInfo>> callback);
}
