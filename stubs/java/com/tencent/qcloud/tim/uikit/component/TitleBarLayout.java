// Stand-in for Tencent TUIKit's TitleBarLayout (not served by any registry): the chat layout's own title bar.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.widget.LinearLayout;

public class TitleBarLayout extends LinearLayout {
    public TitleBarLayout(Context context) {
        super(context);
    }
}
