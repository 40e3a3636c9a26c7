/*
 * Image-text detail variant that sets backgrounds by fromShanShiPin. When the flag is set,
 * initView paints the root and web view black after the parent setup; otherwise
 * setMicroLiveWebBackGround paints the scroll content and web view white.
 */
package com.fenralia.app.newsmodule.fragment.imagetext;

import android.graphics.Color;
import android.view.View;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.newsmodule.R;

public class MicroImageTextDetailFragment extends ImageTextDetailFragment {

    @Override
    public void setMicroLiveWebBackGround() {
        View contentContainer = Utility.findViewById(mRootView, R.id.scrollContent);
        if (!fromShanShiPin) {
            contentContainer.setBackgroundColor(Color.WHITE);
            mWebView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void initView() {
        super.initView();

        if (fromShanShiPin) {
            mRootView.setBackgroundColor(Color.BLACK);
            mWebView.setBackgroundColor(Color.BLACK);
        }
    }
}
