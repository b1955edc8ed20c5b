/*
 * Integer event codes for info-stream statistics, one per user action, request or ad event,
 * numbered consecutively from 8010001 to 8010011.
 */
package b.b.b.tbl.b.a.infostream.stats;

/**
 * Holds only static constants; a new event needs a code not used here, and the next free number in
 * this run is 8010012.
 */
public class InfoStreamEvent {


    // 资讯流点击刷新
    public static final int EVENT_INFO_STREAM_REFRESH           = 8010001;
    // 资讯流内容曝光
    public static final int EVENT_INFO_STREAM_EXPOSURE          = 8010002;
    // 资讯流点击内容
    public static final int EVENT_INFO_STREAM_CLICK             = 8010003;
    // 资讯流竖向滑动
    public static final int EVENT_INFO_STREAM_SCROLL_VER        = 8010004;
    // 资讯流请求
    public static final int EVENT_INFO_STREAM_REQUEST           = 8010005;
    // 资讯流切换tab栏
    public static final int EVENT_INFO_STREAM_SWITCH            = 8010006;
    // 广告曝光
    public static final int EVENT_AD_EXPOSURE                   = 8010007;
    // 广告点击
    public static final int EVENT_AD_CLICK                      = 8010008;
    // 下载
    public static final int EVENT_APP_DOWNLOAD                  = 8010009;
    // 列表页视频播放
    public static final int EVENT_LIST_VIDEO_PLAYING            = 8010010;
    public static final int EVENT_INFO_STREAM_CONFIG_REQUEST    = 8010011; // 资讯流配置请求

}
