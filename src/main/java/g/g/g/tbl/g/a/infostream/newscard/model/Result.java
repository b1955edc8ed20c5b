/*
 * Wraps a status code string describing a news-loading outcome. The common cases are shared
 * constant instances, and a subclass also carries an HTTP status. Shared constants like Success
 * are single objects, while ResultHttpError is built per failure.
 */
package g.g.g.tbl.g.a.infostream.newscard.model;

/**
 * result包装器
 *
 */
public class Result {

    public static final String CodeSuccess = "1";
    public static final String CodeException = "-1";
    public static final String CodeNoNet = "-2";
    public static final String CodeNoData = "-3";
    public static final String CodeHttpError = "-4";
    /**
     * CodeHttpError has no shared constant, because each HTTP failure is wrapped in its own
     * ResultHttpError.
     */
    public static final String CodeCpuError = "-5";

    private String code;

    public static final Result Success = new Result(CodeSuccess);
    public static final Result Exception = new Result(CodeException);
    public static final Result No_net = new Result(CodeNoNet);
    public static final Result No_Data = new Result(CodeNoData);
    public static final Result CpuError = new Result(CodeCpuError);

    public Result(String code) {
        this.code = code;
    }

    /**
     * Stores the decimal text, e.g. new Result(-4) yields code "-4", the same as CodeHttpError.
     */
    public Result(int code){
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
     * For example, two consecutive 502 responses from the list service produce code "-4" with
     * httpErrCode 502.
     */
    public static class ResultHttpError extends Result{

        private int httpErrCode;

        public ResultHttpError(String code,int httpErrCode) {
            super(code);
            this.httpErrCode = httpErrCode;
        }

        public ResultHttpError(int code, int httpErrCode) {
            super(code);
            this.httpErrCode = httpErrCode;
        }

        public int getHttpErrCode(){
            return this.httpErrCode;
        }
    }
}
