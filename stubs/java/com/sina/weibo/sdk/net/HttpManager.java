// Stand-in for the Weibo SDK's HttpManager (com.sina.weibo.sdk.net, not served in the form the app uses): the app
// only uses the class object as a lock (synchronized (HttpManager.class)).
package com.sina.weibo.sdk.net;

public class HttpManager {
}
