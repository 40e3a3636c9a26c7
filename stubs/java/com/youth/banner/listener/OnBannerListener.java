// Stand-in for youth Banner 1.4.x (jcenter only): page click callback.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
