/*
 * Labels the outcome of a news request with a string code. The shared constants cover success,
 * timeout, error, empty and a CPU-source result, and ResultData adds a string payload.
 */
package infostream;

public class NewsResult {

    public static final NewsResult SUCCESS = new NewsResult("1");
    public static final NewsResult TIMEOUT = new NewsResult("-1");
    public static final NewsResult ERROR = new NewsResult("-2");
    public static final NewsResult EMPTY = new NewsResult("-3");
    /**
     * CPU请求
     */
    public static final NewsResult CPU_FETCH = new NewsResult("-5");

    /**
     * Null for ResultData instances, whose constructor passes null.
     */
    private String code;

    public NewsResult(String code) {
        this.code = code;
    }

    /**
     * Carries a data string alongside a null code; its protected constructor limits who can create
     * one.
     */
    public static class ResultData extends NewsResult {

        private String data;

        public String getData() {
            return data;
        }


        protected ResultData() {
            super(null);
        }
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Result{" +
                "code=" + code +
                '}';
    }
}
