/*
 * Plays videos inside rows of a ListView or RecyclerView using a single VideoPlayer that is moved
 * from row to row. The caller first places the player, or a pay tip, into a row with
 * setPlayerContainer and then requests details with setVideoDetail. Results and ads come back as
 * EventBus events on the main thread and are accepted only if they carry this instance's mark.
 * Playback is then built from the video JSON and started. The player is detached by stopPlay when
 * its row scrolls out of view, when a video ends without end ads, or when setLeave(true) is
 * called. onDestroy must be called to unregister from the bus and release the player.
 */
package com.fenralia.app.newsmodule.fragment.video.vod;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvarex.collect.AcquisitionManager;
import com.torvarex.project.shanshipin.bean.OnVideoPause;
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause;
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause2;
import com.fenralia.app.assembly.util.DrawableUtils;
import com.fenralia.app.cloud.ijkplayers.listener.AdPlayListener;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoObj;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.fenralia.app.model.eventbus.control.VideoDetailControl;
import com.fenralia.app.model.eventbus.event.VideoAdEvent;
import com.fenralia.app.model.eventbus.event.VideoDetailEvent;
import com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListPlayerUtil {
	private Context context;
	private VideoPlayer mPlayer;
	/**
	 * A boxed Long sent with each detail request. Incoming events are compared to it with != (by
	 * reference), so only events that carry this exact object are handled, even if another
	 * instance was created in the same millisecond.
	 */
	private Object mark = System.currentTimeMillis();
	private View listView;
	/**
	 * The first pause ad from the latest PauseAd event, shown whenever playback pauses; it is null
	 * until one arrives.
	 */
	private AppVideoAdItem pauseAd;
	private ArticleItem item;
	/**
	 * The row view that currently holds the player or pay tip; it is reused when leaving
	 * fullscreen.
	 */
	private ViewGroup container;
	/**
	 * Used by the scroll listeners as the left and top of the visibility rectangle; they do
	 * nothing while it is null.
	 */
	private View rootView;
	private VideoDetailControl videoDetailControl;
	/**
	 * Set by setPlayerContainer; while true, setVideoDetail sends no request.
	 */
	private boolean needPay;
	/**
	 * Inflated once on the first paid row and then moved between containers.
	 */
	private View payTipView;
	/**
	 * Registers on the EventBus before anything else, so the instance stays registered until
	 * onDestroy. initPlayer must run before setVideoPlayerListener, because that method
	 * dereferences mPlayer.
	 */
	public VideoListPlayerUtil(Context context, View listView) {
		this.context = context;
		this.listView = listView;
		EventBus.getDefault().register(this);
		videoDetailControl = new VideoDetailControl();
		initPlayer();
		setVideoPlayerListener();
		setListViewOnScrollListener();
	}

	/**
	 * When true, reciveVideoDetail still installs pre-roll ads but does not start playback.
	 */
	boolean leave = false;

	/**
	 * Passing true also detaches and stops the player; passing false only clears the flag.
	 */
	public void setLeave(boolean leave) {
		this.leave = leave;
		if (leave) {
			stopPlay();
		}
	}

	private void initPlayer() {
		mPlayer = new VideoPlayer(context);
		// Fullscreen starts disabled here. setBufferAd turns it on when pre-roll ads exist, and
		// onPrepared turns it on once the video is ready.
		mPlayer.fullScreenAdd2WindowContentLayer = true;
		mPlayer.hideButtonBack();
		mPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
		mPlayer.setDamuEnable(false);
		mPlayer.setAutoPlay(true);
		mPlayer.setControlanthologyEnable(false);
		mPlayer.setControlProgrammeEnable(false);
		mPlayer.setShareAndMoreButtonGone();
		mPlayer.setShareBtnVisible(false);
		mPlayer.toggleFullScreenEnable(false);
	}

	public void setPlayerContainer(View rootView, ViewGroup container) {
		setPlayerContainer(rootView, container, false, null);
	}

	/**
	 * Stops any current playback, then re-parents the single player, or the pay tip when needPay
	 * is true, into the given container at full size. The surface is reset at the end so the next
	 * video renders in its new place.
	 */
	public void setPlayerContainer(View rootView, ViewGroup container, boolean needPay, View.OnClickListener onClickListener) {
		if (mPlayer == null) return;
		mPlayer.stop(true);
		this.container = container;
		// If the given view is a direct child of a list, it is kept as rootView. Otherwise the
		// loop below climbs its ancestors and keeps the first list it finds, or null if it reaches
		// the top without finding one.
		if ((rootView.getParent() instanceof AbsListView) || (rootView.getParent() instanceof RecyclerView)) {
			this.rootView = rootView;
		} else {
			// walk up until the enclosing list view is found
			ViewParent rv = null;
			while (true) {
				rv = rv == null ? rootView.getParent() : rv.getParent();
				if ((rv instanceof AbsListView) || (rv instanceof RecyclerView)) break;
				Log.v("VideoListPlayerUtil", "--->" + rv);
				if (rv == null) break;
			}
			this.rootView = (ViewGroup) rv;
		}

		// A view can have only one parent, so the player and the pay tip are both removed from any
		// earlier row before one of them is added.
		if (mPlayer.getParent() != null) {
			((ViewGroup) mPlayer.getParent()).removeView(mPlayer);
		}
		if (payTipView != null) {
			if (payTipView.getParent() != null) {
				((ViewGroup) payTipView.getParent()).removeView(payTipView);
			}
		}
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (needPay) {
			if (payTipView == null) {
				// The parent is used only to build layout params, because attachToRoot is false.
				ViewGroup viewGroup = rootView instanceof ViewGroup ? (ViewGroup) rootView : container;
				View payTipView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.appfactory_tip_buy, viewGroup, false);
				TextView textView = payTipView.findViewById(R.id.playGoOn_detail);
				this.payTipView = payTipView;
				textView.setBackground(new DrawableUtils.GradientDrawableBuilder().setRadius(40).setStroke(3, AppFactoryGlobalConfig.getAppServerConfigInfo(textView.getContext()).getMainColor()).setShape(0).create());
			}
			// A null listener leaves any listener set earlier on the reused tip view in place.
			if (onClickListener != null) {
				payTipView.setOnClickListener(onClickListener);
			}
			this.container.addView(payTipView, layoutParams);
		} else {
			this.container.addView(mPlayer, layoutParams);
		}
		this.needPay = needPay;
		mPlayer.resetSurface();
	}

	/**
	 * Detaches without releasing, so a later setPlayerContainer can attach the same player again.
	 * The pay tip is removed even when the player has no parent.
	 */
	public void stopPlay() {
		if (mPlayer != null && mPlayer.getParent() != null) {
			ViewGroup viewGroup = (ViewGroup) mPlayer.getParent();
			if (mPlayer != null) {
				mPlayer.stop(true);
			}
			viewGroup.removeView(mPlayer);
			mPlayer.resetSurface();
		}
		if (payTipView != null && payTipView.getParent() != null) {
			((ViewGroup) payTipView.getParent()).removeView(payTipView);
		}
	}

	private void setListViewOnScrollListener() {
		// AbsListView accepts only one scroll listener, so this replaces any listener set before.
		// RecyclerView adds to its list instead.
		if (listView instanceof AbsListView) {
			((AbsListView) listView).setOnScrollListener(new AbsListView.OnScrollListener() {
				int mScrollState;

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					mScrollState = scrollState;
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (rootView == null || listView == null) return;
					// onScroll is also called by layout passes while the list is idle; only an
					// actual scroll or fling may stop the video.
					if (mScrollState == SCROLL_STATE_IDLE) return;// 表示静止
					else if (container.isShown() && container.getLocalVisibleRect(new Rect(rootView.getLeft(), rootView.getTop(), listView.getMeasuredWidth(), listView.getMeasuredHeight()))) {
						return;
					}
					stopPlay();
				}
			});
		} else if (listView instanceof RecyclerView) {
			((RecyclerView) listView).addOnScrollListener(new RecyclerView.OnScrollListener() {
				int mScrollState;

				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					mScrollState = newState;
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					if (rootView == null || listView == null) return;
					// Same rule as the ListView branch: ignore idle callbacks, and keep playing
					// while the container is still partly visible.
					if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) return;// 表示静止
					else if (container.isShown() && container.getLocalVisibleRect(new Rect(rootView.getLeft(), rootView.getTop(), listView.getMeasuredWidth(), listView.getMeasuredHeight()))) {
						return;
					}
					stopPlay();
				}
			});
		}
	}

	/**
	 * The id is sent as a string together with mark. The answer arrives later in
	 * reciveVideoDetail, not as a return value.
	 */
	public void setVideoDetail(String restype, ArticleItem item) {
		if (needPay) return;
		UserInfo userInfo = UserInfo.getUserInfo(context);
		videoDetailControl.getVideoDetail(String.valueOf(item.getId() + ""), restype, userInfo.getUserid(), mark);
	}

	/**
	 * Unlike setVideoData, this accepts a null address array and drops lines whose url is empty.
	 * No loading view is shown and no OnVideoPause is posted.
	 */
	private void setVideoContent(String content, ArticleItem item) {
		try {
			JSONObject videoJsonObject = new JSONObject(content);
			String cdnConfigEncrypt = videoJsonObject.optString("cdnConfigEncrypt");
			String poster = videoJsonObject.optString("poster", "");
			mPlayer.setPoster(poster);
			JSONArray adsListsArry = VideoAddressGet.getAddress(videoJsonObject);
				VideoPlayObj videoObj = new VideoPlayObj();
				videoObj.setTitle(item.getTitle());
				videoObj.setVID(item.getVid());
				videoObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
				videoObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
				for (int j = 0; adsListsArry != null && j < adsListsArry.length(); j++) {
					JSONObject itemtemp = adsListsArry.optJSONObject(j);
					VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
					lineItem.setAddress(itemtemp.optString("url"));
					lineItem.setQuality(itemtemp.optString("title"));
					lineItem.setCdnEncypt(cdnConfigEncrypt);
					if (!TextUtils.isEmpty(lineItem.getAddress())) {
						videoObj.getMediaItem().add(lineItem);
					}
				}
				// Clearing first keeps the new video at index 0, which playVideobj(0) and
				// doAcquisition both read.
				mPlayer.getMediaObjs().clear();
				mPlayer.addMediaObjs(videoObj);
				if (videoObj.getMediaItem().size() > 0) {
					mPlayer.playVideobj(0);
				}
		} catch (Exception e) {
			e.printStackTrace();
			mPlayer.setErrorViewVisible(View.VISIBLE);
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void reciveVideoDetail(VideoDetailEvent<List<AppVideoAdItem>, ArticleItemReciver> list) {
		// Ignores results of other types and results requested by other instances.
		if (list.getType() != VideoDetailEvent.ResultDetail || list.getData().otherData != mark) return;
		mPlayer.clearAdStartItem();
		// Old pre-roll ads are cleared and new ones queued before the leave check, so a result
		// that arrives after leaving still updates the ad list.
		setBufferAd(list.adData);
		if (leave) return;
		setVideoData(list.getData());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoPause(OnVideoPlayerPause videoPlayerPause) {
		if (mPlayer != null) {
			mPlayer.stopPlayback();
			if (mPlayer.getParent() != null) {
				((ViewGroup) mPlayer.getParent()).removeView(mPlayer);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoPause(OnVideoPlayerPause2 videoPlayerPause2) {
		if (mPlayer != null) {
			mPlayer.stopPlayback();
			if (mPlayer.getParent() != null) {
				((ViewGroup) mPlayer.getParent()).removeView(mPlayer);
			}
		}

	}

	private void setBufferAd(List<AppVideoAdItem> adItems) {
		// With no pre-roll ads, fullscreen stays off until onPrepared enables it.
		if (adItems == null || adItems.size() <= 0) {
			mPlayer.toggleFullScreenEnable(false);
			return;
		}
		mPlayer.addAdstartItem(adItems);
		mPlayer.setAdStartTotalTime();
		mPlayer.toggleFullScreenEnable(true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void reciceVideoAdData(VideoAdEvent<List<AppVideoAdItem>> adItems) {
		// Accepts only ad events for this instance's mark with a non-empty list. Types other than
		// PauseAd and EndAd are ignored.
		if (adItems.mark != mark)
			return;
		if (adItems.getData() == null || adItems.getData().size() == 0) {
			return;
		}

		if (adItems.getType() == VideoAdEvent.PauseAd) {
			setPauseAd(adItems.getData());
		} else if (adItems.getType() == VideoAdEvent.EndAd) {
			setEndAd(adItems.getData());
		}
	}

	private void setPauseAd(List<AppVideoAdItem> adItems) {
		this.pauseAd = adItems != null && adItems.size() > 0 ? adItems.get(0) : null;
	}

	/**
	 * Replaces any earlier end ads. oncomplete checks adendList to decide whether to stop at once
	 * or wait for these ads to finish.
	 */
	private void setEndAd(List<AppVideoAdItem> adItems) {
		mPlayer.clearAdEndItem();
		mPlayer.addAdEndItem(adItems);
		mPlayer.setAdEndTotalTime();
	}

	/**
	 * Reports the play using the address of the first line of the first media object. After
	 * setVideoData that is the video just queued. Nothing is reported when either list is null or
	 * empty.
	 */
	private void doAcquisition(ArticleItem activityItem) {
		if (activityItem != null) {
			AcquisitionManager acquisitionManager = AcquisitionManager.getInstance();
			UserInfo userInfo = UserInfo.getUserInfo(context);
			List<MediaVideoObj> videoObjList = mPlayer.getMediaObjs();
			if (videoObjList != null && !videoObjList.isEmpty()) {
				List<MediaVideoItem> videoItemList = videoObjList.get(0).getMediaItem();
				if (videoItemList != null && !videoItemList.isEmpty()) {
					String playUrl = videoItemList.get(0).getAddress();
					acquisitionManager.playVideo(userInfo, "" + activityItem.getId(), DomainUtil.getDomain(activityItem.getUrl()), activityItem.getUrl(), activityItem.getTitle(), activityItem.getContent(), playUrl);
				}
			}
		}
	}

	/**
	 * Any false state or missing article shows the error view and keeps the previous media list.
	 * Otherwise the current playback is replaced by this article's video.
	 */
	private void setVideoData(ArticleItemReciver result) {
		if (!result.state || result.articleItem == null) {
			mPlayer.setErrorViewVisible(View.VISIBLE);
			return;
		}
		// Stops other audio before the video takes over.
		KillMusicUtils.stopAudioPlay(context);
		item = result.articleItem;
		mPlayer.stop();
		mPlayer.setErrorViewVisible(View.GONE);
		if (item.getTitle()!=null) {
			mPlayer.showVideoTitleInfo(item.getTitle());
		}
		try {
			JSONObject videoJsonObject = new JSONObject(item.getVideo());
			String poster = videoJsonObject.optString("poster", "");
			mPlayer.setPoster(poster);
			JSONArray adsListsArry = VideoAddressGet.getAddress(videoJsonObject);

				VideoPlayObj videoObj = new VideoPlayObj();
				String cdnConfigEncrypt = videoJsonObject.optString("cdnConfigEncrypt");
				videoObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
				videoObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
				videoObj.setTitle(item.getTitle());
				videoObj.setVID(item.getVid());
				// Every entry is added, even one with an empty url. Any exception while parsing is
				// caught below and shows the error view.
				for (int j = 0; j < adsListsArry.length(); j++) {
					JSONObject itemtemp = adsListsArry.optJSONObject(j);
					VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
					lineItem.setAddress(itemtemp.optString("url"));
					lineItem.setQuality(itemtemp.optString("title"));
					lineItem.setCdnEncypt(cdnConfigEncrypt);
					videoObj.getMediaItem().add(lineItem);
				}


			mPlayer.getMediaObjs().clear();
			mPlayer.addMediaObjs(videoObj);
			if (videoObj.getMediaItem().size() > 0) {
				mPlayer.showLoadingView();
				mPlayer.playVideobj(0);
				// Posted only when there is something to play, so that other players listening for
				// OnVideoPause can pause.
				EventBus.getDefault().post(new OnVideoPause());
				doAcquisition(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mPlayer.setErrorViewVisible(View.VISIBLE);
		}
	}

	private void setVideoPlayerListener() {
		mPlayer.setAdCliclkListenter(new AdCliclkListenter() {
			@Override
			public void OnAdCliclkListenter(String link, boolean finish, AdItem adItem) {
				// Clicks on ads without a link are ignored. The ad is opened as a non-link article
				// titled with the adtitile string. Click tracking fires only when an ad item is
				// supplied.
				if (TextUtils.isEmpty(link)) return;
				ArticleItem advcItem = new ArticleItem();
				advcItem.setLinkNews(false);
				advcItem.setUrl(link);
				advcItem.setTitle(context.getString(R.string.adtitile));
				AppVideoAdItem appVideoAdItem = (AppVideoAdItem) adItem;
				if (appVideoAdItem != null) {
					DataInvokeUtil.invokeAfpStatics(appVideoAdItem.clickTracking);
				}
				NewsItemClickUtils.OpenItemNewsHandle(context, 4, advcItem, null, 0, false, false);
			}
		});
		mPlayer.setAdPlayListener(new AdPlayListener() {
			@Override
			public void adComplete(boolean iscomplete, ADType adtype) {
				// The quality title appears only after pre-roll ads finish. After end ads, the
				// player is detached 200 ms later.
				if (iscomplete && adtype == ADType.START_AD) {
					mPlayer.setvideoQualityTitleViseble(View.VISIBLE);
				}
				if (iscomplete && adtype == ADType.END_AD) {
					mPlayer.postDelayed(new Runnable() {
						@Override
						public void run() {
							stopPlay();
						}
					}, 200);
				}
			}
		});
		mPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
			@Override
			public void onpause(int status) {
				super.onpause(status);
				if (pauseAd != null) {
					mPlayer.showAdPausevertiseView(pauseAd);
				}
			}

			@Override
			public void oncomplete(int status) {
				super.oncomplete(status);
				// Leaves fullscreen first, so the player is back in its row container before
				// stopPlay detaches it.
				if (mPlayer.isFullScreen()) {
					mPlayer.toggleFullScreen();
				}
				// When there are no end ads, stopPlay is posted rather than called directly, so it
				// runs after this callback returns. When end ads exist, adComplete with END_AD
				// stops playback instead.
				if (mPlayer.adendList.size() == 0) {
					mPlayer.postDelayed(new Runnable() {
						@Override
						public void run() {
							stopPlay();
						}
					}, 0);

				}
			}

			@Override
			public void onVideoComletionAd() {
				super.onVideoComletionAd();

			}

			@Override
			public void ontoggleFullScreen(int i, boolean isFullScreen) {
				super.ontoggleFullScreen(i, isFullScreen);
				// Entering fullscreen moves the player into the host activity's content view.
				// Leaving fullscreen puts it back into the saved container.
				if (isFullScreen) {
					ViewGroup fullVideoContainer = (ViewGroup) ViewUtils.searchTintContextHostActivity(context).findViewById(android.R.id.content);
					ViewGroup wrapperview = (ViewGroup) mPlayer.getParent();
					FrameLayout.LayoutParams vlayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					wrapperview.removeView(mPlayer);
					fullVideoContainer.addView(mPlayer, vlayout);
				} else {
					if (mPlayer != null && mPlayer.getParent() != null) {
						ViewGroup wrapperview = (ViewGroup) mPlayer.getParent();
						wrapperview.removeView(mPlayer);
					}
					if (mPlayer != null) {
						RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
						container.addView(mPlayer, layout);
					}
				}
			}

			@Override
			public void onPrepared(int i) {
				super.onPrepared(i);
				VideoListPlayerUtil.this.mPlayer.toggleFullScreenEnable(true);
				// prop4 is read as "H:M:S". For example, "01:02:03" gives 1·3600 + 2·60 + 3 = 3723
				// seconds. Strings with fewer than three parts, non-numeric parts or a null value
				// end in the catch block, and a total of 0 is not applied.
				try{
					String[] arr=VideoListPlayerUtil.this.item.getProp4().split(":");
					int hour=Integer.valueOf(""+arr[0]);
					int minute=Integer.valueOf(""+arr[1]);
					int second=Integer.valueOf(""+arr[2]);
					int duration=hour*60*60+minute*60+second;
					if(duration>0){
						VideoListPlayerUtil.this.mPlayer.setConfigDuration(duration);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * After this call mPlayer is null, so getPlayer returns null, and no bus events reach the
	 * instance any more.
	 */
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (mPlayer != null) {
			mPlayer.stop(true);
			mPlayer.release();
			mPlayer = null;
		}
	}

	public VideoPlayer getPlayer() {
		return mPlayer;
	}
}
