/*
 * Makes its ICustomRadioButton children act as one single-choice group. When a tab is added
 * directly to this layout, the hierarchy listener gives it an id if it has none and installs the
 * shared childCheckedListener; removing the tab clears that listener. When a tab reports that it
 * became checked, the listener sends that tab's id to every tab child through
 * onCheckedChanged(group, id). Each tab decides from the id whether it stays checked.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 底部导航容器（homeTableGuideGroup）：像单选组一样管理 {@link ICustomRadioButton} 子项，
 * 某个子项被选中时通知所有子项当前选中的 id，其余子项随之取消选中。
 */
public class HomeNavigateGroupV2 extends LinearLayout {

    private final ICustomRadioButton.OnCheckedChangeListener childCheckedListener = new ICustomRadioButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(ICustomRadioButton buttonView, boolean isChecked) {
            // Unchecks are ignored, so tabs turning off during the broadcast start no new round.
            // The id is read from the View, so tabs that aren't Views are skipped.
            if (!isChecked || !(buttonView instanceof View)) return;
            int checkedId = ((View) buttonView).getId();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ICustomRadioButton) {
                    ((ICustomRadioButton) child).onCheckedChanged(HomeNavigateGroupV2.this, checkedId);
                }
            }
        }
    };

    public HomeNavigateGroupV2(Context context) {
        super(context);
        init();
    }

    public HomeNavigateGroupV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (parent == HomeNavigateGroupV2.this && child instanceof ICustomRadioButton) {
                    // The tabs are told the checked id, so each one needs an id of its own.
                    if (child.getId() == View.NO_ID) {
                        child.setId(View.generateViewId());
                    }
                    ((ICustomRadioButton) child).setOnCheckedChangeWidgetListener(childCheckedListener);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // Detaches the shared listener, so a removed tab no longer drives this group.
                if (parent == HomeNavigateGroupV2.this && child instanceof ICustomRadioButton) {
                    ((ICustomRadioButton) child).setOnCheckedChangeWidgetListener(null);
                }
            }
        });
    }
}
