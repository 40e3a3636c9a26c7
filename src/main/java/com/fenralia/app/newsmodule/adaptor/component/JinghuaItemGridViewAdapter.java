/*
 * Grid adapter for ArticleItem cells. Each cell is an image with a 16:9 height, a title and an
 * optional video-duration label. getView reuses the cell's view holder, sets the image height from
 * the screen width, and loads the logo through GlideUtils. That load uses a rounded transform only
 * when the server config asks for rounding. The title is filled by PayTipsUtilsKt.payTips. The
 * duration text from prop4 appears only for item types 5, 11 and 9 when the configured list style
 * is "3" or "4".
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.views.GlideRoundTransform;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class JinghuaItemGridViewAdapter extends BaseAdaptor<ArticleItem> {
    public JinghuaItemGridViewAdapter() {
    }

    public JinghuaItemGridViewAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View contentView, ViewGroup viewgroup) {
        Viewhoder holder = null;
        // A new row inflates the layout and stores its views in a Viewhoder tag. A recycled row
        // reads them back, so every field below must be reset on each call.
        if (contentView == null) {
            holder = new Viewhoder();
            contentView = LayoutInflater.from(mContext).inflate(R.layout.jinghua_item_twopic, viewgroup, false);
            holder.farming_list_item_headpic2 = (ImageView) contentView.findViewById(R.id.farming_list_item_headpic2);
            holder.farming_list_item_title2 = (TextView) contentView.findViewById(R.id.farming_list_item_title2);
            holder.videoDurationTxt=contentView.findViewById(R.id.videoDurationTxt);
            contentView.setTag(holder);
        } else {
            holder = (Viewhoder) contentView.getTag();
        }
        // The height is recalculated on every call, including for recycled rows.
        setSize(holder.farming_list_item_headpic2);
        GlideRoundTransform glideRoundTransform = null;
        // The transform is built per call when rounding is on. Otherwise null is passed, and no
        // rounded transform is given to the loader.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isRound()) {
            float dimension = mContext.getResources().getDimension(R.dimen.defaultloading_roundradius);
            glideRoundTransform = new GlideRoundTransform(mContext, dimension);
        }
        holder.farming_list_item_headpic2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loadUrl(mContentListData.get(position).getLogo(), holder.farming_list_item_headpic2, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, glideRoundTransform);

        // The title text comes from PayTipsUtilsKt.payTips. It receives the pay label string, the
        // item, and the label's text size and corner radius in pixels.
        PayTipsUtilsKt.payTips(holder.farming_list_item_title2, mContext.getResources().getText(R.string.pay_a_pei), mContentListData.get(position), mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_size), mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        ArticleItem item=mContentListData.get(position);
        // The duration is shown only for types 5, 11 or 9, and only when the list style read from
        // server config is "3" or "4". Every other case falls to the else branch.
        if(item!=null && (item.getType() == 5 ||item.getType() == 11 ||item.getType() == 9 ) && ("3".equals(getNewsTypeListStyle()) ||"4".equals(getNewsTypeListStyle())) ) {
            holder.videoDurationTxt.setVisibility(View.VISIBLE);
            holder.videoDurationTxt.setText(item.getProp4());
            // An empty prop4 hides the label again, even though it was just made visible.
            if(TextUtils.isEmpty(item.getProp4())){
                holder.videoDurationTxt.setVisibility(View.GONE);
            }
        }else{
            // Recycled rows may still have the label visible from an earlier item, so it must be
            // hidden explicitly here.
            holder.videoDurationTxt.setVisibility(View.GONE);
        }
        return contentView;
    }



    /**
     * This reads server config on each call, and getView can call it twice per row.
     */
    public String getNewsTypeListStyle() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_video();
    }
    protected void setSize(ImageView imageview) {
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // The available width minus one horizontal gap and both side margins is halved for two
        // columns, then divided by 16/9. Example: width 1080, gap 20 and margin 30 give 1080 - 20
        // - 60 = 1000. Half of that is 500, and 500 / 1.777… = 281.25, which casts to 281.
        int i = width - mContext.getResources().getDimensionPixelSize(R.dimen.item_jinghua_gridhorzialgap) - mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr)*2;
        i = (int) (i /2.0/ (16.0f/9));

        // Changing the existing params in place and then calling requestLayout applies the new
        // height without replacing the params object.
        ViewGroup.LayoutParams layoutParams = imageview.getLayoutParams();
        layoutParams.height = i;
        imageview.requestLayout();
    }
    class Viewhoder {
        ImageView farming_list_item_headpic2;
        TextView farming_list_item_title2;
        TextView videoDurationTxt;
    }
}
