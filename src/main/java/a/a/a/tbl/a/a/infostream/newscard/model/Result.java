/*
 * Describes the outcome of a news fetch as a string code. Shared static instances cover the fixed
 * outcomes, and the ResultHttpError subclass also carries the HTTP status of a failed request.
 */
package a.a.a.tbl.a.a.infostream.newscard.model;

/**
 * <p>
 * 数据获取状况
 * </p>
 */
public class Result {

    public final static String CodeSuccess = "1";
    public final static String CodeException = "-1";
    public final static String CodeNoNet = "-2";
    public final static String CodeNoData = "-3";
    public final static String CodeHttpError = "-4";
    public final static String CodeCpuError = "-5";

    /**
     * 获取成功
     */
    public static final Result Success = new Result(CodeSuccess);
    /**
     * 获取时发生异常
     */
    public static final Result Exception = new Result(CodeException);
    /**
     * 网络不可用
     */
    public static final Result No_net = new Result(CodeNoNet);
    /**
     * 没有数据
     */
    public static final Result No_Data = new Result(CodeNoData);
    /**
     * Cpu 数据获取失败
     */
    public static final Result CpuError = new Result(CodeCpuError);
    /**
     * No setter exists, so each shared instance keeps its code.
     */
    private String code;

    public Result(String code) {
        this.code = code;
    }

    /**
     * Converts the number to its string form, so Result(-4) has the same code as CodeHttpError.
     */
    public Result(int code) {
        this.code = String.valueOf(code);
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

    /**
     * Has no shared instance; a new one is made for each failure, for example code "-4" with
     * status 502 once the retries run out.
     */
    public static class ResultHttpError extends Result {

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

}
