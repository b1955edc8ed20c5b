package com.smart.system.advertisement.base;

import com.smart.system.advertisement.AdRequest;

/**
 * One queued load of a partner loader (AdPreloader's wait lists): the request, how many ads, whether it is
 * a preload or an internal (cache-filling) preload, and when it was queued.
 */
public class AdLoadParams {

    /** The request whose listener a loader resets when it drops the queue. */
    public final AdRequest type;
    public final AdRequest request;
    public final int count;
    public final boolean preLoad;
    public final boolean internalPreLoad;
    public final long createTime;
    public boolean loadingSerialAd;
    public boolean fromWaitList;

    public AdLoadParams(AdRequest request, int count, boolean preLoad, boolean internalPreLoad, long createTime) {
        this.type = request;
        this.request = request;
        this.count = count;
        this.preLoad = preLoad;
        this.internalPreLoad = internalPreLoad;
        this.createTime = createTime;
    }

    public AdLoadParams(AdRequest request, int count, boolean preLoad, boolean internalPreLoad, boolean loadingSerialAd,
            long createTime) {
        this(request, count, preLoad, internalPreLoad, createTime);
        this.loadingSerialAd = loadingSerialAd;
    }
}
