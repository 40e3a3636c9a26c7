/*
 * Fills a component's shared title row from a ComponentItem: title text or image, alignment, tint,
 * and an optional more link that opens the component. It is a stateless static helper, called on a
 * root view that must contain the expected title views.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * 构造带有标题的组件样式
 */
class ComponentUtils {

    /**
     * { 标题构造}
     */
    public static void initTitleWithComponent(ComponentItem componentItem, View rootView, String title) {
        // The title container is required; without it the method fails at once with a
        // RuntimeException instead of a null pointer later.
        LinearLayout ll_title = rootView.findViewById(R.id.linear_title);
        if (ll_title == null) {
            throw new RuntimeException("not contain linear_title please check ");
        }
        TextView tv_title = (TextView) ll_title.findViewById(R.id.tv_component_title);
        tv_title.setTextColor(DefaultBgUtil.getTintColor(rootView.getContext()));
        ImageView iv_title = (ImageView) ll_title.findViewById(R.id.image_component_title);
        // Looked up on rootView, not inside ll_title; it and title_view must also exist, or the
        // calls below throw.
        TextView tv_more = (TextView) rootView.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentClickUtils.OpenItemComponent(rootView.getContext(), componentItem, null);
            }
        });
        // show_more 0 hides the link; any other value shows it.
        if (componentItem.show_more == 0) {
            tv_more.setVisibility(View.GONE);
        } else {
            tv_more.setVisibility(View.VISIBLE);
        }
        // text_align 1 centres the title and hides title_view; any other value left-aligns the
        // title and shows title_view.
        if (componentItem.text_align == 1) {
            rootView.findViewById(R.id.title_view).setVisibility(View.GONE);
            ll_title.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            rootView.findViewById(R.id.title_view).setVisibility(View.VISIBLE);
            ll_title.setGravity(Gravity.LEFT);
        }
        rootView.findViewById(R.id.title_view).setBackgroundColor(DefaultBgUtil.getTintColor(rootView.getContext()));
        ll_title.setVisibility(View.VISIBLE);
        // title_type 1 shows text, preferring a non-empty title argument over componentItem.title;
        // 2 loads getTitle() as an image URL with the default placeholder; any other value hides
        // the whole row.
        if (componentItem.title_type == 1) {
            if (TextUtils.isEmpty(title)) {
                tv_title.setText(componentItem.title);
            } else {
                tv_title.setText(title);
            }
            tv_title.setVisibility(View.VISIBLE);
            iv_title.setVisibility(View.GONE);
        } else if (componentItem.title_type == 2) {
            tv_title.setVisibility(View.GONE);
            iv_title.setVisibility(View.VISIBLE);
            GlideUtils.loadUrl(componentItem.getTitle(), iv_title, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        } else {
            ll_title.setVisibility(View.GONE);
        }
    }
}
