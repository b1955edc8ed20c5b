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
        public com.qq.e.ads.cfg.VideoOption build() { return null; }
        public void setAutoPlayPolicy(int a0) {  }
        public void setAutoPlayMuted(boolean a0) {  }
        public void setDetailPageMuted(boolean a0) {  }
        public void setEnableDetailPage(boolean a0) {  }
        public void setEnableUserControl(boolean a0) {  }
        public void setNeedCoverImage(boolean a0) {  }
        public void setNeedProgressBar(boolean a0) {  }
    }
}
