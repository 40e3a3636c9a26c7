// Stand-in for ConvenientBanner 2.1.x (jcenter only): page click callback.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
