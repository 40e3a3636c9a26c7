// Stand-in for the Umeng Share SDK (com.umeng.umsdk:share-core, not served by any registry): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, RENREN, KAKAO, SMS, EMAIL, MORE
}
