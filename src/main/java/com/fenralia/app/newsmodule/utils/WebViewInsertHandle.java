/*
 * Hosts native video and audio players over an article shown in a WebView, and keeps them lined up
 * with placeholder tags in the page. haveVideoArray and haveAudioArray first read the article's
 * "video_arr" and "audio_arr" JSON into lists whose positions match the order of the tags.
 * parseHTMLVideoNode and parseHTMLAudioNode then rewrite each appvideo or appaudio tag from an
 * asset template carrying that same index. Page script calls back through the JsVideoCall and
 * JsAudioCall bridges to create or move the native views. resizeNativeControl asks the page for
 * fresh positions, which arrive through the resize*ControlIndex callbacks, and destory turns every
 * later call into a no-op.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import com.fenralia.app.assembly.util.AssetsManager;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.service.AudioItem;
import com.fenralia.app.newsmodule.view.WebInsertAudioView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The list fillers must run before the matching parse method, because parsing copies tag titles
 * into entries that already exist. floatPlayerContainer must be set before the first playJSVideo
 * call, since it is used there without a null check.
 */
public class WebViewInsertHandle {
	
	Context mContext;
	ConfiguRation configuRation;
	ArticleItem articleItem;
	public VideoPlayer videoPlayer;
	WebBrowser mWebBrowser;
	// 存放原生易红心标签实例的数组
	ArrayList<View> nativeControls = new ArrayList<>();
	/**
	 * Index of the video now in the player, or -1 when none; playJSVideo uses it to ignore a
	 * repeated tap on the same video.
	 */
	int videoIndex = -1;
	PlayerListener playerListener;
	final String JsVideoCall = "JsVideoCall";
	final String JsAudioCall = "JsAudioCall"; // 定义一个音频回调接口
	
	
	/**
	 * Positions match appvideo tag order; an entry is null when its JSON entry had no addresses.
	 */
	ArrayList<VideoPlayObj> videoPlayObjArrayList = new ArrayList<>();
	ArrayList<AudioItem> audioPlayObjArrayList = new ArrayList<>();
	ArrayList<WebInsertAudioView.InsertAudioItem> insertAudioItemArrayList = new ArrayList<>();
	
	/**
	 * Template text loaded from assets in the constructor; the append*Node methods fill in its '#'
	 * placeholders.
	 */
	String videoinsertnode;
	String audioinsertnode;
	boolean isDispose = false;
	CatalogItem catalogItem;
	/**
	 * Parent of the inline video player outside full screen; set by the owner, and scrolled to
	 * scrollY when the player is added.
	 */
	public AbsoluteLayout floatPlayerContainer;
	
	public int scrollY;
	
	
	/**
	 * Last player frame in physical pixels, saved by playJSVideo so the player can be put back at
	 * the same spot after leaving full screen.
	 */
	public int playerWidth = 0;
	public int playerHeight = 0;
	public int playerLeft = 0;
	public int playerTop = 0;
	
	/**
	 * state becomes true just before playVideobj and false on pause or completion, so this also
	 * reports true while the first frame is still loading.
	 */
	public boolean videoViewPlaying() {
		return playerListener.state || videoPlayer.isPlaying();
	}
	
	/**
	 * Keeps the player only through a WeakReference, so this listener alone does not keep a
	 * discarded player alive.
	 */
	class PlayerListener extends VideoPlayerListenerImpl {
		WeakReference<VideoPlayer> mRefrence;
		public boolean state = false;
		
		public PlayerListener(VideoPlayer videoPlayer) {
			mRefrence = new WeakReference<VideoPlayer>(videoPlayer);
		}
		
		@Override
		public void onpause(int index) {
			state = false;
			super.onpause(index);
		}
		
		@Override
		public void onPrepared(int index) {
			super.onPrepared(index);
			VideoPlayer vp = mRefrence.get();
			if (vp != null) {
				// Full screen is turned off when the player is built and only turned on once the
				// media is prepared.
				vp.toggleFullScreenEnable(true);
				vp.hideButtonBack();
			}
		}
		
