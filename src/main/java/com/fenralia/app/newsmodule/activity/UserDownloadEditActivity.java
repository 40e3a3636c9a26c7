/*
 * Shows every completed download from DownloadDB's "downloadcomplete" table in one list. A row is
 * either a single video, where getIsXj returns "0", or a group whose members are looked up by
 * getXjName. The user selects rows by tapping and deletes them by swiping or with the delete
 * button. Selection lives in each DownLoad's isChoce flag in the shared mCompleteDownLoad list,
 * and totalSelect keeps the delete button's label in step with it. Deletion uses deleteData for
 * single rows and deleteGroup for groups, then reloads the whole table. The top-right button
 * closes the screen.
 */
package com.fenralia.app.newsmodule.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.DownLoad;
import com.fenralia.app.newsmodule.utils.DownloadDB;
import com.fenralia.app.newsmodule.utils.MathTool;

import java.util.ArrayList;

public class UserDownloadEditActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {
	SwipeMenuListView mDownLoadList;
	DownLoadListAdapter mDownLoadListAdapter;
	DownloadDB mDownLoadDb;
	ArrayList<DownLoad> mCompleteDownLoad = new ArrayList<>();
	TextView tx_select_all, tx_delet;
	boolean isSelectAll = false;

	/**
	 * The top-right button is labelled cancel in onCreate and just closes the screen; there is no
	 * edit-mode state to reset.
	 */
	@Override
	protected void moreClicked() {
		super.moreClicked();
		finish();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_downedit;
	}

	/**
	 * Counts the selected rows and relabels the delete button. For example, 2 selected gives the
	 * delete string plus "(2)" in orange, and 0 gives the plain gray label.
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
	 * A selected single video, where getIsXj is "0", goes through deleteData; any other selected
	 * row goes through deleteGroup. The whole table is reloaded only if something was deleted, and
	 * totalSelect recounts in either case.
	 */
	private void deletSelect(){
		boolean isTrue = false;
		for (int i = 0; i < mCompleteDownLoad.size(); i++) {
			if (mCompleteDownLoad.get(i).isChoce){
				if (mCompleteDownLoad.get(i).getIsXj().equals("0")){
					mDownLoadDb.deleteData(mCompleteDownLoad.get(i), "downloadcomplete");
				}
				else {
					mDownLoadDb.deleteGroup(mCompleteDownLoad.get(i), "downloadcomplete");
				}
				isTrue = true;
			}
		}
		if (isTrue) {
			mCompleteDownLoad.clear();
			mCompleteDownLoad.addAll(mDownLoadDb.getDownLoadData("downloadcomplete"));
			mDownLoadListAdapter.notifyDataSetChanged();
		}
		totalSelect();
	}
	
	/**
	 * Gives every row the same isChoce value, then updates the label and redraws.
	 */
	private void selectAll(boolean isSel){
		for (int i = 0; i < mCompleteDownLoad.size(); i++) {
			mCompleteDownLoad.get(i).isChoce = isSel;
		}
		totalSelect();
		mDownLoadListAdapter.notifyDataSetChanged();
	}

	/**
	 * The whole table is loaded before initView attaches the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.dowload_catch);
		setMoreText(R.string.cancel);
		mDownLoadDb = new DownloadDB(UserDownloadEditActivity.this);
		mCompleteDownLoad.addAll(mDownLoadDb.getDownLoadData("downloadcomplete"));
		initView();
	}

	/**
	 * Wires the select-all and delete buttons to onClick and the top-right button to the inherited
	 * moreClickListener.
	 */
	private void initView() {
		mDownLoadList = findViewById(R.id.download_list);
		tx_delet = findViewById(R.id.tx_delet);
		tx_select_all = findViewById(R.id.tx_select_all);
		tx_select_all.setOnClickListener(this);
		tx_delet.setOnClickListener(this);

		initListBuild();
		mMoreText.setOnClickListener(moreClickListener);
	}

