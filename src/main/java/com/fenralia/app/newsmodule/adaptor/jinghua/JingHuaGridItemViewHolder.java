/*
 * Binds one grid cell for an ArticleItem: the title with a paid label, the video duration for type
 * 5, an image area whose height comes from its measured width, and a rounded image loaded through
 * GlideUtils. When the cell has not been measured yet, the height is set in a one-shot pre-draw
 * listener instead.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.views.GlideRoundTransform;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * Grid网格: 短视频条目布局ViewHolder
 *
 */
public class JingHuaGridItemViewHolder extends ViewHolderBase {
    public TextView newsTitile;
    public ImageView guideImg;
    public TextView videoDurationTxt; //视频显示时长
    public View imgLayout;

    public JingHuaGridItemViewHolder(View itemView) {
        super(itemView);
        imgLayout = itemView.findViewById(R.id.imgLayout);
        videoDurationTxt = (TextView) itemView.findViewById(R.id.videoDurationTxt);
        newsTitile = (TextView) itemView.findViewById(R.id.newsTitile);
        guideImg = (ImageView) itemView.findViewById(R.id.guideImg);
    }

    public void setGridItemData(final ArticleItem news){

        // payTips receives the title view, the pay_a_pei text, and the pixel sizes for the label
        // size and the label background radius.
        PayTipsUtilsKt.payTips(newsTitile,itemView.getResources().getText(R.string.pay_a_pei),news,itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        //视频条目 显示视频总时长
        if (5 == news.getType()) {
            // The duration comes from prop4 and is hidden again when prop4 is empty, so a type 5
            // item without it shows no duration. All other types always hide it.
            videoDurationTxt.setVisibility(View.VISIBLE);
            videoDurationTxt.setText(news.getProp4());

            if(TextUtils.isEmpty(news.getProp4())){videoDurationTxt.setVisibility(View.GONE);}
        }
        else {
            videoDurationTxt.setVisibility(View.GONE);
        }

        // The height is the width divided by 1.4925373 and truncated to an int, so a width of 300
        // gives 201. A width of 0 means the cell has not been measured yet, and the computation
        // waits until just before drawing.
        int width = imgLayout.getMeasuredWidth();
        if(width > 0){
            ViewGroup.LayoutParams params = imgLayout.getLayoutParams();
            params.height = (int) (width / 1.4925373F);
            imgLayout.setLayoutParams(params);
            imgLayout.postInvalidate();
        }else {
            guideImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so it runs only once. Returning true lets
                    // that draw go ahead.
                    guideImg.getViewTreeObserver().removeOnPreDrawListener(this);
                    int width = imgLayout.getMeasuredWidth();
                    ViewGroup.LayoutParams lp = imgLayout.getLayoutParams();
                    lp.height = (int) (width / 1.4925373F);
                    imgLayout.setLayoutParams(lp);
                    imgLayout.postInvalidate();
                    return true;
                }
            });
        }
        // The default background is set before loading, so the cell is not blank while the image
        // loads.
        guideImg.setBackgroundResource( DefaultBgUtil.getDefaultImageBg(itemView.getContext()));
        // Type 1008611 loads listPic, and every other type loads logo. Corners are rounded with
        // the defaultloading_roundradius dimension.
        GlideUtils.loadUrl(news.getType() == 1008611 ? news.getListPic() : news.getLogo(), guideImg, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, new GlideRoundTransform(itemView.getContext(), itemView.getContext().getResources().getDimension(R.dimen.defaultloading_roundradius)));
    }
}