		@Override
		public void oncomplete(int index) {
			state = false;
			super.oncomplete(index);
			// A cleared reference makes get() return null; the resulting NullPointerException is
			// caught and printed here.
			try {
				if (mRefrence.get().isFullScreen()) {
					mRefrence.get().toggleFullScreen();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void ontoggleFullScreen(int index, boolean isFullScreen) {
			super.ontoggleFullScreen(index, isFullScreen);
			
			VideoPlayer vp = mRefrence.get();
			if (isFullScreen) {
				if (vp != null && vp.getParent() != null) {
					// Requires mContext to be an Activity; the player is moved into the window's
					// decor view at MATCH_PARENT so it covers the whole screen.
					FrameLayout framelayout = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
					ViewGroup vg = (ViewGroup) vp.getParent();
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					vg.removeView(vp);
					framelayout.addView(vp, lp);
				}
			} else {
				if (vp != null && vp.getParent() != null) {
					// 退出全屏时,将视频播放器添加到悬浮容器上
					ViewGroup vg = (ViewGroup) vp.getParent();
					// The player is detached from the decor view and re-added to
					// floatPlayerContainer using the frame saved by playJSVideo.
					vg.removeView(vp);
					AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
							playerWidth, playerHeight,
							playerLeft, playerTop);
					floatPlayerContainer.addView(vp, params);
				}
				// 退出全屏后延时0.5秒再调整布局
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resizeNativeControl();
					}
				}, 500);
			}
			
			if (vp != null) vp.hideButtonBack();
		}
		
