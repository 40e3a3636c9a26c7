/*
 * Provides shared list-item helpers for news row holders: turning a comment count into a scaled
 * string with localized units, and styling a tag TextView as a pinned mark, a news-type label or a
 * custom label. Tag styling either paints the single rounded ShapeDrawable held in shapeDrawable
 * or falls back to a tinted newstag_bgshape resource when the server config is not in round mode.
 * generateNewsTypeBg, setNewsTypeMarkAndBordColor and the tag methods all write to that same
 * shape, so whichever ran last decides its fill. setInteractSpecialIcon caches its icon the same
 * way, and subclasses pick the icon and its size through getInteractDrawableId and
 * getInteractDrawableSize.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.NewsType;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.utils.NewsTypeTitle;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.text.DecimalFormat;

import org.apache.commons.lang3.ArrayUtils;

/***
 *  列表项 holder 基类，提供类型标签、评论数等通用处理。
 */
public class ViewHolderBase extends BaseViewHolder {

    /**
     * Kept so the helpers can reach the context and resources, and so findViewById can search this
     * row.
     */
    public View itemView;
    protected int size;
    protected int[] sizeArr;
    protected Drawable appfacSpecialIcon;
    ShapeDrawable shapeDrawable;

    public ViewHolderBase(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // Both size and the two-entry sizeArr hold the same dimen12 pixel size: a 36-pixel
        // dimension gives size 36 and sizeArr {36, 36}.
        int dimen = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen12);
        size = dimen;

