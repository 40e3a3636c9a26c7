package com.fenralia.app.newsmodule.adaptor.link;

import android.view.View;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;

/**
 * Extra (catalog style) layout of a link row; a ViewStub until first used.
 */
public class LinkNewsExtraStyleHolder {
    public View extraLinkStyleLayout1;
    public ExtraBaseStyleViewHolderTag extraLinkStyle1Holder;

    public LinkNewsExtraStyleHolder(View itemView) {
        extraLinkStyleLayout1 = itemView.findViewById(R.id.extraLinkStyleLayout1);
    }

    public void initExtraLinkStyle1Holder() {
        extraLinkStyle1Holder = new ExtraBaseStyleViewHolderTag(extraLinkStyleLayout1);
    }
}
