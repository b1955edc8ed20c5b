/*
 * Holds one host ad view that the DouYin feed can insert. It also tracks whether the view is
 * bound, when it was last unbound, how often it was reused, and which insert-ad wrapper holds it.
 * Callers toggle binding with setBinding and forward clicks through onAdClick to an optional
 * listener.
 */
package com.smart.system.infostream.sdks.douyin;

import android.os.SystemClock;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.infostream.common.debug.DebugLogUtil;

public class DrawAdObject {

    private AdBaseView mView;
    private boolean mIsBinding = false;
    private DyHostFeedInsertAdImpl mHostFeedInsertAd;
    /**
     * Value of SystemClock.elapsedRealtime at the last unbind, which is unaffected by wall-clock
     * changes; 0 until setBinding(false) is first called.
     */
    private long mUnBingTime;
    private int mReuseCount = 0;
    /**
     * Instance hash in the tag tells apart log lines from different ad objects.
     */
    private final String TAG = "DrawAdObject-" + Integer.toHexString(hashCode());
    private OnAdListener onAdListener;

    public interface OnAdListener {
        void onAdClick();
    }

    public void addReuseCount() {
        mReuseCount++;
    }

    public DyHostFeedInsertAdImpl getHostFeedInsertAd() {
        return mHostFeedInsertAd;
    }

    public long getUnBingTime() {
        return mUnBingTime;
    }

    public AdBaseView getView() {
        return mView;
    }

    public boolean isBinding() {
        return mIsBinding;
    }

    /**
     * Without a listener the click is only logged.
     */
    public void onAdClick() {
        DebugLogUtil.d(TAG, "onAdClick");
        if (onAdListener != null) {
            onAdListener.onAdClick();
        }
    }

    /**
     * Only unbinding updates the timestamp; binding leaves the previous unbind time as it was.
     */
    public void setBinding(boolean binding) {
        mIsBinding = binding;
        if (!mIsBinding) {
            mUnBingTime = SystemClock.elapsedRealtime();
        }
    }

    public void setHostFeedInsertAd(DyHostFeedInsertAdImpl hostFeedInsertAdImpl) {
        mHostFeedInsertAd = hostFeedInsertAdImpl;
    }

    public void setOnAdListener(OnAdListener onAdListener2) {
        onAdListener = onAdListener2;
    }

    public void setView(AdBaseView view) {
        mView = view;

    }

    @Override
    public String toString() {
        return TAG + "{" +
                "mView=" + mView +
                ", mIsBinding=" + mIsBinding +
                ", mHostFeedInsertAd=" + mHostFeedInsertAd +
                ", mUnBingTime=" + mUnBingTime +
                '}';
    }
}
