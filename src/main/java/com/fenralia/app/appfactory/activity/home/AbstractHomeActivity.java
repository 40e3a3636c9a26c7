/*
 * Home-screen base activity that wires the sliding side menu, runs deferred startup work and keeps
 * app-wide listeners for the rest of the activity's life. Control runs onCreate → onResume →
 * showView, which works only on the first resume: it runs the subclass's init, then initMenu, then
 * opens any push target, and 1.5 s later delayCall registers the receivers, checks for updates and
 * prompts about notifications. Logged-in users also get a privacy re-agreement check and a
 * red-envelope check over the network. The back key goes through a two-press exit guarded by
 * timers. Interactive ambush dialogs are tracked in shared presenter and dialog lists that
 * clearLastAction empties before each new one.
 */
package com.fenralia.app.appfactory.activity.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.SharedPreferencesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.fenralia.app.SdkRun;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.dexapplication.AppInit;
import com.fenralia.app.appfactory.dialog.DialogUtils;
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;
import com.fenralia.app.appfactory.model.RedEnvelopeListData;
import com.fenralia.app.appfactory.utils.UpdateConfigs;
import com.fenralia.app.appfactory.utils.UserAgreementUtils;
import com.fenralia.app.assembly.broadcast.NetStatusBroadcast;
import com.fenralia.app.assembly.interfaces.OnUpdateClickListener;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.LogcatHelper;
import com.fenralia.app.assembly.util.StringUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.UpdateUiFactory4JiNan;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.presenter.InteractDataPresenter;
import com.fenralia.app.interactsdk.ui.fragment.InteractDialog;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.interactsdk.utils.InteractTAG;
import com.fenralia.app.model.interfaces.IInteractTrigger;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.JiNanLiveSDKRefelect;
import com.fenralia.app.model.utils.KunMingXinHuaSDK;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.broadcast.AudioBackgroundBroad;
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast;
import com.fenralia.app.newsmodule.model.PgyerUpdateBean;
import com.fenralia.app.newsmodule.service.UpdateService;
import com.fenralia.app.newsmodule.utils.AudioFloatWinUtils;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.broadcast.GeneralBroadcast;
import com.fenralia.app.reslib.broadcast.HomeBtnReciver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.GlobalSwitch;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.JiNanTenant;
import com.fenralia.app.reslib.util.StatisticUtil;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.location.AppLocationUtils;
import com.solmelio.module_uar.http.UarStatisticsUtils;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Subclasses supply init(), which showView calls once, just before initMenu. initMenu returns
 * early if mSliding is still null at that point, so the menu listeners and touch mode only take
 * effect when mSliding exists by then.
 */
public abstract class AbstractHomeActivity extends SlidingFragmentActivity4ChangeTheme implements GeneralBroadcast.BroadcastReciveHandle, NetStatusBroadcast.NetStatusHandle, IInteractTrigger, InteractDataIView {
	/**
	 * Used both as the primary opened listener and as the secondary open listener in initMenu.
	 * Each callback shows the mask and, for a logged-in user, refreshes the left user-center menu.
	 */
	class MenuOpenListener implements SlidingMenu.OnOpenListener, SlidingMenu.OnOpenedListener {

		@Override
		public void onOpen() {
			mSliding.showMask();
			checkUser();
		}

		@Override
		public void onOpened() {
			mSliding.showMask();
			checkUser();
		}
	}

	/**
	 * Registered as both the close and the closed listener, so the mask is hidden when closing
	 * starts and again when it ends.
	 */
	class MenuCloseListener implements SlidingMenu.OnClosedListener, SlidingMenu.OnCloseListener {

		@Override
		public void onClose() {
			mSliding.hideMask();
		}

		@Override
		public void onClosed() {
			mSliding.hideMask();
		}
	}

	static {
		// Runs once, when the class loads, before any home activity exists, so FloatButtonGroup
		// already has its component click class when the first floating buttons are built.
		FloatButtonGroup.ComponentClickClass = ComponentClickUtils.class;
	}

	/**
	 * True for two seconds after the first back press; a second press inside that window takes the
	 * exit branch of exitBy2Click.
	 */
	private boolean isExit;
	protected GeneralBroadcast broadcast;
	protected HomeBtnReciver homeBtnReciver;

	/**
	 * Called exactly once per instance from showView, on the first onResume, before initMenu and
	 * openPushTarget.
	 */
	abstract void init();

