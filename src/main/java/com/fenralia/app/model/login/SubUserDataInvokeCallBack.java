/*
 * Saves the spider authorization from a successful subscription-page reply and opens the
 * subscription panel with the reply's page data. The context given to the constructor is used for
 * storing the value, resolving the panel class and starting it. A fault does nothing.
 */
package com.fenralia.app.model.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.SubUserReceiver;

/**
 * After login: when the subscription page came back (state 200), keeps the spider authorization
 * of the reply and opens the subscription panel with the page data.
 */
public class SubUserDataInvokeCallBack implements DataInvokeCallBack<SubUserReceiver> {
    private final Context context;

    public SubUserDataInvokeCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void success(SubUserReceiver reciver) {
        // Any state other than 200 stops here, so nothing is stored and no panel opens.
        if (reciver.state != 200) {
            return;
        }
        // A null or empty authorization leaves the value stored earlier under
        // "authorization_spider" unchanged.
        if (!TextUtils.isEmpty(reciver.authorization_spider)) {
            new ConfiguRation(context).shardString("authorization_spider", reciver.authorization_spider);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The page data goes in a Bundle under "data", and that Bundle goes in the intent under
        // "bundleData".
        bundle.putSerializable("data", reciver.data);
        intent.putExtra("bundleData", bundle);
        intent.setClassName(context.getApplicationContext(), "com.fenralia.app.newsmodule.activity.SubPanelActivity");
        // Needed because the context may not be an Activity, and Android requires this flag to
        // start an activity from any other context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void fault(Object data) {
    }
}
