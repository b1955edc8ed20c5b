package com.smart.system.infostream.ui.launchWidget;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.search.data.HotInfo;

import java.util.Collections;
import java.util.List;

/**
 * The widget service of a process where the news widget manager is not supported: no service to
 * bind, nothing to launch or pin, no news or hot words (callbacks get null).
 */
public class NewsWidgetDefaultImpl extends AbstractNewsWidgetService {

    public NewsWidgetDefaultImpl() {
        super("NewsWidgetDefaultImpl");
    }

    @Override
    public boolean isLaunchSupported() {
        return false;
    }

    @Override
    public boolean isPinSupported() {
        return false;
    }

    @Override
    public boolean bindService() {
        return false;
    }

    @Override
    public void bindService(Callback<Boolean> callback) {
        Callback.call(callback, false);
    }

    @Override
    public List<HotInfo> getHotInfoList(String scene, int maxCount) {
        return Collections.emptyList();
    }

    @Override
    public boolean isNewsEnabled() {
        return false;
    }

    @Override
    public void getDataAsync(String scene, int appWidgetId, int count, List<String> exclusionIds, Callback<List<NewsItem>> callback) {
        Callback.call(callback, null);
    }

    @Override
    public void getHotInfosAsync(String from, int batchSize, @NonNull Callback<List<HotInfo>> callback) {
        Callback.call(callback, null);
    }
}
