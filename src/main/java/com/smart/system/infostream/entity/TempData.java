package com.smart.system.infostream.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-item values kept only in memory while the list shows the item.
 */
public class TempData {
    private final Map<String, Object> data = new HashMap<>();

    public Map<String, Object> getData() {
        return data;
    }
}
