/*
 * Empty subclass; all of its behavior is inherited from WXCallbackActivity.
 */
package com.example.circleandburst.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
