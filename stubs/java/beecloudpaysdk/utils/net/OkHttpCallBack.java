// Stand-in for the BeeCloud pay SDK wrapper's OkHttpCallBack (beecloudpaysdk module, not served by any
// registry): the answer of a pay-service request, the response text on success, the reason on failure.
package beecloudpaysdk.utils.net;

public abstract class OkHttpCallBack {
    public abstract void onSuccess(Object t);

    public abstract void onFailed(Object t);
}
