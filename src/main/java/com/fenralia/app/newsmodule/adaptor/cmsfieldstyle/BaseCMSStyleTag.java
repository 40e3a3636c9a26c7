/*
 * Serves as the base view holder for CMS style rows whose layout may start as a ViewStub. On the
 * first call, inflate() swaps the stub for its inflated layout and lets the subclass look up child
 * views through getView(). On every call it then hides every sibling in the shared parent, so only
 * this style's layout shows. Subclasses call inflate() at the top of their bind method, and can
 * use helpers for the type label and for placing a publish date inside a RelativeLayout.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.TextViewTarget;

public abstract class BaseCMSStyleTag extends BaseStyleViewHolder implements ICMSStyleView {


    /**
     * Guards one-time setup; once true, later binds skip both stub inflation and the getView()
     * lookup.
     */
    boolean isInflate = false;

    public BaseCMSStyleTag(View v) {
        super(v);
    }

    /**
     * 布局展开
     */
    protected void inflate() {
        if (!isInflate) {
            isInflate = true;
            if (this.view instanceof ViewStub) {
                // A ViewStub can be inflated only once and replaces itself in the parent, so both
                // view and itemView are pointed at the inflated layout that later code and
                // hideOther() work on.
                this.itemView = this.view = ((ViewStub) this.view).inflate();
            }
            getView();
        }
        // Runs on every call, not only the first, because a recycled row may have shown a sibling
        // style's layout in an earlier bind.
        hideOther();
    }

    protected final void hideOther() {
        ViewGroup vp = (ViewGroup) view.getParent();

        // A null parent skips the loop; otherwise each child except view becomes GONE and view
        // becomes VISIBLE.
        for (int i = 0; vp != null && i < vp.getChildCount(); i++) {
            View v = vp.getChildAt(i);
            if (v != view) {
                v.setVisibility(View.GONE);
            } else v.setVisibility(View.VISIBLE);
        }
    }

    protected TextViewTarget textViewTarget;

    protected void setNewsTypeLabel(TextView newsTypeLabel, ArticleItem item) {
        setNewsTypeMarkAndBordColor(item, newsTypeLabel);
    }

    /**
     * The cast assumes the date sits in a RelativeLayout. True pins it to the parent end with no
     * margin; false places it before evaluationViewId with a dime_tendp end margin.
     */
    protected void updateRightPublishDateLp(TextView rightPublishDate, boolean alignWithParent, int evaluationViewId) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightPublishDate.getLayoutParams();
        // alignWithParent lets RelativeLayout fall back to the parent edge when the anchor view is
        // GONE.
        lp.alignWithParent = alignWithParent;
        if (alignWithParent) {
            lp.removeRule(RelativeLayout.START_OF);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.setMarginEnd(0);
        } else {
            lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            lp.addRule(RelativeLayout.START_OF, evaluationViewId);
            lp.setMarginEnd(rightPublishDate.getResources().getDimensionPixelOffset(R.dimen.dime_tendp));
        }
        rightPublishDate.setLayoutParams(lp);
    }

}
