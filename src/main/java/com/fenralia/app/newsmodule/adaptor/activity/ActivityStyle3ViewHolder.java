/*
 * Binds an article like the style-2 holder: title through payTips, slide image through GlideUtils,
 * and a date range from the original JSON. The image container's height is also set to its width
 * divided by 2.4. The measured width is used right away when known; otherwise the resize waits for
 * the next pre-draw.
 */
package com.fenralia.app.newsmodule.adaptor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ActivityStyle3ViewHolder extends BaseStyleViewHolder {
	public TextView newsTitile;
	public TextView actvity_date;
	public View imgLayout;
	SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	public ImageView guideImg;

	public ActivityStyle3ViewHolder(View view) {
		super(view);
		newsTitile =  (TextView)Utility.findViewById(view,R.id.newsTitile);
		actvity_date =  (TextView)Utility.findViewById(view,R.id.actvity_date);
		imgLayout =  Utility.findViewById(view,R.id.imgLayout);
		guideImg =  (ImageView)Utility.findViewById(view,R.id.guideImg);
	}

	public void setData(ArticleItem item){

		PayTipsUtilsKt.payTips(newsTitile, itemView.getResources().getText(R.string.pay_a_pei),item,
				itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

		// Width is 0 before the container's first layout, so resizing is deferred to a one-time
		// pre-draw listener.
		int width = imgLayout.getMeasuredWidth();
		if (width > 0) {
			resizeImgLayout(width);
		} else {
			imgLayout.getViewTreeObserver().addOnPreDrawListener(new
																			ViewTreeObserver.OnPreDrawListener() {
																				@Override
																				public boolean onPreDraw() {
																					// Removed first, so the resize runs once per
																					// listener.
																					imgLayout.getViewTreeObserver().removeOnPreDrawListener(this);
																					int width = imgLayout.getMeasuredWidth();
																					resizeImgLayout(width);
																					return true;
																				}
																			});
		}

		GlideUtils.loadUrl(item.getSlidePic(), guideImg, null,AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
		try {
			JSONObject obj = item.orginDataObject;
			// startTime and endTime are in seconds; a missing key gives 0, the epoch date.
			long startTime = obj.optLong("startTime") * 1000L;
			long endTime = obj.optLong("endTime") * 1000L;
			Date startDate = new Date(startTime);
			Date endDate = new Date(endTime);
			String text = mDateFormat.format(startDate)+"~"+mDateFormat.format(endDate);
			actvity_date.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void resizeImgLayout(int width) {
		ViewGroup.LayoutParams params = imgLayout.getLayoutParams();
		// Example: a 720px-wide container gets a height of 300.
		params.height = (int) (width / 2.4f);
		// setLayoutParams triggers a new layout with the new height.
		imgLayout.setLayoutParams(params);
		imgLayout.postInvalidate();
	}
}
