/*
 * Numeric codes for info-stream and ad statistics events, from 8010001 to 8010011, one per tracked
 * action such as refresh, exposure, click, scroll, request, channel switch, ad events, app
 * download, list video playback and config request.
 */
package a.a.a.tbl.a.a.infostream.stats;

public class InfoStreamEvent {

    //信息流刷新
    public static final int EVENT_INFO_STREAM_REFRESH = 8010001;

    //信息流曝光
    public static final int EVENT_INFO_STREAM_EXPOSURE = 8010002;

    //信息流点击
    public static final int EVENT_INFO_STREAM_CLICK = 8010003;

    //信息流上下滚动
    public static final int EVENT_INFO_STREAM_SCROLL_VER = 8010004;


    //数据请求
    public static final int EVENT_INFO_STREAM_REQUEST = 8010005;

    //渠道切换
    public static final int EVENT_INFO_STREAM_SWITCH = 8010006;

    //广告曝光
    public static final int EVENT_AD_EXPOSURE = 8010007;

    //广告点击
    public static final int EVENT_AD_CLICK = 8010008;

    //应用下载
    public static final int EVENT_APP_DOWNLOAD = 8010009;

    //列表视频播放
    public static final int EVENT_LIST_VIDEO_PLAYING = 8010010;

    // 信息流配置请求
    public static final int EVENT_INFO_STREAM_CONFIG_REQUEST = 8010011;

}
