// Stand-in for the Umeng Share SDK (com.umeng.umsdk:share-core, not served by any registry): the app key holder.
package com.umeng.socialize.common;

public class SocializeConstants {
    public static String APPKEY;
}
