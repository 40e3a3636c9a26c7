/*
 * Binds an article to a row with a label and a network image. The label, the pay_a_pei string, the
 * item and two pay-label dimensions go to PayTipsUtilsKt.payTips. The image gets its default
 * background and drawable before the list picture is loaded.
 */
package com.fenralia.app.newsmodule.adaptor.activity;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class ActivityStyle1ViewHolder extends BaseStyleViewHolder {

	public TextView itemLable;
	public NetImageViewX itemIcon;

	public ActivityStyle1ViewHolder(View view) {
		super(view);
		itemLable =  (TextView)Utility.findViewById(view,R.id.itemLable);
		itemIcon =  (NetImageViewX)Utility.findViewById(view,R.id.itemIcon);
	}

	public void setData(ArticleItem item){
		PayTipsUtilsKt.payTips(itemLable, itemView.getResources().getText(R.string.pay_a_pei),item,
				itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

		// Defaults are applied to the view before load starts.
		itemIcon.defaultBackGroundResId = R.drawable.defaultloading_rectbg;
		itemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
		itemIcon.setDefaultRes();
		itemIcon.load(item.getListPic());
	}
}
