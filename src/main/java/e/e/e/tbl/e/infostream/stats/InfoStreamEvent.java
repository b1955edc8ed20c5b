/*
 * Integer codes for info stream statistics events: refresh, exposure, card click, scroll, request,
 * channel switch, ad exposure and click, app download, list video plays and config request. The
 * codes run consecutively with no repeats.
 */
package e.e.e.tbl.e.infostream.stats;

public class InfoStreamEvent {

    //点击刷新
    public static final int EVENT_INFO_STREAM_REFRESH   = 8010001;
    //信息流曝光
    public static final int EVENT_INFO_STREAM_EXPOSURE  = 8010002;
    //信息流卡片点击
    public static final int EVENT_INFO_STREAM_CLICK     = 8010003;
    //信息流卡片滑行
    public static final int EVENT_INFO_STREAM_SCROLL_VER= 8010004;
    //信息流卡片请求
    public static final int EVENT_INFO_STREAM_REQUEST   = 8010005;
    //切换频道事件
    public static final int EVENT_INFO_STREAM_SWITCH    = 8010006;
    //广告曝光事件
    public static final int EVENT_AD_EXPOSURE           = 8010007;
    //广告点击事件
    public static final int EVENT_AD_CLICK              = 8010008;
    //应用下载事件
    public static final int EVENT_APP_DOWNLOAD          = 8010009;

    //视频卡片播放量
    public static final int EVENT_LIST_VIDEO_PLAYING = 8010010;

    //信息流 配置下发
    public static final int EVENT_INFO_STREAM_CONFIG_REQUEST = 8010011;
}
