/*
 * Channel cache that stores nothing: the lazily created singleton returns a fresh empty list on
 * every read and discards every write.
 */
package com.smart.system.infostream.newspagercard.cache;

import com.smart.system.infostream.entity.MultiChannel;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamChannelCache {
    private static final String TAG = "InfoStream_" + InfoStreamChannelCache.class.getSimpleName();
    private static final String CHANNEL_CACHE_FILE_NAME = "infostreamchannels";

    /**
     * Each call builds a new empty list, so callers may modify the result without affecting later
     * reads.
     */
    public ArrayList<MultiChannel> getCachedChannels() {
        synchronized (this) {
            // 不读取本地缓存，始终返回空列表
            return new ArrayList<>();
        }
    }


    private InfoStreamChannelCache() {
    }

    /**
     * Holder class is loaded, and the instance created, only on the first getInstance call.
     */
    private static class SingletonHolder {
        private static InfoStreamChannelCache sInstance = new InfoStreamChannelCache();
    }

    public static InfoStreamChannelCache getInstance() {
        return InfoStreamChannelCache.SingletonHolder.sInstance;
    }

    /**
     * The list passed in is ignored; nothing from it is kept or persisted.
     */
    public synchronized void setCachedChannels(List<MultiChannel> fragmentPagerItems) {
        // 不写入本地缓存
    }
}
