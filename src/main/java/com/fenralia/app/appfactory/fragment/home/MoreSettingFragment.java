/*
 * Grid of extra setting entries whose column count depends on the server's frame setting. The grid
 * is filled from getSettingGridListData, which returns an empty list here, so the grid stays empty
 * unless a subclass supplies items.
 */
package com.fenralia.app.appfactory.fragment.home;

import android.view.View;
import android.widget.GridView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.MoreSettingAdaptor;
import com.fenralia.app.appfactory.fragment.BaseMenuFragment;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class MoreSettingFragment extends BaseMenuFragment {
	protected GridView settingGrid;
	protected View searchEntrance;

	@Override
	public void initView() {
		super.initView();
		settingGrid = findViewById(R.id.settingGrid);
		searchEntrance = findViewById(R.id.searchEntrance);
		// A frame value of "1" selects notMenuModeNumColumns (3 by default). Any other value
		// selects menuModeNumColumns (2).
		if("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame())){
			settingGrid.setNumColumns(notMenuModeNumColumns);
		} else {
			settingGrid.setNumColumns(menuModeNumColumns);
		}
		MoreSettingAdaptor adaptor = new MoreSettingAdaptor(getSettingGridListData(),getActivity());
		settingGrid.setAdapter(adaptor);
	}
	/**
	 * Both counts are read only inside initView, so changing them later does not change the grid.
	 */
	public int notMenuModeNumColumns = 3;
	public int menuModeNumColumns  = 2;
	protected List<ModuleItem> getSettingGridListData() {
		return new ArrayList<>();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_moresetting;
	}
}
