package util;

import com.smart.system.commonlib.CommonUtils2;

/** The request signature hash: MD5, lowercase hex. */
public class HashUtils {
    public static String hash(String text) {
        return CommonUtils2.md5(text == null ? "" : text);
    }
}
