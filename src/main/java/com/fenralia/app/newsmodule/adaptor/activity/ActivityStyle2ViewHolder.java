/*
 * Binds an article to a title, a slide image and a date range. The title goes through
 * PayTipsUtilsKt.payTips, and the image through GlideUtils with the default drawable. The dates
 * come from startTime and endTime in the item's original JSON, given in seconds and shown as
 * yyyy-MM-dd joined by "~".
 */
package com.fenralia.app.newsmodule.adaptor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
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

public class ActivityStyle2ViewHolder extends BaseStyleViewHolder {
	/**
	 * One formatter per holder; it uses the device's default locale and time zone.
	 */
	SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	
	CenterCrop centerCrop = new CenterCrop();
	public TextView newsTitile;
	public TextView actvity_date;

	public ImageView guideImg;

	public ActivityStyle2ViewHolder(View view) {
		super(view);
		newsTitile =  (TextView)Utility.findViewById(view,R.id.newsTitile);
		actvity_date =  (TextView)Utility.findViewById(view,R.id.actvity_date);
		guideImg =  (ImageView)Utility.findViewById(view,R.id.guideImg);
	}

	public void setData(ArticleItem item){
		PayTipsUtilsKt.payTips(newsTitile, itemView.getResources().getText(R.string.pay_a_pei),item,
				itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
		GlideUtils.loadUrl(item.getSlidePic(), guideImg, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, null);

		try {
			JSONObject obj = item.orginDataObject;
			// Seconds are converted to milliseconds, e.g. 1500 becomes 1500000. A missing key
			// gives 0, which formats as the epoch date in the device time zone.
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
}
