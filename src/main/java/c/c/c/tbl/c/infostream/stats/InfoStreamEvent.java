/*
 * Integer event ids for info-stream statistics, one constant per tracked action with its label
 * beside it. The ids run consecutively from 8010001 to 8010011 in declaration order, so each value
 * identifies exactly one event.
 */
package c.c.c.tbl.c.infostream.stats;

public class InfoStreamEvent {
    public static final int EVENT_INFO_STREAM_REFRESH = 8010001; //信息流刷新事件

    public static final int EVENT_INFO_STREAM_EXPOSURE = 8010002; //信息流内容曝光

    public static final int EVENT_INFO_STREAM_CLICK = 8010003; //信息流内容点击

    public static final int EVENT_INFO_STREAM_SCROLL_VER = 8010004; //信息流竖向滑动

    public static final int EVENT_INFO_STREAM_REQUEST = 8010005; //信息流内容请求

    public static final int EVENT_INFO_STREAM_SWITCH = 8010006; //信息流Tab切换

    public static final int EVENT_AD_EXPOSURE = 8010007; //广告曝光

    public static final int EVENT_AD_CLICK = 8010008; //广告点击

    public static final int EVENT_APP_DOWNLOAD = 8010009; //应用下载


    public static final int EVENT_LIST_VIDEO_PLAYING = 8010010; //视频播放事件

    public static final int EVENT_INFO_STREAM_CONFIG_REQUEST = 8010011; //信息流配置请求
}
