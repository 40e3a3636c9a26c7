/*
 * Binds a photo-group news item into an extra-style row with a title, a comment or interaction
 * label, and three network images: img1, plus a container holding two smaller images. The title
 * gets a pay tip, then the label shows the interaction count or the comment count, depending on
 * the item's switches. Image sizes are worked out from the screen width. Image URLs come from the
 * item's image JSON array, and any missing entry falls back to a default image.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtraPhotoGroupStyle1ViewHolderTag extends ExtraBaseStyleViewHolderTag {
	public LinearLayout doubleImageContainer ;
	public TextView newsTitile;
	public TextView newsCommentLabel;
	public NetImageViewX img1;
	public NetImageViewX img2;
	public NetImageViewX img3;

	public ExtraPhotoGroupStyle1ViewHolderTag(View newsListItemView) {
		super(newsListItemView);
		doubleImageContainer = (LinearLayout) Utility. findViewById(newsListItemView, R.id.doubleImageContainer);
		newsTitile = (TextView) newsListItemView . findViewById(R.id.newsTitile);
		newsCommentLabel = (TextView) newsListItemView . findViewById(R.id.newsCommentLabel);
		img1 = (NetImageViewX) newsListItemView . findViewById(R.id.img1);
		img2 = (NetImageViewX) newsListItemView . findViewById(R.id.img2);
		img3 = (NetImageViewX) newsListItemView . findViewById(R.id.img3);
	}

	/**
	 * When isPhotoGoup is false, the whole item is still bound and its images loaded; only the
	 * two-image container is hidden afterward.
	 */
	public void setPhotoGroupExtraStyle(Context content, ArticleItem ni, boolean isPhotoGoup) {
		setPhotoGroupExtraStyle(content,ni);
		if(!isPhotoGoup){
			doubleImageContainer.setVisibility(View.GONE);
		}else{
			doubleImageContainer.setVisibility(View.VISIBLE);
		}

	}

	public void setPhotoGroupExtraStyle(Context context, ArticleItem item){
		PayTipsUtilsKt.payTips(newsTitile,itemView.getResources().getText(R.string.pay_a_pei),item,
				itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
				itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
		String commentCountText = serializeCommentNum(item.getCommentCount(), item);
		newsCommentLabel.setText(commentCountText);
		// Sets the inherited allowShowComment field from the item's switch; a missing switch
		// object means false.
		allowShowComment = item.mShowSwitch != null && item.mShowSwitch.allowShowComment;

		// The comment label shows only if comments are allowed, the item's comment flag is "1",
		// and the count text is not empty.
		boolean label = allowShowComment&&("1".equals(item.getIsComment()) && !TextUtils.isEmpty(commentCountText));

		boolean showNewsCommentLabel = item . mShowSwitch != null && item . mShowSwitch . allowShowInteractionCount;

		// The interaction switch takes precedence: the label is always shown, and it is rewritten
		// with the interaction count and a background.
		if(!showNewsCommentLabel){
			newsCommentLabel.setVisibility(label?View.VISIBLE:View.GONE);
		}else{
			newsCommentLabel.setVisibility(View.VISIBLE);
			newsCommentLabel.setText(""+item.getInteractionCount()+view.getResources().getString(R.string.interact_label));
			newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect);
		}

		ViewGroup.LayoutParams layoutParams = img1.getLayoutParams();
		// The margin is counted on both sides of the row.
		int padding_lr = context.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr)*2;
		int newWidth = context.getResources().getDisplayMetrics().widthPixels-padding_lr;
		// Example: a 1080 px screen with 30 px margins gives newWidth 1020, so img1 is 510 px
		// high.
		layoutParams.height = newWidth/2;
		img1.setLayoutParams(layoutParams);


		int divWidth=context.getResources().getDimensionPixelSize(R.dimen.group_image_divider_size);
		// Example continued: with a 6 px divider, (1020 - 6) / 2 = 507, and 507 / 1.996063 gives a
		// container height of 254.
		newWidth=(newWidth-divWidth)/2;
		ViewGroup.LayoutParams lp2 = doubleImageContainer.getLayoutParams();
		doubleImageContainer.getLayoutParams().height =(int)((float)newWidth/1.996063f);
		doubleImageContainer.requestLayout();
		JSONArray jsonArray = null;
		try {
			// A failed parse is only logged and leaves jsonArray null, so all three images use
			// their defaults.
			jsonArray=new JSONArray(item.getImage()+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final NetImageViewX[]imgs={img1,img2,img3};
		for (int i = 0; i < imgs.length; i++) {
			NetImageViewX netImageView=imgs[i];
			netImageView.defaultBackGroundColor=AppFactoryGlobalConfig.getDefaultImagLoadBackground();
			netImageView.defaultDrawable=AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
			JSONObject jb=null;
			// If the array has fewer than three entries, the remaining images use their defaults;
			// any entries past the third are ignored.
			if(jsonArray!=null&&i<jsonArray.length()){
				jb=jsonArray.optJSONObject(i);
			}
			if(jb!=null){
				// The rounding flag comes from the app's server config.
				netImageView.load(jb.optString("src"), AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound());
			}else{
				netImageView.setDefaultRes(true);
			}
		}
	}
}
