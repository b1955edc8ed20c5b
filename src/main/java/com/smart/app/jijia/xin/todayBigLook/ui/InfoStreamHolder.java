/*
 * Registers a FragmentConfig in EventReporter under a fresh key and creates the InfoStreamFragment
 * that reads it back by that key; release removes the entry.
 */
package com.smart.app.jijia.xin.todayBigLook.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.smart.system.commonlib.EventReporter;

public class InfoStreamHolder {
    private final String key;
    private InfoStreamFragment fragment;
    private FragmentConfig params;

    public InfoStreamHolder(FragmentConfig params) {
        this.params = params;
        // The key is the view id followed by the time in millis, e.g. id 7 at 123456 ms gives
        // "7123456".
        this.key = String.valueOf(View.generateViewId()) + System.currentTimeMillis();
        EventReporter.getInstance().put(key, params);
        fragment = InfoStreamFragment.newInstance(key);
    }

    public void release() {
        EventReporter.getInstance().remove(key);
    }

    public Fragment getFragment() {
        return fragment;
    }
}
