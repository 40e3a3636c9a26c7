/*
 * Loads the second-level navigation for a catalog through the shared API, parses the response into
 * a NavigateBean with fastjson and applies the RxUtils schedulers transformer. Results and
 * failures are delivered through SecondNavCallback; a null callback makes both paths silent.
 * destory disposes the stored subscription so no callback fires after the owner is torn down.
 */
package com.fenralia.app.newsmodule.fragment.cebian;

import android.util.Log;

import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ApiInvoker extends BaseDataInvoker {
    /**
     * Holds the subscription from the most recent getSecondNav call; each call replaces it, and
     * destory disposes whatever it holds.
     */
    Disposable disposable;
    interface  SecondNavCallback{
        void onSuccess(NavigateBean navigateBean);

        void onError();
    }

    public void getSecondNav(String catId,int type,SecondNavCallback callBack){
        Observable<NavigateBean>dataObservable = DataInvokeUtil.getLanmeLorApi().getSecondNav(catId,type)
                .compose(TransUtils.fastJSonTransform(NavigateBean.class))
                .compose(RxUtils.schedulersTransformer());
        // Every stream error, including parse failures, ends up in onError with no detail passed
        // on.
        Consumer<Throwable>errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack!=null){
                    callBack.onError();
                }
            }
        };
        // Subscribes only when the API returned an observable; otherwise neither callback is
        // called.
        if (dataObservable!=null){
            Log.e("data",dataObservable.toString());
            disposable=dataObservable.subscribe(new Consumer<NavigateBean>() {
                @Override
                public void accept(NavigateBean navigateBean) throws Exception {
                    Log.w("APPTAG",""+navigateBean);
                    if (callBack != null) {
                        callBack.onSuccess(navigateBean);
                    }
                }
            },errorConsumer);
        }



    }

    /**
     * The base cleanup runs first, then the pending request, if any, is disposed.
     */
    @Override
    public void destory() {
        super.destory();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
