/*
 * Binds one text-only entry of a ranked list of user reports: avatar, nickname, time, collapsible
 * body text, title, like count and a rank badge. updateData fills the views from a BaoNiaoListItem
 * and wires both the body text and the card to setClick, which opens the detail screen only for
 * items whose display flag is not 0. The collapsible text view calls back into appfacShowHide when
 * it is expanded or collapsed, and that state is written into the item stored as a tag on the item
 * view, so a recycled holder restores it through item.showAll on the next bind.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Reflect;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoRankListAdapter;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.view.CollapsedTextViewAppfac;

public class BaoLiaoRankListPureTxtHolder extends RecyclerView.ViewHolder implements BaoLiaoRankListAdapter.BaoliaoInterface, CollapsedTextViewAppfac.ShowHideAllListener {

	ImageView baoniaoRenNaoKe;
	TextView baoniaoren, baoniaoshijian;

	public CollapsedTextViewAppfac baoniaobiaoti;
	public CardView cardView;
	private TextView baoniaoTitle, baoniaoCategroy;
	TextView baoniaodianzanshu, baoniaodianpinglunshu;
	public View moreIcon;
	public TextView rankTv;
	/**
	 * Placeholder drawable passed to Glide while the avatar loads; it is read once when the holder
	 * is created.
	 */
	private Drawable defaultLoading = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
	Reflect reflect;

	public BaoLiaoRankListPureTxtHolder(View itemView) {
		super(itemView);
		rankTv = itemView.findViewById(R.id.text_rank);
		baoniaoRenNaoKe = itemView.findViewById(R.id.baoniaoRenNaoKe);
		baoniaoTitle = itemView.findViewById(R.id.baoniaoTitle);
		baoniaoCategroy = itemView.findViewById(R.id.tv_bao_liao_lan_mu);
        baoniaoren=itemView.findViewById(R.id.baoniaoren);
		baoniaoren.setTextColor(DefaultBgUtil.getappfacTitleColor(itemView.getContext()));

		baoniaoshijian = itemView.findViewById(R.id.baoniaoshijian);
		baoniaobiaoti = itemView.findViewById(R.id.baoniaobiaoti);
		cardView = itemView.findViewById(R.id.card_view);
		// Reflection wrapper around the collapsible text view, created once per holder.
		reflect = Reflect.on(baoniaobiaoti);

		baoniaodianzanshu = itemView.findViewById(R.id.baoniaodianzanshu);
		baoniaodianpinglunshu = itemView.findViewById(R.id.baoniaodianpinglunshu);

		moreIcon = itemView.findViewById(R.id.moreIcon);

	}


	/**
	 * Called by the adapter for each bind; position is the zero-based index in the list and also
	 * sets the rank badge.
	 */
	@Override
	public void updateData(BaoNiaoListItem item, int position,
						   Context context, boolean notClickable) {
		GlideUtils.loadUrl(item.getAvatar(), baoniaoRenNaoKe, null, defaultLoading, false, true);
		baoniaoren.setText(item.getNickName());
		baoniaoshijian.setText(item.getAddTime_format());

		// mShowWidth is reset to 0 and the expanded flag is restored from the item before setText,
		// so a recycled view does not keep the previous item's width or expansion.
		baoniaobiaoti.showHideAllListener = this;
		baoniaobiaoti.mShowWidth = 0;
		baoniaobiaoti.mIsExpanded = item.showAll;

		baoniaobiaoti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setClick(item, context);
			}
		});

		// notClickable only toggles the expand/collapse tip; the body text click that opens the
		// detail screen is set either way.
		if (!notClickable) {
			baoniaobiaoti.setTipsClickable(true);
		} else {
			baoniaobiaoti.setTipsClickable(false);
		}

		if (TextUtils.isEmpty(item.getContent()))
			baoniaobiaoti.setText("");
		else
			baoniaobiaoti.setText(item.getContent());
		int color = DefaultBgUtil.getTintColor(context);
		// The rank badge background is the rank icon tinted with the app tint color, rebuilt on
		// every bind.
		rankTv.setBackground(Utility.tintDrawable(color, ContextCompat.getDrawable(context, R.drawable.icon_baoliao_rank)));

		// Only the first ten rows show a badge: position 0 shows "1", position 9 shows "10", and
		// position 10 or later hides it.
		if (position <= 9) {
			rankTv.setVisibility(View.VISIBLE);
			rankTv.setText(position + 1 + "");
		} else {
			rankTv.setVisibility(View.GONE);
		}

		// 隐藏更多icon
		moreIcon.setVisibility(View.GONE);

		if (TextUtils.isEmpty(item.getTitle())) {
			baoniaoTitle.setText("");
		} else {
			// A non-empty title is wrapped in hash marks, so "Flood" is shown as "#Flood#".
			baoniaoTitle.setText("#" + item.getTitle() + "#");
		}

		if (TextUtils.isEmpty(item.getCatalogName())) {
			baoniaoCategroy.setVisibility(View.GONE);
		} else {
			baoniaoCategroy.setText((item.getCatalogName() + "|"));
			baoniaoCategroy.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(baoniaoTitle.getContext()).getMainColor());
			baoniaoCategroy.setVisibility(View.GONE);
		}

		baoniaodianzanshu.setText(item.getFavorCount() + "");

		baoniaodianpinglunshu.setText(item.getHitCount() + "");

		cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setClick(item, context);
			}
		});

	}


	/**
	 * Opens BaoLiaoDetailActivity with the item's id, status and share page URL as extras.
	 */
	public void setClick(BaoNiaoListItem item, Context context) {
		// Items with a display flag of 0 are ignored; the log text says they have not passed
		// review.
		if (item.getIs_display() == 0) {
			Log.w("APPTAG", "审核没过的  不能点");
			return;
		}

		Intent intent = new Intent(context,
				BaoLiaoDetailActivity.class);
		intent.putExtra("id", item.getId());
		intent.putExtra("status", item.getStatus());
		intent.putExtra("url", item.getShareHtml());
		NewsItemClickUtils.startActivity(context, intent);
	}

	/**
	 * Callback from the collapsible text view; it only updates state if an item was stored on
	 * itemView under tagSaveId, otherwise nothing happens.
	 */
	@Override
	public void appfacShowHide(boolean isShowAll) {
		BaoNiaoListItem savedObj = null;
		if (itemView.getTag(R.id.tagSaveId) != null) {
			savedObj = (BaoNiaoListItem) itemView.getTag(R.id.tagSaveId);
		}
		if (savedObj != null) {
			savedObj.showAll = isShowAll;
		}

	}

}
