/*
 * Integer event codes, numbered in one block from 8010001 to 8010011. They cover info-stream
 * refresh, exposure, click, vertical scroll, request and channel switch, ad exposure and click,
 * app download, list video playback, and config requests.
 */
package f.f.f.tbl.f.infostream.stats;

public class InfoStreamEvent {
    // 资讯流刷新
    public static final int EVENT_INFO_STREAM_REFRESH = 8010001;

    // 资讯曝光
    public static final int EVENT_INFO_STREAM_EXPOSURE = 8010002;

    // 资讯点击
    public static final int EVENT_INFO_STREAM_CLICK = 8010003;

    // 资讯纵向滑动
    public static final int EVENT_INFO_STREAM_SCROLL_VER = 8010004;

    // 资讯流请求
    public static final int EVENT_INFO_STREAM_REQUEST = 8010005;

    // 频道切换
    public static final int EVENT_INFO_STREAM_SWITCH = 8010006;

    // 广告曝光
    public static final int EVENT_AD_EXPOSURE = 8010007;

    // 广告点击
    public static final int EVENT_AD_CLICK = 8010008;

    // app下载
    public static final int EVENT_APP_DOWNLOAD = 8010009;

    // 列表视频播放
    public static final int EVENT_LIST_VIDEO_PLAYING = 8010010;

    /**
     * Code for the configuration request, the next number after list video playback.
     */
    public static final int EVENT_INFO_STREAM_CONFIG_REQUEST = 8010011;
}
