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
}
