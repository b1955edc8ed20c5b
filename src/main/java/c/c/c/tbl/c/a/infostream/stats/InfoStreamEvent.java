/*
 * Holds only int codes for info-stream, ad, download, video-playing and config-request statistics
 * events. The codes run one after another from 8010001 to 8010011, so each event can be told apart
 * by its code alone.
 */
package c.c.c.tbl.c.a.infostream.stats;

public class InfoStreamEvent {

    public static final int EVENT_INFO_STREAM_REFRESH = 8010001; // 刷新信息流接口

    public static final int EVENT_INFO_STREAM_EXPOSURE = 8010002; // 栏目曝光

    public static final int EVENT_INFO_STREAM_CLICK = 8010003;    // 信息流列表项点击(文章，视频等等)

    public static final int EVENT_INFO_STREAM_SCROLL_VER = 8010004;  // 用户在信息流里面上下滚动

    public static final int EVENT_INFO_STREAM_REQUEST = 8010005;  // 刷新信息流

    public static final int EVENT_INFO_STREAM_SWITCH = 8010006;   // 切换栏目

    public static final int EVENT_AD_EXPOSURE = 8010007;   // 广告曝光

    public static final int EVENT_AD_CLICK = 8010008;

    public static final int EVENT_APP_DOWNLOAD = 8010009;

    public static final int EVENT_LIST_VIDEO_PLAYING = 8010010;

    public static final int EVENT_INFO_STREAM_CONFIG_REQUEST = 8010011;

}
