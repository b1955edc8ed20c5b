/*
 * Integer identifiers for reported information-stream events, from list refresh, exposure, click,
 * scroll and request to ad, download, video-playback and config-request events. The eleven values
 * run consecutively from 8010001 to 8010011.
 */
package b.b.b.tbl.b.infostream.stats;

public class InfoStreamEvent {
    //上报列表接口刷新操作
    public static final int EVENT_INFO_STREAM_REFRESH = 8010001;
    //上报列表item曝光事件
    public static final int EVENT_INFO_STREAM_EXPOSURE = 8010002;
    //上报列表某个item点击事件
    public static final int EVENT_INFO_STREAM_CLICK = 8010003;
    //上报列表滑动事件
    public static final int EVENT_INFO_STREAM_SCROLL_VER = 8010004;
    //上报列表请求事件
    public static final int EVENT_INFO_STREAM_REQUEST = 8010005;
    //上报频道切换事件
    public static final int EVENT_INFO_STREAM_SWITCH = 8010006;
    //广告item曝光埋点
    public static final int EVENT_AD_EXPOSURE = 8010007;
    //广告item点击埋点
    public static final int EVENT_AD_CLICK = 8010008;
    //上报下载类型广告的事件类型
    public static final int EVENT_APP_DOWNLOAD = 8010009;
    //上报列表页视频播放
    public static final int EVENT_LIST_VIDEO_PLAYING = 8010010;
    //资讯流请求服务端配置的行为
    public static final int EVENT_INFO_STREAM_CONFIG_REQUEST = 8010011;


}
