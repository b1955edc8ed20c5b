package com.smart.system.infostream;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.smart.system.infostream.newscard.ChannelCallback;

import java.util.List;
import java.util.Map;

/**
 * What the host learns from a news pager: its channel set, scrolls, refreshes, content clicks and
 * the content SDK pages' status. Every method is optional.
 */
public interface LpContentCallback {

    /** The pager's channels (titles) changed; {@code callback} selects a channel by index. */
    default void onChannelSetChanged(@Nullable ViewPager vp, @Nullable List<String> channels,
                                     @Nullable ChannelCallback<Integer> callback) {
    }

    default void onScrollBegin() {
    }

    default void onRefresh(String channelId) {
    }

    default void notifyRefresh(String channelId) {
    }

    default void onContentClick() {
    }

    default void onLpContentStatus(Map<String, Object> status) {
    }

    default void onStatus(Map<String, Object> status) {
    }
}
