/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * The video part of the SDK; its cards are those of DouYinSDK (null before start succeeded).
 */
package com.bytedance.android.dy.sdk;

import com.bytedance.android.dy.sdk.api.card.ICardView;
import com.bytedance.android.dy.sdk.api.card.IVideoStdCard;

public class DouYinVideoSDK {
    private static final DouYinVideoSDK INSTANCE = new DouYinVideoSDK();

    public static DouYinVideoSDK getInstance() {
        return INSTANCE;
    }

    public ICardView createVideoStdCard(int style, IVideoStdCard callback) {
        return DouYinSDK.getInstance().card();
    }
}
