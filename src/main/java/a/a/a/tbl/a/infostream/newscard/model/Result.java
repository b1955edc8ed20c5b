/*
 * Represents a request outcome as a string code. Shared instances cover the common outcomes, and a
 * subclass adds an HTTP status.
 */
package a.a.a.tbl.a.infostream.newscard.model;

public class Result {

    public final static String CodeSuccess = "1";
    public final static String CodeException = "-1";
    public final static String CodeNoNet = "-2";
    public final static String CodeNoData = "-3";
    public final static String CodeHttpError = "-4";
    public final static String CodeCpuError = "-5";


    /**
     * equals is not overridden, so separately built Results with the same code are not equal;
     * compare them by getCode. Each HTTP error is a new ResultHttpError carrying its own status.
     */
    public final static Result Success = new Result(CodeSuccess);
    public final static Result Exception = new Result(CodeException);
    public final static Result No_net = new Result(CodeNoNet);
    public final static Result No_Data = new Result(CodeNoData);
    public final static Result CpuError = new Result(CodeCpuError);

    private String code;

    public Result(String code) {
        this.code = code;
    }

    /**
     * Stores an int code as its decimal string; for example, -4 becomes "-4", which matches
     * CodeHttpError.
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

    public static class ResultHttpError extends Result {
        public int getHttpErrCode() {
            return httpErrCode;
        }

        private int httpErrCode;

        public ResultHttpError(int code, int httpErrCode) {
            super(code);
            this.httpErrCode = httpErrCode;
        }

        public ResultHttpError(String code, int httpErrCode) {
            super(code);
            this.httpErrCode = httpErrCode;
        }
    }
}
