/*
 * Base row holder for text entries: the constructor looks up every shared view once, and
 * updateData fills author, time, collapsible body, title, catalog label and counts. Subclasses
 * reuse the protected fields and defaultLoading. The collapsible body reports expand or collapse
 * through appfacShowHide, which writes the state onto the item found in the tagSaveId tag. The
 * next bind of that item passes the state back in through mIsExpanded. updateData here does not
 * set that tag, so the state is saved only when a subclass or another caller has stored the item
 * there.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.BaoLiaoVideoListPlayerUtil;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.view.CollapsedTextViewAppfac;

public class BaoLiaoNavListPureTxtHolder extends RecyclerView.ViewHolder implements BaoLiaoNavListAdapter.IBaoLiaoListHolder, CollapsedTextViewAppfac.ShowHideAllListener {
    public TextView rankTv;
    public TextView baoLiaoCommentNum;
    ImageView baoniaoRenNaoKe;
    protected TextView baoniaoTitle;
    protected TextView baoniaoCategroy;
    TextView baoniaoren;
    TextView baoniaoshijian;
    public CollapsedTextViewAppfac baoniaobiaoti;
    TextView baoniaodianzanshu;
    TextView baoniaodianpinglunshu;
    public View moreIcon;
    /**
     * Supplied through setVideoListPlayerUtil and left public for callers.
     */
    public BaoLiaoVideoListPlayerUtil videoListPlayerUtil;
    /**
     * Placeholder drawable read once per holder when it is constructed, and used for the avatar
     * and subclass images.
     */
    protected Drawable defaultLoading = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();

    public BaoLiaoNavListPureTxtHolder(View itemView) {
        super(itemView);
        rankTv = itemView.findViewById(R.id.text_rank);
        baoLiaoCommentNum = itemView.findViewById(R.id.baoLiaoCommentNum);
        baoniaoRenNaoKe = itemView.findViewById(R.id.baoniaoRenNaoKe);
        baoniaoTitle = itemView.findViewById(R.id.baoniaoTitle);
        baoniaoCategroy = itemView.findViewById(R.id.tv_bao_liao_lan_mu);
        baoniaoren = itemView.findViewById(R.id.baoniaoren);
        baoniaoshijian = itemView.findViewById(R.id.baoniaoshijian);
        baoniaobiaoti = itemView.findViewById(R.id.baoniaobiaoti);

        baoniaodianzanshu = itemView.findViewById(R.id.baoniaodianzanshu);
        baoniaodianpinglunshu = itemView.findViewById(R.id.baoniaodianpinglunshu);
        moreIcon = itemView.findViewById(R.id.moreIcon);

    }

    public void setVideoListPlayerUtil(BaoLiaoVideoListPlayerUtil videoListPlayerUtil) {
        this.videoListPlayerUtil = videoListPlayerUtil;
    }

    @Override
    public void updateData(BaoNiaoListItem baoNiaoItem) {
        baoniaoren.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));
        // The listener is set on every bind so toggles on a recycled view reach this holder.
        baoniaobiaoti.showHideAllListener = this;

        // Avatar is loaded with the shared placeholder.
        GlideUtils.loadUrl(baoNiaoItem.getAvatar(), baoniaoRenNaoKe, null, defaultLoading, false, true);
        baoniaoren.setText(baoNiaoItem.getNickName());
        baoniaoshijian.setText(baoNiaoItem.getAddTime_format());

        // Both fields are set before setText so the recycled text view starts from this item's
        // saved expansion state, not the previous item's.
        baoniaobiaoti.mShowWidth = 0;
        baoniaobiaoti.mIsExpanded = baoNiaoItem.showAll;
        baoniaobiaoti.setText(baoNiaoItem.getContent());
        if (TextUtils.isEmpty(baoNiaoItem.getTitle())) {
            baoniaoTitle.setText("");
        } else {
            baoniaoTitle.setText(baoNiaoItem.getTitle());
        }

        // An empty catalog hides the label; otherwise it shows "Name|" in the tint color.
        if (TextUtils.isEmpty(baoNiaoItem.getCatalogName())) {
            baoniaoCategroy.setVisibility(View.GONE);
        } else {
            baoniaoCategroy.setText(baoNiaoItem.getCatalogName() + "|");
            baoniaoCategroy.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));
            baoniaoCategroy.setVisibility(View.VISIBLE);
        }

        baoniaodianzanshu.setText("" + baoNiaoItem.getFavorCount());
        // The middle counter shows the hit count.
        baoniaodianpinglunshu.setText("" + baoNiaoItem.getHitCount());
        baoLiaoCommentNum.setText("" + baoNiaoItem.getCommentCount());
    }

    @Override
    public void appfacShowHide(boolean isExpanded) {
        // With no stored item nothing is recorded, and the new state is lost on rebind.
        BaoNiaoListItem baoNiaoListItem = null;
        if (itemView.getTag(R.id.tagSaveId) != null) {
            baoNiaoListItem = (BaoNiaoListItem) itemView.getTag(R.id.tagSaveId);
        }
        if (baoNiaoListItem != null) {
            baoNiaoListItem.showAll = isExpanded;
        }
    }
}
