/*
 * Base RecyclerView holder that keeps the inflated root view, paints it white on creation, and
 * carries an optional catalog item and free-form extra data for subclasses. Its two label helpers
 * share one recipe: tint the newstag_bgshape drawable and the text with DefaultBgUtil's tint
 * color. They return true only when they styled the TextView, so a caller can apply its own
 * styling when false comes back.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.NewsType;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.Arrays;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    static final int DELAY_HIDE_LOAD = 50;
    public boolean isHeaderFlag = false;

    public View rootView;
    public Object otherData;
    public CatalogItem catalogItem;
    public BaseViewHolder(View root){
        super(root);
        rootView = root;
        root.setBackgroundColor(Color.WHITE);
    }

    public CatalogItem getCatalogItem() {
        return catalogItem;
    }

    public void setCatalogItem(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    public Context getContext(){
        return rootView.getContext();
    }

    /**
     * 获取主题颜色
     */
    protected int getThemeColor(){
       // Reads the main color from the server config for the holder's context on every call;
       // nothing is cached here.
       return AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
    }

    /**
     * 设置信息标签
     * @param tv   设置标签的TextView
     * @param newsType 新闻类型
     * @return 是否设置过背景
     */
    public boolean setNewsTagLabelBg(TextView tv, int newsType){
        // Arrays.binarySearch only finds the type reliably if SpecialNewsTypeArr4Label is sorted
        // ascending; a type not in the array, or a null tv, skips styling and returns false.
        if (Arrays.binarySearch(NewsType.SpecialNewsTypeArr4Label, newsType) >=0 && tv != null) {
            // When the app language matches the language_jx resource string, the tag keeps its
            // default look and false is returned.
            if(!Utility.checkLanguageCodeEquals(tv.getResources().getString(R.string.language_jx),tv.getContext())) {
                try {
                    Drawable drawable= ContextCompat.getDrawable(tv.getContext(),R.drawable.newstag_bgshape);
                    int tintColor =  DefaultBgUtil.getTintColor(itemView.getContext());
                    tv.setBackground(Utility.tintDrawable(tintColor,drawable));
                    tv.setTextColor(tintColor);
                    return true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    public boolean setSpecialCustomMark(ArticleItem articleItem,TextView tv){
        // Shows the custom list tag only when it is non-empty and differs from the default_tag
        // resource text; otherwise false is returned and the TextView's visibility and text are
        // left for the caller to set.
        if(articleItem.getCustomColumns()!=null  && articleItem.getCustomColumns().getListTag()!=null && !TextUtils.isEmpty(articleItem.getCustomColumns().getListTag())
                && !tv.getResources().getString(R.string.default_tag).equals(articleItem.getCustomColumns().getListTag())){
            tv.setVisibility(View.VISIBLE);
            Drawable drawable= ContextCompat.getDrawable(tv.getContext(),R.drawable.newstag_bgshape);
            int tintColor =  DefaultBgUtil.getTintColor(itemView.getContext());
            tv.setBackground(Utility.tintDrawable(tintColor,drawable));
            tv.setTextColor(tintColor);
            tv.setText(articleItem.getCustomColumns().getListTag());
            return true;
        }else {
            return false;
        }
    }
}
