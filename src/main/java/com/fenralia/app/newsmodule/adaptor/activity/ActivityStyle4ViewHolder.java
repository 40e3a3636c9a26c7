/*
 * Shows an article's slide picture in an image view whose height is derived from its width at a
 * fixed ratio. `setData` reads the view's measured width and resizes right away when it is known.
 * Otherwise it defers the resize to a one-shot pre-draw listener. Either way it then starts the
 * image load through `GlideUtils` with the app's default placeholder.
 */
package com.fenralia.app.newsmodule.adaptor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActivityStyle4ViewHolder extends BaseStyleViewHolder {
    public ImageView itemIcon;
    //date formatter


    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public ActivityStyle4ViewHolder(View rootView) {
        super(rootView);
        itemIcon = Utility.findViewById(rootView, R.id.itemIcon);
    }

    /**
     * The resize needs a real measured width, so before the first layout the width is 0 and the
     * work is postponed to the next pre-draw pass instead of setting a height of 0.
     */
    public void setData(ArticleItem articleItem) {
        int mViewWidth = itemIcon.getMeasuredWidth();
        if (mViewWidth > 0) {
            resizeImgLayout(mViewWidth);
        } else {
            //!!! 非常注意itemIcon.getMeasuredWidth() 在构造方法里调用是个不对的

            itemIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so it resizes only once per registration;
                    // returning true lets the pending frame draw.
                    itemIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                    int mViewWidth = itemIcon.getMeasuredWidth();
                    resizeImgLayout(mViewWidth);

                    return true;
                }
            });
        }


        GlideUtils.loadUrl(articleItem.getSlidePic(), itemIcon, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());


    }

    protected void resizeImgLayout(int mViewWidth) {
        ViewGroup.LayoutParams imgLayoutParams = itemIcon.getLayoutParams();
        // The height is roughly 0.36 of the width and is truncated toward zero, e.g. a 720 px wide
        // view gets a height of about 260 px.
        imgLayoutParams.height = (int) (mViewWidth / 2.7692308F);

        itemIcon.setLayoutParams(imgLayoutParams);
        itemIcon.postInvalidate();
    }

}
