// Stand-in for the Umeng Share SDK (com.umeng.umsdk:share-core, not served by any registry): a shared video.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        this.url = url;
    }
}
