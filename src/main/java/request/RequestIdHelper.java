package request;

import util.HashUtils;

/** The read-aloud request id of a page: the same url always gives the same id. */
public class RequestIdHelper {
    public static String create(String url) {
        return "page_" + HashUtils.hash(url);
    }
}
