/*
 * Plays the videos of one album: the album list fragment hands each picked article to this screen,
 * which loads the article's detail, builds the player's media object and resumes from the saved
 * position. A picked item flows through call.clickItem, then getVideoDetail, then the
 * NewsDetailInvoker, and back into success, which fills the VideoPlayer. Playback position is kept
 * in the article's extendField as a VideoPlayHistory and stored through CollectionUtils read
 * records. These records are written on pause, finish, completion and stop, and read again on the
 * next load. Ad requests share one VideoAdDataCallBack whose type field picks how each response is
 * used.
 */
package com.fenralia.app.newsmodule.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.fragment.album.AlbumFragment;
import com.fenralia.app.newsmodule.interfaces.AlbumClickCall;
import com.fenralia.app.newsmodule.model.VideoPlayHistory;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.utils.AdDataInvoker;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.BehaviorInvoker;
import com.fenralia.app.newsmodule.utils.CollectionUtils;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.newsmodule.utils.VideoPlayerShareData;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumPlayActivity extends BaseBackActivity implements DataInvokeCallBack<ArticleItemReciver> {

	protected View bottomCommentLayout;
	protected View backBtn;
	protected CatalogItem navigate;
	protected CatalogItem catalogItem;
	protected ArticleItem articleItem;
	protected AlbumFragment fragment;
	protected VideoPlayer mBaiduPlayer;
	protected NewsLikePresenter newsLikePresenter;
	protected AdDataInvoker adDataInvoker;
	protected NewsDetailInvoker newsDetailInvoker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The ad and detail invokers are built before super.onCreate so they exist before any view
		// setup starts.
		videoAdDataCallBack = new VideoAdDataCallBack();
		adDataInvoker = new AdDataInvoker(videoAdDataCallBack);
		newsDetailInvoker = new NewsDetailInvoker(this);

		// Any running audio tasks are cleared so only this screen's video is heard.
		VideoAudioActivityRunningTask.clearAllAudioTask();
		super.onCreate(savedInstanceState);
		// Player setup comes after super.onCreate because it looks views up through mRootView.
		initmBaiduPlayer();
		initBaseViews();
		setNewsTitle();
		mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
		showPageTransition();
	}

	@Override
	protected void moreClicked() {
		super.moreClicked();
		ShareGridPopUtils.show(this, articleItem, navigate, true, false, mRootView);
	}

	protected void initBaseViews() {
		// "catalog" is the navigation catalog and "data" is the album; setNewsTitle checks both
		// for null, but the fragment arguments below read catalogItem directly.
		navigate = getIntent().getParcelableExtra("catalog");
		catalogItem = getIntent().getParcelableExtra("data");
		// A click stops the current video first, so the old stream never keeps playing while the
		// new detail loads.
		call = new AlbumClickCall() {
			@Override
			public void clickItem(Parcelable item) {
				mBaiduPlayer.stop();
				articleItem = (ArticleItem) item;
				if (articleItem != null)
					readStatus();
				getVideoDetail();
			}
		};
		fragment = new AlbumFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", catalogItem.getCatid());
		bundle.putString("title", catalogItem.getCatname());
		fragment.setArguments(bundle);
		FragmentTransaction supportFragmentManager = getSupportFragmentManager().beginTransaction();
		supportFragmentManager.replace(R.id.listContentInfo, fragment);
		supportFragmentManager.show(fragment);
		// The commit runs at once and allows state loss, so the fragment is attached before
		// onCreate returns.
		supportFragmentManager.commitNowAllowingStateLoss();
	}

	protected void setNewsTitle() {
		// The server base value picks the title source: 0 uses the frame type title, 1 the
		// navigation catalog name, 2 the album name, and 3 an empty title. Any other value leaves
		// the title unchanged.
		int base = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();
		if (base == 0) {
			setFrameTypeTitle();
		} else if (base == 1) {
			setTitle(navigate != null ? navigate.getCatname() : "");
		} else if (base == 2) {
			setTitle(catalogItem != null ? catalogItem.getCatname() : "");
		} else if (base == 3) {
			setTitle("");
		}
	}

	protected void initmBaiduPlayer() {
		isAutoPlay = new AppConfig(this).isAutoplay();
		mBaiduPlayer = (VideoPlayer) Utility.findViewById(mRootView, R.id.albumPlayer);
		mBaiduPlayer.hideButtonBack();
		mBaiduPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
		mBaiduPlayer.setDamuEnable(false);
		mBaiduPlayer.stop();

		// This back button only leaves full screen; outside full screen a click on it does
		// nothing.
		backBtn = Utility.findViewById(mRootView, R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
					mBaiduPlayer.toggleFullScreen();
				}
			}
		});
		ViewGroup.LayoutParams layoutParams = mBaiduPlayer.getLayoutParams();
		float w = getResources().getDisplayMetrics().widthPixels;
		// The player is sized to 16:9 from the screen width; for example, a width of 1080 gives
		// 1080 / 1.777… = 607.5, which is cut to a height of 607.
		layoutParams.height = (int) (w / (16.0f / 9.0f));
		mBaiduPlayer.setLayoutParams(layoutParams);
		mBaiduPlayer.showLoadingView();
		mBaiduPlayer.setControlanthologyEnable(false);
		mBaiduPlayer.setControlProgrammeEnable(false);
		mBaiduPlayer.setShareItemData(new VideoPlayerShareData().getShareItem(this));
		mBaiduPlayer.setAdCliclkListenter(new AdCliclkListenter() {
			@Override
			public void OnAdCliclkListenter(String url, boolean islive, AdItem adItem) {
				Log.d(TAG, "adclick:" + url);
				ArticleItem articleItem = new ArticleItem();
				articleItem.setLinkNews(false);
				articleItem.setUrl(url);
				articleItem.setTitle(getString(R.string.adtitile));
				NewsItemClickUtils.OpenItemNewsHandle(AlbumPlayActivity.this, 4, articleItem, null, 0, false, false);
			}
		});
		KillMusicUtils.stopAudioPlay(this);
	}

	protected void getVideoDetail() {
		// The catalog id stays empty when no navigation catalog was passed.
		String id = "";
		if (navigate != null) id = navigate.getCatid();
		UserInfo userInfo = UserInfo.getUserInfo(getBaseContext());
		// The two detail calls take the catalog id and the user id in different argument
		// positions, so keep that order when editing either one.
		if (userInfo.isLogin()) {
			newsDetailInvoker.getArticleByIdWithUid("" + articleItem.getId(), id, userInfo.getUserid());
		} else {
			newsDetailInvoker.getArticleById("" + articleItem.getId(), userInfo.getUserid(), id);
		}

	}

	protected void getVideoAd4(int type) {
		// The type is set on the shared callback before the request and read when the answer
		// arrives, so it matches the latest request made.
		videoAdDataCallBack.type = type;
		adDataInvoker.getVideoAd("" + articleItem.getCatalogId(), AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAd_host(),
				getString(R.string.tenantid), type);
	}

	@Override
	public void onBackPressed() {
		boolean isfull = false;
		// While in full screen, the first back press only leaves full screen and does not close
		// the screen.
		if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
			mBaiduPlayer.toggleFullScreen();
			isfull = true;
		}
		if (isfull) return;
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// isOutView is set before super.onPause so that delayed player callbacks already see the
		// screen as hidden.
		isOutView = true;
		super.onPause();
		if (mBaiduPlayer != null && !isFinish) {
			// The position is saved before pausing; pagePause marks that the pause came from the
			// page rather than from the user.
			saveViewHistory();
			mBaiduPlayer.pagePause = true;
			mBaiduPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		isOutView = false;
		super.onResume();
		if (mBaiduPlayer != null) {
			mBaiduPlayer.resume();
			mBaiduPlayer.adResume();
		}
	}

	@Override
	public void finish() {
		// History is saved before stop, because saveViewHistory reads the player's current
		// position and completion state.
		super.finish();
		if (null != readStatusInvoker) readStatusInvoker.destory();
		readStatusInvoker = null;
		if (mBaiduPlayer != null) {
			saveViewHistory();
			mBaiduPlayer.stop();
			mBaiduPlayer.onUnregisterReceiver();
		}
		if (newsDetailInvoker != null) newsDetailInvoker.destory();
		if (adDataInvoker != null) adDataInvoker.destory();
		if (newsLikePresenter != null) newsLikePresenter.addLikeDataInvoke.destory();
	}

	@Override
	public int getStatusBarColor() {
		// The status bar turns transparent while the video fills the screen.
		if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
			return Color.TRANSPARENT;
		}
		return super.getStatusBarColor();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_album_play;
	}

	public void setmBaiduPlayerData() {
		// The listener is set again on each successful detail load, and each callback reads
		// articleItem as it stands at that time.
		mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {

			@Override
			public void onpause(int percent) {
				super.onpause(percent);
				// A pause ad (type 2) is asked for only when the article is marked as an
				// advertisement carrier.
				if (articleItem.getIsAdvertisement() == 1) {
					getVideoAd4(2);
				}
			}

			@Override
			public void ontoggleFullScreen(int sreenType, boolean isFull) {
				super.ontoggleFullScreen(sreenType, isFull);
				if (isFull) {
					mTitileBar.setVisibility(View.GONE);
				} else {
					mTitileBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void oncomplete(int percent) {
				super.oncomplete(percent);
				// A finished video has its seek reset and its stored position cleared, so the next
				// open starts from the beginning.
				seekTime = 0;
				if (!isFinish) {
					deleteHistoryPosition();
				}
			}

			@Override
			public void onstop(int percent) {
				super.onstop(percent);
				if (!isFinish) {
					deleteHistoryPosition();
				}
			}

			@Override
			public void onPrepared(int mode) {
				super.onPrepared(mode);
				mBaiduPlayer.toggleFullScreenEnable(true);
				try {
					// prop4 is read as "h:m:s"; for example, "01:02:03" gives 3600 + 120 + 3 =
					// 3723 seconds, which is set as the duration. Any format error is swallowed
					// and the player's own duration is kept.
					String[] prop4 = articleItem.getProp4().split(":");
					int seconds = Integer.valueOf("" + prop4[0]) * 60 * 60
							+ Integer.valueOf("" + prop4[1]) * 60
							+ Integer.valueOf("" + prop4[2]);
					if(seconds > 0) mBaiduPlayer.setConfigDuration(seconds);
				} catch (Exception e) {
				}
				if (seekTime > 0) {
					// The seek waits 1000 ms after prepare. It is skipped when the saved time is
					// at or past the duration, and the toast shows only while the screen is
					// visible.
					mBaiduPlayer.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (seekTime >= mBaiduPlayer.getDuration()) return;
							mBaiduPlayer.seek(seekTime);
							String msg = getResources().getString(R.string.seek_last_position_tips) + Tools.convertTimeFormat((int) seekTime);
							seekTime = 0;
							if (!isOutView) ToastUtil.show(AlbumPlayActivity.this, msg, Gravity.CENTER);
						}
					}, 1000);
				} else {
					// When the video is prepared while the screen is hidden, it is paused shortly
					// afterwards so it does not play in the background.
					if (isOutView) stopShareBgPlayBug();
				}
			}

			@Override
			public void onSeekComplete(int mode) {
				super.onSeekComplete(mode);
				if (isOutView) stopShareBgPlayBug();
				seekTime = 0;
			}

			@Override
			public void onVideoComletionAd() {
				super.onVideoComletionAd();
			}
		});
	}


	protected final void stopShareBgPlayBug() {
		// The pause runs 500 ms later, and only if the screen is still hidden and the player is
		// still there at that point.
		mRootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isOutView && mBaiduPlayer != null) mBaiduPlayer.pause();
			}
		},500);
	}

	protected void deleteHistoryPosition() {
		// Any stored history keeps its date, and a new one is dated now; only the time is set to 0
		// before the read record is written.
		String extend = articleItem.extendField + "";
		if (!TextUtils.isEmpty(extend)) {
			VideoPlayHistory videoPlayHistory = VideoPlayHistory.parse(extend);
			if (videoPlayHistory == null) {
				videoPlayHistory = new VideoPlayHistory();
				videoPlayHistory.date = DateParse.getNowDate(null);
			}
			videoPlayHistory.time = 0;
			articleItem.extendField = videoPlayHistory;
		}
		CollectionUtils.addReadRecord(this, articleItem);
	}

	public void saveViewHistory() {
		if (mBaiduPlayer != null) {
			if (mBaiduPlayer.isComplete()) {
				deleteHistoryPosition();
			} else {
				// Only a position strictly between 0 and the duration is saved, so an unstarted
				// video or one sitting at its end leaves the record as it is.
				if (mBaiduPlayer.getcurrentPlayPosition() > 0
						&& mBaiduPlayer.getcurrentPlayPosition() < mBaiduPlayer.getDuration()) {
					addViewHistory(mBaiduPlayer.getcurrentPlayPosition());
				}
			}
		}
	}

	protected void addViewHistory(long position) {
		// The earlier record is parsed so that its fields carry over. With a position of 0, an old
		// saved time of, say, 90000 is kept and only the date is refreshed.
		CollectionUtils.ReadNewsItem readedItem = CollectionUtils.getReadItem(this, articleItem);
		VideoPlayHistory objVideoPlayHistory = null;
		if (readedItem != null) {
			objVideoPlayHistory = VideoPlayHistory.parse("" + ArticleItem.parse(readedItem.newsContent).extendField);
			if (objVideoPlayHistory == null) objVideoPlayHistory = new VideoPlayHistory();
		} else {
			objVideoPlayHistory = new VideoPlayHistory();
		}
		objVideoPlayHistory.date = DateParse.getNowDate(null);
		if (position > 0) {
			objVideoPlayHistory.time = position;
		}
		articleItem.extendField = objVideoPlayHistory.toString();
		// The parent id is set to the album's catalog id so the record is tied to this album.
		articleItem.setParentId(catalogItem.getCatid());
		CollectionUtils.addReadRecord(this, articleItem);
	}

	@Override
	public void success(ArticleItemReciver invokeResult) {
		// A response counts only when its state is true and it has an article; anything else shows
		// the error view.
		if (invokeResult.state && invokeResult.articleItem != null) {
			articleItem = invokeResult.articleItem;
			if(fragment != null) fragment.item = articleItem;
			mBaiduPlayer.setErrorViewVisible(View.GONE);
			mBaiduPlayer.setAutoPlay(isAutoPlay);
			setmBaiduPlayerData();
			if (articleItem.getTitle() != null) {
				mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());
			}
			try {
				// The article's video field is a JSON object that holds the poster and the play
				// addresses; a parse failure falls into the catch and shows the error view.
				JSONObject jsqObj = new JSONObject(articleItem.getVideo());
				String poster = jsqObj.optString("poster", "");
				mBaiduPlayer.setPoster(poster);
				JSONArray playerUrllist = VideoAddressGet.getAddress(jsqObj);
				VideoPlayObj videoPlayObj = new VideoPlayObj();// 实例化Obj对象
				videoPlayObj.setTitle(articleItem.getTitle());// 设置视频标题
				videoPlayObj.setVID(articleItem.getVid());// 设置视频id
				String cdnConfigEncrypt = jsqObj.optString("cdnConfigEncrypt");
				videoPlayObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
				videoPlayObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
				// Each address becomes one line item: its url is the address, its title is the
				// quality label, and every line shares the same cdnConfigEncrypt value.
				for (int i1 = 0; playerUrllist != null && i1 < playerUrllist.length(); i1++) {
					JSONObject objitem = playerUrllist.optJSONObject(i1);
					VideoPlayObj.VideoLineItem item = new VideoPlayObj.VideoLineItem();
					item.setAddress(objitem.optString("url"));
					item.setQuality(objitem.optString("title"));
					item.setCdnEncypt(cdnConfigEncrypt);
					videoPlayObj.getMediaItem().add(item);
				}
				// Media objects from the previous article are cleared, so the player only holds
				// the current video.
				mBaiduPlayer.getMediaObjs().clear();
				mBaiduPlayer.addMediaObjs(videoPlayObj);// 添加视频播放对象
				CollectionUtils.ReadNewsItem readedItem = CollectionUtils.getReadItem(this, articleItem);
				//判断是否有集
				if (videoPlayObj.getMediaItem().size() > 0) {
					if (readedItem != null) {
						//文章存在拿出进行播放
						VideoPlayHistory extendField = VideoPlayHistory.parse(""
								+ ArticleItem.parse(readedItem.newsContent).extendField);
						mBaiduPlayer.playVideobj(0);
						if (extendField != null && extendField.time > 0) {
							// seekTime is stored here and applied later, in onPrepared, once the
							// player knows the duration.
							seekTime = extendField.time;
							addViewHistory(extendField.time);
						} else {
							seekTime = 0;
							addViewHistory(0);
						}
					} else {
						seekTime = 0;
						mBaiduPlayer.playVideobj(0);
						addViewHistory(0);
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				Log.e(TAG, e1.getMessage() + "");
				mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
			}
		} else {
			mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
		}
		//学习内容专用
		String addAmount = "1".equals(articleItem.getMovie().getIsStudyContent()) ? "1" : "0";
		Addintegral.addintegral(this, 2, addAmount);
	}

	@Override
	public void fault(Object failInfo) {
		mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
	}

	public void readStatus() {
		// A new read status invoker is made for each picked item; on failure the read count falls
		// back to 1.
		readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
			@Override
			public void success(ReadDataReciver invokeResult) {
				AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, invokeResult.virtualIncrement);
			}

			@Override
			public void fault(Object failInfo) {
				AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1L);
			}
		});
		String stateid = articleItem.getId() + "";
		readStatusInvoker.readStatistics(stateid, 1);
		// The behaviour record is sent along with each read status report.
		pushBehavior();
	}

	protected void pushBehavior() {
		new BehaviorInvoker(null).readStatistics(this, articleItem.getId());
	}

	@Override
	protected void onStart() {
		super.onStart();
		UserInfo userInfo = UserInfo.getUserInfo(this);
		// Read enter and exit events are sent only once an article has been picked or loaded.
		if (articleItem != null)
			AcquisitionManager.getInstance().readEnter(userInfo, articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl())
					, articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
	}

	@Override
	protected void onStop() {
		super.onStop();
		UserInfo userInfo = UserInfo.getUserInfo(this);
		if (articleItem != null)
			AcquisitionManager.getInstance().readExit(userInfo, articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl())
					, articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
	}

	/**
	 * Held so finish can destroy the latest read status request.
	 */
	ReadStatusInvoker readStatusInvoker;
	/**
	 * The position in ms to resume at once the next video is prepared; 0 means start from the
	 * beginning.
	 */
	protected long seekTime = 0;
	protected VideoAdDataCallBack videoAdDataCallBack;
	/**
	 * True while the screen is paused; the delayed player callbacks check it before showing a
	 * toast or pausing.
	 */
	protected boolean isOutView = false;
	protected boolean isAutoPlay;
	public AlbumClickCall call;

	/**
	 * Handles every ad response through the single shared type field.
	 */
	class VideoAdDataCallBack implements DataInvokeCallBack<AdDataInvoker.AdDataReciver> {
		public int type;

		@Override
		public void success(AdDataInvoker.AdDataReciver adData) {
			Log.d(TAG, "ad success");
			switch (type) {
				// Type 1 loads the start ads and allows full screen only when some exist, then
				// moves on to type 3.
				case 1:
					mBaiduPlayer.clearAdStartItem();
					if (adData.adList != null && adData.adList.size() > 0) {
						mBaiduPlayer.addAdstartItem(adData.adList);
						mBaiduPlayer.setAdStartTotalTime();
						mBaiduPlayer.toggleFullScreenEnable(true);
					} else {
						mBaiduPlayer.toggleFullScreenEnable(false);
					}
					getVideoAd4(3);
					break;
				case 2:
					// Type 2 shows only the first pause ad and makes it closable.
					if (adData.adList != null && adData.adList.size() > 0) {
						AdDataInvoker.AdDataReciver.AdvItemX advItemX = adData.adList.get(0);
						advItemX.setCanClose(true);
						mBaiduPlayer.showAdPausevertiseView(advItemX);
					}
					break;
				case 3:
					// Type 3 loads the end ads and then requests the article detail, so the ads
					// are in place before playback starts.
					mBaiduPlayer.clearAdEndItem();
					if (adData.adList != null && adData.adList.size() > 0) {
						mBaiduPlayer.addAdEndItem(adData.adList);
						mBaiduPlayer.setAdEndTotalTime();
					}
					getVideoDetail();
					break;
				default:
			}
		}

		@Override
		public void fault(Object failInfo) {
			Log.d(TAG, "ad fault");
			switch (type) {
				// When an ad request fails, the same chain still moves on: type 1 goes to type 3,
				// and type 3 goes to the detail request.
				case 1:
					mBaiduPlayer.toggleFullScreenEnable(false);
					getVideoAd4(3);
					break;
				case 3:
					getVideoDetail();
					break;
				default:
			}
		}
	}
}
