/*
 * Runs third-party login through Umeng's UMShareAPI and passes each result to a static,
 * process-wide list of listeners. socialdoOauthVerify clears existing sessions and starts OAuth.
 * On success it notifies the listeners and then chains into getSocialPlaformInfo, which builds a
 * SocialUserInfo and reports either completion or an error. Listeners that also implement
 * SocialLoginListenerV2 receive start, cancel and per-platform error callbacks, while plain
 * listeners receive only the base callbacks. The host activity must pass onActivityResult through
 * so the SDK can finish its flows.
 */
package com.fenralia.app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenralia.app.share.socialuserinfo.SocialUserInfo;
import com.fenralia.app.share.utils.FileUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

public class SocialLoginControl {
	/**
	 * Copied once, when this class is initialized, so a later assignment to
	 * SocialShareControl.shareAPI is not seen here.
	 */
	protected static UMShareAPI shareAPI = SocialShareControl.shareAPI;

	/**
	 * Callbacks walk this list with for-each loops, so a listener that adds or removes listeners
	 * from inside a callback causes ConcurrentModificationException.
	 */
	protected static ArrayList<SocialLoginListener> listeners = new ArrayList<SocialLoginListener>();
	public static void addSocialLoginListener(SocialLoginListener listener){
		// Null and duplicate listeners are ignored, so each registered listener gets one call per
		// event.
		if(listener != null && !listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	
	public static void removeSocialLoginListener(SocialLoginListener listener){
		if(listener != null && listeners.contains(listener)){
			listeners.remove(listener);
		}
	}
	
	/**
	 * 删除session
	 */
	public static void deleteSocialLoginSession(Activity context){
		if(shareAPI != null){
			// Only platforms that have both an id and a key configured have their authorization
			// deleted, and the null listener means the result is not reported.
			if (!TextUtils.isEmpty(SocialShareControl.ShareSinaWeiBoAppId) && !TextUtils.isEmpty(SocialShareControl.ShareSinaWeiBoAppKey)) {
				shareAPI.deleteOauth(context,SHARE_MEDIA.SINA, null);
			}
			if (!TextUtils.isEmpty(SocialShareControl.ShareQQAppId) && !TextUtils.isEmpty(SocialShareControl.ShareQQAppKey)) {
				shareAPI.deleteOauth(context,SHARE_MEDIA.QQ, null);
			}
			if (!TextUtils.isEmpty(SocialShareControl.ShareWeiXinAppId) && !TextUtils.isEmpty(SocialShareControl.ShareWeiXinAppSecurtiyKey)) {
				shareAPI.deleteOauth(context,SHARE_MEDIA.WEIXIN, null);
			}
		}
	}
	public static void loginOut(Activity context){
		deleteSocialLoginSession(context);
	}
	/**
	 * Stored authorizations are deleted before verifying, so each login makes a new authorization
	 * instead of reusing a stored one.
	 */
	public static void socialdoOauthVerify(final SHARE_MEDIA platform, final Activity context) {
		FileUtil.initPackage(context);
		deleteSocialLoginSession(context);
		showMsg(context, R.string.social_login_start);
		shareAPI.doOauthVerify(context, platform,
				new UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA media) {
						// Reports the platform passed to socialdoOauthVerify, not the media
						// argument.
						for (SocialLoginListener listener : listeners) {
							if (listener instanceof SocialLoginListenerV2) {
								((SocialLoginListenerV2) listener).onStart(platform);
							}		
						}
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action, 	Map<String, String> data) {
						// only the keys are dumped, the values carry the auth tokens
						FileUtil.writeFileByNio(FileUtil.CACHE  + platform + "doOauthVerifyComplete.txt", data.keySet().toString());
						showMsg(context, R.string.social_login_authsuccess);						
						for (SocialLoginListener listener : listeners) {
							listener.loginComplete(data, platform);
						}
						// Listeners get loginComplete before the user-info fetch starts, so
						// getSocialUserInfoComplete or an error always comes after it.
						getSocialPlaformInfo(platform, context);
					}
					
					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {
						// The error message is written to a per-platform file under
						// FileUtil.CACHE, shown as a toast, and passed on to every listener.
						FileUtil.writeFileByNio(FileUtil.CACHE  + platform + "doOauthVerifyError.txt", t.getMessage());
						showMsg(context, t.getMessage());
						
						for (SocialLoginListener listener : listeners) {
							listener.loginError(t.getMessage(), platform);
						}
					}
					
					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						for (SocialLoginListener listener : listeners) {
							if (listener instanceof SocialLoginListenerV2) {
								((SocialLoginListenerV2) listener).onCancel(platform, action);
							}
						}	
					}
				});

	}
	
	/**
	 * 获取第三方平台的用户信息
	 * 
	 * @param platform
	 */
	public static void getSocialPlaformInfo(final SHARE_MEDIA platform, final Activity context) {
		shareAPI.getPlatformInfo(context, platform,
				new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA media) {
						for (SocialLoginListener listener : listeners) {
							if (listener instanceof SocialLoginListenerV2) {
								((SocialLoginListenerV2) listener).onStart(platform);
							}		
						}
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action,
							Map<String, String> data) {
						// only the keys are dumped, the values carry the auth tokens
						FileUtil.writeFileByNio(FileUtil.CACHE + platform +  "getPlatformInfoComplete.txt", "" + (data == null ? null : data.keySet()));
						// Null data and a result with an empty UID both count as failure and send
						// the same error callbacks.
						if (data != null) {
							SocialUserInfo userInfo = SocialUserInfo.getSocialUserInfo(data, platform);
							if(TextUtils.isEmpty(userInfo.getUID())){
								showMsg(context, R.string.social_login_failed);
								for (SocialLoginListener listener : listeners) {
									if (listener instanceof SocialLoginListenerV2) {
										((SocialLoginListenerV2) listener).getSocialUserInfoError(platform, action);
									}else {
										// Plain listeners have no platform-aware error method, so
										// they get the no-argument form.
										listener.getSocialuserInfoError();
									}									
								}
							}else {
								for (SocialLoginListener listener : listeners) {
									listener.getSocialUserInfoComplete(userInfo);
								}
							}
						} else {
							showMsg(context, R.string.social_login_failed);
							for (SocialLoginListener listener : listeners) {
								if (listener instanceof SocialLoginListenerV2) {
									((SocialLoginListenerV2) listener).getSocialUserInfoError(platform, action);
								}else {
									listener.getSocialuserInfoError();
								}							
							}
						}
					}

					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {
						// saveData takes the message first and the file name second, unlike
						// writeFileByNio.
						FileUtil.saveData("login  onError" + platform +"action:"+action +  t, "loginError.txt");
						for (SocialLoginListener listener : listeners) {
							if (listener instanceof SocialLoginListenerV2) {
								((SocialLoginListenerV2) listener).getSocialUserInfoError(platform, action);
							}else {
								listener.getSocialuserInfoError();
							}							
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						// Cancellation is logged for every listener, but only V2 listeners are
						// told about it.
						FileUtil.saveData("login cancel" + platform +"action:" + action, "loginCancel.txt");
						for (SocialLoginListener listener : listeners) {
							if (listener instanceof SocialLoginListenerV2) {
								((SocialLoginListenerV2) listener).onCancel(platform, action);
							}							
						}
					}					
				});
	}

	/**
	 * Toast.makeText needs a thread with a Looper, normally the main thread.
	 */
	protected static void showMsg(final Context context, final String msg) {
		Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
	}
	
	protected static void showMsg(final Context context, final int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
	
	/**
     * 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Does nothing when shareAPI is null, so SDK results are silently dropped in that case.
    	if(shareAPI != null){
	        shareAPI.onActivityResult(requestCode, resultCode, data);
    	}
    }
    /**
     * Extra callbacks sent only to listeners that implement this interface, in addition to the
     * base ones.
     */
    public interface SocialLoginListenerV2 extends SocialLoginListener {
    	/**
    	 * 开始授权时回调
    	 * @param platform
    	 */
    	void onStart(SHARE_MEDIA platform);
    	/**
    	 * 取消授权时回调
    	 * @param platform
    	 */
    	void onCancel(SHARE_MEDIA platform,int action);

    	/**
    	 * 获取用户信息错误时回调
    	 * @param platform
    	 */
    	void getSocialUserInfoError(SHARE_MEDIA platform,int action);
    }
    /**
     * A loginComplete call may be followed by either getSocialUserInfoComplete or an error
     * callback, depending on the user-info fetch.
     */
    public interface SocialLoginListener {
    	/**
    	 * 授权成功
    	 * 有可能授权成功，但<b>没有获取到用户信息<b>
    	 * @param data
    	 */
    	void loginComplete(Map<String, String> data, SHARE_MEDIA platform);
	   /**
	    * 授权错误
	    * @param message
	    * @param platform
	    */
	    void loginError(String message, SHARE_MEDIA platform);
	    /**
	     * 获取到用户信息
	     * @param platformInfo
	     */
	    void getSocialUserInfoComplete(SocialUserInfo platformInfo);
	    /**
	     * Called for plain listeners where V2 listeners receive getSocialUserInfoError(platform,
	     * action).
	     */
	    void getSocialuserInfoError();

    }


}
