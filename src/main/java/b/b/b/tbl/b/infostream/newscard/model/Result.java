/*
 * Wraps a string status code for news loading, with shared instances for the common codes and a
 * subclass that also carries the HTTP status of a failed request.
 */
package b.b.b.tbl.b.infostream.newscard.model;

public class Result {

    public static final String CodeSuccess = "1";

    public static final String CodeException = "-1";
    public static final String CodeHttpError = "-4";//联网服务端错误

    public static final String CodeNoData = "-3";

    public static final String CodeNoNet = "-2";

    public static final String CodeCpuError = "-5";
    /**
     * Shared instances reused by the loaders, for example InfoStreamFromAPIImpl sets No_Data or
     * Success after checking its list.
     */
    public static final Result Success = new Result(CodeSuccess);
    public static final Result Exception = new Result(CodeException);
    public static final Result No_net = new Result(CodeNoNet);
    public static final Result No_Data = new Result(CodeNoData);
    public static final Result CpuError = new Result(CodeCpuError);

    private String code;


    public Result(String resultStatus) {
        code = resultStatus;
    }

    /**
     * Turns a numeric status into its decimal string, so 5 and "5" give the same code.
     */
    public Result(int resultStatus) {
        code = String.valueOf(resultStatus);
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Result{" +
                "code=" + code + "}";
    }

    /**
     * Http报错返回
     */
    public static class ResultHttpError extends Result {
        private int httpErrCode;

        /**
         * InfoStreamFromAPIImpl builds one from CodeHttpError and the server's status, giving code
         * -4 with an HTTP error code such as 502.
         */
        public ResultHttpError(int resultStatus, int httpErrCode) {
            super(resultStatus);
            this.httpErrCode = httpErrCode;
        }

        public ResultHttpError(String resultStatus,int httpErrCode) {
            super(resultStatus);
            this.httpErrCode = httpErrCode;
        }

        public int getHttpErrCode() {
            return httpErrCode;
        }
    }
}
