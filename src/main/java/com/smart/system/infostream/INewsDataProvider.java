package com.smart.system.infostream;

import android.view.View;

import androidx.annotation.Keep;

import com.smart.system.commonlib.o_2;
import com.smart.system.infostream.module.newsprovider.NewsData;
import com.smart.system.infostream.module.newsprovider.NewsDataItem;
import com.smart.system.infostream.module.newsprovider.ReqParams;

public interface INewsDataProvider {

    @Keep
    void getDataAsync(String id, ReqParams reqParams, o_2<NewsData> callback);

    @Keep
    void handleClick(View view, NewsDataItem dataItem);
}