		@Override
		public void onPlayingBufferCache(int position, int bufferCache) {
			super.onPlayingBufferCache(position, bufferCache);
			if (mWebBrowser != null) {
				// Calls the page's own resizeNativeControl function so the page can report
				// positions again while buffering.
				mWebBrowser.loadUrl("javascript:resizeNativeControl('from onPlayingBufferCache')");
			}
		}
	}
	
	public WebViewInsertHandle(Context mContext, ArticleItem articleItem, CatalogItem catalogItem, WebBrowser mWebBrowser) {
		this.articleItem = articleItem;
		this.catalogItem = catalogItem;
		configuRation = new ConfiguRation(mContext);
		this.mContext = mContext;
		this.mWebBrowser = mWebBrowser;
		this.mWebBrowser.setFocusableInTouchMode(true);
		// 插入节点的模板
		videoinsertnode = AssetsManager.getTextFromAssetsFile(this.mContext, "web/videoinsertnode.txt");
		audioinsertnode = AssetsManager.getTextFromAssetsFile(this.mContext, "web/audioinsertnode.txt");

		// 注册交互接口
		this.mWebBrowser.addJavascriptInterface(this, JsVideoCall);
		this.mWebBrowser.addJavascriptInterface(this, JsAudioCall); // 注册音频接口
	}
	
	boolean isPlay = false;
	
	/**
	 * Passes -1 to configuRation for the "Audio_ID" and "AudioIndex" keys, then stops audio
	 * playback.
	 */
	protected final void stopPlayAll() {
		configuRation.shardLong("Audio_ID", -1L);
		configuRation.shardInt("AudioIndex", -1);
		KillMusicUtils.stopAudioPlay(mContext);
	}
	
	// 清除音频记录并停止音频播放
	void stopHandle() {
		// commit() writes synchronously, so the cleared "Audio" preferences are in place before
		// playback is stopped.
		SharedPreferences settings = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
		SharedPreferences.Editor audioEditor = settings.edit();
		audioEditor.clear();
		audioEditor.commit();
		KillMusicUtils.stopAudioPlay(mContext);
	}
	
	// 更新视频播放器的位置
	@JavascriptInterface
	public void playJSVideo(int left, int top, int width, int height, String index) {  // index json列表中的view index值
		// Bridge methods are called off the UI thread, so every view change below is posted
		// through runOnUiThread.
		if (isDispose) return;

		// A value of 1 means playback needs a logged-in user; in that case the login screen opens
		// and no player is built.
		if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1/*参数值1表示需要登录播放，1以外的值都不需要登录播放*/ && !UserInfo.isLogin(mContext)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoginUtils.invokeLogin(mContext);
				}
			});
			return;
		}
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (View v : nativeControls) {
					if (v != null && v instanceof WebInsertAudioView) {
						WebInsertAudioView av = (WebInsertAudioView) v;
						av.stopPlay();
						av.updateToggleDrawable();
					}
				}
			}
		});
		
		// A non-numeric index throws NumberFormatException back into the bridge call.
		final int idx = Integer.parseInt(index);
		if (idx < videoPlayObjArrayList.size() && videoPlayObjArrayList.get(idx) != null) {
			// Tapping the video already loaded does nothing; addJSAudioControl's play action
			// resets videoIndex to -1 so the same video can be rebuilt later.
			if (videoIndex == idx) return;
			videoIndex = idx;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isDispose) return;
					stopHandle();
					// Each new video gets a fresh VideoPlayer, so the old one is detached, stopped
					// and unregistered first.
					if (videoPlayer != null) {
						if (videoPlayer.getParent() != null) {
							((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
						}
						videoPlayer.stop();
						videoPlayer.onUnregisterReceiver();
						videoPlayer = null;
					}
					videoPlayer = new VideoPlayer(mContext);
					videoPlayer.hideButtonBack();
					
					playerListener = new PlayerListener(videoPlayer);
					
					videoPlayer.setOnPlayerListener(playerListener);
					videoPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
					videoPlayer.isShowInWebView = true;
					videoPlayer.setErrorViewVisible(View.GONE);
					videoPlayer.toggleFullScreenEnable(false);     // 去掉全屏按钮
					videoPlayer.setControlanthologyEnable(false);  //  去掉选集按钮
					videoPlayer.setControlProgrammeEnable(false);  //  去掉节目单按钮
					videoPlayer.setShareBtnVisible(false);
					videoPlayer.setClickable(false);
					videoPlayer.setCollectionBtnVisible(false);    //  去掉收藏按钮
					videoPlayer.showLoadingView();
					
					// Page values are CSS pixels and are scaled by density; for example width 320
					// at density 3.0 gives 960 physical pixels.
					final float scale = mContext.getResources().getDisplayMetrics().density;
					playerWidth = (int) ((width) * scale);
					playerHeight = (int) ((height) * scale);
					playerLeft = (int) ((left) * scale);
					// top是相对webview的坐标，需要加上mWebBrowser的top
					playerTop = (int) ((top) * scale) + mWebBrowser.getTop();
					AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(playerWidth, playerHeight, playerLeft, playerTop);
					videoPlayer.setTag(idx);
					VideoPlayObj videoPlayObj = videoPlayObjArrayList.get(idx);
					
					videoPlayer.stop();
					videoPlayer.getMediaObjs().clear();
					
					videoPlayer.resume_button_playstatus();
					videoPlayer.addMediaObjs(videoPlayObj);
					videoPlayer.hideVideoTitle();
					videoPlayer.setLayoutParams(params);

					if (videoPlayer != null && videoPlayer.getParent() == null && mWebBrowser != null) {
						floatPlayerContainer.addView(videoPlayer);
						floatPlayerContainer.scrollTo(0,scrollY);
					}

					videoPlayer.setAutoPlay(true);
					// Set before playVideobj so videoViewPlaying reports true while the media is
					// still preparing.
					playerListener.state = true;
					videoPlayer.playVideobj(0);
					// 退出所有的音频播放
					KillMusicUtils.stopAudioPlay(mContext);
					// 调整易红心布局
					resizeNativeControl();
				}
			});
		} else {
			// The index is kept even when there is no video source; a toast is shown and any
			// current player is stopped and detached.
			videoIndex = idx;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(mContext, R.string.no_video_source);
					if (videoPlayer != null) {
						videoPlayer.stop();
						if (videoPlayer.getParent() != null) {
							((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Puts back only the vertical position saved by playJSVideo; the player must already have
	 * AbsoluteLayout params.
	 */
	public void resetPlayerPosition() {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) videoPlayer.getLayoutParams();
		lp.y = playerTop;

		videoPlayer.setLayoutParams(lp);
	}
	
	// 布局调整
	@JavascriptInterface
	public void resizeNativeControl() {
		if (isDispose) return;
		// 更新视频播放器的位置
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Asks the page for a video position only when the player sits directly in the web
				// view and has a non-negative index tag; the answer comes back through
				// resizeVideoControlIndex.
				if (videoPlayer == null || videoPlayer.getParent() == null) return;
				if (videoPlayer.getParent() != mWebBrowser) return;
				int index = -1;
				if (videoPlayer.getTag() != null) {
					index = (int) videoPlayer.getTag();
				}
				if (index < 0) return;
				if (mWebBrowser != null) {
					mWebBrowser.loadUrl("javascript:getJsVideoIdPosition(" + index + ")");
				}
			}
		});
		// 更新原生音频控件位置
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isDispose || nativeControls == null) return;
				// Each audio view with a valid tag triggers one page call, and the page answers
				// through resizeAudioControlIndex.
				for (int i = 0; i < nativeControls.size(); i++) {
					View v = nativeControls.get(i);
					int index = -1;
					if (v.getTag() != null) {
						index = (int) v.getTag();
					}
					if (index < 0) continue;
					if (mWebBrowser == null) return;
					Log.w("zxd", "调用索引为" + index + "的音频播放器坐标重置");
					mWebBrowser.loadUrl("javascript:getJsAudioIdPosition(" + index + ")");
				}
			}
		});
	}
	
	// 安卓回调
	@JavascriptInterface
	public void resizeVideoControlIndex(int left, int top, int width, int height, String index) {

		if (isDispose) return;
		// 原生的本质还是重新设置位置和大小
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing unless a player exists with AbsoluteLayout params; the page values
				// are density-scaled as in playJSVideo.
				AbsoluteLayout.LayoutParams lp = null;
				if (videoPlayer != null && videoPlayer.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
					lp = (AbsoluteLayout.LayoutParams) videoPlayer.getLayoutParams();
				}
				if (lp == null) return;
				
				final float scale = mContext.getResources().getDisplayMetrics().density;
				int customWidth = (int) ((width) * scale);
				int customHeight = (int) ((height) * scale);
				int customLeftMargin = (int) ((left) * scale);
				int customTopMargin = (int) ((top) * scale);
				
				lp.width = customWidth;
				lp.height = customHeight;
				lp.x = customLeftMargin;
				lp.y = customTopMargin;
				videoPlayer.setLayoutParams(lp);
			}
		});
	}
	
	/**
	 * Play icon size in CSS pixels, used by appendVideoNode to place the icon near the bottom of
	 * the cover.
	 */
	int playIconMaxSize = 36;
	
	// 过滤小红心标签获取json数据 为生成播放视图做准备
	public boolean haveVideoArray(ArticleItem info) {
		try {
			// The list is refilled even when the method returns false, because the result depends
			// only on whether the content holds an appvideo tag; any exception returns false.
			JSONArray appvideoArr = info.orginDataObject.optJSONArray("video_arr");
			videoPlayObjArrayList.clear();
			for (int i = 0; appvideoArr != null && i < appvideoArr.length(); i++) {
				JSONObject jsonObjectApp = appvideoArr.optJSONObject(i);
				JSONArray pcArray = VideoAddressGet.getAddress(jsonObjectApp);
				VideoPlayObj videoObj = null;
				// Each address becomes one line item, such as one per quality; when there are no
				// addresses videoObj stays null and a null is stored, keeping indexes aligned.
				for (int m = 0; pcArray != null && m < pcArray.length(); m++) {
					if (videoObj == null) {
						videoObj = new VideoPlayObj();
						videoObj.setTitle("");
						videoObj.setVID(info.getVid());
						videoObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
						videoObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
					}
					
					JSONObject object = pcArray.optJSONObject(m);
					VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
					lineItem.setCdnEncypt(jsonObjectApp.optString("cdnConfigEncrypt"));
					lineItem.setAddress(object.optString("url"));
					lineItem.setQuality(object.optString("title")); // 高清，超清
					videoObj.getMediaItem().add(lineItem);
				}
				videoPlayObjArrayList.add(videoObj);
			}
			
			if (info.getContent().contains(("<appvideo"))) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	// 过滤小红心标签获取json数据 为生成播放视图做准备
	public boolean haveAudioArray(ArticleItem info) {
		try {
			JSONArray audioArr = info.orginDataObject.optJSONArray("audio_arr");
			audioPlayObjArrayList.clear();
			for (int i = 0; audioArr != null && i < audioArr.length(); i++) {
				JSONObject jsonObjectApp = audioArr.optJSONObject(i);
				JSONArray pcArr = jsonObjectApp.optJSONArray("PC");
				
				AudioItem audioItem = new AudioItem();
				audioItem.cdnIv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv;
				audioItem.cdnKey = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key;
				audioItem.cdnEncrypt = jsonObjectApp.optString("cdnConfigEncrypt");
				// 取PC数组中最后一个地址
				for (int m = 0; pcArr != null && m < pcArr.length(); m++) {
					JSONObject object = pcArr.optJSONObject(m);
					audioItem.url = object.optString("url");
				}
				// Items with no PC addresses are added as null, so positions stay equal to appaudio
				// tag positions.
				audioPlayObjArrayList.add(pcArr != null && pcArr.length() > 0 ? audioItem : null);
			}
			
			if (info.getContent().contains(("<appaudio"))) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	// 将原生组件生成的自定义view添加到webview上
	@JavascriptInterface
	public void addJSAudioControl(int left, int top, int width, int height, String index) {
		if (isDispose) return;
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 添加到控件树上
				if (isDispose) return;
				if (mWebBrowser == null) return;
				
				Log.w("zxd", "========生成原生音频view");
				final float scale = mContext.getResources().getDisplayMetrics().density;
				int customWidth = (int) ((width) * scale);
				int customHeight = (int) ((height) * scale);
				int customTopMargin = (int) ((top) * scale);
				// The audio view is always centred across the screen, whatever left the page sent;
				// for example 1080 px width and 900 px view gives x = 90.
				int customLeftMargin = (mContext.getResources().getDisplayMetrics().widthPixels - customWidth) / 2;
				
				// 自定义view的layoutparams
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(customWidth, customHeight, customLeftMargin, customTopMargin);
				
				WebInsertAudioView iav = new WebInsertAudioView(mContext, catalogItem);
				iav.setLayoutParams(params);
				
				int idx = Integer.parseInt(index);
				iav.setTag(idx);
				// Added straight to the web view, so resizeNativeControl keeps it in place through
				// the page callbacks.
				mWebBrowser.addView(iav);
				
				nativeControls.add(iav);
				
				// An index past the parsed audio items gives the view null data.
				WebInsertAudioView.InsertAudioItem dat = idx >= insertAudioItemArrayList.size() ? null : insertAudioItemArrayList.get(idx);
				iav.setAudioData(dat);
				iav.intserAudioActionListener = new WebInsertAudioView.IntserAudioActionListener() {
					@Override
					public void triggerPlayAction(View view) {
						// 如果点击自定义播放器对应视频播放器暂停播放
						if (videoPlayer != null) {
							videoPlayer.stop();
							if (videoPlayer.getParent() != null) {
								((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
							}
						}
						// Resetting the index lets a later playJSVideo for the same video build a
						// new player.
						videoIndex = -1;
						// 循环停止其他所有音频播放
						for (View av : nativeControls) {
							if (av != null && av != view && av instanceof WebInsertAudioView) {
								WebInsertAudioView wAV = (WebInsertAudioView) av;
								wAV.reset();
								wAV.updateToggleDrawable();
							}
						}
					}
				};

				iav.onPositionListener = new WebInsertAudioView.OnPositionListener() {
					@Override
					public void onPosition(int y) {
						// Climbs the parents until it reaches a NestedScrollView, then
						// smooth-scrolls it so the audio view's offset y, plus the web view's top,
						// comes into view.
						int top = mWebBrowser.getTop() + y;
						ViewParent p = mWebBrowser.getParent();
						boolean successful = p instanceof NestedScrollView;//判断父容器是否为NestedScrollView

						while (!successful){
							p = p.getParent();//去寻找他们的父容器
							successful = p instanceof NestedScrollView;//判断他们父容器是否是属于NestedScrollView的容器
						}

						if (successful) {
							NestedScrollView nestedScrollView = (NestedScrollView) p;
							nestedScrollView.smoothScrollTo(0, top);
						}

					}
				};
			}
		});
	}

	// 根据String 类型获取对应的view
	@JavascriptInterface
	public void resizeAudioControlIndex(int left, int top, int width, int height, String index) {
		if (isDispose) return;
		final int findIndexTag = Integer.parseInt(index);
		
		// 摆放view
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 查找view 索引
				int findIndex = -1;
				// Finds the first audio view whose tag equals the index sent by the page; if none
				// matches, nothing is moved.
				for (int i = 0; nativeControls != null && i < nativeControls.size(); i++) {
					if ((Integer) nativeControls.get(i).getTag() == findIndexTag) {
						findIndex = i;
						break;
					}
				}
				Log.w("zxd", "resizeControlIndex findIndex ：" + findIndex);
				if (findIndex < 0) return;
				View v = nativeControls.get(findIndex);
				Log.w("zxd", "取到itemView：" + v);
				if (v == null || v.getParent() == null) return;
				
				Log.w("zxd", "回调了索引为" + findIndex + "的组件坐标重置");
				
				AbsoluteLayout.LayoutParams lp = null;
				if (v != null && v.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
					lp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
				}
				if (lp == null) return;
				
				// 计算 宽高大小
				final float scale = mContext.getResources().getDisplayMetrics().density;
				int customWidth = (int) ((width) * scale);
				int customHeight = (int) ((height) * scale);
				int customTopMargin = (int) ((top) * scale);
				// Centred across the screen the same way as in addJSAudioControl.
				int customLeftMargin = (mContext.getResources().getDisplayMetrics().widthPixels - customWidth) / 2;
				
				lp.width = customWidth;
				lp.height = customHeight;
				lp.x = customLeftMargin;
				lp.y = customTopMargin;
				v.setLayoutParams(lp);
			}
		});
		
	}
	
	public void parseHTMLVideoNode(Document doc) {
		if (isDispose) return;
		
		// 解析视频插入的标签制取出相对应的在json列表的索引
		Elements appvideoElements = doc.getElementsByTag("appvideo");
		// The loop counter i is the index shared by the JSON list, the element id "appVideo"+i and
		// the page callbacks.
		for (int i = 0; i < appvideoElements.size(); i++) {
			Element element = appvideoElements.get(i);
			// empty() drops only child nodes, so poster and title can still be read from the
			// element after it.
			element.empty();
			String poster = element.attr("poster");
			element.append(appendVideoNode(i, poster, element));
			element.attr("id", "appVideo" + i);
			
			String title = element.attr("title");
			if (i < videoPlayObjArrayList.size() && videoPlayObjArrayList.get(i) != null)
				videoPlayObjArrayList.get(i).setTitle(title);
		}
	}
	
	/**
	 * 根据模板页 填充数据，生成“易红心”标签内容
	 * <appvideo id='' value='' poster=''></appvideo>
	 * appendVideoNode
	 *
	 * @param index      编号
	 * @param logo  封面图
	 * @param element
	 * @return 返回 本身
	 */
	public String appendVideoNode(int index, String logo, Element element) {
		String repacestr = new String(videoinsertnode);
		int margin = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
		int contentWidth = mContext.getResources().getDisplayMetrics().widthPixels - 2 * margin;
		// Gives a 16:9 frame: for example 1080 px screen and 30 px margins give contentWidth 1020
		// and videoHeight 573, which is 191 CSS px at density 3.0.
		int videoHeight = (int) (contentWidth / 1.7777777777f);

		float density = mContext.getResources().getDisplayMetrics().density;
		int StyleHeight = (int) (videoHeight / density);

		repacestr = repacestr.replaceAll("#videoImgHeight", StyleHeight + "px");   // IMAGE大小
		element.attr("style", "max-height:" + StyleHeight + "px;");      // 设置元素的style属性
		int iconLeft = (contentWidth - playIconMaxSize) / 2;
		// Top margin for the icon: with 191 CSS px it becomes 191 - 36 - 10 = 145 px.
		StyleHeight = StyleHeight - playIconMaxSize - 10;
		repacestr = repacestr.replaceAll("#margin", StyleHeight + "px 0px 0px 10px");
		// replace, not replaceAll, so a logo URL holding '$' or '\' is inserted as literal text.
		repacestr = repacestr.replace("#videoLogo", logo);
		repacestr = repacestr.replaceAll("#videoIndex", index + "");
		repacestr = repacestr.replaceAll("#appVideoItemDivID", "appVideoItemDivID" + index);
		repacestr = repacestr.replaceAll("#appVideoPlayIconId", "appVideoPlayIconId" + index);
		return repacestr;
	}
	
	// 根据模板页 填充数据，生成“易红心”标签内容
	public void parseHTMLAudioNode(Document doc) {
		if (isDispose) return;
		Elements elements = doc.getElementsByTag("appaudio");
		for (int i = 0; i < elements.size(); i++) {
			// One item is appended for each appaudio tag, in document order, so the items'
			// positions match the tag index that addJSAudioControl receives.
			WebInsertAudioView.InsertAudioItem aItem = new WebInsertAudioView.InsertAudioItem();
			
			Element element = elements.get(i);
			element.empty();
			String poster = element.attr("poster");
			element.append(appendAudioNode(i, element));
			element.attr("id", "appAudio" + i);
			
			String title = element.attr("title");
			String duration = element.attr("duration");
			
			aItem.articleItem.setTitle(articleItem.getTitle());
			aItem.articleItem.setType(1);
			aItem.articleItem.setLogo(articleItem.getLogo());
			aItem.articleItem.setId(articleItem.getId());
			aItem.articleItem.setCatalogId((int) (System.currentTimeMillis()));
			// The tag's duration attribute is carried in prop4.
			aItem.articleItem.setProp4(duration);   // 用来保存当前音频的时长
			
			// 只需要处理 title 对象
			if (i < audioPlayObjArrayList.size() && audioPlayObjArrayList.get(i) != null) {
				aItem.streamInfo = audioPlayObjArrayList.get(i);
				aItem.streamInfo.audioName = title;
			}
			
			insertAudioItemArrayList.add(aItem);
		}
	}
	
	public String appendAudioNode(int index, Element element) {
		// The box is square, and its height is converted to CSS px by dividing by density.
		int audioWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dime_fifty);
		int audioHeight = audioWidth;
		
		float density = mContext.getResources().getDisplayMetrics().density;
		int StyleHeight = (int) (audioHeight / density);
		
		String repacestr = new String(audioinsertnode);
		
		repacestr = repacestr.replaceAll("#AudioImgHeight", StyleHeight + "px");
		element.attr("style", "max-height:" + StyleHeight + "px;"); // 设置元素的style属性
		
		repacestr = repacestr.replaceAll("#AudioIndex", index + "");
		repacestr = repacestr.replaceAll("#appAudioItemDivID", "appAudioItemDivID" + index);
		return repacestr;
	}
	
	/**
	 * Posts on the web view, then hands off to runOnUiThread(Runnable), so the context and dispose
	 * checks run again once the delay ends.
	 */
	void runOnUiThread(final Runnable runnable, int delayMillis) {
		if (mContext == null) return;
		if (isDispose) return;
		mWebBrowser.postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(runnable);
			}
		}, delayMillis);
	}
	
	/**
	 * Does nothing after destory; mContext must be an Activity for the cast.
	 */
	void runOnUiThread(Runnable runnable) {
		if (mContext == null) return;
		if (isDispose) return;
		((Activity) mContext).runOnUiThread(runnable);
	}
	
	public void setIsHandModePause(boolean isHandModePause) {
		if (videoPlayer != null) videoPlayer.isHandModePause = isHandModePause;
	}
	
	public boolean isHandModePause() {
		if (videoPlayer != null) return videoPlayer.isHandModePause;
		return false;
	}
	
	public boolean isFullScreen() {
		if (videoPlayer != null) return videoPlayer.isFullScreen();
		return false;
	}
	
	public void toggleFullScreen() {
		if (videoPlayer != null) videoPlayer.toggleFullScreen();
	}
	
	public void onPause() {
		if (videoPlayer != null) {
			// pagePause is set before pause so the player can tell a page-level pause apart from
			// other pauses.
			videoPlayer.pagePause = true;
			videoPlayer.pause();
		}
	}
	
	public void onResume() {
		if (videoPlayer != null)
			videoPlayer.resume();
	}
	
	/**
	 * Runs only once; the bridges are removed first, so page script can no longer reach this
	 * object.
	 */
	public void destory() {
		if (isDispose) return;
		
		if (mWebBrowser != null)
			mWebBrowser.removeJavascriptInterface(JsVideoCall);
		if (mWebBrowser != null)
			mWebBrowser.removeJavascriptInterface(JsAudioCall);
		
		isDispose = true;
		audioPlayObjArrayList.clear();
		videoPlayObjArrayList.clear();
		if (videoPlayer != null) {
			videoPlayer.stop();
			if (videoPlayer.getParent() != null) {
				((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
			}
			videoPlayer.onUnregisterReceiver();
		}
		videoPlayer = null;
		if (playerListener != null && playerListener.mRefrence != null) {
			playerListener.mRefrence.clear();
			playerListener.mRefrence = null;
		}
		
		for (View v : nativeControls) {
			if (v != null && v instanceof WebInsertAudioView) {
				WebInsertAudioView iv = (WebInsertAudioView) v;
				// Records in isPlay whether any audio view was playing before it is destroyed.
				if (iv.isPlay())
					isPlay = true;
				iv.destroy();
			}
		}
		if (nativeControls != null) nativeControls.clear();
		// With these nulled and isDispose set, bridge calls and posted tasks that arrive later
		// return at their isDispose or mContext checks.
		nativeControls = null;
		playerListener = null;
		mWebBrowser = null;
		mContext = null;
	}
}
