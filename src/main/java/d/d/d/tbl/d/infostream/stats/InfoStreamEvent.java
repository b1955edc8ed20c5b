/*
 * Holds the integer IDs of info-stream statistics events, covering feed actions, ads, app
 * downloads, list video playback and config requests, numbered in one consecutive block.
 */
package d.d.d.tbl.d.infostream.stats;

public class InfoStreamEvent {
    /**
     * 信息流刷新
     */
    public static final int EVENT_INFO_STREAM_REFRESH = 8010001;
    /**
     * 信息流曝光
     */
    public static final int EVENT_INFO_STREAM_EXPOSURE = 8010002;

    /**
     * 信息流点击
     */
    public static final int EVENT_INFO_STREAM_CLICK = 8010003;

    /**
     * 信息流竖滑
     */
    public static final int EVENT_INFO_STREAM_SCROLL_VER = 8010004;

    /**
     * 请求新闻信息流
     */
    public static final int EVENT_INFO_STREAM_REQUEST = 8010005;

    /**
     * Each constant has its own value, so a reported ID maps back to exactly one event.
     */
    public static final int EVENT_INFO_STREAM_SWITCH = 8010006;

    public static final int EVENT_AD_EXPOSURE = 8010007;

    public static final int EVENT_AD_CLICK = 8010008;

    public static final int EVENT_APP_DOWNLOAD = 8010009;

    public static final int EVENT_LIST_VIDEO_PLAYING = 8010010;

    public static final int EVENT_INFO_STREAM_CONFIG_REQUEST = 8010011;
}
