// Stand-in for the BeeCloud SDK's BCPayResult (not served by any registry): the result of a payment,
// its result text ("SUCCESS", "FAIL", "CANCEL") and error message.
package cn.beecloud.entity;

public class BCPayResult {
    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_FAIL = "FAIL";
    public static final String RESULT_CANCEL = "CANCEL";

    private final String result;
    private final String errMsg;

    public BCPayResult(String result, String errMsg) {
        this.result = result;
        this.errMsg = errMsg;
    }

    public String getResult() {
        return result;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
