package com.smart.system.infostream.module.draw.view;

import android.content.Context;
import android.widget.FrameLayout;

/** A layer of the player that has a roll-ad slot: the ad id, the slot (channel) and the ad's tag. */
public abstract class RollAdView extends FrameLayout {
    protected String adId;
    protected String adSlotId;
    protected String adTag;

    public RollAdView(Context context) {
        super(context);
    }

    public RollAdView setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public RollAdView setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
        return this;
    }

    public RollAdView setAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }

    public String getAdTag() {
        return adTag;
    }
}
