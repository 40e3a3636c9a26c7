/*
 * A like button built on BadgeView: an icon that switches between liked and unliked images, plus a
 * badge holding the like count. The caller hands over the article with setArticleItem or
 * setLikeNum. When the like request returns, updateLikesSuccess or updateLikesFault adjusts the
 * count, the selected state and the article's support fields. setSelected picks the icon: a URL
 * from the server config when needNewIcon is true, otherwise a local drawable, tinted when a color
 * was set.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.datacollect.IButtonClickLike;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class LikeBadgeView extends BadgeView implements View.OnClickListener, ILikesNumUpdate {

    /**
     * Sentinel meaning no tint color was set; both colors start at it, and the old-style icon
     * setters skip tinting while a color still equals it.
     */
    public final int UN_INIT = Integer.MAX_VALUE;

    /**
     * DISS and LIKE are the unliked and liked images; the _N pair replaces them in the old style
     * when needNewVideoIco is true.
     */
    protected int DISS = R.drawable.common_like_no;
    protected int LIKE = R.drawable.common_like_yes;
    protected int DISS_N = R.drawable.un_support_ico_2;
    protected int LIKE_N = R.drawable.support_ico_2;

    protected int selectedColor = UN_INIT;
    protected int normalColor = UN_INIT;

    protected IButtonClickLike mButtonClickLike;

    public boolean needNewIcon = true;
    public boolean needNewVideoIco = false;

    protected View.OnClickListener mClickListener;

    /**
     * Its catalog id and id go to collectLike, and its support flag and count are updated after
     * each successful request.
     */
    protected ArticleItem articleItem;

    public LikeBadgeView(Context context) {
        super(context);
    }

    public LikeBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public LikeBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);
    }

    public void setDISS(int DISS) {
        this.DISS = DISS;
    }

    public void setLIKE(int LIKE) {
        this.LIKE = LIKE;
    }

    public void setmButtonClickLike(IButtonClickLike clickLikeListener) {
        this.mButtonClickLike = clickLikeListener;
    }

    /**
     * Also colors the badge text background, which setNormalColor does not do.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        setBadgeTextBgColor(selectedColor);
    }

    public void setArticleItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
    }

    /**
     * The item is stored even when the text is not updated. A count of 0 leaves the previous text
     * in place, as does a hidden badge.
     */
    public void setLikeNum(ArticleItem articleItem) {
        this.articleItem = articleItem;
        if (badgeTextView.getVisibility() == View.VISIBLE && articleItem != null && articleItem.getSupportCount() > 0)
            badgeTextView.setText("" + articleItem.getSupportCount());
    }

    public void setLikeNum(int num) {
        if (badgeTextView.getVisibility() == View.VISIBLE)
            badgeTextView.setText("" + num);
    }


    @Override
    public void onClick(View v) {
        if (null != mClickListener) {
            mClickListener.onClick(v);
        }
    }


    @Override
    public void updateLikesNum(int num) {

    }

    /**
     * The base is the current badge text: "5" becomes "6" after a successful like and "4" after a
     * successful unlike. A failed request only shows a toast. Text that is not a number throws,
     * and the outer catch leaves the count and selection as they were.
     */
    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver reciver) {
        try {
            if (reciver.state && mButtonClickLike != null && articleItem != null) {
                // isSelected() is read before the state flips, so true reports a new like and
                // false a cancelled one.
                mButtonClickLike.collectLike(!isSelected(), articleItem.getCatalogId() + "", articleItem.getId() + "");
            }

            int nowNum = Integer.parseInt(badgeTextView.getText().toString());
            if (!isSelected()) {
                if (reciver.state) {
                    badgeTextView.setText(String.valueOf(nowNum + 1));
                    // When the server config's cancelSupport is 0, the count still rises but the
                    // button and the article go back to unselected.
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).cancelSupport == 0) {
                        setSelected(false);
                        articleItem.setIsSupport(0);
                    } else {
                        setSelected(true);
                        articleItem.setIsSupport(1);
                    }
                } else {
                    updateLikesFault(null);
                    return;
                }
            } else {
                if (reciver.state) {
                    badgeTextView.setText(String.valueOf(nowNum - 1));
                    setSelected(false);
                    articleItem.setIsSupport(0);
                } else {
                    updateLikesFault(null);
                    return;
                }
            }

            try {
                // Unliking at "1" gives "0", which hides the badge.
                if (Integer.valueOf(badgeTextView.getText().toString()) <= 0) {
                    badgeTextView.setVisibility(View.INVISIBLE);
                } else {
                    badgeTextView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The article takes the count the server returned, while the badge keeps the locally
            // computed number.
            articleItem.setSupportCount(reciver.supportCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A selected view means cancelling the like failed; an unselected one means liking failed.
     */
    @Override
    public void updateLikesFault(Object msg) {
        if (isSelected()) {
            Utility.showToast(getContext(), getContext().getResources().getString(R.string.cancel_dianzan_fase));
        } else {
            Utility.showToast(getContext(), getContext().getResources().getString(R.string.dianzan_fail));
        }
    }


    /**
     * Shows the badge text only for a positive number, then loads the icon for the new state.
     * Non-numeric text throws inside the try, so visibility stays as it was and only the icon
     * changes.
     */
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        try {
            if (badgeTextView != null && Integer.valueOf(badgeTextView.getText().toString()) <= 0) {
                showBadgeText(false);
            } else {
                showBadgeText(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selected) {
            if (needNewIcon) {
                setResLike();
            } else {
                setResLikeOld();
            }

        } else {
            if (needNewIcon) {
                setResDiss();
            } else {
                setResDissOld();
            }
        }
    }

    public void setNeedNewIcon(boolean needNewIcon) {
        this.needNewIcon = needNewIcon;
    }

    //    老版图片
    public void setResDissOld() {
        // Without a normal color, the resource is set directly. Otherwise it is decoded, wrapped,
        // mutated so it has its own state, and tinted with normalColor.
        if (UN_INIT == normalColor) {
            if (needNewVideoIco) {
                badgeImageView.setImageDrawable(ContextCompat.getDrawable(mContext, DISS_N));
            } else {
                badgeImageView.setImageDrawable(ContextCompat.getDrawable(mContext, DISS));
            }
        } else {
            Bitmap bitmap;
            if (needNewVideoIco) {
                bitmap = BitmapFactory.decodeResource(this.getResources(), DISS_N);
            } else {
                bitmap = BitmapFactory.decodeResource(this.getResources(), DISS);
            }

            Drawable drawable = new BitmapDrawable(this.getResources(), bitmap);
            drawable = drawable.mutate();

            //使用 以前处理方法
            drawable = Utility.tintDrawable(normalColor, drawable);
            badgeImageView.setImageDrawable(drawable);
        }
    }

    //    新版icon
    public void setResDiss() {
        // Loads the unselected icon from the server's news-detail config URL into the icon view,
        // passing the local DISS drawable along.
        GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getNewsDetailConfig().
                getShowIcon().good_button_un_icon, badgeImageView, null, getResources().getDrawable(DISS));
    }

    //    老版图片
    public void setResLikeOld() {
        // Same steps as setResDissOld, using LIKE or LIKE_N and the selectedColor tint.
        if (UN_INIT == selectedColor) {
            if (needNewVideoIco) {
                badgeImageView.setImageDrawable(ContextCompat.getDrawable(mContext, LIKE_N));
            } else {
                badgeImageView.setImageDrawable(ContextCompat.getDrawable(mContext, LIKE));
            }
        } else {
            Bitmap bitmap;
            if (needNewVideoIco) {
                bitmap = BitmapFactory.decodeResource(this.getResources(), LIKE_N);
            } else {
                bitmap = BitmapFactory.decodeResource(this.getResources(), LIKE);
            }
            Drawable drawable = new BitmapDrawable(this.getResources(), bitmap);
            drawable = drawable.mutate();
            //使用 以前处理方法
            drawable = Utility.tintDrawable(selectedColor, drawable);

            badgeImageView.setImageDrawable(drawable);
        }
    }

    //    新版
    public void setResLike() {
        GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getNewsDetailConfig().
                getShowIcon().good_button_on_icon, badgeImageView, null, getResources().getDrawable(LIKE));
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * Registers this view as the platform listener, so each click passes through onClick, which
     * calls the stored listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.mClickListener = listener;
        super.setOnClickListener(this);
    }


}
