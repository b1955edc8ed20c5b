/*
 * Status codes for news loading, kept as numeric strings, with shared instances for the fixed
 * outcomes. HTTP failures use ResultHttpError, which pairs code "-4" with the HTTP status.
 */
package b.b.b.tbl.b.a.infostream.newscard.model;

public class Result {
    public static final String CodeSuccess = "1";
    public static final String CodeException = "-1";
    public static final String CodeHttpError = "-4";
    public static final String CodeNoNet = "-2";
    public static final String CodeNoData = "-3";
    public static final String CodeCpuError = "-5";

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
     * Stores the decimal text of the number, so Result(-3) has code "-3" like No_Data, though it
     * is a separate instance.
     */
    public Result(int code) {
        this.code = String.valueOf(code);
    }

    /**
     * getNewsFromSer builds a new one per failure, for example code "-4" with httpErrCode 502.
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
