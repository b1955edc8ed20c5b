/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.nativead.api;

public class ATNativePrepareInfo {
    public void setCloseView(android.view.View a0) {  }
    public void setTitleView(android.view.View a0) {  }
    public void setDescView(android.view.View a0) {  }
    public void setMainImageView(android.widget.ImageView a0) {  }
    public void setCtaView(android.view.View a0) {  }
    public void setAdLogoView(Object a0) {  }
}
