/*
 * String result codes, from "1" for success down to "-5" for loader failure, with shared instances
 * for the common outcomes. The class does not override equals, so two Result objects are equal
 * only when they are the same object. HTTP failures have no shared instance and use
 * ResultHttpError instead.
 */
package e.e.e.tbl.e.infostream.newscard.model;

public class Result {
    public static final String CodeSuccess = "1";
    public static final String CodeException = "-1";
    public static final String CodeNoNet = "-2";
    public static final String CodeNoData = "-3";
    public static final String CodeHttpError = "-4";
    public static final String CodeCpuError = "-5"; // cpu加载失败

    public static final Result Success = new Result(CodeSuccess);
    public static final Result Exception = new Result(CodeException);
    public static final Result No_net = new Result(CodeNoNet);
    public static final Result No_Data = new Result(CodeNoData);
    public static final Result CpuError = new Result(CodeCpuError);

    private String code;

    public Result(String code) {
        this.code = code;
    }

    /**
     * Stores the number as its decimal string, so Result(-3) carries the same code as No_Data.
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
     * Carries the HTTP status alongside the code. InfoStreamFromAPIImpl creates it with code "-4"
     * and the status from the failed request.
     */
    public static class ResultHttpError extends Result {
        // HTTP错误时的错误码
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
