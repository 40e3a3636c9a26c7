// Stand-in for the BeeCloud pay SDK wrapper's PayUtils (beecloudpaysdk module, not served by any
// registry): keeps the app id/secret and WeChat app id it is given; no payment app is reached, so
// every payment ends as failed ("unpaid").
package beecloudpaysdk.utils;

import android.content.Context;

import java.util.Map;

import beecloudpaysdk.pay.IPayCallback;
import cn.beecloud.entity.BCPayResult;

public class PayUtils {
    private static PayUtils instance;
    String appId;
    String appSecret;
    boolean sandbox;
    String weChatAppId;

    public static synchronized PayUtils getInstance() {
        if (instance == null) instance = new PayUtils();
        return instance;
    }

    public void initPaySdk(String appId, String appSecret, boolean sandbox) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.sandbox = sandbox;
    }

    public void initWeChatPay(Context context, String weChatAppId) {
        this.weChatAppId = weChatAppId;
    }

    /** No WeChat here: the payment fails. */
    public void payByWeChatApp(Context context, String title, int totalFee, String billNum, Map<String, String> optional, IPayCallback callback) {
        callback.onFailed(new BCPayResult(BCPayResult.RESULT_FAIL, "pay service not available"));
    }

    /** No Alipay here: the payment fails. */
    public void payByZhiFuBaoApp(Context context, String title, int totalFee, String billNum, Map<String, String> optional, IPayCallback callback) {
        callback.onFailed(new BCPayResult(BCPayResult.RESULT_FAIL, "pay service not available"));
    }
}
