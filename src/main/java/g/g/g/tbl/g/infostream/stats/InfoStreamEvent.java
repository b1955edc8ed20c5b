/*
 * Integer codes for info-stream statistics events, kept as one consecutive block. They cover feed
 * refresh, exposure, click, scroll, request and switch, then ad exposure, ad click, app download
 * and list video playing, plus a final code named for a config request.
 */
package g.g.g.tbl.g.infostream.stats;

public class InfoStreamEvent {


    /**
     * 信息流刷新
     */
    public final static int EVENT_INFO_STREAM_REFRESH = 8010001;

    /**
     * 信息流曝光
     */
    public final static int EVENT_INFO_STREAM_EXPOSURE = 8010002;

    /**
     * 信息流点击
     */
    public final static int EVENT_INFO_STREAM_CLICK = 8010003;

    /**
     * 信息流滑动
     */
    public final static int EVENT_INFO_STREAM_SCROLL_VER = 8010004;

    /**
     * 信息流请求
     */
    public final static int EVENT_INFO_STREAM_REQUEST = 8010005;

    /**
     * 信息流切换
     */
    public final static int EVENT_INFO_STREAM_SWITCH = 8010006;

    /**
     * 信息流广告曝光
     */
    public final static int EVENT_AD_EXPOSURE = 8010007;

    /**
     * 信息流广告点击
     */
    public final static int EVENT_AD_CLICK = 8010008;

    /**
     * 广告app下载
     */
    public final static int EVENT_APP_DOWNLOAD = 8010009;

    /**
     * 列表视频点击
     */
    public final static int EVENT_LIST_VIDEO_PLAYING = 8010010;

    public final static int EVENT_INFO_STREAM_CONFIG_REQUEST = 8010011;
}