	private void initListBuild() {
		// Every row gets a single red delete item, so only index 0 is handled below.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
				deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.dimen90));
				deleteItem.setTitle(R.string.delete);
				deleteItem.setTitleSize(Utility.px2DP(UserDownloadEditActivity.this,getResources().getDimensionPixelSize(R.dimen.dimen18)));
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
					if (mCompleteDownLoad.get(position).getTagId().equals("-1")
							&& mCompleteDownLoad.get(position).getTagId().equals("-2")) {
						FileUtil.delFile(Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/appfactory/videocach/" + MD5Encoder.encode(
								mCompleteDownLoad.get(position).getUrl() + mCompleteDownLoad.get(position).getNames() + mCompleteDownLoad.get(position).getId()) + ".mp4");
					}
					// Picks deleteData or deleteGroup by getIsXj, as deletSelect does. Afterwards
					// the table is reloaded, a toast is shown and the label is recounted.
					// Returning false lets the list close the swipe menu.
					if (mCompleteDownLoad.get(position).getIsXj().equals("0")) {
						mDownLoadDb.deleteData(mCompleteDownLoad.get(position), "downloadcomplete");
					} else {
						mDownLoadDb.deleteGroup(mCompleteDownLoad.get(position), "downloadcomplete");
					}
					mCompleteDownLoad.clear();
					mCompleteDownLoad.addAll(mDownLoadDb.getDownLoadData("downloadcomplete"));
					mDownLoadListAdapter.notifyDataSetChanged();
					Toast.makeText(UserDownloadEditActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
					totalSelect();
				}
				return false;
			}
		});

		mDownLoadListAdapter = new DownLoadListAdapter();
		mDownLoadList.setAdapter(mDownLoadListAdapter);

		// This screen has no separate edit mode, so every tap toggles the row's selection.
		mDownLoadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				mCompleteDownLoad.get(i).isChoce = !mCompleteDownLoad.get(i).isChoce;
				totalSelect();
				mDownLoadListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Rounds dp times density to the nearest pixel. For example, 3dp at density 1.5 gives 4.5 +
	 * 0.5 = 5.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * isSelectAll flips on each select-all tap and picks both the label and the value applied to
	 * every row.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tx_delet) {
			deletSelect();
		} else if (id == R.id.tx_select_all) {
			isSelectAll = !isSelectAll;
			tx_select_all.setText(isSelectAll ?R.string.cancel_select_all : R.string.select_all);
			selectAll(isSelectAll);
		}
	}

	/**
	 * Binds rows by position from mCompleteDownLoad and reuses a ViewHolder stored in the row's
	 * tag.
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
			// The checkbox image is set on every binding because recycled rows keep their previous
			// image.
			if (download.isChoce){
				holder.img_isSelect.setImageResource(R.drawable.download_select);
			}else {
				holder.img_isSelect.setImageResource(R.drawable.download_no_select);
			}
			holder.tx_names.setText(download.getNames());
			// A single video shows a count of 1 and the size MathTool.checkFileSize reports for
			// its url + names + id key.
			if (download.getIsXj().equals("0")){
				holder.tx_video_num.setText("1" + getResources().getString(R.string.download_numvideo));
				MathTool.checkFileSize(holder.tx_video_size, download.getUrl() + download.getNames() + download.getId());
			} else {
				// a group of episodes: show the group name, episode count and summed file size
				holder.tx_names.setText(download.getXjName());
				// Sums MathTool.getFileSize over the members using the same url + names + id key.
				// Members of 10 and 25 give 35, which MathTool.setTextSizes then writes as the
				// size text.
				long lengthAll = 0;
				ArrayList<DownLoad> downLoads = mDownLoadDb.getDownLoadGroupData("downloadcomplete",download.getXjName());
				holder.tx_video_num.setText(mDownLoadDb.getDownLoadGroupCount("downloadcomplete",download.getXjName()) + getResources().getString(R.string.download_numvideo));
				for (int i = 0; i < downLoads.size(); i++){
					DownLoad mdownload = downLoads.get(i);
					lengthAll = lengthAll + MathTool.getFileSize(mdownload.getUrl() + mdownload.getNames() + mdownload.getId());
				}
				MathTool.setTextSizes(holder.tx_video_size,lengthAll);
			}
			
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
