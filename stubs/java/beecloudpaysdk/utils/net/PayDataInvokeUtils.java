// Stand-in for the BeeCloud pay SDK's PayDataInvokeUtils (beecloudpaysdk wrapper module, not
// served by any registry): keeps the public request parameters the app configures; no payment
// service is contacted.
package beecloudpaysdk.utils.net;

public class PayDataInvokeUtils {
    static String accessSecret;
    static String accessKey;
    static String cps;

    /** The pay service's access secret and key and the app's cps id, sent with every pay request. */
    public static void initPublicParams(String secret, String key, String cpsId) {
        accessSecret = secret;
        accessKey = key;
        cps = cpsId;
    }

    /** No pay service here: the coin balance of the user in the group cannot be read. */
    public static void getMyCoins(String userId, String groupId, OkHttpCallBack callBack) {
        callBack.onFailed("pay service not available");
    }

    /** No pay service here: the goods (gifts) of the cps id cannot be listed. */
    public static void getChargeMoney(String cpsId, OkHttpCallBack callBack) {
        callBack.onFailed("pay service not available");
    }

    /** No pay service here: coins are never deducted, the answer is "unpaid" (not code 10000). */
    public static void payGoldCoins(String userId, String source, String cpsId, String goodsId, String groupId,
                                    int type, int count, OkHttpCallBack callBack) {
        callBack.onSuccess("{\"code\":0,\"msg\":\"unpaid\"}");
    }

    /** No pay service here: coins are never deducted, the answer is "unpaid" (not code 10000). */
    public static void payGoldCoins(String userId, String source, String cpsId, String goodsId, String groupId,
                                    int type, OkHttpCallBack callBack) {
        callBack.onSuccess("{\"code\":0,\"msg\":\"unpaid\"}");
    }

    /** No pay service here: the user's access to the goods cannot be read, so it counts as not bought. */
    public static void userGainAccess(String platform, String goodsId, String groupId, String userId, OkHttpCallBack callBack) {
        callBack.onFailed("pay service not available");
    }

    /** No pay service here: no bill is created. */
    public static void createBillNumber(String source, String orderType, String platform, String goodsId, String groupId,
                                        String couponId, String userId, String remark, String cpsId, OkHttpCallBack callBack) {
        callBack.onFailed("{\"message\":\"pay service not available\"}");
    }
}
