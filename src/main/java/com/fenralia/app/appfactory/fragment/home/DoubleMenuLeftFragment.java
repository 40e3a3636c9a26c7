/*
 * Left menu that lists module items passed in the fragment arguments, highlights the selected
 * item, and tells the rest of the app when the selection changes. A tap converts the list position
 * to an adapter index and calls chooseIndex, then closes the menu. chooseIndex ignores the current
 * index. For a new index it updates the highlight, sends a local "ChoosedMenuItem" broadcast and a
 * player-close broadcast, and redraws the background. The background comes from the selected
 * item's bottom-background settings, or from a gradient of the app's main colour if reading them
 * throws.
 */
package com.fenralia.app.appfactory.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.DoubleLeftMenuAdaptor;
import com.fenralia.app.appfactory.fragment.BaseMenuFragment;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;

public class DoubleMenuLeftFragment extends BaseMenuFragment {
	protected ListView mLeftMenuList;
	public DoubleLeftMenuAdaptor adaptor;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		isLeftMenu = true;
		appfacImage = findViewById(R.id.appfacImage);
		mLeftMenuList = Utility.findViewById(mRootView,R.id.mLeftMenuList);
		appfacFit(mLeftMenuList );
		// "data" carries the menu items and "HOME_ARGS_2RD" the starting selection, which defaults
		// to 0.
		ArrayList<ModuleItem> data =getFragmentArguments().getParcelableArrayList("data");
		adaptor = new DoubleLeftMenuAdaptor(data, getActivity());
		mLeftMenuList.setAdapter(adaptor);

		final int index  = getFragmentArguments().getInt("HOME_ARGS_2RD", 0);

		// The starting index is set directly on the adaptor, so no selection broadcast is sent for
		// it.
		adaptor.setSelectedIndex(index);

		mLeftMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header views take the first list positions, so they are subtracted. With one
				// header, position 3 becomes adapter index 2.
				int index = position-mLeftMenuList.getHeaderViewsCount ();
				chooseIndex (index);
				closeLeftMenu();
			}
		});
		setGradientBg();
	}
	public void chooseIndex(int index){
			if(adaptor!=null) {
				// Tapping the item that is already selected does nothing here. The click handler
				// still closes the menu.
				if (adaptor.getSelectedIndex() == index) {
					return;
				}
				adaptor.setSelectedIndex(index);
				// Invalidating the data set redraws the rows so the highlight moves to the new
				// item.
				adaptor.notifyDataSetInvalidated();
				choosedMenu(index);
				MultiUtils.sendClosePlayerBrode (getActivity ());
				setGradientBg();
			}

	}
	protected void setGradientBg(){
		try {
			// Type "1" means a solid colour string parsed for the root view. Any other type loads
			// an image URL into appfacImage.
			if ("1".equals(adaptor.getItem(adaptor.getSelectedIndex ()).navigate.getBottom_background ().getType())) {
				mRootView.setBackgroundColor(Color.parseColor(adaptor.getItem(adaptor.getSelectedIndex ()).navigate.getBottom_background ().getColor()));

			} else {
				GlideUtils.loadUrl(adaptor.getItem(adaptor.getSelectedIndex ()).navigate.getBottom_background ().getImg(), appfacImage);

			}
		}catch (Exception e){
			// no usable menu background: fall back to a gradient of the main color
			if(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity())!=null&&!TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor ())) {

				int colorGoldStart = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor ();
				int bg_blue = Color.blue(colorGoldStart);
				int bg_green = Color.green(colorGoldStart);
				int bg_red = Color.red(colorGoldStart);

				// The end colour divides each channel by 2.8 and truncates, so red 200 becomes 71,
				// which gives a darker shade of the main colour.
				int bg_end = Color.rgb((int) (bg_red / 2.8),(int) (bg_green / 2.8), (int) (bg_blue / 2.8));
				GradientDrawable dw = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorGoldStart, bg_end });
				mRootView.setBackgroundDrawable(dw);
			}
		}
	}

	protected void choosedMenu(int position) {
		Intent broadIntent = new Intent();
		// Receivers match the action "ChoosedMenuItem" and read the selected index from the "data"
		// extra. The broadcast goes through LocalBroadcastManager, so it stays inside the app.
		broadIntent.setAction("ChoosedMenuItem");
		broadIntent.putExtra("data", position);
		LocalBroadcastManager.getInstance(getActivity ()).sendBroadcast(broadIntent);
	}

	/**
	 * Target for image backgrounds; it is assigned in onViewCreated before setGradientBg first
	 * runs.
	 */
	ImageView appfacImage;

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_doublemenu_left;
	}
}
