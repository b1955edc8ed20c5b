/*
 * Integer event codes for the info stream: refresh, article exposure, clicks, vertical scrolling,
 * requests, tab switches, ad exposure and click, app download, list video playback and config
 * requests. Each code is distinct, in one consecutive run from 8010001 to 8010011.
 */
package a.a.a.tbl.a.infostream.stats;

/**
 * Holds only public static final int fields, so the values are compile-time constants inlined into
 * the code that reads them.
 */
public class InfoStreamEvent {
    /**
     * 信息流页面刷新
     */
    public static final int EVENT_INFO_STREAM_REFRESH = 8010001;
    /**
     * 文章曝光
     */
    public static final int EVENT_INFO_STREAM_EXPOSURE = 8010002;
    /**
     * 信息流点击
     */
    public static final int EVENT_INFO_STREAM_CLICK = 8010003;

    /**
     * 纵向滚动
     */
    public static final int EVENT_INFO_STREAM_SCROLL_VER = 8010004;

    /**
     * 信息流请求
     */
    public static final int EVENT_INFO_STREAM_REQUEST = 8010005;

    /**
     * 切换tab
     */
    public static final int EVENT_INFO_STREAM_SWITCH = 8010006;

    /**
     * 广告曝光
     */
    public static final int EVENT_AD_EXPOSURE = 8010007;

    /**
     * 广告点击
     */
    public static final int EVENT_AD_CLICK = 8010008;

    /**
     * 下载app
     */
    public static final int EVENT_APP_DOWNLOAD = 8010009;

    /**
     * 列表视频播放事件记录
     */
    public static final int EVENT_LIST_VIDEO_PLAYING = 8010010;
    /**
     * 信息流配置请求
     */
    public static final int EVENT_INFO_STREAM_CONFIG_REQUEST = 8010011;
}
