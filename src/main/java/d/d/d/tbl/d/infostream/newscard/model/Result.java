/*
 * Represents a news-load outcome as a string code, with shared instances for the fixed outcomes
 * and a subclass that also carries an HTTP status. Since equals is not overridden, two Results
 * with the same code are equal only when they are the same instance; getCode gives the value to
 * compare.
 */
package d.d.d.tbl.d.infostream.newscard.model;

/**
 * 信息流数据逻辑返回实体类
 */
public class Result {
    public static final String CodeSuccess = "1";
    public static final String CodeException = "-1";//未知异常
    public static final String CodeNoNet = "-2";
    public static final String CodeNoData = "-3";
    public static final String CodeHttpError = "-4";
    /**
     * CodeHttpError has no shared instance below; it is used only by ResultHttpError, which is
     * built for each failure together with its status.
     */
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
     * Stores the int as its decimal string, so new Result(-4) gets code "-4", the same value as
     * CodeHttpError.
     */
    public Result(int code) {
        this.code = String.valueOf(code);
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString(){
        return  "Result{code=" + code + "}";
    }

    /**
     * Keeps the HTTP status apart from the string code, so getCode still returns the outcome code
     * while getHttpErrCode returns the status, for example 502.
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
