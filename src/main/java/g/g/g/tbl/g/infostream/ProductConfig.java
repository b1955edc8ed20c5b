package g.g.g.tbl.g.infostream;

/**
 * 信息流产品信息配置文件，
 * 比如版本号
 */
public class ProductConfig {

    // 版本号
    public static final String VERSION_NAME = "1.34.18";
}
