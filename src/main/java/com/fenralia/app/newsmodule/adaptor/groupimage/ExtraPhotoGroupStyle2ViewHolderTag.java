/*
 * Binds a photo-group item into a row where one main image, img1, sits beside a container of two
 * smaller images. The leftImage flag picks which side img1 takes. The title and the comment or
 * interaction label are filled as in the style-1 holder. The RelativeLayout rules of img1 and of
 * the container are then swapped, and a divider-sized gap is put between them. The container's
 * width comes from a fixed big-image height rather than from the screen width. The three images
 * load from the item's image JSON array, and any image without an entry falls back to a default.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

public class ExtraPhotoGroupStyle2ViewHolderTag extends ExtraBaseStyleViewHolderTag {
	public ViewGroup groupPhotoContainer;
	public ViewGroup doubleImageContainer;
	public TextView newsTitile;
	public TextView newsCommentLabel;
	public NetImageViewX img1;
	public NetImageViewX img2;
	public NetImageViewX img3;

	public ExtraPhotoGroupStyle2ViewHolderTag(View newsListItemView) {
		super(newsListItemView);
		groupPhotoContainer = (ViewGroup) Utility.findViewById(newsListItemView, R.id.groupPhotoContainer);
		doubleImageContainer = (ViewGroup) Utility.findViewById(newsListItemView, R.id.doubleImageContainer);
		newsTitile = (TextView) newsListItemView . findViewById(R.id.newsTitile);
		newsCommentLabel = (TextView) newsListItemView . findViewById(R.id.newsCommentLabel);
		img1 = (NetImageViewX) newsListItemView . findViewById(R.id.img1);
		img2 = (NetImageViewX) newsListItemView . findViewById(R.id.img2);
		img3 = (NetImageViewX) newsListItemView . findViewById(R.id.img3);
	}

	/**
	 * The content parameter supplies only resources; leftImage true places img1 at the start with
	 * the container at the parent's end, and false reverses that.
	 */
	public void setPhotoGroupExtraStyle(Context content,ArticleItem item,boolean leftImage){
		PayTipsUtilsKt.payTips(newsTitile,itemView.getResources().getText(R.string.pay_a_pei),item,
				itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
				itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

		String commentCountText = serializeCommentNum(item.getCommentCount(), item);
			newsCommentLabel.setText(commentCountText);
		allowShowComment = item.mShowSwitch != null && item.mShowSwitch.allowShowComment;

		// The comment label needs comments allowed, a comment flag of "1", and non-empty count
		// text.
		boolean label = allowShowComment&&("1".equals(item.getIsComment()) && !TextUtils.isEmpty(commentCountText));;
		boolean showNewsCommentLabel = item . mShowSwitch != null && item . mShowSwitch . allowShowInteractionCount;
		// When the interaction switch is on, it overrides the comment label's visibility, text and
		// background.
		if(!showNewsCommentLabel){
			newsCommentLabel.setVisibility(label?View.VISIBLE:View.GONE);
		}else{
			newsCommentLabel.setVisibility(View.VISIBLE);
			newsCommentLabel.setText(""+item.getInteractionCount()+view.getResources().getString(R.string.interact_label));
			newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect);
		}

		int padding_lr = content.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
		int divWidth=content.getResources().getDimensionPixelSize(R.dimen.group_image_divider_size);
		int ww= content.getResources().getDisplayMetrics().widthPixels;
		int imgWidth=ww-padding_lr*2;
		int imgHeight=content.getResources().getDimensionPixelSize(R.dimen.group_image_extra_style2_bigimg_height);
		// Integer division runs before the float multiply. Example: a 305 px height and a 6 px
		// divider give 299 / 2 = 149, and 149 * 1.333333333 truncates to 198.
		int newHeight=(int)((imgHeight-divWidth)/2*1.333333333f);


		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img1.getLayoutParams();
		RelativeLayout.LayoutParams doubleImageContainerLayout = (RelativeLayout.LayoutParams) doubleImageContainer.getLayoutParams();
		// img1 is anchored to the start of the container, which is pinned to the parent's end with
		// the gap on the container's start side.
		if(leftImage){
			layoutParams.removeRule(RelativeLayout.END_OF);
			// With alignWithParent set, RelativeLayout uses the parent as the anchor when a
			// referenced view cannot be used.
			doubleImageContainerLayout.alignWithParent=true;
			doubleImageContainerLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
			doubleImageContainerLayout.removeRule(RelativeLayout.ALIGN_PARENT_START);
			// The START_OF rule is added only if it is not already set, so rebinding a recycled
			// row does not add it again.
			if(layoutParams.getRules()[RelativeLayout.START_OF]==0)
				layoutParams.addRule(RelativeLayout.START_OF,R.id.doubleImageContainer);


			// Margins from the other branch are cleared because a recycled row may have been laid
			// out the opposite way.
			layoutParams.setMarginStart(0);
			layoutParams.setMarginEnd(0);
			doubleImageContainerLayout.setMarginStart(divWidth);
		}else{
			doubleImageContainerLayout.alignWithParent=false;
			doubleImageContainerLayout.removeRule(RelativeLayout.ALIGN_PARENT_END);
			doubleImageContainerLayout.addRule(RelativeLayout.ALIGN_PARENT_START);

			layoutParams.removeRule(RelativeLayout.START_OF);
			if(layoutParams.getRules()[RelativeLayout.END_OF]==0)
				layoutParams.addRule(RelativeLayout.END_OF,R.id.doubleImageContainer);
			doubleImageContainerLayout.setMarginStart(0);
			doubleImageContainerLayout.setMarginEnd(0);
			layoutParams.setMarginStart(divWidth);

		}

		// The params are set back on img1 so the changed rules and margins take effect.
		img1.setLayoutParams(layoutParams);

		// The width from newHeight, the 198 px in the earlier example, becomes the container's
		// width.
		doubleImageContainerLayout.width=newHeight;
		doubleImageContainer.setLayoutParams(doubleImageContainerLayout);
		// The parent is invalidated and laid out again so both children pick up the swapped rules.
		groupPhotoContainer.invalidate();
		groupPhotoContainer.requestLayout();

		final NetImageViewX[]imgs={img1,img2,img3};
		JSONArray jsonArray = null;
		try {
			jsonArray=new JSONArray(item.getImage()+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < imgs.length; i++) {
			NetImageViewX netImageView=imgs[i];
			// Uses a fixed background resource, not the global configured color; images here load
			// without the rounding flag.
			netImageView.defaultBackGroundResId=R.drawable.defaultloading_rectbg;
			netImageView.defaultDrawable= AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
			JSONObject jb=null;
			// If the array has fewer than three entries or failed to parse, the images without an
			// entry show their default resource.
			if(jsonArray!=null&&i<jsonArray.length()){
				jb=jsonArray.optJSONObject(i);
			}
			if(jb!=null){
				netImageView.load(jb.optString("src"));
			}else{
				netImageView.setDefaultRes(true);
			}
		}

	}
}
