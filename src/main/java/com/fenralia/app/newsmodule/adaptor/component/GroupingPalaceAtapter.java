/*
 * Adapter for the grid cells of a component. Each cell shows either an icon with a title drawn by
 * PayTipsUtilsKt.payTips, or, when isPlainText is set, only a title on a rounded background. The
 * cell at selectIndex is marked: in table mode with a bottom line in the app's main color, and in
 * plain-text mode with a grey background. Image loads report to glideLoadListener, which the
 * holder sets to itself.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class GroupingPalaceAtapter extends BaseAdaptor<ArticleItem> {
    /**
     * Passed to every GlideUtils.loadUrl call, so the listener hears about each image-cell load.
     */
    GlideUtils.GlideLoadListener glideLoadListener;
    /**
     * When true, the selected cell shows a bottom line, and the failure placeholder is turned off.
     */
    public boolean isTable = false;
    /**
     * Index of the marked cell; -1 leaves every cell unmarked.
     */
    public int selectIndex = -1;   //选中的index
    public boolean appfac = false;
    public boolean isPlainText;  //只有文字

    public GroupingPalaceAtapter(Context ctx) {
        super(ctx);
    }

    public GroupingPalaceAtapter() {
    }


    /**
     * Holds the cell's looked-up views as its tag, so recycled cells skip findViewById.
     */
    class Viewhoder {
        NetImageViewE assgonggeimage;
        TextView assgonggetext;

        View bottom_line;

        TextView mSingleTitle;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        Viewhoder viewhoder;
        if (convertView == null) {
            viewhoder = new Viewhoder();
            convertView = LayoutInflater.from(mContext).inflate(getResId(), null);
            viewhoder.assgonggeimage = convertView.findViewById(R.id.assgonggeimage);
            viewhoder.assgonggetext = convertView.findViewById(R.id.assgonggetext);
            viewhoder.bottom_line = Utility.findViewById(convertView, R.id.bottom_line);
            viewhoder.mSingleTitle = convertView.findViewById(R.id.table_single_title);

            convertView.setTag(viewhoder);
        } else {
            viewhoder = (Viewhoder) convertView.getTag();
        }

        if (!isPlainText) {

            // The placeholder on failure is used only outside table mode.
            viewhoder.assgonggeimage.needPlaceImgStartLoading = false;
            viewhoder.assgonggeimage.onfailedOpenPlaceHolder = !isTable;
            GlideUtils.loadUrl(mContentListData.get(i).getIcon(), viewhoder.assgonggeimage, glideLoadListener,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

            PayTipsUtilsKt.payTips(viewhoder.assgonggetext, mContext.getResources().getText(R.string.pay_a_pei),
                    mContentListData.get(i), mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                    mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius)
            );


            // In table mode, unselected cells use INVISIBLE so the line still takes space and rows
            // stay aligned. Outside table mode the line is GONE.
            if (isTable) {

                if (i == selectIndex) {
                    viewhoder.bottom_line.setVisibility(View.VISIBLE);
                    viewhoder.bottom_line.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
                } else {
                    viewhoder.bottom_line.setVisibility(View.INVISIBLE);
                }
            } else {
                viewhoder.bottom_line.setVisibility(View.GONE);
            }

        } else {

            PayTipsUtilsKt.payTips(viewhoder.mSingleTitle, mContext.getResources().getText(R.string.pay_a_pei),
                    mContentListData.get(i), mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                    mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius)
            );

            viewhoder.mSingleTitle.setVisibility(View.VISIBLE);
            viewhoder.assgonggeimage.setVisibility(View.GONE);
            viewhoder.assgonggetext.setVisibility(View.GONE);
            viewhoder.bottom_line.setVisibility(View.GONE);

            // mutate() lets this cell's background colour change without affecting other cells
            // that share the same drawable.
            if (selectIndex == i) {
                ((GradientDrawable) viewhoder.mSingleTitle.getBackground().mutate()).setColor(0xFFDDDFE2);
            } else {
                ((GradientDrawable) viewhoder.mSingleTitle.getBackground().mutate()).setColor(0xFFffffff);
            }
        }

        return convertView;
    }

    /**
     * The cell layout must contain all four ids that getView looks up.
     */
    public int getResId() {
        return R.layout.item_assembly_gongge;
    }

}
