// Stand-in for baoyz ActionSheet 1.1.x (com.baoyz.actionsheet, not served by any registry): an iOS-style
// sheet of buttons laid over the activity's decor view; the cancel button has id 100, the other buttons
// 100 + index + 1. Titles come from the fragment arguments that Builder.prepareArguments() fills.
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ActionSheet extends Fragment implements View.OnClickListener {
    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final int CANCEL_BUTTON_ID = 100;

    private ActionSheetListener mListener;
    private View mView;
    private ViewGroup mGroup;
    private boolean mDismissed = true;
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public void show(FragmentManager manager, String tag) {
        if (!mDismissed || manager.isDestroyed()) return;
        mDismissed = false;
        // The fragment is added at once here, while the library first posts this transaction to a
        // Handler.
        manager.beginTransaction().add(this, tag).addToBackStack(null).commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDismissed) return;
        mDismissed = true;
        // Both the pop and the removal run right away in this stub; the library posts them to a
        // Handler.
        getFragmentManager().popBackStack();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        // The sheet is built as plain views, with no ActionSheetStyle theming and no slide-in or
        // fade-in animation, unlike the library's sheet.
        FrameLayout parent = new FrameLayout(context);
        View background = new View(context);
        background.setBackgroundColor(Color.argb(136, 0, 0, 0));
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getArguments() == null || getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) dismiss();
            }
        });
        parent.addView(background, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        String[] titles = getArguments() == null ? null : getArguments().getStringArray(ARG_OTHER_BUTTON_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                panel.addView(button(context, CANCEL_BUTTON_ID + i + 1, titles[i]));
            }
        }
        panel.addView(button(context, CANCEL_BUTTON_ID,
                getArguments() == null ? null : getArguments().getString(ARG_CANCEL_BUTTON_TITLE)));
        parent.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        mView = parent;
        mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        mGroup.addView(mView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private TextView button(Context context, int id, String title) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        button.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() != CANCEL_BUTTON_ID) {
            if (mListener != null) mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1);
            isCancel = false;
        }
    }

    @Override
    public void onDestroyView() {
        // The view leaves the decor view at once; the library first animates the panel and
        // background out and removes the view after a delay.
        if (mGroup != null && mView != null) mGroup.removeView(mView);
        if (mListener != null) mListener.onDismiss(this, isCancel);
        super.onDestroyView();
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private final Context mContext;
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private String mTag = "actionSheet";
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setCancelButtonTitle(int strId) {
            return setCancelButtonTitle(mContext.getString(strId));
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Bundle prepareArguments() {
            Bundle bundle = new Bundle();
            bundle.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            bundle.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            return bundle;
        }

        public ActionSheet show() {
            ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(mContext, ActionSheet.class.getName(),
                    prepareArguments());
            actionSheet.setActionSheetListener(mListener);
            actionSheet.show(mFragmentManager, mTag);
            return actionSheet;
        }
    }
}
