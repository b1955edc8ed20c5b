/*
 * Path fragments for info stream storage. DOWNLOAD_PATH and IMAGE_CACHE_PATH hold the same value,
 * and both lie under SMART_INFO_CACHE_PATH.
 */
package g.g.g.tbl.g.infostream;

/**
 * 资讯业务侧常量
 */
public class SmartInfoConstants {
    public static final String DOWNLOAD_PATH = "/smartInfo/imageCache";

    // infoStream Cache PATH
    public static final String SMART_INFO_CACHE_PATH = "/smartInfo";

    // 图片缓存路径
    public static final String IMAGE_CACHE_PATH = "/smartInfo/imageCache";
}
