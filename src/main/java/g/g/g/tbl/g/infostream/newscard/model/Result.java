/*
 * Represents a load outcome as a string code. Fixed outcomes use shared constant instances, and a
 * subclass also carries an HTTP status. Failure codes are negative strings, and success is "1".
 */
package g.g.g.tbl.g.infostream.newscard.model;

public class Result {
    public static final String CodeCpuError = "-5";
    public static final String CodeException = "-1";
    public static final String CodeHttpError = "-4";
    public static final String CodeNoData = "-3";
    public static final String CodeNoNet = "-2";
    public static final String CodeSuccess = "1";
    public static final Result CpuError = new Result(CodeCpuError);
    public static final Result Exception = new Result(CodeException);
    public static final Result No_Data = new Result(CodeNoData);
    public static final Result No_net = new Result(CodeNoNet);
    /**
     * Uses the literal "1", which is the same value as CodeSuccess.
     */
    public static final Result Success = new Result("1");
    private String code;

    /**
     * A new instance is made for each failure because each one holds its own HTTP status, for
     * example code "-4" with status 404.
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
            return this.httpErrCode;
        }
    }

    public Result(String code) {
        this.code = code;
    }

    /**
     * Stores the integer as a decimal string, so new Result(1) has the same code as Success.
     */
    public Result(int code) {
        this.code = String.valueOf(code);
    }

    /**
     * Compare codes rather than instances: equals is not overridden, and ResultHttpError objects
     * are separate from the shared constants.
     */
    public String getCode() {
        return this.code;
    }

    public String toString() {
        return "Result{code=" + this.code + "}";
    }
}
