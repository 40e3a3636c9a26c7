/*
 * Binds one big-image news row. It shows the title with a paid-content label, loads the logo
 * image, and shows a media icon for types 11, 10, 3 and 5, with a play click for 3 and 5 that can
 * require login first. The separator height comes from the catalog style's width-to-height ratio,
 * and the style's distance sets horizontal padding.
 */
package com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.StyleOther;
import com.fenralia.app.user.model.UserInfo;

public class BigImageNoSliceLineHolder extends BaseViewHolder {
    private ViewGroup imageLayout;
    public ImageView image;
    public ImageView mediaIcon;
    public TextView itemTitle;
    public View sliceLine;
    private PlayClickListener playClickListener;

    public BigImageNoSliceLineHolder(View container, @Nullable PlayClickListener playClickListener) {
        super(container);
        this.playClickListener = playClickListener;
        image = (ImageView) Utility.findViewById(container,R.id.image);
        mediaIcon = (ImageView) Utility.findViewById(container,R.id.mediaIcon);
        itemTitle = (TextView) Utility.findViewById(container,R.id.itemTitle);
        sliceLine = Utility.findViewById(container,R.id.sliceLine);
        imageLayout = (ViewGroup) Utility.findViewById(container,R.id.imageLayout);
        if (sliceLine != null) {
            // Measures the separator early so setSliceLineHeight may find a width. When the width
            // is still zero, that method waits for a pre-draw pass instead.
            sliceLine.measure(View.MeasureSpec.AT_MOST, 1 << 30);
        }
    }

    public void setViewHolderData(final ArticleItem articleItem, boolean lastItem, CatalogItem catalogItem) {
        PayTipsUtilsKt.payTips(itemTitle,itemView.getResources().getText(R.string.pay_a_pei),articleItem,itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        GlideUtils.loadUrl(articleItem.getLogo(), image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        if (articleItem.getType() == 11 || articleItem.getType() == 10 || articleItem.getType() == 3 || articleItem.getType() == 5) {
            mediaIcon.setVisibility(View.VISIBLE);
        } else {
            mediaIcon.setVisibility(View.GONE);
        }
        // Types 11 and 10 get the audio flag drawable. Types 3 and 5 get the play drawable and a
        // click handler.
        if (articleItem.getType() == 11 || articleItem.getType() == 10) {
            mediaIcon.setImageResource(R.drawable.big_audio_flag);
        } else if (articleItem.getType() == 3 || articleItem.getType() == 5) {
            mediaIcon.setImageResource(R.drawable.ppllaayyiiccoonn);
            mediaIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playClickListener != null) {
                        //点击的时候判断，若没登陆，跳转到登录页，否则的话正常播放视频
                        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1) {
                            if (!UserInfo.isLogin(itemView.getContext())) {
                                LoginUtils.invokeLogin(itemView.getContext());
                                return;
                            }
                        }
                        playClickListener.onPlayIcoClick(rootView, imageLayout, articleItem);
                    }
                }
            });
        }

        // The ratio stays 0 when styleOther is null or a getter throws. A zero height gives NaN
        // for 0/0, which is rejected later, or infinity, which makes the line height 0.
        float percentSliceLine = 0;
        StyleOther styleOther = catalogItem.getStyleOther();
        try {
            //分隔线宽高比
            float sliceLineHigh = styleOther.getSpacing_height();
            float sliceLineWidth = styleOther.getSpacing_width();
            // For example, a width of 750 and a height of 2 give a ratio of 375.
            percentSliceLine = 1.0f * sliceLineWidth / sliceLineHigh;
        } catch (Exception e) {
        }
        setSliceLineHeight(percentSliceLine);

        //如果样式信息的distance大于0，则对rootview进行左右边距设置
        if (styleOther != null && styleOther.getDistance() > 0) {
            int distance = styleOther.getDistance();
            float density = rootView.getResources().getDisplayMetrics().density;

            // The distance is scaled by screen density and used for both start and end padding: 12
            // at density 3.0 gives 36 pixels, while top and bottom padding are kept.
            int _distance = (int) (distance * density);
            rootView.setPaddingRelative(_distance,
                    rootView.getPaddingTop(),
                    _distance,
                    rootView.getPaddingBottom());
        }
    }

    /***
     *
     * @param percentSliceLine 分隔线宽高比
     */
    protected void setSliceLineHeight(final float percentSliceLine) {
        // A ratio of zero, a negative ratio or NaN leaves the separator at its layout height.
        if (percentSliceLine <= 0 || Double.isNaN(percentSliceLine)) {
            return;
        }
        if (sliceLine.getMeasuredWidth() > 0) {
            // Integer truncation applies: a width of 1080 with a ratio of 375 gives a height of 2.
            sliceLine.getLayoutParams().height = (int) (sliceLine.getMeasuredWidth() / percentSliceLine);
        } else {
            sliceLine.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so the height is set on one pre-draw only.
                    // It then asks for a new layout so the new height takes effect, and returning
                    // true lets the current draw proceed.
                    sliceLine.getViewTreeObserver().removeOnPreDrawListener(this);
                    sliceLine.getLayoutParams().height = (int) (sliceLine.getMeasuredWidth() / percentSliceLine);
                    sliceLine.requestLayout();
                    return true;
                }
            });
        }
    }

}
