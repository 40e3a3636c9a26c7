/*
 * Provides static helpers that send links, text, images, video, music and emoji to social
 * platforms through the UMShareAPI share library. initAppKey reads the app key and each platform's
 * credentials from string resources and registers them with the library, so it must run before any
 * share or onActivityResult call does useful work. Each share path builds one media object from a
 * SocialShareInfo or a Bitmap and fires a ShareAction. Every action reports back to one lazily
 * created UMShareListener, which relays outcomes to the SocialShareListener objects kept in a
 * static list.
 */
package com.fenralia.app.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.fenralia.app.share.socialuserinfo.SocialUserInfo;
import com.fenralia.app.share.utils.FileUtil;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * All state is static and process-wide, so every caller shares the same SDK handle, credentials,
 * callback and listener list.
 */
public class SocialShareControl {
	static final String TAG = SocialShareControl.class.getSimpleName();
	static final String DESCRIPTOR = "com.umeng.share";
	/**
	 * Set only by initAppKey; stays null until then, and onActivityResult checks for that.
	 */
	protected static UMShareAPI shareAPI;
	/**
	 * Built once by initListener and reused as the callback for every ShareAction.
	 */
	protected static UMShareListener listener;
	public final static int ShareMessageContentLength = 40;// 分享短文字 长度设置
	public static final int ShareContentLength = 100;// 分享短文字 长度设置
	protected static String APPKEY;
	protected static String ShareQQAppId;
	protected static String ShareWeiXinAppId;
	protected static String ShareSinaWeiBoAppId;
	protected static String ShareQQAppKey;
	protected static String ShareWeiXinAppSecurtiyKey;
	protected static String ShareSinaWeiBoAppKey;
	/**
	 * ctx must be an Activity, or the cast throws ClassCastException; below API 23 nothing is
	 * requested. The result comes back to that Activity under request code 150.
	 */
	public static final void requestPermissions(Context ctx) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] mPermissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
					Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			((Activity) ctx).requestPermissions(mPermissionList, 150);
		}
	}
	/**
	 * QQ 包名称
	 */
	public static final String QQ_PKG_NAME = "com.tencent.mobileqq";
	/**
	 * 微信包名
	 */
	public static final String WEIXIN_PKG_NAME = "com.tencent.mm";
	/**
	 * 新浪包名
	 */
	public static final String WEIBO_PKG_NAME = "com.sina.weibo";
	/**
	 * REDIRECT_URL is passed to the Weibo platform config in initAppKey, which first replaces its
	 * value with a string resource, so the value assigned here only holds until initAppKey runs.
	 */
	public static boolean addSinaSSO = true;
	public static String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";// 新浪微博SSO需要回调

	public static void initAppKey(Context cxt) {
		FileUtil.initPackage(cxt);
		UMShareConfig config = new UMShareConfig();
		// Turns on the library's edit screen before sharing and picks Sina auth type 1; the config
		// is applied to the shared handle just below.
		config.isOpenShareEditActivity(true);
		config.setSinaAuthType(1);
		shareAPI = UMShareAPI.get(cxt);
		shareAPI.setShareConfig(config);
		// Overwrites SocialUserInfo's gender labels with localized resource strings, so they are
		// only localized once this has run.
		SocialUserInfo.MALE = cxt.getResources().getString(R.string.male);
		SocialUserInfo.FEFAMLE = cxt.getResources().getString(R.string.female);
		APPKEY = cxt.getString(R.string.umengkey);
		ShareQQAppId = cxt.getString(R.string.share_platform_qqid);
		ShareQQAppKey = cxt.getString(R.string.share_platform_qqkey);
		ShareWeiXinAppId = cxt.getString(R.string.share_platform_weixinid);
		ShareWeiXinAppSecurtiyKey = cxt.getString(R.string.share_platform_weixinkey);
		ShareSinaWeiBoAppId = cxt.getString(R.string.share_platform_sinaweiboid);
		ShareSinaWeiBoAppKey = cxt.getString(R.string.share_platform_sinaweibokey);

		// The library reads its app key from this static field, so it must be set before any share
		// action is created.
		SocializeConstants.APPKEY = APPKEY;

		REDIRECT_URL = cxt.getString(R.string.REDIRECT_URL);//定制
		// A platform is registered only when both its id and key are non-empty. For example, a
		// blank Weixin secret leaves that platform unconfigured, with no error reported here.
		if(!isEmptyStr(ShareWeiXinAppId,ShareWeiXinAppSecurtiyKey)) {
			PlatformConfig.setWeixin(ShareWeiXinAppId, ShareWeiXinAppSecurtiyKey);
		}
		if(!isEmptyStr(ShareSinaWeiBoAppId,ShareSinaWeiBoAppKey)) {
			PlatformConfig.setSinaWeibo(ShareSinaWeiBoAppId, ShareSinaWeiBoAppKey, REDIRECT_URL);
		}
		if(!isEmptyStr(ShareQQAppId,ShareQQAppKey)) {
			PlatformConfig.setQQZone(ShareQQAppId, ShareQQAppKey);
		}
	}

	/**
	 * Returns true as soon as any argument is null or "". A call with no arguments returns false.
	 */
	static boolean isEmptyStr(String...strs){

		for(String st:strs){
			if(TextUtils.isEmpty(st)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Guarded by the synchronized add and remove methods. The callbacks below iterate a copy of
	 * it.
	 */
	protected static ArrayList<SocialShareListener> listeners = new ArrayList<SocialShareListener>();

	/**
	 * Null and duplicate listeners are ignored, so each listener is notified at most once per
	 * event.
	 */
	public static synchronized void addSocialShareListener(SocialShareListener listener) {
		if (listener != null) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public static synchronized void removeSocialShareListener(SocialShareListener listener) {
		if (listener != null) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}

	/**
	 * Dispatches on the numeric type stored in the info object itself.
	 */
	public static void share(final Activity act, SHARE_MEDIA shareTo, SocialShareInfo shareInfo) {
		int type = shareInfo.SHARE_TYPE;
		share(act, shareTo, shareInfo, type);
	}
	/**
	 * Shares a single in-memory bitmap. A null bitmap returns silently, with no toast and no
	 * callback.
	 */
	public static void share(Activity act, final SHARE_MEDIA shareTo, Bitmap bm) {
		if (bm == null) {
			return;
		}
		initListener(act);
		ShareAction shareAction = new ShareAction(act);
		shareAction.setPlatform(shareTo);
		shareAction.setCallback(listener);
		UMImage umImage = new UMImage(act, bm);
		shareAction.withMedia(umImage);
		shareAction.share();
	}


	/**
	 * type codes run from 1 to 8 as labelled. Any other value falls through to default and nothing
	 * happens, with no listener notified.
	 */
	public static void share(final Activity act, final SHARE_MEDIA shareTo, SocialShareInfo shareInfo, int type) {

		switch (type) {// 根据分享类型 生成模型体进行分享
		case 1:// 分享网页链接
			shareWeb(act, shareTo, shareInfo);
			break;
		case 2:// 分享文字
			shareText(act, shareTo, shareInfo);

			break;
		case 3:// 分享图片
			shareImage(act, shareTo, shareInfo);
			break;
		case 4:// 分享多图
			shareImageList(act, shareTo, shareInfo);
			break;
		case 5:// 分享视频
			shareVideo(act, shareTo, shareInfo);

			break;
		case 6:// 分享音乐
			shareMusic(act, shareTo, shareInfo);


			break;
		case 7:// 分享表情
			shareEmoji(act, shareTo, shareInfo);			
			break;
		case 8:// 分享小程序
			shareMin(act,shareTo,shareInfo);
			break;
		default:
			break;
		}
	}

	public static boolean isSinaInstall(Context act){
		return isPkgInstall(act,WEIBO_PKG_NAME);
	}
	public static boolean isQQInstall(Context act){
		return isPkgInstall(act,QQ_PKG_NAME);
	}

	public static boolean isWeiXinInstall(Context act){
		return isPkgInstall(act,WEIXIN_PKG_NAME);
	}
	/**
	 * Scans the full installed-package list linearly; pkg must be non-null. A null list from the
	 * PackageManager yields false.
	 */
	public static boolean isPkgInstall(Context act, String pkg){
		PackageManager packageManager = act.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		boolean installed = false;
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				if (pkg.equals(packName)) {
					installed = true;
					break;
				}
			}
		}
		return installed;
	}
	/**
	 * 分享素材表情
	 */
	private static void shareEmoji(final Activity act, SHARE_MEDIA shareTo, SocialShareInfo shareInfo) {
		String public_img_url = shareInfo.imageUrl;
		UMEmoji emoji = new UMEmoji(act, public_img_url);
		UMImage uMImage = new UMImage(act, R.drawable.ic_launcher);// 缩略图，默认为应用icon
		// The thumbnail defaults to ic_launcher, and is replaced by the app's icon, or else its
		// logo, when either resource id is positive. If the lookup throws, the default stays.
		try {
			PackageInfo pkgInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
			if (pkgInfo.applicationInfo.icon > 0)
				uMImage = new UMImage(act, pkgInfo.applicationInfo.icon);
			else if (pkgInfo.applicationInfo.logo > 0)
				uMImage = new UMImage(act, pkgInfo.applicationInfo.logo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		emoji.setThumb(uMImage);// 设置缩略图
		initListener(act);
		new ShareAction(act).withMedia(emoji).setPlatform(shareTo).setCallback(listener).share();
	}
	/**
	 * 
	 * 暂未实现
	 */
	private static void shareImageList(Activity act, SHARE_MEDIA shareTo, SocialShareInfo shareInfo) {
		
	 Toast.makeText(act, "暂未支持分享类型", Toast.LENGTH_SHORT).show();;
	}
	/**
	 * 分享视频
	 */
	private static void shareVideo(Activity act, SHARE_MEDIA shareTo, SocialShareInfo shareInfo) {
		// videoThumb is passed as the image source string for the thumbnail, and the video title
		// is also sent as the share's text.
		String public_img_url = shareInfo.videoUrl;
		String public_img_bm = shareInfo.videoThumb;
		String description = shareInfo.videoDescription;
		String subject = shareInfo.videoTitle;
		
		UMVideo video = new UMVideo(public_img_url);
		video.setTitle(subject);
		video.setThumb(new UMImage(act, public_img_bm));
		video.setDescription(description);

		initListener(act);

		new ShareAction(act).withText(shareInfo.videoTitle).withMedia(video).setPlatform(shareTo).setCallback(listener).share();
	}
	/**
	 * 分享文字
	 */
	private static void shareText(Activity act, SHARE_MEDIA shareTo, SocialShareInfo shareInfo) {
		// Sends only shareContent. No length limit is applied here; callers can trim first with
		// formatLongChar.
		initListener(act);
		new ShareAction(act).withText(shareInfo.shareContent).setPlatform(shareTo).setCallback(listener).share();
	}
	/**
	 * 分享音乐
	 */
	private static void shareMusic(Activity act, SHARE_MEDIA shareTo, SocialShareInfo shareInfo) {
		// Besides the stream URL, the music card uses shareTitle, musicThumb, musicDescription and
		// musicTargetUrl.
		UMusic music = new UMusic(shareInfo.musicUrl);
		music.setTitle(shareInfo.shareTitle);
		music.setThumb(new UMImage(act, shareInfo.musicThumb));
		music.setDescription(shareInfo.musicDescription);
		music.setmTargetUrl(shareInfo.musicTargetUrl);
		initListener(act);
		new ShareAction(act).withMedia(music).setPlatform(shareTo).setCallback(listener).share();
	}
	/**
	 * 分享图片
	 */
	private static void shareImage(Activity act, SHARE_MEDIA shareTo, SocialShareInfo shareInfo) {
		// The image comes from imageUrl, and shareTitle rides along as the text.
		String public_img_url = shareInfo.imageUrl;
		UMImage medie = new UMImage(act, public_img_url); // 网络图片
		initListener(act);
		new ShareAction(act).withText(shareInfo.shareTitle).withMedia(medie).setCallback(listener).setPlatform(shareTo).share();
	}
	private static void shareMin(Activity act, SHARE_MEDIA shareTo, SocialShareInfo shareInfo){
	}


	/**
	 * 分享 网页
	 */
	private static void shareWeb(final Activity act, final SHARE_MEDIA shareTo, SocialShareInfo shareInfo) {
		String public_target_url = shareInfo.shareUrl;
		String description = shareInfo.shareContent;
		String subject = shareInfo.shareTitle;
		String imgUrl=shareInfo.imageUrl;
		if (!TextUtils.isEmpty(public_target_url)
				&& (public_target_url.toLowerCase(Locale.getDefault()).startsWith("http://") || public_target_url.toLowerCase(Locale.getDefault()).startsWith("https://"))) {
			// Each empty field borrows the other. For example, subject "Sale" with an empty
			// description gives "Sale" for both title and description.
			if (TextUtils.isEmpty(description) && !TextUtils.isEmpty(subject)) {
				description = subject;
			}
			if (!TextUtils.isEmpty(description) && TextUtils.isEmpty(subject)) {
				subject = description;
			}
			initListener(act);
			// If both fields were null, description is still null here and the social_share_empty
			// toast is shown instead of sharing.
			if (description != null) {

				ShareAction shareAction = new ShareAction(act);
				UMWeb uMWeb = new UMWeb(public_target_url);
				shareAction.setPlatform(shareTo);
				shareAction.setCallback(listener);
				if (!TextUtils.isEmpty(subject)) {
					uMWeb.setTitle(subject);
				} else if (!TextUtils.isEmpty(description)) {
					uMWeb.setTitle(description);
				}
				if (!TextUtils.isEmpty(description)) {
					uMWeb.setDescription(description);
				} else if (!TextUtils.isEmpty(subject)) {
					uMWeb.setDescription(subject);
				}
				// A network imageUrl is used as the thumbnail. Otherwise the app icon, then the
				// logo, is used; if both ids are 0 the thumbnail stays null, and a lookup failure
				// falls back to ic_launcher.
				UMImage umImage=null;
				if(!TextUtils.isEmpty(imgUrl)&& URLUtil.isNetworkUrl(imgUrl))
						umImage = new UMImage(act, imgUrl);
					else {
					try {
						PackageInfo pkgInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
						if (pkgInfo.applicationInfo.icon > 0)
							umImage = new UMImage(act, pkgInfo.applicationInfo.icon);
						else if (pkgInfo.applicationInfo.logo > 0)
							umImage = new UMImage(act, pkgInfo.applicationInfo.logo);
					} catch (Exception e) {
						e.printStackTrace();
						umImage = new UMImage(act, R.drawable.ic_launcher);// 读取失败时使用默认应用icon
					}
					}
				uMWeb.setThumb(umImage);
				shareAction.withMedia(uMWeb);
				shareAction.share();

			} else {
				Toast.makeText(act, R.string.social_share_empty, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(act, R.string.social_share_univalidata_linkurl, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * cxt is not used; the listener is created on the first call only and reused afterwards.
	 */
	protected static void initListener(Context cxt) {
		if (listener == null)
			listener = new UMShareListener() {
				@Override
				public void onStart(SHARE_MEDIA shareTo) {
				} // 回调开始 说明 第三方sdk 正在启动 其他 分享平台的客户端
				@Override
				public void onResult(SHARE_MEDIA shareTo) {
					try {
						// Iterates a copy of the static list, so a listener that adds or removes
						// itself here does not stop the remaining listeners from being notified.
						for (SocialShareListener listener : new ArrayList<SocialShareListener>(listeners)) {
							listener.shareComplete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} // 回调成功 说明分享成功 进入其他平台的 分享成功界面
				@Override
				public void onError(SHARE_MEDIA shareTo, Throwable throwable) {
					// Hands a line naming the platform and error to FileUtil.saveData under a
					// fixed file name, before notifying listeners.
					FileUtil.saveData("share onError" + shareTo + "error:" + throwable, "shareonError.txt");
					try {
						// The try wraps the whole loop, so an exception from one listener is
						// printed and the listeners after it are not called for that event.
						for (SocialShareListener listener : new ArrayList<SocialShareListener>(listeners)) {
							listener.shareError(shareTo.toString(), throwable);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onCancel(SHARE_MEDIA shareTo) {
					FileUtil.saveData("share cancel" + shareTo, "shareonCancel.txt");
					try {
						for (SocialShareListener listener : new ArrayList<SocialShareListener>(listeners)) {
							listener.shareCancel(shareTo.toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
	}

	/**
	 * The host Activity must forward its results here so the library can finish auth and share
	 * flows. Before initAppKey this does nothing.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (shareAPI != null)
			shareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Callers register an implementation through addSocialShareListener. The shareTo strings are
	 * the SHARE_MEDIA value's toString().
	 */
	public interface SocialShareListener {

		void shareComplete();

		void shareCancel(String shareTo);

		void shareError(String shareTo, Throwable throwable);

	}

	/**
	 * 截断分享的文字，超过最大长度时截取并追加 "..."
	 * 
	 * @param sour
	 *          原始字符串
	 * @param maxLength
	 *          目标串最大长度
	 */
	public static String formatLongChar(String sour, int maxLength) {
		// Cuts to maxLength characters and appends "...", so the result can be up to three
		// characters longer. For example, ("abcdef", 4) gives "abcd...", while null or "" comes
		// back unchanged.
		if (!TextUtils.isEmpty(sour) && sour.length() > maxLength) {
			return sour.substring(0, maxLength) + "...";
		}
		return sour;
	}

}