	@Override
	public int getStatusBarColor() {
		// Masks the window flags to test for fullscreen; a fullscreen window gets a transparent
		// status bar colour, and any other window keeps the superclass colour.
		if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
			return Color.TRANSPARENT;
		} else {
			return super.getStatusBarColor();
		}
	}

	/**
	 * Final, so subclasses put their setup in init rather than here. mRootView must be set by
	 * super.onCreate, because the tenant login report is posted on it 500 ms later.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootView.postDelayed(() -> {
			addShunYiOpenApp();
		}, 500);
		addShareListener();
	}

	UpdateUiFactory4JiNan mUpdateUiFactory4JiNan;
	/**
	 * Receives the update action only when initUpdateReciver4JiNan has registered it; updateAPP
	 * then shows the install dialog. onDestroy unregisters this receiver when
	 * JiNanTenant.isJiNanAll holds.
	 */
	BroadcastReceiver mUpdateReceiver4JiNan = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("test", "update brodcast onReceive:l?");
			updateAPP(intent);
		}
	};
	/**
	 * Registered by initUpdateReciver from delayCall. On the update action it lets
	 * UpdateConfigs.updateInfoAfter take over; onDestroy unregisters it for tenants that are not
	 * JiNanTenant.isJiNanAll.
	 */
	BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("test", "update brodcast onReceive:l?");
			UpdateConfigs updateVersionsconfig = new UpdateConfigs(AbstractHomeActivity.this);
			updateVersionsconfig.updateInfoAfter(AbstractHomeActivity.this);
		}
	};
	AppConfig appConfig;

	/**
	 * Runs only for a logged-in user. It fetches the current privacy policy, and results arrive on
	 * the schedulers set by RxUtils.schedulersTransformer. The agreement dialog is shown only when
	 * the stored agree time is before the policy's effective time and that time has already
	 * passed.
	 */
	private void checkUserAgreementRead() {
		UserInfo userInfo = UserInfo.getUserInfo(this);
		if (!userInfo.isLogin()) {
			return;
		}
		DataInvokeUtil.getLanmeLorApi().getPrivacyPolicy()
				.compose(RxUtils.schedulersTransformer())
				.subscribe(new Observer<JSONObject>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(@NonNull JSONObject response) {
						Log.d(TAG, "checkUserAgreementRead success");
						if (response.optBoolean("state")) {
							try {
								JSONObject jsonData = response.optJSONObject("data");
								if (jsonData == null) {
									return;
								}
								JSONObject jsonMeta = jsonData.optJSONObject("meta");
								// If "data" has no "meta" object, this call throws. The outer
								// catch then prints the error and no dialog is shown.
								String privacy = jsonMeta.optString("privacy");
								String extime = jsonMeta.optString("extime");
								if(TextUtils.isEmpty(privacy) || TextUtils.isEmpty(extime)){
									Log.e(TAG, "checkUserAgreementRead success but privacy or privacy is null");
									return;
								}
								// The stored agree time is a millisecond count. It is reformatted
								// to "yyyy-MM-dd HH:mm:ss" so that it compares in the same text
								// form as extime and nowTime. If Long.valueOf fails, the raw
								// number string stays in agreeTime.
								String agreeTime = "" + UserAgreementUtils.getInstance(getApplication()).getAgreeTime();
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								if (!TextUtils.isEmpty(agreeTime)) {
									try {
										agreeTime = sdf.format(Long.valueOf(UserAgreementUtils.getInstance(getApplication()).getAgreeTime()));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								String nowTime = sdf.format(new Date());
								Log.d(TAG, "checkUserAgreementRead success extime:: " + extime + "  nowTime:: " + nowTime + "  agreeTime:: " + agreeTime);
								// 同意时间早于生效时间，且生效时间已到
								if (UserAgreementUtils.compareDate(agreeTime, extime) < 0
										&& UserAgreementUtils.compareDate(extime, nowTime) < 0) {
									// The new policy text is saved through UserAgreementUtils
									// before the dialog that displays it is shown.
									UserAgreementUtils.getInstance(getApplication()).saveData(privacy);
									DialogUtils.showUserAgreementDialog(AbstractHomeActivity.this, privacy);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(@NonNull Throwable e) {
						e.printStackTrace();
						Log.e(TAG, "checkUserAgreementRead onError " + e.getMessage());
					}

					@Override
					public void onComplete() {
					}
				});
	}


	/**
	 * Runs only for a logged-in user. It asks for the user's red packet list with the fixed
	 * arguments 0, 1 and 10, and shows the dialog only when the parsed list has at least one meta
	 * entry.
	 */
	private void checkRedEnvelope() {
		UserInfo userInfo = UserInfo.getUserInfo(this);
		if(!userInfo.isLogin()){
			return;
		}
		DataInvokeUtil.getLanmeLorApi().redPacketList(userInfo.getUserid(), 0, 1, 10).compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(JSONObject response) {
				boolean state = response.optBoolean("state");
				if (state) {
					String data = response.optString("data");
					try {
						// Gson returns null for an empty "data" string, which the null check
						// covers. Malformed JSON throws instead, and the catch only logs, so no
						// dialog appears.
						RedEnvelopeListData listData = new Gson().fromJson(data,RedEnvelopeListData.class);
						if (listData != null && listData.getMeta() != null && listData.getMeta().size() != 0) {
							DialogUtils.showRedEnvelopeDialog(AbstractHomeActivity.this,listData);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "checkRedEnvelope onNext error");
					}
				}
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				Log.d(TAG, "checkRedEnvelope onError  " + e);
			}

			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * Builds a non-forced update check with no user retry that keeps old downloads. When a newer
	 * build exists, its fields are copied into a PgyerUpdateBean and handed to UpdateService.
	 */
	final void checkVersion4JiNan() {
		PgyUpdateManager.Builder builder = new PgyUpdateManager.Builder();

		// 设置是否强制更新,true为强制更新；false为不强制更新
		builder.setForced(false);

		builder.setUserCanRetry(false);

		// 设置是否删除历史版本的下载文件,true为删除;false为不删除
		builder.setDeleteHistroyApk(false);

		// 自动更新监听器  只在主界面检测更新
		builder.setUpdateManagerListener(new UpdateManagerListener() {
			@Override
			public void onNoUpdateAvailable() {
				// 没有更新是回调此方法
				Log.d("pgyer", "there is no new version");
			}

			@Override
			public void onUpdateAvailable(AppBean appBean) {
				// 版本有更新时，会回调此方法，AppBean中封装了更新包的信息
				Log.d("pgyer", "there is new version can update" + "new versionCode is " + appBean.getVersionCode());
				PgyerUpdateBean updateBean = new PgyerUpdateBean();
				updateBean.setDownloadURL(appBean.getDownloadURL());
				updateBean.setReleaseNote(appBean.getReleaseNote());
				updateBean.setVersionCode(appBean.getVersionCode());
				updateBean.setVersionName(appBean.getVersionName());
				Intent intent = new Intent(AbstractHomeActivity.this, UpdateService.class);
				// Intent.ACTION_GET_CONTENT serves only as an extra key here. updateAPP reads the
				// bean back under the same key, so both sides must stay in step.
				intent.putExtra(Intent.ACTION_GET_CONTENT, updateBean);
				startService(intent);
			}


			@Override
			public void checkUpdateFailed(Exception e) {
				Log.e("pgyer", "check update failed ", e);
			}
		});
		// Builder初始化完成后最后调用register()方法。
		builder.register();

	}

	/**
	 * Listens for the same local action as initUpdateReciver. If both are registered, one update
	 * broadcast drives both receivers.
	 */
	final void initUpdateReciver4JiNan() {
		IntentFilter filter = new IntentFilter();

		filter.addAction("com.fenralia.app.chinalmcloud.updateapps");

		LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateReceiver4JiNan, filter);
	}

	/**
	 * Shows the update dialog built from the bean in the intent. On confirm it hands the fixed
	 * file FileUtil.FILEAPK + "/update.apk" to the package installer and dismisses the dialog.
	 */
	protected void updateAPP(Intent intent) {
		Uri uri = intent.getParcelableExtra(Intent.ACTION_ATTACH_DATA);
		mUpdateUiFactory4JiNan = new UpdateUiFactory4JiNan();
		PgyerUpdateBean pgyerUpdateBean = intent.getParcelableExtra(Intent.ACTION_GET_CONTENT);
		mUpdateUiFactory4JiNan.getUpdateDialog(AbstractHomeActivity.this, pgyerUpdateBean, new OnUpdateClickListener() {
			@Override
			public void onCancel() {
				mUpdateUiFactory4JiNan.Dissmiss();
			}

			@Override
			public void onMakeSure() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String path = FileUtil.FILEAPK + "/" + "update.apk";
				File file = new File(path);
				Uri uri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					uri = FileProvider.getUriForFile(AbstractHomeActivity.this, getPackageName() + ".provider", file);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					uri = Uri.fromFile(file);
				}

				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				startActivity(intent);
				mUpdateUiFactory4JiNan.Dissmiss();
			}
		});
	}

	/**
	 * Called from delayCall for every tenant, whatever JiNanTenant reports.
	 */
	final void initUpdateReciver() {
		IntentFilter filter = new IntentFilter();

		filter.addAction("com.fenralia.app.chinalmcloud.updateapps");

		LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateReceiver, filter);
	}

	/**
	 * Does nothing unless UpdateConfigs reports the server's Android version as newer, or if the
	 * device is offline. On Wi-Fi the app is downloaded straight from the configured URL; on other
	 * connections the update info is shown instead.
	 */
	final void checkIsNeedUpdate() {
		UpdateConfigs updateVersionsconfig = new UpdateConfigs(AbstractHomeActivity.this);
		if (updateVersionsconfig.isNeedUpdate(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAndroid_update_versio())) {
			if (StringUtils.isNetConnected(this)) {
				if (StringUtils.isWifiConnected(this)) {
					updateVersionsconfig.wifiToDownLoadApp(this, AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAndroid_update_url());
				} else {
					updateVersionsconfig.updateInfo(this);
				}
			}

		}
	}

	protected final void initStatistic() {
		StatisticUtil.callStartStatistic(getApplicationContext());
		StatisticUtil.callFirstOpenStatistic(getApplicationContext());
	}

	/**
	 * Registered with the system rather than LocalBroadcastManager, because CLOSE_SYSTEM_DIALOGS
	 * is sent by the system, for example when the home key is pressed.
	 */
	void initHomeBtnBroadCast() {
		homeBtnReciver = new HomeBtnReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		registerReceiver(homeBtnReciver, filter);
	}

	/**
	 * isHigh comes from the superclass; when it is set, back and every other key go to super.
	 * Otherwise back closes an open menu and consumes the key, or hands off to exitBy2Click and
	 * returns false without calling super.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!isHigh && keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSliding.isMenuShowing()) {
				mSliding.showContent();
				return true;
			} else {
				exitBy2Click();
				return false;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * True for one second after an exit-fullscreen broadcast, so that repeated back presses in
	 * that second do nothing.
	 */
	boolean isOutFull = false;

	/**
	 * Has three paths. During fullscreen video (MultiUtils.isFull) it only broadcasts to leave
	 * fullscreen. An intent with HOME_ARGS_FROM_BENXI just finishes the activity. Otherwise the
	 * first press toasts, and a second press within two seconds shuts the app down.
	 */
	protected final void exitBy2Click() {
		if (isOutFull) return;
		if (MultiUtils.isFull) {
			isOutFull = true;
			sendOutFull();
			// Each Timer runs its task on its own background thread, so isOutFull and isExit are
			// reset off the main thread. Every press creates a new Timer.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					isOutFull = false;
				}
			}, 1000);
		} else {
			if (getIntent().getBooleanExtra("HOME_ARGS_FROM_BENXI", false)) {
				finish();
				return;
			}
			// 用于标志是否再次点击退出
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();

				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);

			} else {
				StatisticsMainInit.appStop();
				// Runs one second later on the Timer's thread, not the main thread, and ends the
				// process with Process.killProcess on its own pid.
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						AnalysisUtils.killAppAnalysis(AbstractHomeActivity.this);
						finish();// 确定退出
						LogcatHelper.getInstance(AbstractHomeActivity.this).stop();
						Process.killProcess(Process.myPid());
						AddShunYiFinish();
						System.exit(0);
					}
				};
				new Timer().schedule(task, 1000);
			}
		}

	}

	/**
	 * Acts only when the tenantid resource equals "sydst". It reports a login with the user id, or
	 * the device IMEI when logged out, plus the global coordinates. An empty or null coordinate
	 * string makes parseDouble throw, so the fixed fallback value is used instead. For example,
	 * longitude "" gives 116.65.
	 */
	private void addShunYiOpenApp() {
		String instancecode = getResources().getString(R.string.tenantid);
		if ("sydst".equals(instancecode)) {
			//add shunyi
			UserInfo userInfo = UserInfo.getUserInfo(this);
			String userId;
			double lognitude;
			double latitude;
			try {
				lognitude = Double.parseDouble(AppFactoryGlobalConfig.longitude);
			} catch (Exception e) {
				lognitude = 116.65;
				e.getMessage();
			}

			try {

				latitude = Double.parseDouble(AppFactoryGlobalConfig.latitude);
			} catch (Exception e) {

				latitude = 40.130000;

				e.getMessage();
			}
			// The lambda can capture only effectively final locals, and lognitude and latitude are
			// assigned in both the try and the catch. Final copies are therefore taken.
			double finalLongitude = lognitude;
			if (userInfo.isLogin()) {
				userId = userInfo.getUserid();
			} else {
				userId = DeviceInfo.getDeviceInfo(this).getMobileIMEI();
			}
			double finalLatitude = latitude;
			// No address is sent while there is no location (none yet, or a failed one cleared it).
			String address = AppFactoryGlobalConfig.locationAddress == null ? null : AppFactoryGlobalConfig.locationAddress.address;
			SdkRun.addTask(() -> {
				UarStatisticsUtils.statisticsLogin(userId, finalLongitude, finalLatitude, address);
			});
		}
	}

	/**
	 * Reports the logout under the same tenant check used by addShunYiOpenApp.
	 */
	private void AddShunYiFinish() {
		String instancecode = getResources().getString(R.string.tenantid);
		if ("sydst".equals(instancecode)) {
			//add shunyi
			UarStatisticsUtils.statisticsLogout();
		}
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers registered in this process for
	 * MultiUtils.outFullbord get it.
	 */
	protected final void sendOutFull() {
		Intent intent = new Intent();
		intent.setAction(MultiUtils.outFullbord);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Called by GeneralBroadcast once initBroadcaseReciver has set its handle. Both close actions
	 * toggle only while a menu is showing, so the toggle always closes it. The open actions and
	 * OpenWeather reach this method but change nothing here.
	 */
	@Override
	public void broadcastRecivehandle(Intent intent) {
		if (mSliding == null) return;
		if ("CloseLeftMenu".equals(intent.getAction())) {
			if (mSliding.isMenuShowing()) {
				mSliding.toggle();
			}
		} else if ("CloseRightMenu".equals(intent.getAction())) {
			if (mSliding.isMenuShowing()) {
				mSliding.toggle();
			}
		}
	}

	/**
	 * getIntent otherwise keeps returning the launch intent. Replacing it first lets
	 * openPushTarget read the extras of this new push.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		openPushTarget();
	}

	/**
	 * An opened push (CustomPushBuilder) names what it opens in "extras": the article as the lists
	 * serve it (id, type, title); it is opened once, as a row tap opens it.
	 */
	private void openPushTarget() {
		// The extra is removed as soon as it is read, so a later showView or onNewIntent cannot
		// open the same article again. Values that are null or do not start with "{" are ignored;
		// for example, "abc" opens nothing.
		String extras = getIntent().getStringExtra("extras");
		getIntent().removeExtra("extras");
		if (extras != null && extras.startsWith("{")) {
			ArticleItem item = ArticleItem.parse(extras);
			NewsItemClickUtils.OpenItemNewsHandle(this, item.getType(), item, null);
		}
	}

	/**
	 * Refreshes the left menu only for a logged-in user whose left menu is a
	 * NewUserCenterHomeFragment. instanceof is already false for a null leftMenu.
	 */
	private void checkUser() {
		UserInfo userInfo = UserInfo.getUserInfo(this);
		if (userInfo.isLogin()) {
			if (leftMenu instanceof NewUserCenterHomeFragment && leftMenu != null) {
				NewUserCenterHomeFragment userCenterHomeFragment = (NewUserCenterHomeFragment) leftMenu;
				userCenterHomeFragment.refreshLoginInfo(userInfo);
				userCenterHomeFragment.setMenu(true);
			}
		}
	}

	/**
	 * Unregisters the local menu receiver in finish rather than in onDestroy. For JiNanQunCheng
	 * tenants it also disposes the live SDK before the superclass finishes.
	 */
	@Override
	public void finish() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast);
		if (JiNanTenant.isJiNanQunCheng(this)) {
			JiNanLiveSDKRefelect.dispose();
		}
		super.finish();
	}

	/**
	 * Created with the activity so that initMenu can register the same instances on every listener
	 * slot.
	 */
	MenuOpenListener openedListener = new MenuOpenListener();
	MenuCloseListener closeListener = new MenuCloseListener();

	/**
	 * Touch mode comes from the server frame value. Frames "3", "2", "5" and "22" can drag the
	 * menu open from the screen margin; any other frame opens it only from code. The menu layout
	 * is sliding_frameleft, and the action-bar overlay flag is the inverse of getFitSystemWindow.
	 */
	@SuppressLint("NewApi")
	protected void initMenu() {
		if (mSliding == null) return;
		mSliding.setOnOpenedListener(openedListener);
		mSliding.setSecondaryOnOpenListner(openedListener);
		mSliding.setOnCloseListener(closeListener);
		mSliding.setOnClosedListener(closeListener);
		String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getFrame();
		if ("3".equals(frame) || "2".equals(frame) || "5".equals(frame) || "22".equals(frame)) {
			mSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		} else {
			mSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
		mSliding.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSliding.setFadeDegree(0.35f);
		mSliding.setFitsSystemWindows(getFitSystemWindow());
		mSliding.setFadeEnabled(false);
		mSliding.attachToActivity(this, SlidingMenu.SLIDING_CONTENT, !getFitSystemWindow());
		mSliding.setMenu(R.layout.sliding_frameleft);
		mSliding.setBehindOffset(0.25f);
	}

	/**
	 * The result comes only from Utility.isBirdLanguageConfig; the configuration and string read
	 * above it do not affect it.
	 */
	protected final boolean isArable() {
		Configuration config = getResources().getConfiguration();
		String Language = getResources().getString(R.string.language_arabic);
		return Utility.isBirdLanguageConfig(this);
	}

	/**
	 * Routes five local actions to broadcastRecivehandle through the GeneralBroadcast handle. The
	 * receiver is unregistered in finish.
	 */
	protected void initBroadcaseReciver() {
		broadcast = new GeneralBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("OpenLeftMenu");
		filter.addAction("OpenRightMenu");
		filter.addAction("CloseLeftMenu");
		filter.addAction("CloseRightMenu");
		filter.addAction("OpenWeather");
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcast, filter);
		broadcast.handle = this;
	}

	/**
	 * For the dmqh tenant, each completed share raises the user's daily count, capped at
	 * dmqh_share_maxcount. For example, with a maximum of 5 and a stored count of 2, the count
	 * becomes 3 and the toast reports 2 shares remaining. A stored count of 4 gives 5, which is
	 * not below 5, so 5 is stored and the over-limit toast is shown.
	 */
	protected final void addShareListener() {
		SocialShareControl.addSocialShareListener(new SocialShareControl.SocialShareListener() {
			@Override
			public void shareComplete() {

				Log.w("Appfac", "share");
				String instancecode = getResources().getString(R.string.tenantid);
				if (getResources().getString(R.string.tenantid_dmqh).equals(instancecode)) {
					if (appConfig == null) {
						appConfig = new AppConfig(AbstractHomeActivity.this);
					}
					UserInfo userInfo = UserInfo.getUserInfo(AbstractHomeActivity.this);
					String userid = userInfo.getUserid();
					int size_max = getResources().getInteger(R.integer.dmqh_share_maxcount);
					int size = appConfig.getEveryDayShareCount(userid);
					size++;
					if (size < size_max) {
						appConfig.updateEveryDayShareCount(size, userid);
						ToastUtil.show(AbstractHomeActivity.this, getResources().getString(R.string.dmqh_remain_sharetip, size_max - size));
					} else {
						appConfig.updateEveryDayShareCount(size_max, userid);
						ToastUtil.show(AbstractHomeActivity.this, R.string.dmqh_overmax_sharetip);
					}
				}
			}

			@Override
			public void shareError(String platform, Throwable error) {

			}

			@Override
			public void shareCancel(String platform) {
			}
		});
	}

	/**
	 * Created in initAudioFloatWin during delayCall. onWindowFocusChanged updates it only once it
	 * exists.
	 */
	AudioFloatWinUtils audioFloatWinUtils;

	AudioBackgroundBroad audioActionBroad;

	/**
	 * A local receiver shows the floating audio window on ShowAction and hides it on any other
	 * action. A system receiver for AudioVodComplete closes the window when playback finishes;
	 * that receiver is held only in a local variable.
	 */
	protected final void initAudioFloatWin() {

		audioFloatWinUtils = new AudioFloatWinUtils(this);

		IntentFilter filter = new IntentFilter();

		filter.addAction("ShowAction");
		filter.addAction("HideAction");

		audioActionBroad = new AudioBackgroundBroad();

		audioActionBroad.handle = new AudioBackgroundBroad.AudioBackgroudHandle() {
			@Override
			public void handleAudioAction(Intent intent) {

				String action = intent.getAction();
				if ("ShowAction".equals(action)) {

					// Runs on the UI thread. If the intent carries no "data" article, getLogo
					// throws after showFloatWin has already run. The catch then leaves the window
					// shown without an image.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								audioFloatWinUtils.showFloatWin();
								ArticleItem articleItem = intent.getParcelableExtra("data");
								CatalogItem catalogItem = intent.getParcelableExtra("catalog");
								boolean isAlbum = intent.getBooleanExtra("isAlbum", false);
								audioFloatWinUtils.articleItem = articleItem;
								audioFloatWinUtils.catalogItem = catalogItem;
								audioFloatWinUtils.isAlbum = isAlbum;
								audioFloatWinUtils.showImg(articleItem.getLogo());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});


				} else {
					//隐藏浮窗
					audioFloatWinUtils.closeDesk();

				}
			}
		};

		LocalBroadcastManager.getInstance(this).registerReceiver(audioActionBroad, filter);

		AudioVodBroadcast broadcast = new AudioVodBroadcast();
		broadcast.audioVodBroadHandler = new AudioVodBroadcast.AudioVodBroad() {
			@Override
			public void updateCurrentTime(Intent intent) {

			}

			@Override
			public void audioComplete(Intent intent) {
				audioFloatWinUtils.closeDesk();
			}

			@Override
			public void seekComplete() {

			}

			@Override
			public void togglePauseAudio(Intent outIntent) {

			}
		};

		registerReceiver(broadcast, new IntentFilter("AudioVodComplete"));
	}

	/**
	 * Stores the top edge of the window's visible display frame, which excludes the status bar, as
	 * the float window's top limit.
	 */
	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (audioFloatWinUtils != null) {
			Rect rect = new Rect();
			Window window = getWindow();
			View decorView = window.getDecorView();
			decorView.getWindowVisibleDisplayFrame(rect);
			audioFloatWinUtils.top = rect.top;
		}
	}

	NetStatusBroadcast netStatusBroadcast;

	/**
	 * Reacts to the system connectivity broadcast and to a custom NetStatusCheck action; both
	 * report back through netstatusChange.
	 */
	protected final void initNetStatusBroad() {
		netStatusBroadcast = new NetStatusBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("NetStatusCheck");
		registerReceiver(netStatusBroadcast, filter);
		netStatusBroadcast.handle = this;
	}

	/**
	 * Going online calls Utility.dismissAllDialog. Going offline shows a prompt whose button opens
	 * the wireless settings screen by action on API 11 and above, or by naming the settings
	 * component on older versions.
	 */
	@Override
	public final void netstatusChange(boolean netstatus) {

		//检测网络状态
		if (netstatus) {
			Utility.dismissAllDialog();
		} else {
			String title = getResources().getString(R.string.home_tishi);
			String content = getResources().getString(R.string.network_checktips);
			//当网络变为不可用时
			Utility.showMessage(AbstractHomeActivity.this, title, content, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					//当API级别大于10时，跳转到无线设置界面
					Intent intent;
					if (android.os.Build.VERSION.SDK_INT > 10) {
						intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
						intent.setComponent(component);
						intent.setAction("android.intent.action.VIEW");
					}
					startActivity(intent);
				}
			}, true);
		}
	}

	protected final void initXGPush() {
	}

	/**
	 * 各模板修改主题色
	 *
	 * @param oldColor
	 * @param newColor
	 */
	public void changedTheme(int oldColor, int newColor) {
	}

	/**
	 * When the intent has fromAPP set to true, super is skipped and no view or fragment state is
	 * saved, so a recreated activity starts without restored state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Intent intent = getIntent();
		boolean fromApp = intent.getBooleanExtra("fromAPP", false);
		if (fromApp == false) {
			super.onSaveInstanceState(outState);
		}
	}

	/**
	 * The "user" flag in the "user" preferences file asks for AppInit to run again. It is reset
	 * with a synchronous commit so each request runs once. The location refresh and showView
	 * happen on every resume, but showView works only the first time.
	 */
	@Override
	protected void onResume() {
		final String user = "user";
		SharedPreferences preferences = getSharedPreferences(user, Context.MODE_PRIVATE);
		boolean needReinit = preferences.getBoolean(user, false);
		if (needReinit) {
			Log.w("APPTAG", "重新初始化======");
			AppInit.initMust(getApplication());
			AppInit.initNormal(this);
			preferences.edit().putBoolean(user, false).commit();
		}
		super.onResume();

		regetLocation();

		showView();
	}

	/**
	 * Set by the first showView so that init, initMenu and the delayed startup run once per
	 * activity instance.
	 */
	boolean flag = false;

	/**
	 * The order is init, initMenu, then the push target, so the menu exists before an article
	 * opens. delayCall runs 1500 ms later on mRootView. The agreement and red-envelope requests
	 * complete asynchronously after this method returns.
	 */
	protected void showView() {
		if (flag) return;

		flag = true;
		init();
		initMenu();
		openPushTarget();
		mRootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				delayCall();
			}
		}, 1500);

		UserAgreementUtils userAgreementUtils = UserAgreementUtils.getInstance(getApplication());
		checkUserAgreementRead();
		checkRedEnvelope();
	}

	/**
	 * Keeps the cached location until AppLocationUtils.overMaxDelay reports the interval has
	 * passed. A successful lookup then writes the address and coordinates into
	 * AppFactoryGlobalConfig, which addShunYiOpenApp reads.
	 */
	void regetLocation() {
		if (!AppLocationUtils.overMaxDelay()) {
			//未到最大定位间隔
			Log.w("LBS", "未超过最大定位间隔 暂用缓存");
			return;
		}
		AppLocationUtils locationUtils = new AppLocationUtils();
		locationUtils.start(this, new AppLocationUtils.AppLocationListener() {
			@Override
			public void getLocationSuccess(AppLocationUtils.LocationModel locationModel) {

				// Disposing first in each callback stops the lookup after a single result.
				locationUtils.dispose();
				AppFactoryGlobalConfig.locationAddress = locationModel.address;
				AppFactoryGlobalConfig.latitude = locationModel.latitude;
				AppFactoryGlobalConfig.longitude = locationModel.longitude;
				AppFactoryGlobalConfig.location = locationModel.getLocation();
			}

			@Override
			public void getLocationFailed() {
				//定位失败
				locationUtils.dispose();
				// Clears the cached location only below API 23 with the network up; in any other
				// case the previous values stay.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Utility.netstatusOk(getApplicationContext())) {
					//小于6.0清除位置信息
					AppFactoryGlobalConfig.locationAddress = null;
					AppFactoryGlobalConfig.latitude = "";
					AppFactoryGlobalConfig.longitude = "";
				}
			}
		});
	}

	/**
	 * Unregisters whichever update receiver matches the isJiNanAll test, then releases the
	 * UserAgreementUtils instance.
	 */
	@Override
	protected void onDestroy() {
		if (JiNanTenant.isJiNanAll(this)) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateReceiver4JiNan);
		} else {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateReceiver);
		}
		UserAgreementUtils.getInstance(getApplication()).destroy();
		super.onDestroy();
	}

	/**
	 * A server count above zero turns each display switch on, and 0 turns it off. For example,
	 * show_hit_count 0 hides hit counts. The method then registers every receiver, checks for
	 * updates, and initialises the KunMing SDK if it is present.
	 */
	void delayCall() {
		GlobalSwitch.allowShowHitCount = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShow_hit_count() > 0;
		GlobalSwitch.allowShowInteractionCount = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShow_interaction_count() > 0;
		GlobalSwitch.allowShowPublishDate = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShow_publish_date() > 0;
		GlobalSwitch.allowShowSource = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShow_source() > 0;
		GlobalSwitch.allowShowComment = AppFactoryGlobalConfig.getAppServerConfigInfo(this).isAllowShowComment();
		initBroadcaseReciver();
		initHomeBtnBroadCast();
		initNetStatusBroad();
		initAudioFloatWin();

		initStatistic();
		checkIsNeedUpdate();
		initUpdateReciver();

		// For JiNan tenants with a push runnable, a logged-in user starts it after one second on
		// the main looper; otherwise the login screen opens.
		if (JiNanTenant.isJiNanAll(this)) {
			//判断登陆
			//开启连接服务器
			JiNanLiveSDKRefelect.initActivity(this);
			if (JiNanLiveSDKRefelect.getPushRunnable() != null) {
				if (UserInfo.isLogin(this)) {
					Handler handler = new Handler(Looper.getMainLooper());
					Log.w(TAG, "JiNanLiveSDKRefelect.startPushRunnable()");
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							JiNanLiveSDKRefelect.startPushRunnable();
						}
					}, 1000);
				} else {
					LoginUtils.invokeLogin(this);
				}
			}
		}

		//如果未开通推送
		if (!NotificationManagerCompat.from(AbstractHomeActivity.this).areNotificationsEnabled()) {
			//开启
			mRootView.postDelayed(new Runnable() {
				@Override
				public void run() {
					showOpenPushDialog();
				}
			}, 3000);
		}

		if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKApplication() != null) {
			KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKApplication().init(getApplication());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * The first check shows the prompt whatever openPush says. Later checks need openPush and more
	 * than push_day days since the last prompt; for example, push_day 3 gives 259,200,000 ms, so a
	 * gap of four days shows it again. The time is recorded before the dialog appears.
	 */
	protected void showOpenPushDialog() {
		SharedPreferences sp = getSharedPreferences("PUSH_PERMISSION_CHECKINTERVAL", MODE_PRIVATE);
		boolean firstOpen = sp.getBoolean("FIRST_OPEN_PUSH", true);
		long now = System.currentTimeMillis();
		long lastCheckTime = 0;
		if (sp.contains("PUSH_PERMISSION_CHECKINTERVAL")) {
			lastCheckTime = sp.getLong("PUSH_PERMISSION_CHECKINTERVAL", 0);
		}
		long checkInterval = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.push_day * 60 * 60 * 24 * 1000;
		if (firstOpen || (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.openPush && ((now - lastCheckTime) > checkInterval))) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("PUSH_PERMISSION_CHECKINTERVAL", now);
			editor.putBoolean("FIRST_OPEN_PUSH", false);
			SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
			Utility.showMessage(AbstractHomeActivity.this,
					getResources().getString(R.string.open_push_permission_title),
					getResources().getString(R.string.open_push_permission_msg),
					getString(R.string.open_push_ok), getString(R.string.open_push_no), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//去开启
							Utility.jumpNotificationSetting(AbstractHomeActivity.this);
						}
					}, false);
		}
	}

	InteractDataPresenter interactDataPresenter;
	InteractDialog interactDialog;
	/**
	 * Each key is the list size at insertion, so keys run from 0 to size − 1. That is why the
	 * loops in clearLastAction can pass the index i to get.
	 */
	SparseArray<DialogFragment> interactDialgList = new SparseArray<>();
	SparseArray<InteractDataPresenter> interactDataPresenterList = new SparseArray<>();

	/**
	 * Only the catalog's first ambush is triggered. A missing catalog or an empty ambush list does
	 * nothing.
	 */
	@Override
	public void triggerAmbushAction(Bundle bundle) {
		CatalogItem catalog = bundle.getParcelable("catalog");
		Log.w(InteractTAG.TAG, "triggerAmbushAction");
		if (catalog != null) {
			if (catalog.getAmbushArrayList() != null && catalog.getAmbushArrayList().size() > 0) {
				clearLastAction();
				initTriggerAction(catalog.getAmbushArrayList().get(0));
			}
		}
	}

	@Override
	public void triggerAmbushAction(Ambush ambush) {
		Log.w(InteractTAG.TAG, "triggerAmbushAction");
		clearLastAction();
		initTriggerAction(ambush);
	}

	/**
	 * Destroys every tracked presenter and dismisses every tracked dialog. Dismissal allows state
	 * loss so it also works after onSaveInstanceState, and its exceptions are ignored. Both lists
	 * and the current fields are then cleared.
	 */
	@Override
	public void clearLastAction() {
		Log.w(InteractTAG.TAG, "清除");
		if (interactDataPresenter != null) {
			interactDataPresenter.destory();
		}
		interactDataPresenter = null;
		if (interactDialog != null) {
			try {
				interactDialog.dismissAllowingStateLoss();
			} catch (Exception e) {
			}
			interactDialog = null;
		}
		for (int i = 0; i < interactDialgList.size(); i++) {
			try {
				interactDialgList.get(i).dismissAllowingStateLoss();
			} catch (Exception e) {
			}
		}
		for (int i = 0; i < interactDataPresenterList.size(); i++) {
			interactDataPresenterList.get(i).destory();
		}
		interactDataPresenterList.clear();
		interactDialgList.clear();
	}

	/**
	 * The new presenter gets this activity as both context and view, and it is also recorded in
	 * interactDataPresenterList so clearLastAction can destroy it.
	 */
	protected final void initTriggerAction(Ambush ambush) {
		interactDataPresenter = new InteractDataPresenter(this, this);
		interactDataPresenterList.put(interactDataPresenterList.size(), interactDataPresenter);
		interactDataPresenter.loadAmbushDetailData(ambush.getId());
		Log.w(InteractTAG.TAG, "加载");
	}

	@Override
	public void noInteract() {

	}

	/**
	 * clearLastAction runs first and destroys the presenter that delivered this detail. A new
	 * dialog is shown only while the activity is neither destroyed nor isFinish. A click on a URL
	 * that isMoreFunSDK handles just dismisses the dialog; any other URL opens as a type 4 article
	 * titled with act_name.
	 */
	@Override
	public void showInteractData(AmbushDetail ambushDetail) {
		Log.w(InteractTAG.TAG, "显示");
		clearLastAction();
		if (!AbstractHomeActivity.this.isDestroyed() && !isFinish) {
			interactDialog = new InteractDialog();
			interactDialgList.put(interactDialgList.size(), interactDialog);
			try {
				if (interactDialog != null) {
					interactDialog.setAmbushClickListener(new InteractDialog.InteractClickObserver() {
						@Override
						public void triggerAmbush(AmbushDetail ambushDetail) {

							if (SDKNewsItemJump.isMoreFunSDK(AbstractHomeActivity.this, ambushDetail.getAct_url())) {
								interactDialog.dismissAllowingStateLoss();
							} else {
								ArticleItem articleItem = new ArticleItem();
								articleItem.setTitle(ambushDetail.getAct_name());
								articleItem.setUrl(ambushDetail.getAct_url());
								articleItem.setType(4);
								CatalogItem catalogItem = new CatalogItem();
								catalogItem.setCatname(ambushDetail.getAct_name());

								NewsItemClickUtils.OpenItemNewsHandle(AbstractHomeActivity.this, 4, articleItem, catalogItem, 0, false, true);
							}
						}
					});
					// Any exception thrown while showing the dialog is swallowed, so the
					// interaction is simply not shown.
					interactDialog.show(getSupportFragmentManager(), ambushDetail);
				}
			} catch (Exception e) {
			}

		}
	}
}
