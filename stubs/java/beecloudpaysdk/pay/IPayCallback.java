// Stand-in for the BeeCloud pay SDK wrapper's IPayCallback (beecloudpaysdk module, not served by any
// registry): how a WeChat/Alipay payment ended.
package beecloudpaysdk.pay;

import cn.beecloud.entity.BCPayResult;

public interface IPayCallback {
    void onSuccess(BCPayResult payResult);

    void onFailed(BCPayResult payResult);

    void onCancel(BCPayResult payResult);
}
