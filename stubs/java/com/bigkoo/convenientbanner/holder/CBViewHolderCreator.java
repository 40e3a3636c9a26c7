// Stand-in for ConvenientBanner 2.1.x (jcenter only): makes the page holder and names the page layout.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
