/*
 * Pairs an AdRequest with an integer count that starts at zero and can be overwritten later
 * through setCount.
 */
package com.smart.system.advertisement.strategy;

import com.smart.system.advertisement.AdRequest;

//广告请求内数据
public class AdTaskEntry {
    private AdRequest source;
    private int count;

    public AdTaskEntry(AdRequest source) {
        count = 0;
        this.source = source;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public AdRequest getSource() {
        return source;
    }

    public int getCount() {
        return count;
    }
}
