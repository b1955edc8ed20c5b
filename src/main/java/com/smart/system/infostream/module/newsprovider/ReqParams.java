/*
 * Carries one request's options to getData: how many items to return, which article ids to leave
 * out, and whether to skip items with no image URLs. Setters return this, so calls chain; size
 * starts at 0.
 */
package com.smart.system.infostream.module.newsprovider;

import java.util.List;

public class ReqParams {
    int size;
    /**
     * Null means no exclusions. Otherwise each bean's id is checked with contains.
     */
    private List<String> exclusionNewsIds;
    private boolean exclusionNoCover = false;

    public List<String> getExclusionNewsIds() {
        return exclusionNewsIds;
    }

    public int getSize() {
        return size;
    }

    public boolean isExclusionNoCover() {
        return exclusionNoCover;
    }

    public ReqParams setExclusionNewsIds(List<String> exclusionNewsIds) {
        this.exclusionNewsIds = exclusionNewsIds;
        return this;
    }

    public ReqParams setExclusionNoCover(boolean exclusionNoCover) {
        this.exclusionNoCover = exclusionNoCover;
        return this;
    }

    public ReqParams setSize(int size) {
        this.size = size;
        return this;
    }
}
