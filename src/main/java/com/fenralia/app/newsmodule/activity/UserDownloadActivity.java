/*
 * Shows the list of completed video downloads and a summary panel for the active download queue.
 * Each onResume binds to DownloadManagers. On connect, the service queue is copied into
 * mIngDownLoad and the "downloadcomplete" database rows into mCompleteDownLoad, then the top panel
 * and adapter are refreshed, a progress listener is registered and a one-second handler tick
 * starts turning byte deltas into a speed label. onPause unregisters the listener, stops the tick
 * and unbinds. Swiping a row deletes its cached file and database entry. The row's play button
 * opens a player for single items or a detail screen for groups (isXj "1").
 */
package com.fenralia.app.newsmodule.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.DownLoad;
import com.fenralia.app.newsmodule.model.OnDownloadProcessListener;
import com.fenralia.app.newsmodule.service.DownloadManagers;
import com.fenralia.app.newsmodule.utils.DownloadDB;
import com.fenralia.app.newsmodule.utils.MathTool;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class UserDownloadActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {

	RelativeLayout top_container;
	LinearLayout container_top;
	TextView tx_staus;
	TextView tx_curr_down;
	ProgressBar process_jindu;
	TextView tx_kib;
	TextView tx_left_num;
	TextView tx_to_down_list;
	DownLoadListAdapter mDownLoadListAdapter;
	SwipeMenuListView mDownLoadList;
	DownloadDB mDownloadDB;
	ConfiguRation mConfiguRation;
	/**
	 * What every post and remove of the speed ticker uses, so removeMessages with this code stops
	 * the whole self-reposting chain.
	 */
	int GET_KIB_SPC_MSG = 10086;
	// 本次记录当前字节
	private long kibA = 0;
	// 上次记录当前字节
	private long kibB = 0;
	boolean isPause;

	private void initView() {
		mConfiguRation = new ConfiguRation(this);
		// Read once per activity creation; later connects reuse this value to pick between the
		// paused and caching labels.
		isPause = mConfiguRation.getShardBoolean("isPause", false);

		top_container = (RelativeLayout) findViewById(R.id.top_container);
		container_top = (LinearLayout) findViewById(R.id.container_top);
		tx_staus = (TextView) findViewById(R.id.tx_staus);
		tx_curr_down = (TextView) findViewById(R.id.tx_curr_down);
		process_jindu = (ProgressBar) findViewById(R.id.process_jindu);
		tx_kib = (TextView) findViewById(R.id.tx_kib);
		tx_left_num = (TextView) findViewById(R.id.tx_left_num);
		tx_to_down_list = (TextView) findViewById(R.id.tx_to_down_list);
		mDownLoadList = (SwipeMenuListView) findViewById(R.id.download_list);
		tx_to_down_list.setOnClickListener(this);
		// Must run before any connect callback, because intBuildData calls notifyDataSetChanged on
		// the adapter created there.
		initListBuild();
	}

	@Override
	protected void moreClicked() {
		super.moreClicked();
		Intent it = new Intent(this, UserDownloadEditActivity.class);
		startActivity(it);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_downloadlist;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		setMoreText(R.string.edit);
		mDownloadDB = new DownloadDB(this);
		initView();
		mMoreText.setOnClickListener(moreClickListener);
		// The bar works in percent, matching the 0–100 value computed in onProcess.
		process_jindu.setMax(100);
	}

	private void setTopBuild() {
		// An empty queue hides the panel, resets every label and stops the ticker; the next
		// connect restarts it.
		if (mIngDownLoad.size() == 0) {
			container_top.setVisibility(View.GONE);
			tx_staus.setText(R.string.no_cache);
			tx_curr_down.setText("");
			process_jindu.setProgress(0);
			tx_kib.setText(R.string.no_cache);
			tx_left_num.setText("0");
			mKibHandler.removeMessages(GET_KIB_SPC_MSG);
		} else {
			container_top.setVisibility(View.VISIBLE);
			// The status text is only set while the service and its handler exist; otherwise the
			// previous text stays.
			if (mDownloadService != null && mDownloadService.handler != null) {
				if (isPause == true) {
					tx_staus.setText(R.string.ispaused);
				} else {
					tx_staus.setText(R.string.is_caching);
				}
			}
			// The head of the queue is shown as the current download and the queue size as the
			// remaining count.
			tx_curr_down.setText("" + mIngDownLoad.get(0).getNames());
			tx_left_num.setText(mIngDownLoad.size() + "");
		}
		tx_to_down_list.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		mKibHandler.removeMessages(GET_KIB_SPC_MSG);
	}

	private void bindServices() {
		final Intent intent = new Intent(this, DownloadManagers.class);
		// BIND_AUTO_CREATE starts the service if needed; the result arrives later through conn,
		// not in this call.
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mKibHandler.removeMessages(GET_KIB_SPC_MSG);
		// Each onResume binds, so the connection is released here even before it was made.
		// onResume binds again, and onServiceConnected restarts the speed ticker.
		if (mDownloadService != null) {
			mDownloadService.setOnDownloadProcessListener(null);
		}
		unbindService(conn);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mKibHandler.removeMessages(GET_KIB_SPC_MSG);
		mKibHandler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindServices();
	}

	// 获取服务
	DownloadManagers mDownloadService;

	boolean isConnect = false;
	// 当前下载数据集合
	ArrayList<DownLoad> mIngDownLoad = new ArrayList<>();
	// 下载完成集合
	ArrayList<DownLoad> mCompleteDownLoad = new ArrayList<>();
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Assumes the service's onBind returns its DownLoadServiceBinder; any other binder
			// would fail this cast.
			mDownloadService = ((DownloadManagers.DownLoadServiceBinder) service).getService();
			mDownloadService.checkIsDownLoad();
			isConnect = true;
			// Needs mDownloadService set, which is why it follows the assignment above.
			intBuildData();
			// Starts one tick chain per connection; handleMessage reposts itself until onPause or
			// an empty queue removes it.
			mKibHandler.sendEmptyMessageDelayed(GET_KIB_SPC_MSG, 1000);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the reference is dropped; the listener and ticker are left as they are.
			mDownloadService = null;
		}
	};

	/**
	 * 初始化顶部显示数据, 和下载后的列表
	 */
	private void intBuildData() {
		mIngDownLoad.clear();
		mCompleteDownLoad.clear();
		// A snapshot of the service queue; it is not refreshed until the next connect or a failure
		// callback.
		mIngDownLoad.addAll(mDownloadService.getQueues());
		mCompleteDownLoad.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
		mDownLoadListAdapter.notifyDataSetChanged();
		setTopBuild();
		mDownloadService.setOnDownloadProcessListener(new OnDownloadProcessListener() {
			@Override
			public void onProcess(String tagId, long total, long current, String name) {
				// Percent complete, e.g. current 512 of total 2048 gives 25.0; with total and
				// current both 0 the result is NaN, which casts to 0.
				float seek = ((current * 1.00f) / (total * 1.00f)) * 100;
				Log.i("test", "onProcess:ing" + tagId + "total:" + total + "current:" + current + " seek:" + seek);
				// On failure both lists are reloaded from the database ("downloading" and
				// "downloadcomplete") rather than from the service, and the method returns before
				// kibA changes.
				if (tagId.equals("-1")) {// 当下载失败的时候
					mIngDownLoad.clear();
					mCompleteDownLoad.clear();
					mIngDownLoad.addAll(mDownloadDB.getDownLoadData("downloading"));
					mCompleteDownLoad.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
					setTopBuild();
					mDownLoadListAdapter.notifyDataSetChanged();
					process_jindu.setProgress(0);
					return;
				} else if (tagId.equals("-2")) {// 准备视频解析
					tx_staus.setText(R.string.prepare);
				}
				// Latest byte count, sampled each second by mKibHandler to compute speed.
				kibA = current;
				// Only non-negative percentages reach the bar.
				if ((int) seek >= 0) {
					process_jindu.setProgress((int) seek);
				}
			}
		});
	}
	private void initListBuild() {
		// 设置滑动删除菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
				// set item width
				openItem.setWidth(getResources().getDimensionPixelSize(R.dimen.dimen90));
				// set item title
				openItem.setTitle(R.string.delete);
				// set item title fontsize
				openItem.setTitleSize(Utility.px2DP(UserDownloadActivity.this, getResources().getDimensionPixelSize(R.dimen.dimen18)));
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// swipe direction depends on the language configuration
		if (Utility.isBirdLanguageConfig(this)) {
			// The swipe direction follows the layout direction reported by
			// Utility.isBirdLanguageConfig.
			mDownLoadList.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
		} else {
			mDownLoadList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
		}
		// set creator
		mDownLoadList.setMenuCreator(creator);
		mDownLoadList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The creator adds a single item, so index 0 is the delete action.
				if (index == 0) {
					// Failed entries ("-1"/"-2") have no cached file to remove; otherwise the path
					// is the same MD5 of url+names+id under videocach that toPlay and
					// checkFileSize build.
					if (!mCompleteDownLoad.get(position).getTagId().equals("-1") && !mCompleteDownLoad.get(position).getTagId().equals("-2")) {
						FileUtil.delFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/"
								+ MD5Encoder.encode(mCompleteDownLoad.get(position).getUrl() +
								mCompleteDownLoad.get(position).getNames() + mCompleteDownLoad.get(position).getId()
								) + ".mp4");
					}
					// Only "0" is treated as a single video; any other isXj value deletes the
					// whole group.
					if (mCompleteDownLoad.get(position).getIsXj().equals("0")) {
						mDownloadDB.deleteData(mCompleteDownLoad.get(position), "downloadcomplete");
					} else {
						mDownloadDB.deleteGroup(mCompleteDownLoad.get(position), "downloadcomplete");
					}
					// The list is reloaded from the database instead of removing one index, so a
					// group deletion is reflected fully.
					mCompleteDownLoad.clear();
					mCompleteDownLoad.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
					mDownLoadListAdapter.notifyDataSetChanged();
					Toast.makeText(UserDownloadActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		mDownLoadListAdapter = new DownLoadListAdapter();
		mDownLoadList.setAdapter(mDownLoadListAdapter);
	}

	public int dip2px(float dpValue) {
		final float scale = UserDownloadActivity.this.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel, e.g. 10dp at density 2.0 gives 20.5 and then 20.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Backed directly by mCompleteDownLoad; getItem and getItemId return placeholders, so callers
	 * index the list themselves.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final DownLoad mDownLoad = mCompleteDownLoad.get(position);
			ViewHolder mViewHolder;
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, null);
				mViewHolder.tx_video_num = (TextView) convertView.findViewById(R.id.tx_video_num);
				mViewHolder.tx_video_title = (TextView) convertView.findViewById(R.id.tx_video_title);
				mViewHolder.tx_video_size = (TextView) convertView.findViewById(R.id.tx_video_size);
				mViewHolder.tx_toPlay = (TextView) convertView.findViewById(R.id.tx_toPlay);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			mViewHolder.tx_video_title.setText("" + mDownLoad.getNames());
			// Non-group failed rows show an error, hide the size and clear the play listener so a
			// recycled view keeps no stale listener.
			if (mDownLoad.getTagId().equals("-1") && !mDownLoad.getIsXj().equals("1")) {
				mViewHolder.tx_video_num.setText(R.string.video_cache_faield);
				mViewHolder.tx_video_size.setVisibility(View.GONE);
				mViewHolder.tx_toPlay.setOnClickListener(null);
			} else if (mDownLoad.getTagId().equals("-2") && !mDownLoad.getIsXj().equals("1")) {
				mViewHolder.tx_video_num.setText(R.string.video_download_error);
				mViewHolder.tx_video_size.setVisibility(View.GONE);
				mViewHolder.tx_toPlay.setOnClickListener(null);
			} else {
				mViewHolder.tx_video_size.setVisibility(View.VISIBLE);
				mViewHolder.tx_video_num.setText("");
				// Group rows show the group name, a member count from the database and the size
				// summed over every member's cached file.
				if (mDownLoad.getIsXj().equals("1")) {
					mViewHolder.tx_video_title.setText(mDownLoad.getXjName() + "");
					String countStr = mDownloadDB.getDownLoadGroupCount("downloadcomplete", mDownLoad.getXjName()) + getResources().getString(R.string.download_numvideo);
					mViewHolder.tx_video_num.setText(countStr);
					long sizes = 0;
					ArrayList<DownLoad> mSubList = mDownloadDB.getDownLoadGroupData("downloadcomplete", mDownLoad.getXjName());
					for (int i = 0; i < mSubList.size(); i++) {
						DownLoad mSub = mSubList.get(i);
						sizes += MathTool.getFileSize(mSub.getUrl() + mSub.getNames() + mSub.getId());
					}
					MathTool.setTextSizes(mViewHolder.tx_video_size, sizes);
				} else {
					mViewHolder.tx_video_size.setVisibility(View.VISIBLE);
					mViewHolder.tx_video_num.setText("1" + getResources().getString(R.string.download_numvideo));
					checkFileSize(mViewHolder.tx_video_size, mDownLoad.getUrl() + mDownLoad.getNames() + mDownLoad.getId());
				}
				// The position stored as the tag is read back in onClick and passed to toPlay.
				mViewHolder.tx_toPlay.setTag(position);
				mViewHolder.tx_toPlay.setOnClickListener(UserDownloadActivity.this);
			}
			// The button label depends only on isXj, so it is set for error rows too.
			if (mDownLoad.getIsXj().equals("1")) {
				mViewHolder.tx_toPlay.setText(R.string.choose_videoitem_playe);
			}else{
				mViewHolder.tx_toPlay.setText(R.string.gotoplay);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tx_video_num;
			TextView tx_video_title;
			TextView tx_video_size;
			TextView tx_toPlay;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Every row's play button shares this id; only the tag tells the rows apart.
		if (id == R.id.tx_toPlay) {
			toPlay((Integer) v.getTag());
		} else if (id == R.id.tx_to_down_list) {
			Intent mInen = new Intent(this, UserDownloadIngActivity.class);
			startActivity(mInen);
		}
	}

	Handler mKibHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reposting first keeps the one-second chain alive even when a branch below returns
			// early.
			mKibHandler.sendEmptyMessageDelayed(GET_KIB_SPC_MSG, 1000);
			if (tx_kib != null) {
				// The first nonzero sample only seeds kibB; when both are zero nothing is shown;
				// an unchanged count shows "0k/s".
				if (kibA != 0 && kibB == 0) {
					kibB = kibA;
					tx_kib.setText(R.string.is_downloading);
					return;
				} else if (kibA == 0 && kibB == 0) {
					return;
				} else if (kibA - kibB == 0) {
					tx_kib.setText("0k/s");
				}
				// Byte difference over one tick, e.g. kibB 1,000,000 and kibA 1,250,000 gives
				// 250,000 for MathTool.getNetKib.
				long mKib = kibA - kibB;
				if (mKib > 0) {
					tx_staus.setText(R.string.is_caching);
					tx_kib.setText(MathTool.getNetKib(mKib * 1.00f));
				}
				// kibB is resynced even when the difference is negative, so the next tick measures
				// from the new count.
				kibB = kibA;
			}
		}
	};

	private void toPlay(int position) {
		// "0" plays the cached file directly; any other value opens the group detail screen by its
		// group name.
		if (mCompleteDownLoad.get(position).getIsXj().equals("0")) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/" +
					MD5Encoder.encode(mCompleteDownLoad.get(position).getUrl() + mCompleteDownLoad.get(position).getNames() +
							mCompleteDownLoad.get(position).getId()) + ".mp4";
			Intent mIntent = new Intent(this, DownloadPlayActivity.class);
			mIntent.putExtra("path", path);
			startActivity(mIntent);
		} else {
			Intent it = new Intent(this, UserDownloadDramaDetailsActivity.class);
			it.putExtra("name", mCompleteDownLoad.get(position).getXjName());
			startActivity(it);
		}
	}

	private void checkFileSize(TextView tx_video_size, String url) {
		String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/" +
				MD5Encoder.encode(url) + ".mp4";
		File f = new File(dirPath);
		// When the file is missing, the TextView is cleared.
		if (!f.exists() || !f.isFile()) {
			tx_video_size.setText("");
			return;
		}

		long fileS = f.length();
		// The ".00" pattern drops the leading zero, so a file under 1024 bytes gives 0 and the
		// label reads ".00KB".
		DecimalFormat df = new DecimalFormat(".00");
		String fileSizeString;
		// The division is done on longs, so it truncates before the float conversion. For example,
		// 1,572,864 bytes gives 1536, then 1.5, and the label reads "1.50M".
		float fl = (fileS / 1024);
		String unit;
		if (fl < 1024) {
			unit = "KB";
		} else {
			fl = fl / 1024;
			if (fl < 1024) {
				unit = "M";
			} else {
				fl = fl / 1024;
				if (fl < 1024) {
					unit = "G";
				} else {
					fl = fl / 1024;
					// Anything at or above 1024 G stays in T, however large.
					unit = "T";
				}
			}
		}
		fileSizeString = df.format(fl) + unit;
		tx_video_size.setText(fileSizeString);
	}
}
