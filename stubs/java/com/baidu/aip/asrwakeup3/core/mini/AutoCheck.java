// Stand-in for AutoCheck of the Baidu ASR demo module "core" (source from the vendor download, not served by any
// registry): checks the start parameters and reports on the handler (message 100, obj = this).
package com.baidu.aip.asrwakeup3.core.mini;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

public class AutoCheck {
    private final Handler handler;
    private final StringBuilder errors = new StringBuilder();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.handler = handler;
    }

    public void checkAsr(Map<String, Object> params) {
        synchronized (this) {
            errors.setLength(0);
            for (String key : new String[]{"appid", "key", "secret"}) {
                Object v = params.get(key);
                if (v == null || v.toString().isEmpty()) errors.append("missing param ").append(key).append('\n');
            }
        }
        if (handler != null) {
            Message msg = Message.obtain(handler, 100, this);
            handler.sendMessage(msg);
        }
    }

    public String obtainErrorMessage() {
        synchronized (this) {
            return errors.length() == 0 ? "AutoCheck: no problem found" : errors.toString();
        }
    }
}
