/*
 * Lists the completed downloads that belong to one group, whose name arrives in the "name" intent
 * extra, and lets the user delete them one at a time by swiping or in bulk through an edit mode.
 * Rows are loaded from DownloadDB's "downloadcomplete" table into mCompleteDownLoad, which the
 * adapter and every handler read, and each DownLoad carries its own isChoce selection flag. The
 * top-right button toggles isEdit, which shows or hides the bottom bar and the row checkboxes.
 * After any deletion the list is reloaded from the database and totalSelect refreshes the delete
 * button's count. Tapping a row's play button starts DownloadPlayActivity with a file path built
 * from that row's url, names and id.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.DownLoad;
import com.fenralia.app.newsmodule.utils.DownloadDB;
import com.fenralia.app.newsmodule.utils.MathTool;

import java.util.ArrayList;

public class UserDownloadDramaDetailsActivity extends BaseBackActivity implements View.OnClickListener {
	SwipeMenuListView mDownLoadList;
	DownLoadListAdapter mDownLoadListAdapter;
	DownloadDB mDownLoadDb;
	/**
	 * Shared backing list for the adapter; it is refilled in place with clear then addAll, so the
	 * adapter keeps reading the same list object.
	 */
	ArrayList<DownLoad> mCompleteDownLoad = new ArrayList<>();
	TextView tx_select_all, tx_delet;
	RelativeLayout bottoms;
	/**
	 * Stays null when the "name" extra is missing, and then the list is never filled.
	 */
	String xjName;
	/**
	 * Rows toggle their selection and show their checkbox only while this is true.
	 */
	boolean isEdit = false;
	/**
	 * Flipped on each select-all tap, so successive taps alternate between selecting every row and
	 * clearing every row.
	 */
	boolean isSelectAll = false;

	/**
	 * Counts the rows whose isChoce is set and relabels the delete button to match. With 3
	 * selected it shows the delete string followed by "(3)" in orange; with 0 it goes back to the
	 * plain label in gray. It is called after every change to the selection or to the list, so the
	 * label tracks the current count.
	 */
	private int totalSelect() {
		int num = 0;
		for (int i = 0; i < mCompleteDownLoad.size(); i++) {
			if (mCompleteDownLoad.get(i).isChoce) {
				num = num + 1;
			}
		}
		if (num > 0) {
			tx_delet.setTextColor(0xfff88b38);
			tx_delet.setText(getResources().getString(R.string.delete)+"(" + num + ")");
		} else {
			tx_delet.setTextColor(getResources().getColor(R.color.libs_gray_999));
			tx_delet.setText(R.string.delete);
		}
		return num;
	}

	/**
	 * Toggles edit mode. When leaving edit mode it resets the select-all label and flag and clears
	 * every row's isChoce, so the next edit session starts with nothing selected. The final
	 * notifyDataSetChanged redraws the rows, so their checkboxes follow the new isEdit value.
	 */
	@Override
	protected void moreClicked() {
		super.moreClicked();
		if (isEdit) {
			mMoreText.setText(R.string.edit);
			isEdit = false;
			tx_select_all.setText(R.string.select_all);
			isSelectAll = false;
			selectAll(false);
		} else {
			isEdit = true;
			mMoreText.setText(R.string.cancel);
		}
		bottoms.setVisibility(isEdit?View.VISIBLE:View.GONE);
		mDownLoadListAdapter.notifyDataSetChanged();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_downedit;
	}

	/**
	 * Calls delectSdData and then deleteData on the "downloadcomplete" table for each selected
	 * row. The loop only reads the list; reloading it afterwards avoids index shifts during the
	 * loop. The reload runs only if at least one row was deleted, and totalSelect then recounts
	 * from whatever the list holds.
	 */
	private void deletSelect(){
		boolean isTrue = false;
		for (int i = 0; i < mCompleteDownLoad.size(); i++) {
			if (mCompleteDownLoad.get(i).isChoce){
				mDownLoadDb.delectSdData(mCompleteDownLoad.get(i));
				mDownLoadDb.deleteData(mCompleteDownLoad.get(i), "downloadcomplete");
				isTrue = true;
			}
		}
		if (isTrue) {
			mCompleteDownLoad.clear();
			mCompleteDownLoad.addAll(mDownLoadDb.getDownLoadGroupData("downloadcomplete", xjName));
			mDownLoadListAdapter.notifyDataSetChanged();
		}
		totalSelect();
	}

	/**
	 * Gives every row the same isChoce value, then updates the delete label and redraws.
	 */
	private void selectAll(boolean isSel){
		for (int i = 0; i < mCompleteDownLoad.size(); i++) {
			mCompleteDownLoad.get(i).isChoce = isSel;
		}
		totalSelect();
		mDownLoadListAdapter.notifyDataSetChanged();
	}

	/**
	 * The group name is read and the list filled before initView attaches the adapter, so the
	 * first layout already has the rows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.choose_episode_cache);
		setMoreText(R.string.edit);
		xjName = getIntent().getStringExtra("name");
		mDownLoadDb = new DownloadDB(UserDownloadDramaDetailsActivity.this);
		if (xjName != null)
			mCompleteDownLoad.addAll(mDownLoadDb.getDownLoadGroupData("downloadcomplete", xjName));
		initView();
	}

	/**
	 * The bottom bar starts hidden because isEdit starts false. mMoreText and moreClickListener
	 * come from BaseBackActivity.
	 */
	private void initView() {
		bottoms = findViewById(R.id.bottoms);
		mDownLoadList = findViewById(R.id.download_list);
		tx_delet = findViewById(R.id.tx_delet);
		tx_select_all = findViewById(R.id.tx_select_all);
		tx_select_all.setOnClickListener(this);
		tx_delet.setOnClickListener(this);

		initListBuild();
		bottoms.setVisibility(View.GONE);
		mMoreText.setOnClickListener(moreClickListener);
	}

	private void initListBuild() {
		// Every row's swipe menu holds a single red delete item, so the click handler below only
		// acts on index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
				deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.dimen90));
				deleteItem.setTitle(R.string.delete);
				deleteItem.setTitleSize(Utility.px2DP(UserDownloadDramaDetailsActivity.this,getResources().getDimensionPixelSize(R.dimen.dimen18)));
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		// The menu opens by swiping right when Utility.isBirdLanguageConfig returns true, and by
		// swiping left otherwise.
		if (Utility.isBirdLanguageConfig(this))
			mDownLoadList.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
		else mDownLoadList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

		mDownLoadList.setMenuCreator(creator);
		mDownLoadList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				if (index == 0) {
					mDownLoadDb.delectSdData(mCompleteDownLoad.get(position));
					mDownLoadDb.deleteData(mCompleteDownLoad.get(position), "downloadcomplete");
					mCompleteDownLoad.clear();
					mCompleteDownLoad.addAll(mDownLoadDb.getDownLoadGroupData("downloadcomplete",xjName));
					mDownLoadListAdapter.notifyDataSetChanged();
					Toast.makeText(UserDownloadDramaDetailsActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
					totalSelect();
				}
				return false;
			}
		});

		mDownLoadListAdapter = new DownLoadListAdapter();
		mDownLoadList.setAdapter(mDownLoadListAdapter);

		// Outside edit mode a tap does nothing; playback goes only through the row's play button.
		mDownLoadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (isEdit){
					mCompleteDownLoad.get(i).isChoce = !mCompleteDownLoad.get(i).isChoce;
					totalSelect();
					mDownLoadListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Converts dp to pixels with the screen density and rounds by adding 0.5 before truncating.
	 * For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tx_delet) {
			deletSelect();
		} else if (id == R.id.tx_select_all) {
			isSelectAll = !isSelectAll;
			tx_select_all.setText(isSelectAll ?R.string.cancel_select_all : R.string.select_all);
			selectAll(isSelectAll);
		} else if (id == R.id.tx_toPlay) {
			int position = (int) v.getTag();
			Intent intent = new Intent(this, DownloadPlayActivity.class);
			intent.putExtra("path",
					Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/appfactory/videocach/" + MD5Encoder.encode(
							mCompleteDownLoad.get(position).getUrl() + mCompleteDownLoad.get(position).getNames() + mCompleteDownLoad.get(position).getId()) + ".mp4");
			startActivity(intent);
		}
	}

	/**
	 * Binds rows by position straight from mCompleteDownLoad. The ViewHolder stored in each
	 * inflated row's tag lets a recycled row skip its findViewById lookups.
	 */
	class DownLoadListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCompleteDownLoad.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			DownLoadListAdapter.ViewHolder holder = null;
			DownLoad download = mCompleteDownLoad.get(position);
			if (convertView == null) {
				holder = new DownLoadListAdapter.ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_edit, null);
				holder.img_isSelect = (ImageView) convertView.findViewById(R.id.img_isSelect);
				holder.tx_names = (TextView) convertView.findViewById(R.id.tx_names);
				holder.tx_video_num = (TextView) convertView.findViewById(R.id.tx_video_num);
				holder.tx_video_size = (TextView) convertView.findViewById(R.id.tx_video_size);
				holder.tx_toPlay = (TextView) convertView.findViewById(R.id.tx_toPlay);

				convertView.setTag(holder);
			} else {
				holder = (DownLoadListAdapter.ViewHolder) convertView.getTag();
			}
			// The play button is hidden first and shown again only in the success branch. This
			// keeps a recycled row from keeping the button it had at an earlier binding.
			holder.tx_toPlay.setVisibility(View.GONE);
			if (download.isChoce){
				holder.img_isSelect.setImageResource(R.drawable.download_select);
			}else {
				holder.img_isSelect.setImageResource(R.drawable.download_no_select);
			}
			holder.img_isSelect.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			String cachepath;

			// tagId "-1": caching failed, "-2": download error
			if (download.getTagId().equals("-1")) {
				holder.tx_video_num.setText(R.string.video_cache_faield);
				holder.tx_video_size.setVisibility(View.GONE);
			} else if (download.getTagId().equals("-2")){
				holder.tx_video_num.setText(R.string.video_download_error);
				holder.tx_video_size.setVisibility(View.GONE);
			} else {
				// A row reused from a failed entry hid its size field, so it is made visible again
				// here.
				holder.tx_video_size.setVisibility(View.VISIBLE);
				holder.tx_toPlay.setVisibility(View.VISIBLE);
				// Each row on this screen is a single video, so the count is always 1. The
				// position tag is what onClick reads to find the row.
				holder.tx_video_num.setText("1" + getResources().getString(R.string.download_numvideo));
				holder.tx_toPlay.setTag(position);
				holder.tx_toPlay.setOnClickListener(UserDownloadDramaDetailsActivity.this);
				cachepath = download.getUrl() + download.getNames() + download.getId();
				MathTool.checkFileSize(holder.tx_video_size, cachepath);
			}
			holder.tx_names.setText(download.getNames());

			return convertView;

		}

		class ViewHolder {
			ImageView img_isSelect;
			TextView tx_names;
			TextView tx_video_num;
			TextView tx_video_size;
			TextView tx_toPlay;
		}
	}
}
