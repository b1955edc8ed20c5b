/*
 * The contract for a news source: getDataAsync returns NewsData for an id and its request
 * parameters through a callback, and handleClick handles a tap on an item's view.
 */
package com.smart.system.infostream;

import android.view.View;

import androidx.annotation.Keep;

import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.module.newsprovider.NewsData;
import com.smart.system.infostream.module.newsprovider.NewsDataItem;
import com.smart.system.infostream.module.newsprovider.ReqParams;

public interface INewsDataProvider {

    @Keep
    void getDataAsync(String id, ReqParams reqParams, Callback<NewsData> callback);

    @Keep
    void handleClick(View view, NewsDataItem dataItem);
}
