/*
 * Stand-in for the GDT/Youlianghui (Tencent union ad SDK), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class AutoPlayPolicy {
        public static final int ALWAYS = 12;
    }
    public static class Builder {
        public Builder() { }
        public com.qq.e.ads.cfg.VideoOption build() { return new com.qq.e.ads.cfg.VideoOption(); }
        public Builder setAutoPlayPolicy(int a0) { return this; }
        public Builder setAutoPlayMuted(boolean a0) { return this; }
        public Builder setDetailPageMuted(boolean a0) { return this; }
        public Builder setEnableDetailPage(boolean a0) { return this; }
        public Builder setEnableUserControl(boolean a0) { return this; }
        public Builder setNeedCoverImage(boolean a0) { return this; }
        public Builder setNeedProgressBar(boolean a0) { return this; }
    }
}
