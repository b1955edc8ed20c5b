/*
 * Wraps a request outcome as a string code, where "1" means success and negative codes mean
 * failures. Shared instances cover the common codes, and ResultHttpError adds a separate
 * HTTP-level code.
 */
package com.smart.system.infostream.newscard.model;

/**
 * http请求结果
 * <p>
 * 根据code的正负判断错误还是请求成功
 */
public class Result {

    // 成功
    public static final String CodeSuccess = "1";
    // 客户端异常
    public static final String CodeException = "-1";
    // 没网络
    public static final String CodeNoNet = "-2";
    // 服务器没数据
    public static final String CodeNoData = "-3";
    // Http错误
    public static final String CodeHttpError = "-4";
    // Cpu Error
    public static final String CodeCpuError = "-5";

    /**
     * equals is not overridden, so a Result built with new is never equal to these shared
     * instances even with the same code; compare getCode() values in that case.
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
     * Stores the decimal string, so new Result(-3) has code "-3", the same as CodeNoData.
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
     * Keeps the general code in the parent and the HTTP code separately; toString is inherited, so
     * it shows only the general code.
     */
    public static class ResultHttpError extends Result {
        private String httpErrCode;

        public ResultHttpError(int code, String httpErrCode) {
            super(code);
            this.httpErrCode = httpErrCode;
        }

        public ResultHttpError(String httpUtilsCode, String httpErrCode) {
            super(httpUtilsCode);
            this.httpErrCode = httpErrCode;
        }

        public String getHttpErrCode() {
            return httpErrCode;
        }
    }
}
