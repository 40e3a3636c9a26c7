// Stand-in for the Umeng Share SDK (com.umeng.umsdk:share-core, not served by any registry): the WeChat callback screen, which here just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
