package com.lanmelor.interfaces;

import com.lanmelor.model.itemdetail.LanmeLorItemDetail;

/**
 * Screen of a dynamic's detail: receives the detail and, as it also follows the author, likes the
 * dynamic and needs the access token, the results of those requests.
 */
public interface ILanmeLorDetail extends ILanmeLorAttention, ILanmeLorLike, ILanmeLorGetAccessToken {
    void getVideoContent(LanmeLorItemDetail detail);

    void noData();
}
