/*
 * Status value identified by a string code. Shared constants cover success ("1"), exception
 * ("-1"), no network ("-2"), no data ("-3") and loader error ("-5"). The ResultHttpError subclass
 * pairs code "-4" with an HTTP status.
 */
package f.f.f.tbl.f.a.infostream.newscard.model;

public class Result {
    public static final String CodeCpuError = "-5";
    public static final String CodeException = "-1";
    public static final String CodeHttpError = "-4";
    public static final String CodeNoData = "-3";
    public static final String CodeNoNet = "-2";
    public static final String CodeSuccess = "1";
    /**
     * These instances are shared singletons, and a new Result built with the same code is a
     * different object from them.
     */
    public static final Result Success = new Result(CodeSuccess);
    public static final Result Exception = new Result(CodeException);
    public static final Result No_net = new Result(CodeNoNet);
    public static final Result No_Data = new Result(CodeNoData);
    public static final Result CpuError = new Result(CodeCpuError);

    private String code;

    public Result(String str) {
        this.code = str;
    }

    /**
     * The int is stored as decimal text, so new Result(1) has the code "1", the same as Success.
     */
    public Result(int i) {
        this.code = String.valueOf(i);
    }


    public String getCode() {
        return this.code;
    }


    @Override
    public String toString() {
        return "Result{code=" + this.code + '}';
    }

    /**
     * Built by the server-backed source with CodeHttpError and the NetException status. A final
     * 502, for example, gives code "-4" with httpErrCode 502.
     */
    public static class ResultHttpError extends Result {
        private int httpErrCode;

        public ResultHttpError(int resultCode, int httpErrorCode) {
            super(resultCode);
            this.httpErrCode = httpErrorCode;
        }

        public ResultHttpError(String resultCode, int httpErrorCode) {
            super(resultCode);
            this.httpErrCode = httpErrorCode;
        }

        public int getHttpErrCode() {
            return this.httpErrCode;
        }
    }
}
