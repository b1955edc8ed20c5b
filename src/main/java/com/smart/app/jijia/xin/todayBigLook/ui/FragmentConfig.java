/*
 * Carries a channel id and an optional scroll-begin listener for InfoStreamFragment; setId returns
 * the same instance so calls can be chained after create().
 */
package com.smart.app.jijia.xin.todayBigLook.ui;

public class FragmentConfig {
    ScrollBeginListener listener;
    String id;

    public static FragmentConfig create() {
        return new FragmentConfig();
    }

    public ScrollBeginListener getListener() {
        return listener;
    }

    public String getId() {
        return id;
    }

    public FragmentConfig setId(String id) {
        this.id = id;
        return this;
    }

    public interface ScrollBeginListener {
        void onScrollBegin();
    }
}