        sizeArr = new int[]{dimen, dimen};
    }


    /**
     * The thresholds come from the tenthousands_commentnum resource. If it is 10000, then 12345
     * becomes "1.2" with the ten-thousand unit, 1500 becomes "1.5" with the thousand unit, 999
     * stays "999", and a negative count becomes "0". Every branch, scaled or not, returns ""
     * unless mShowSwitch is non-null and allowShowComment is true.
     */
    public String serializeCommentNum(long commentNum, Context context, ArticleItem articleItem) {
        int tenThousTer = context.getResources().getInteger(R.integer.tenthousands_commentnum);
        String commentNumUnity = context.getResources().getString(R.string.commentstr);
        String tenThousandUnity = context.getResources().getString(R.string.tenthousands_en);
        String thousandUnity = context.getResources().getString(R.string.thousands_en);

        // "#.#" keeps at most one decimal and drops a trailing zero, so 20000 against a 10000
        // threshold prints "2", not "2.0".
        DecimalFormat df = new DecimalFormat("#.#");
        if (commentNum >= tenThousTer) {
            double tenThousand = commentNum * 1.0 / (tenThousTer * 1.0);
            if (articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment == true) {
                String pinnum = df.format(tenThousand);
                return pinnum + tenThousandUnity + commentNumUnity;
            }

        } else if (commentNum >= tenThousTer / 10) {
            double tenThousand = commentNum * 1.0 / (tenThousTer / 10.0);
            if (articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment == true) {
                String pinnum = df.format(tenThousand);
                return pinnum + thousandUnity + commentNumUnity;
            }

        } else if (commentNum <= 0) {
            commentNum = 0;
        }
        if (articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment == true) {
            return commentNum + commentNumUnity;
        }
        return "";
    }


    /**
     * 新闻类型是否需要特殊标注。
     *
     * @param type 新闻类型
     */
    public boolean needSetNewsTagLabel(int type) {
        // ArrayUtils.indexOf returns -1 when the type is absent, so any non-negative index means
        // the type is in SpecialNewsTypeArr4Label.
        return ArrayUtils.indexOf(NewsType.SpecialNewsTypeArr4Label, type) >= 0;
    }

    @Override
    public boolean setNewsTagLabelBg(TextView tag, int type) {
        int specialTypeIndex = ArrayUtils.indexOf(NewsType.SpecialNewsTypeArr4Label, type);
        // The border background is applied before any check, so every false return still leaves
        // the tag with this default border.
        tag.setBackgroundResource(R.drawable.type_item_biankuang);
        //特殊映射
        if (specialTypeIndex >= 0 && tag != null && !Utility.checkLanguageCodeEquals(tag.getResources().getString(R.string.language_jx), tag.getContext())) {
            try {
                // generateNewsTypeBg returns false outside round mode, and the fallback then tints
                // both the outline and the text with the same color.
                if (!generateNewsTypeBg(tag)){
                    Drawable drawable = ContextCompat.getDrawable(tag.getContext(), R.drawable.newstag_bgshape);
                    int color = DefaultBgUtil.getTintColor(itemView.getContext());
                    tag.setBackground(Utility.tintDrawable(color,drawable));
                    tag.setTextColor(color);
                }
                tag.setText(NewsTypeTitle.newstypetitle(type, tag.getContext()));
                return true;
            } catch (Exception e) {
                // Any failure while styling returns false, keeping the border background set
                // above.
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Picks one of three states. Pinned items get a white rounded shape with tint-colored text
     * "置顶". Special types get a label when isopen_list_icon is non-zero. Everything else hides the
     * tag with GONE.
     */
    protected void setNewsTypeMarkAndBordColor(ArticleItem articleItem, TextView tag) {
        if (articleItem.isFromTop) {
            tag.setVisibility(View.VISIBLE);
            tag.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));
            // The shape is cached per holder and reused, so each branch sets its own fill color on
            // it.
            if (shapeDrawable == null) {
                shapeDrawable = generateRoundShapeDrawable(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius), Color.parseColor("#ffffff"));
            }
            shapeDrawable.getPaint().setColor(Color.parseColor("#ffffff"));
            tag.setBackground(shapeDrawable);
            tag.setText("置顶");
        } else if (needSetNewsTagLabel(articleItem.getType()) && AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isopen_list_icon != 0) {  //默认的样式
            tag.setVisibility(View.VISIBLE);
            //处理自定义标签
            if (articleItem.getCustomColumns() != null && !TextUtils.isEmpty(articleItem.getCustomColumns().getListTag())
                    && !tag.getResources().getString(R.string.default_tag).equals(articleItem.getCustomColumns().getListTag())) {
                tag.setText(articleItem.getCustomColumns().getListTag());
            } else {
                tag.setText(NewsTypeTitle.newstypetitle(articleItem.getType(), tag.getContext()));
                if ("爆料".equals(tag.getText())) {
                    //爆料类型显示来源栏目名，最多4个字

                    if (!TextUtils.isEmpty(articleItem.getReferCatalogName())) {
                        // For example, a six-character catalog name keeps only its first four
                        // characters.
                        if (articleItem.getReferCatalogName().length() > 4) {
                            tag.setText(articleItem.getReferCatalogName().substring(0, 4));
                        } else {
                            tag.setText(articleItem.getReferCatalogName());
                        }
                    }
                }

            }
            // With list_icon_style 1 the label is white text on a solid tint fill. Any other style
            // uses the tinted outline resource with tint-colored text.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).list_icon_style == 1) {
                tag.setTextColor(Color.WHITE);
                if (shapeDrawable == null) {
                    shapeDrawable = generateRoundShapeDrawable(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius), DefaultBgUtil.getTintColor(itemView.getContext()));
                }
                shapeDrawable.getPaint().setColor(DefaultBgUtil.getTintColor(itemView.getContext()));
                tag.setBackground(shapeDrawable);
            } else {
                Drawable drawable = ContextCompat.getDrawable(tag.getContext(), R.drawable.newstag_bgshape);
                int color = DefaultBgUtil.getTintColor(itemView.getContext());
                tag.setBackground(Utility.tintDrawable(DefaultBgUtil.getTintColor(itemView.getContext()),drawable));
                tag.setTextColor(color);
            }
        }else{
            tag.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean setSpecialCustomMark(ArticleItem articleItem, TextView tag) {
        if (articleItem.getCustomColumns() != null && !TextUtils.isEmpty(articleItem.getCustomColumns().getListTag())
                && !tag.getResources().getString(R.string.default_tag).equals(articleItem.getCustomColumns().getListTag())) {
            tag.setVisibility(View.VISIBLE);
            tag.setText(articleItem.getCustomColumns().getListTag());
            if (!generateNewsTypeBg(tag)) {

                Drawable drawable = ContextCompat.getDrawable(tag.getContext(), R.drawable.newstag_bgshape);
                int color = DefaultBgUtil.getTintColor(itemView.getContext());
                tag.setBackground(Utility.tintDrawable(color,drawable));
                tag.setTextColor(color);
            }
            return true;
        }
        return false;
    }


    /**
     * Returns false without touching the view outside round mode. Otherwise the fill is the main
     * color, but a white main color is replaced with content_show_top_color so a white label is
     * not drawn on white.
     */
    public final boolean generateNewsTypeBg(TextView msk) {
        if (!AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound()) {
            return false;
        }

        int color = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getMainColor();
        if (color == Color.WHITE) {
            color = Color.GRAY;
            try {
                // If the configured string cannot be parsed, the exception is swallowed and the
                // fill stays gray.
                color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getContent_show_top_color());
            } catch (Exception e) {

            }

        }
        msk.setTextColor(Color.WHITE);
        if (shapeDrawable == null) {
            shapeDrawable = generateRoundShapeDrawable(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius), color);
        }
        shapeDrawable.getPaint().setColor(color);
        msk.setBackground(shapeDrawable);
        return true;
    }


    protected ShapeDrawable generateRoundShapeDrawable(int radiusPX, int color) {
        // Eight radii are four corners, each with an x and a y radius. The null inset and inner
        // radii make this a solid rounded rectangle.
        float[] roundArray = new float[]{radiusPX, radiusPX, radiusPX, radiusPX, radiusPX, radiusPX, radiusPX, radiusPX};
        RoundRectShape roundShape = new RoundRectShape(roundArray, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundShape);
        int dp3 = itemView.getResources().getDimensionPixelOffset(R.dimen.dimen3);
        // When this drawable is set as a background, its padding becomes the view's padding,
        // adding dimen3 on the left and right and none vertically.
        drawable.setPadding(dp3, 0, dp3, 0);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    /**
     * Works only in round mode. The leading space in the text separates the number from the icon,
     * so a count of 42 shows as " 42".
     */
    protected boolean setInteractSpecialIcon(TextView tv, long num) {
        if (!AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound() ) {
            return false;
        }
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setVisibility(View.VISIBLE);
        tv.setText(" " + num);
        if (appfacSpecialIcon == null) {
           // newDrawable from the constant state gives a separate instance, so setting its bounds
           // does not resize other users of the resource. The instance is cached, so later changes
           // to the overridable id or size are not picked up.
           appfacSpecialIcon = ContextCompat.getDrawable(itemView.getContext(), getInteractDrawableId()).getConstantState().newDrawable();
            int dimensionPixelSize = getInteractDrawableSize();
            appfacSpecialIcon.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
        }
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // setCompoundDrawablesRelative uses the drawable's existing bounds, which is why setBounds
        // must run first.
        tv.setCompoundDrawablesRelative(appfacSpecialIcon, null, null, null);
        return true;
    }

    protected int getInteractDrawableSize() {
        return itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen12);
    }

    protected int getInteractDrawableId() {
        return R.drawable.common_comments;
    }

    /**
     * The return type is inferred at the call site, so callers need no cast.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

}
