// Stand-in for the Umeng Share SDK (com.umeng.umsdk:share-core, not served by any registry): a shared web page.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        this.url = url;
    }
}
