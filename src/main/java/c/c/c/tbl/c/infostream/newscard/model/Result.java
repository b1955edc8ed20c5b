/*
 * Outcome codes for news loading, kept as strings such as "-4" for an HTTP error; shared instances
 * cover the fixed outcomes, and ResultHttpError adds an HTTP status.
 */
package c.c.c.tbl.c.infostream.newscard.model;

public class Result {
    public static final String CodeSuccess = "1";
    public static final String CodeException = "-1"; //代码异常
    public static final String CodeNoNet = "-2"; //网络异常
    public static final String CodeNoData = "-3"; //没有获取到新数据
    public static final String CodeHttpError = "-4"; //http请求错误
    public static final String CodeCpuError = "-5"; //cpu数据为空

    /**
     * Shared single instances; there is none for HTTP errors because each one carries its own
     * status.
     */
    public static final Result Success = new Result(CodeSuccess);
    public static final Result Exception = new Result(CodeException);
    public static final Result No_net = new Result(CodeNoNet);
    public static final Result No_Data = new Result(CodeNoData);
    public static final Result CpuError = new Result(CodeCpuError);

    public static class ResultHttpError extends Result{
        private int httpErrCode;

        public ResultHttpError(int code, int httpErrCode) {
            super(code);

            this.httpErrCode = httpErrCode;
        }

        public ResultHttpError(String code, int httpErrCode) {
            super(code);

            this.httpErrCode = httpErrCode;
        }

        public int getHttpErrCode() {
            return httpErrCode;
        }
    }

    private String code;

    public Result(String code) {
        this.code = code;
    }

    /**
     * String.valueOf turns e.g. -4 into "-4", which matches CodeHttpError.
     */
    public Result(int code) {
        this.code = String.valueOf(code);
    }

    public String getCode() {
        return code;
    }

    /**
     * ResultHttpError inherits this, so its status is not printed: a 502 error shows as
     * Result{code=-4}.
     */
    @Override
    public String toString() {
        return "Result{" +
                "code=" + code +
                '}';
    }
}
