package com.lanmelor.interfaces;

import com.lanmelor.model.attentionlist.PublicNumberType;

/**
 * Result of loading the self-media account categories (tags).
 */
public interface IGetSubscribeNumberTypeCallback {
    void updateNumberType(PublicNumberType numberType);

    void updateNumberTypeError();
}
