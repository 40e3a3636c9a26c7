/*
 * List adapter for equal-width banner cells. Each cell shows either an icon image or a plain-text
 * title with a pay label. Image mode is used when isPlainText is false or type is 99993, and
 * plain-text mode otherwise. Cell width is the available width divided by col, and height is width
 * * col / percent. selectIndex marks one position: a bottom line in image mode, or a different
 * title fill in plain-text mode. Category 49 subtracts 106 dp from the screen width before
 * dividing.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.barrage.until.ScreenUtils;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class AssemblyEqualbannerAtapter extends BaseAdaptor<ArticleItem> {
	/**
	 * -1 means no position is selected. In image mode the bottom line then stays hidden.
	 */
	public int selectIndex = -1;
	ViewHolder holder;
	int type;
	public GlideUtils.GlideLoadListener glideLoadListener;
	/**
	 * Divisor in height = width * col / percent. It must be non-zero for the sizes to be finite.
	 */
	float percent;
	int col;
	//判断是否显示无图模式
	boolean isPlainText=true;
	public int category;
	public void setCategory(int category){
		this.category = category;
	}
	public AssemblyEqualbannerAtapter() {
	}
	public boolean appfac = false;
	public AssemblyEqualbannerAtapter(Context applicationContext, float percent, int col) {
		super(applicationContext);
		this.percent = percent;
		this.col = col;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The layout is inflated and its views are looked up only for a new row. Recycled rows
		// reuse the holder stored as the view tag.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_imageview, null);
			ViewHolder holder = new ViewHolder();
			holder.ass_image = (NetImageView) convertView.findViewById(R.id.ass_image);
			//新增一条底部线
			holder.bottom_line = convertView.findViewById(R.id.bottom_line);
			holder.ass_image.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
			holder.ass_image.setDefaultRes();
			holder.ass_title = (TextView) convertView.findViewById(R.id.ass_title);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		if(!isPlainText || type==99993){
			// Only when a selection exists are the bottom line colored and the image's placeholder
			// and clear-on-dispose flags turned off.
			if(selectIndex!=-1){
				holder.bottom_line.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
				holder.ass_image.needPlaceImgStartLoading = false;
				holder.ass_image.onfailedOpenPlaceHolder = false;
				holder.ass_image.whenDisopsedClear = false;
				if(position==selectIndex){
					holder.bottom_line.setVisibility(View.VISIBLE);
				}else{
					holder.bottom_line.setVisibility(View.GONE);
				}
			}else {
				holder.bottom_line.setVisibility(View.GONE);
			}
			ImageView finalHolder = holder.ass_image;
			// The size is set at the first pre-draw, once the grandparent has a measured width.
			// The listener removes itself after sizing. If the view is not yet in a grandparent,
			// it returns true and waits for the next pre-draw.
			holder.ass_image.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if(finalHolder.getParent()==null || finalHolder.getParent().getParent()==null)
						return true;

					ViewGroup.LayoutParams params = finalHolder.getLayoutParams();
					float width = 0;
					if (category==49){
						width = (mContext.getResources().getDisplayMetrics().widthPixels-ScreenUtils.dpToPx(mContext,106)) / col;
					}else {
						// For example, a grandparent of 1080 px with col 3 gives 360 px. With
						// percent 1.5 the height is 360 * 3 / 1.5 = 720 px. The width division is
						// done in integers, so 1000 / 3 gives 333.
						width = ((ViewGroup) finalHolder.getParent().getParent()).getMeasuredWidth() / col;
					}
					params.width = (int) width;
					params.height = (int) (width * col / percent);
					finalHolder.setLayoutParams(params);
					finalHolder.setScaleType(ImageView.ScaleType.FIT_XY);
					finalHolder.getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
				}
			});
			GlideUtils.loadUrl(mContentListData.get(position).getIcon(), holder.ass_image, glideLoadListener, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

		}else{
			// Plain-text mode hides both the image and the selection line. Selection is shown
			// through the title fill instead.
			holder.ass_image.setVisibility(View.GONE);
			holder.bottom_line.setVisibility(View.GONE);


			PayTipsUtilsKt.payTips(holder.ass_title,mContext.getResources().getText(R.string.pay_a_pei),mContentListData.get(position),
					mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
					mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
			holder.ass_title.setVisibility(View.VISIBLE);
			// mutate() gives this title its own drawable state, so the fill change does not reach
			// other views sharing the same background. The selected position gets 0xffdddfe2 and
			// every other position gets white.
			if(selectIndex==position){
				((GradientDrawable)holder.ass_title.getBackground().mutate()).setColor(0xffdddfe2);
			}else {
				((GradientDrawable)holder.ass_title.getBackground().mutate()).setColor(0xffffffff);
			}
			setItemViewLayout(holder.ass_title);

		}
		return convertView;
	}

	/**
	 * Sizes a plain-text title the same way as an image. The only difference is that the non-49
	 * width comes from the full screen width instead of the grandparent's measured width.
	 */
	protected void setItemViewLayout(View convertView) {
		ViewGroup.LayoutParams itemViewLayoutParams = convertView.getLayoutParams();
		int imageWidth = mContext.getResources().getDisplayMetrics().widthPixels / col;

		float width = 0;
		if (category==49){
			width = (mContext.getResources().getDisplayMetrics().widthPixels-ScreenUtils.dpToPx(mContext,106)) / col;
		}else {
			width = mContext.getResources().getDisplayMetrics().widthPixels / col;
		}
		itemViewLayoutParams.width = (int) width;
		itemViewLayoutParams.height = (int) (width * col / percent);
		convertView.setLayoutParams(itemViewLayoutParams);
	}

	protected void setItemViewLayout2(View convertView) {
	}

}
