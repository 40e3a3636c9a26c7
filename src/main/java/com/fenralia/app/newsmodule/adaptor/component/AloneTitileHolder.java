/*
 * Binds a single-title component row. setViewHolderData first sizes the row from the component's
 * width-to-height ratio and applies its optional background color. It then shows either a text
 * title or an image loaded from the title string, and finally sets up or clears the "more" click.
 * A "more" click opens the first entry of the raw "element" array through ComponentClickUtils,
 * with the component title written into that entry.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//单标题模式
public class AloneTitileHolder extends BaseViewHolder {
    /**
     * In image mode the component's title string is used as this image's URL.
     */
    public NetImageViewX aloneImage;
    public TextView aloneTitle;
    public RelativeLayout alone_title_view;
    public View alone_view;
    public View moreContaier;
    public RelativeLayout aloneImageContainer;
    public View title_view_down;
    public TextView moreText;

    public AloneTitileHolder(View rootView) {
        super(rootView);
        aloneImage = (NetImageViewX) Utility.findViewById(this.rootView, R.id.aloneImage);
        aloneTitle = (TextView) Utility.findViewById(this.rootView, R.id.aloneTitle);
        alone_title_view = (RelativeLayout) Utility.findViewById(this.rootView, R.id.alone_title_view);
        alone_view = Utility.findViewById(this.rootView, R.id.alone_view);
        moreContaier = Utility.findViewById(this.rootView, R.id.moreContaier);
        aloneImageContainer = (RelativeLayout) Utility.findViewById(this.rootView, R.id.aloneImageContainer);
        title_view_down = Utility.findViewById(this.rootView, R.id.title_view_down);
        moreText = (TextView) Utility.findViewById(this.rootView, R.id.moreText);
        // When a load completes, the placeholder background is cleared and the image switches to
        // center crop. A failed load changes nothing.
        aloneImage.completeListener = new NetImageView.ImgLoadingComplete() {
            @Override
            public void onComplete() {
                aloneImage.setBackgroundColor(0);
                aloneImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void loadFailed() {

            }
        };
    }

    public void setViewHolderData(ComponentItem componentItem) {
        getSizeData(componentItem);
        setBackGroundColor(componentItem);
        // Only title_type 2 selects image mode. Type 1 and every other value use text mode.
        switch (componentItem.getTitle_type()) {
            case 1:
                setTitileMode(componentItem);
                break;
            case 2:
                setImageMode(componentItem);
                break;
            default:
                setTitileMode(componentItem);
                break;
        }
        // Runs on every bind, so a reused holder always gets a listener that matches the current
        // component's show_more.
        showMore(componentItem);
    }

    protected void setBackGroundColor(ComponentItem componentItem){
        String colorStr = componentItem.getColor();
        // A null or empty color returns early and leaves whatever background the reused root view
        // already has.
        if(TextUtils.isEmpty(colorStr)){
            return;
        }
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as
        // "#12345".
        int color = Color.parseColor(colorStr);
        rootView.setBackgroundColor(color);
    }
    protected void getSizeData(ComponentItem componentItem) {
        // Resizing is skipped when either dimension is 0, which avoids dividing by zero. For
        // example, width 750 and height 150 give a ratio of 5.0.
        if (componentItem.getWidth() != 0 && componentItem.getHeight() != 0) {
            //设置组件大小
            setSelfSize((componentItem.getWidth()) * 1.0f / ((float)(componentItem.getHeight())));
        }
    }

    protected void setSelfSize(float f) {
        // Row height is screen width divided by the ratio. For example, 1080 px / 5.0 gives 216
        // px. A non-positive result falls back to the dime_twentyfive dimension.
        float height = getContext().getResources().getDisplayMetrics().widthPixels / f;
        if (height <= 0) {
            height = getContext().getResources().getDimensionPixelSize(R.dimen.dime_twentyfive);
        }
        // A root view not yet in a parent has no layout params, so new ones with match-parent
        // width are created. Otherwise only the existing height is changed.
        if (rootView.getLayoutParams() == null) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
            rootView.setLayoutParams(params);
        } else {
            rootView.getLayoutParams().height = (int) height;

        }
        rootView.requestLayout();

    }

    protected void setTitileMode(ComponentItem component) {
        alone_title_view.setVisibility(View.VISIBLE);
        aloneTitle.setVisibility(View.VISIBLE);
        aloneTitle.setText(component.title);
        // Alignment 1 centers the title in its parent, shows title_view_down, and hides the image.
        if (component.getText_align() == 1) {
            //居中
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.alignWithParent = true;
            // RelativeLayout treats any non-zero subject as "true" for CENTER_IN_PARENT, so
            // passing the view id just switches centering on.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, aloneTitle.getId());
            title_view_down.setVisibility(View.VISIBLE);
            aloneTitle.setLayoutParams(layoutParams);
            aloneImage.setVisibility(View.GONE);
        }
        // Alignment 2 shows the alone_view strip, colored with the app's main color from the
        // server config.
        if (component.getText_align() == 2) {
            alone_view.setVisibility(View.VISIBLE);
            alone_view.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
        }
        // The image is hidden in text mode whatever the alignment.
        aloneImage.setVisibility(View.GONE);

    }

    protected void setImageMode(ComponentItem component) {
        aloneTitle.setVisibility(View.GONE);
        aloneImage.setVisibility(View.VISIBLE);
        // The title field holds the image URL here, and the default drawable is shown until the
        // image loads.
        GlideUtils.loadUrl(component.title, aloneImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) aloneImage.getLayoutParams();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The image fills the width and its height
        // follows the content.
        layoutParams.width = -1;
        layoutParams.height = -2;
        // Alignment 1 pins the image to the left and 2 pins it to the right. Other values add no
        // rule.
        if (component.getText_align() == 1) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (component.getText_align() == 2) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        aloneImage.setLayoutParams(layoutParams);
    }

    protected void showMore(ComponentItem componentItem) {
        // Only show_more equal to 1 enables the link. Any other value hides it.
        boolean title = 1 == componentItem.getShow_more();
        if (title) {
            moreContaier.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When "element" is missing or empty, the click does nothing. Otherwise the
                    // component title is written into the first element before it is opened.
                    JSONArray element = componentItem.orginDataObject.optJSONArray("element");
                    if (element != null && element.length() > 0) {
                        JSONObject jsonObject = element.optJSONObject(0);
                        try {
                            jsonObject.put("title",componentItem.getTitle());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ComponentClickUtils.OpenItemComponent(getContext(),componentItem, jsonObject);
                    }
                }
            });
        } else {
            // Clearing both the listener and clickable stops a recycled row from keeping the
            // previous component's click.
            moreContaier.setVisibility(View.GONE);
            rootView.setOnClickListener(null);
            rootView.setClickable(false);
        }
    }
}
