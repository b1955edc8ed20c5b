/*
 * Represents a processing outcome as a string code, with numbered constants for success and each
 * failure kind. Shared instances cover the common outcomes, and ResultHttpError adds an HTTP
 * status for network failures.
 */
package f.f.f.tbl.f.infostream.newscard.model;

/**
 * 数据处理结果
 */
public class Result {
    public static final String CodeSuccess = "1";
    public static final String CodeException = "-1";
    public static final String CodeNoNet = "-2";
    public static final String CodeNoData = "-3";
    public static final String CodeHttpError = "-4";
    public static final String CodeCpuError = "-5";


    /**
     * Shared instances used as the result in InfoStreamResult. There is no shared instance for
     * CodeHttpError, because that outcome needs a status and is always built as ResultHttpError.
     */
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
     * Stores the decimal text of the number, so 1 gives "1", matching CodeSuccess.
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
     * Keeps the HTTP status next to the code. In the API implementation, for example, the code is
     * CodeHttpError ("-4") and the status is the one carried by the NetException, such as 502.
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
