/*
 * Status codes for news fetches, held as strings, with shared instances for fixed outcomes and a
 * subclass that also carries an HTTP status.
 */
package e.e.e.tbl.e.a.infostream.newscard.model;

public class Result {
	public final static String CodeSuccess = "1";
	public final static String CodeException = "-1";
	public final static String CodeNoNet = "-2";
	public final static String CodeNoData = "-3";
	public final static String CodeHttpError = "-4";
	public final static String CodeCpuError = "-5";

	/**
	 * Result does not override equals, so a freshly built Result with code -1 is not equal to
	 * Exception; compare getCode() values instead.
	 */
	public final static Result Success = new Result(CodeSuccess);
    public final static Result Exception = new Result(CodeException);
    public final static Result No_net = new Result(CodeNoNet);
    public final static Result No_Data = new Result(CodeNoData);
	public final static Result CpuError = new Result("-5");


	private String code;

	public Result(String mcode){
        code = mcode;
    }

	/**
	 * Int codes are turned into strings, so -4 becomes "-4" and matches the string constants.
	 */
	public Result(int mcode){
		code = String.valueOf(mcode);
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
		private int httpErrCode;

		public ResultHttpError(int mcode, int httpErrCode) {
			super(mcode);
			this.httpErrCode = httpErrCode;
		}

		public ResultHttpError(String mcode, int httpErrCode) {
			super(mcode);
			this.httpErrCode = httpErrCode;
		}

		public int getHttpErrCode() {
			return httpErrCode;
		}
	}
}
