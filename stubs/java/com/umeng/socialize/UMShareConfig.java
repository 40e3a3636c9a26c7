// Stand-in for the Umeng Share SDK (com.umeng.umsdk:share-core, not served by any registry): the share options.
package com.umeng.socialize;

public class UMShareConfig {
    public boolean openShareEditActivity;
    public int sinaAuthType;

    public UMShareConfig isOpenShareEditActivity(boolean open) {
        openShareEditActivity = open;
        return this;
    }

    public UMShareConfig setSinaAuthType(int type) {
        sinaAuthType = type;
        return this;
    }
}
