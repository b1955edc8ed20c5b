/*
 * Represents an outcome as a string code. Shared instances cover the common cases, and
 * ResultHttpError adds an HTTP status. Since equals is not overridden, two Results with the same
 * code are equal only when they are the same object, so compare getCode() values.
 */
package d.d.d.tbl.d.a.infostream.newscard.model;

/*
 * 错误码
 */
public class Result {
    public static final String CodeSuccess = "1";// 获取数据成功
    public static final Result Success = new Result(CodeSuccess);// 获取数据成功
    public static final String CodeException = "-1";// 处理异常
    public static final Result Exception = new Result(CodeException);// 处理异常
    public static final String CodeNoNet = "-2";// 无网络
    public static final Result No_net = new Result(CodeNoNet);// 无网络
    public static final String CodeNoData = "-3";// 无数据
    public static final Result No_Data = new Result(CodeNoData);// 无数据
    /**
     * This code has no shared instance; each HTTP failure builds a ResultHttpError that carries
     * its own status.
     */
    public static final String CodeHttpError = "-4";// http错误
    public static final String CodeCpuError = "-5";
    public static final Result CpuError = new Result(CodeCpuError);

    private String code;

    /**
     * Stores the decimal string of the number, so -4 becomes "-4" and matches CodeHttpError.
     */
    public Result(int code) {
        this.code = String.valueOf(code);
    }

    public Result(String code) {
        this.code = code;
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
        /**
         * The HTTP status that caused the failure, for example 502, kept separately from the
         * result code.
         */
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
