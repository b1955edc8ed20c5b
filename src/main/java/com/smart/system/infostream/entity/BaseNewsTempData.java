package com.smart.system.infostream.entity;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds arbitrary temporary extras keyed by string.
 */
public class BaseNewsTempData {
    private Map<String, Object> mExtras = null;

    public BaseNewsTempData() {
    }

    /**
     * 新增临时数据
     *
     * @param key   键
     * @param value 值
     */
    public void putExtra(String key, Object value) {
        // The map is created lazily on first use.
        if (mExtras == null) {
            mExtras = new HashMap<>();
        }
        mExtras.put(key, value);
    }

    /**
     * 所有的临时数据
     */
    @NonNull
    public Map<String, Object> getExtras() {
        if (mExtras == null) {
            mExtras = new HashMap<>();
        }
        return mExtras;
    }
}
