/*
 * Carries a load outcome as a string code, with shared instances for common outcomes and
 * ResultHttpError adding the HTTP status for code "-4".
 */
package c.c.c.tbl.c.a.infostream.newscard.model;

/**
 *
 * Description: Used to represent a data loading
 */

public class Result {
    public static final String CodeSuccess = "1";
    public static final String CodeException = "-1";
    public static final String CodeNoNet = "-2";
    public static final String CodeNoData = "-3";
    public static final String CodeHttpError = "-4";
    public static final String CodeCpuError = "-5";

    /**
     * equals is not overridden, so compare outcomes by getCode() or by identity with these shared
     * instances; new Result("1") is not equal to Success.
     */
    public static final Result Success = new Result("1");
    public static final Result Exception = new Result("-1");
    public static final Result No_net = new Result("-2");
    public static final Result No_Data = new Result("-3");
    public static final Result CpuError = new Result("-5");

    private String code;

    public Result(String code) {
        this.code = code;
    }
    /**
     * Converts with String.valueOf, so new Result(-4) gets the same code as CodeHttpError.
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
     * There is no shared HTTP-error instance because each one also carries its status, such as 502
     * from a failed list request.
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
