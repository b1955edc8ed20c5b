/*
 * Holds a MainFragment's position id and optional scroll-begin callback. MainFragment looks
 * instances up in ParamsRegistry or rebuilds one from its arguments.
 */
package com.smart.app.jijia.worldStory.ui;

public class MainFragmentParams {
    String posId;
    /**
     * Read by MainFragment on each scroll-begin event. It may be null.
     */
    Callback callback;

    public static MainFragmentParams obtain() {
        return new MainFragmentParams();
    }

    public Callback getCallback() {
        return callback;
    }

    public String getPosId() {
        return posId;
    }

    public MainFragmentParams setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public interface Callback {
        void onScrollBegin();
    }

}
