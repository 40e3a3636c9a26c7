// Stand-in for the Umeng Share SDK (com.umeng.umsdk:share-core, not served by any registry): a shared emoji image.
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji extends BaseMediaObject {
    public UMEmoji(Context context, String url) {
        this.url = url;
    }
}
