package com.fenralia.app.newsmodule.adaptor.hamap;

import com.fenralia.app.newsmodule.guanzhu.PageRecords;

/**
 * Follow button and author avatar taps of a media-account row.
 */
public interface OnAttentionListener {
    void Attention(PageRecords record);

    void AuthorHome(String url);
}
