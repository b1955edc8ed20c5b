/*
 * Abstract base for info stream event listeners. Every method has an empty or null-returning body,
 * so a subclass overrides only the events it cares about and the rest become no-ops.
 */
package com.smart.system.infostream;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.smart.system.infostream.newscard.FnRunnable;

import java.util.List;
import java.util.Map;

/**
 * 信息流展示过程中的事件监听类
 */
public abstract class SmartInfoEventCallback {

    /**
     * container附加的额外信息
     */
    @Nullable
    public Bundle getExtra() {
        // Null by default, so a caller must handle a missing Bundle unless a subclass supplies
        // one.
        return null;
    }

    /**
     * 点击设置按钮
     */
    public void onClickSetting() {
    }

    /**
     * 通知 小视频播放完成
     */
    public void onDPVideoCompletion() {
    }

    public void onDramaRewardVerify() {

    }

    /**
     * 开始滚动
     */
    public void onScrollBegin() {
    }

    /**
     * 频道设置变化
     */
    public void onChannelSetChanged(ViewPager parentViewPaper, List<String> newConfig, FnRunnable<Integer> callback) {
    }

    /**
     * The default ignores the map; a subclass receives it exactly as the caller passed it.
     */
    public void onLpContentStatus(Map<String, Object> statusMap) {
    }

    // 视频播放完成
    public void onVideoPlayComplete(String contentId, long position, long duration) {
    }
}
