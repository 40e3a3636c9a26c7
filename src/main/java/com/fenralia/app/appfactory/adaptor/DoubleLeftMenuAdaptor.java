/*
 * Adapts a list of module items into left-menu rows, each a text label plus an icon that is shown
 * only when the server config's first navigation style is 2. Callers set selectedIndex. getView
 * compares each position with it to pick the row background, the label color and which icon URL to
 * load. setDefaultState chooses between remote icon URLs and local drawable names.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.model.adaptor.BaseModuleItemAdaptor;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Nav2ParserKt;

import java.util.List;

public class DoubleLeftMenuAdaptor extends BaseModuleItemAdaptor {
	public DoubleLeftMenuAdaptor(List<ModuleItem> mModuleList,
			Context mContext) {
		super(mModuleList, mContext);
	}

	/**
	 * Position of the highlighted row. It starts at 0, so the first row counts as selected until a
	 * caller changes it. Setting it does not redraw any rows by itself.
	 */
	protected int selectedIndex;


	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row, so visibility, background and text color are
		// set explicitly in both branches below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.doublemenu_leftmenu_itemadaptor, null);
		}
		TextView mItemLable = (TextView) convertView
				.findViewById(R.id.mItemLable);
		NetImageViewX mItemIcon = (NetImageViewX) convertView
				.findViewById(R.id.mItemIcon);
		if(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).first_navigate_style == 2){
			mItemIcon.setVisibility(View.VISIBLE);
			// The placeholder is set first, so a row whose item has no URL or local path keeps
			// showing the default image.
			mItemIcon.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
			mItemIcon.defaultBackGroundColor = 0;
			mItemIcon.setDefaultRes();
			 setDefaultState(getItem(position), mItemIcon, selectedIndex == position);
		}else{
			mItemIcon.setVisibility(View.GONE);
		}


		mItemLable.setText(getItem(position).name);
		if (selectedIndex == position) {
			// ARGB value with alpha 0x1a, about 10% black laid over the row. Unselected rows reset
			// to 0, which is fully transparent.
			convertView.setBackgroundColor(0x1a000000);
			// The color comes from the item's navigate settings. If parsing throws, the exception
			// is discarded and the label keeps its current color.
			try {
				mItemLable.setTextColor(Nav2ParserKt.parseSelectedTxtColor(getItem(position).navigate, mContext));
			}catch (Exception e){
				e.getMessage();
			}

		} else {
			convertView.setBackgroundColor(0);
			try {
				mItemLable.setTextColor(Nav2ParserKt.parseUnSelectedTxtColor(getItem(position).navigate, mContext));
			}catch (Exception e){
				e.getMessage();
			}

		}


		return convertView;
	}
	private void  setDefaultState(ModuleItem item, NetImageViewX mItemIcon, boolean selected){
		// A positive imgNormalResId selects the remote path: the pressed URL when selected,
		// otherwise the normal URL. Either one is loaded only if it is non-empty.
		if (item.imgNormalResId > 0) {
			if (selected) {
                mItemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
                mItemIcon.setDefaultRes();
                mItemIcon.setScaleType(ImageView.ScaleType.FIT_XY);
				 if(!TextUtils.isEmpty(item.imgPressUrl))
				mItemIcon.load(item.imgPressUrl);
			} else {
                mItemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
                mItemIcon.setDefaultRes();
                mItemIcon.setScaleType(ImageView.ScaleType.FIT_XY);
				 if(!TextUtils.isEmpty(item.imgNormalUrl))
				mItemIcon.load(item.imgNormalUrl);
			}
		} else {
			// Otherwise the local file names, stripped of their suffixes, are looked up as
			// drawables. An id of 0 or less counts as missing and is replaced by a default
			// navigate icon. With an empty normal local path nothing is loaded.
			if (!TextUtils.isEmpty(item.imgNormalLocalPath)) {
                int resNormalId = Utility
                        .getResId(
                                mContext,
                                FileUtil.getFileNameNoSuffix(item.imgNormalLocalPath), "drawable");
                int resPressId = Utility
                        .getResId(
                                mContext,
                                FileUtil.getFileNameNoSuffix(item.imgPressLocalPath), "drawable");

                boolean oldNormalIsOk = false;
                boolean oldPressIsOk = false;
                if(resNormalId > 0)
                    oldNormalIsOk = true;
                if(resPressId > 0){
                    oldPressIsOk = true;
                }

                // Fall back to the default navigation icons when the local resources are missing
                if(!oldNormalIsOk)
                    resNormalId = R.drawable.default_navigate_normal;
                if(!oldPressIsOk)
                    resPressId = R.drawable.default_navigate_checked;
				// Rebuilds the item from the resolved ids and the original URLs, then passes it
				// back through this method.
				setDefaultState(new ModuleItem(item.name, resNormalId,resPressId, item.imgNormalUrl,item.imgPressUrl, item.type,item.isBigIco), mItemIcon, selected);

            }


		}

	}

}
