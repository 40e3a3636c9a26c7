/*
 * Builds a home-screen toolbar from an inflated layout and shapes it by the server config read
 * through AppFactoryGlobalConfig. The config's frame value picks which buttons show, what the left
 * button does and which avatar view follows login. The constructors call init, which finds the
 * child views, wires the clicks and registers a login receiver; attaching to a window then applies
 * visibility and tint. Sign-in and sign-out callbacks from that receiver swap avatars in or out.
 * The title shows either as text or as an image, and each title setter hides the other view.
 */
package com.fenralia.app.reslib.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.plugin.WeatherView;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.IUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Method;

public class TopActionBar extends Toolbar implements LoginBroadcast.UserInfoChanged {
	WeatherView weatherView;
	protected View searchBtnContainer, menuBtnContainer, personCenterContainer;
	protected Context mContext;
	protected ImageButtonX menuBtn, personCenter;
	protected ImageView searchBtn;
	protected NetImageViewX userIcon, leftUserIcon;
	protected TextView homeActionBarTitle;
	protected ImageView homeActionBarImage;
	private String titleImageUrl;
	NetImageViewX skinHeaderBgImage;
	LoginBroadcast loginBroadcast;

	public TopActionBar(Context context) {
		super(context);
		init(context);
	}

	public TopActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TopActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);

	}

	/**
	 * Every constructor ends here, so the layout and the login receiver are set up once per
	 * instance; destory is the matching call that unregisters the receiver.
	 */
	protected void init(Context context) {
		mContext = context;
		// Clears the Toolbar's own title so only the inflated homeActionBarTitle shows text; this
		// goes to the CharSequence overload because setTitle(int) below is overridden.
		super.setTitle("");
		setContentInsetsAbsolute(0, 0);
		setContentInsetsRelative(0, 0);
		setContentInsetStartWithNavigation(0);
		LayoutInflater.from(context).inflate(R.layout.layout_topactionbar, this);

		weatherView = Utility.findViewById(this, R.id.weatherView);
		skinHeaderBgImage = Utility.findViewById(this, R.id.skinHeaderBgImage);

		menuBtnContainer = Utility.findViewById(this, R.id.menuBtnContainer);
		personCenterContainer = Utility.findViewById(this, R.id.personCenterContainer);
		userIcon = Utility.findViewById(this, R.id.userIcon);
		userIcon.checkFilesuffix = false;
		userIcon.defaultBackGroundColor = 0;
		userIcon.defaultRes = R.drawable.new_user_logo_login;

		userIcon.completeListener = new NetImageView.ImgLoadingComplete() {
			@Override
			public void onComplete() {
				// The avatar is stretched to fill its view only after a real image has loaded.
				userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			@Override
			public void loadFailed() {

			}
		};

		leftUserIcon = Utility.findViewById(this, R.id.leftUserIcon);
		leftUserIcon.checkFilesuffix = false;
		leftUserIcon.defaultBackGroundColor = 0;
		leftUserIcon.defaultRes = R.drawable.new_user_logo_login;
		leftUserIcon.completeListener = new NetImageView.ImgLoadingComplete() {
			@Override
			public void onComplete() {
				leftUserIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			@Override
			public void loadFailed() {

			}
		};

		searchBtnContainer = Utility.findViewById(this, R.id.searchBtnContainer);
		menuBtn = Utility.findViewById(this, R.id.menuBtn);
		searchBtn = Utility.findViewById(this, R.id.searchBtn);
		personCenter = Utility.findViewById(this, R.id.personCenter);
		homeActionBarTitle = Utility.findViewById(this, R.id.homeActionBarTitle);
		homeActionBarTitle.getPaint().setFakeBoldText(true);
		homeActionBarImage = Utility.findViewById(this, R.id.homeActionBarImage);

		menuBtnContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Frames "8" and "6" give this button the search icon in setChildrenVisible, so
				// here it opens search instead of broadcasting OpenLeftMenu.
				if ("8".equals(getFrame())) {
					searchBtnHandle();
				} else if ("6".equals(getFrame())) {
					searchBtnHandle();
				} else {
					menuBtnHandle();
				}

			}
		});
		searchBtnContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchBtnHandle();
			}
		});
		personCenterContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Frame "6" opens the user-centre activity by class name; every other frame asks
				// for the right menu through a local broadcast.
				if (!"6".equals(getFrame())) {
					personBtnHandle();
				} else {
					Intent intent = new Intent();
					intent.setClassName(mContext, "com.fenralia.app.appfactory.activity.UserCeneterHomeActivity");
					mContext.startActivity(intent);
				}

			}
		});

		userIcon.whenLoadedReloadShowPlace = false;
		leftUserIcon.whenLoadedReloadShowPlace = false;
		initLoginBroad();

		// The header background is loaded only when the config gives a non-empty header and the
		// layout has that view.
		if (TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getHeader()) == false && skinHeaderBgImage != null) {
			skinHeaderBgImage.defaultBackGroundColor = 0;
			skinHeaderBgImage.setVisibility(View.VISIBLE);
			skinHeaderBgImage.setScaleType(ImageView.ScaleType.FIT_XY);
			skinHeaderBgImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getHeader());
		}


	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Visibility runs before tinting, and both read the config again on each attach rather
		// than only at construction.
		setChildrenVisible();
		renderChildIconColor();
	}

	/**
	 * Registers on mContext for the global "SignIn" and "SignOut" actions, not through
	 * LocalBroadcastManager, and points the receiver's callback at this bar.
	 */
	protected void initLoginBroad() {
		loginBroadcast = new LoginBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("SignIn");
		intentFilter.addAction("SignOut");
		mContext.registerReceiver(loginBroadcast, intentFilter);
		loginBroadcast.userInfoChanged = this;
	}

	/**
	 * Unregisters the receiver from mContext and clears its callback so it no longer reaches this
	 * view; an unregister failure is printed and the callback is still cleared.
	 */
	public void destory() {
		if (loginBroadcast != null) {
			try {
				mContext.unregisterReceiver(loginBroadcast);

			} catch (Exception e) {
				e.printStackTrace();
			}
			loginBroadcast.userInfoChanged = null;
		}
	}

	/**
	 * Frames that match none of these branches keep the layout's default visibility.
	 */
	protected void setChildrenVisible() {
		String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getFrame();
		if ("2".equals(frame) || "5".equals(frame)) {
			menuBtnContainer.setVisibility(View.VISIBLE);
			homeActionBarImage.setVisibility(View.GONE);
			homeActionBarTitle.setVisibility(View.VISIBLE);
			searchBtnContainer.setVisibility(View.GONE);
			personCenterContainer.setVisibility(View.GONE);

			// Members get person icons on the left button in place of its layout icon.
			if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_member() > 0) {
				this.menuBtn.normalImg = mContext.getResources().getDrawable(R.drawable.person_normal);
				this.menuBtn.pressImg = mContext.getResources().getDrawable(R.drawable.person_press);
				this.menuBtn.updateEffDrawable();
			}

		} else if ("1".equals(frame)) {
			menuBtnContainer.setVisibility(View.GONE);
			personCenterContainer.setVisibility(View.GONE);
			// The weather view shows only when the config enables it, and tapping it sends the
			// "OpenWeather" local broadcast.
			if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isShow_Weather()) {
				weatherView.setVisibility(View.VISIBLE);
				weatherView.initWeather(null);
				weatherView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction("OpenWeather");
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					}
				});
			}


		} else if ("6".equals(frame)) {
			searchBtnContainer.setVisibility(View.GONE);
			menuBtnContainer.setVisibility(View.VISIBLE);
			personCenterContainer.setVisibility(View.VISIBLE);

			this.menuBtn.normalImg = mContext.getResources().getDrawable(R.drawable.search);
			this.menuBtn.pressImg = mContext.getResources().getDrawable(R.drawable.search);
			this.menuBtn.updateEffDrawable();

		} else if ("8".equals(frame)) {
			menuBtnContainer.setVisibility(View.VISIBLE);
			searchBtnContainer.setVisibility(View.GONE);
			this.menuBtn.normalImg = mContext.getResources().getDrawable(R.drawable.search);
			this.menuBtn.pressImg = mContext.getResources().getDrawable(R.drawable.search);
			personCenterContainer.setVisibility(View.GONE);
			menuBtn.updateEffDrawable();

		} else if ("3".equals(frame)) {
			menuBtnContainer.setVisibility(VISIBLE);
			// newDrawable gives the button its own drawable object built from the resource's
			// constant state, not the instance ContextCompat returned.
			this.menuBtn.normalImg = ContextCompat.getDrawable(mContext, R.drawable.left_menu_normal).getConstantState().newDrawable();
			this.menuBtn.pressImg = ContextCompat.getDrawable(mContext, R.drawable.left_menu_press).getConstantState().newDrawable();

			int width = mContext.getResources().getDimensionPixelSize(R.dimen.actionbar_leftmenu_btnwidth);
			menuBtn.setVisibility(View.VISIBLE);
			menuBtn.updateEffDrawable();
			// Both variables refer to the same LayoutParams object, so the button becomes a square
			// with the side length from actionbar_leftmenu_btnwidth; requestLayout applies it.
			ViewGroup.LayoutParams layoutParams = menuBtn.getLayoutParams();
			ViewGroup.LayoutParams params = menuBtn.getLayoutParams();
			params.height = width;
			layoutParams.width = width;

			params = menuBtn.getLayoutParams();
			menuBtn.requestLayout();
		}

	}

	protected void menuBtnHandle() {
		Intent intent = new Intent();
		intent.setAction("OpenLeftMenu");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	protected void searchBtnHandle() {
		Intent intent = new Intent();
		intent.setClassName(mContext, "com.fenralia.app.appfactory.activity.search.SearchActivity");
		mContext.startActivity(intent);
	}

	protected void personBtnHandle() {
		Intent intent = new Intent();
		intent.setAction("OpenRightMenu");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}


	public void setTitle(String title) {
		if (homeActionBarTitle != null) {
			homeActionBarTitle.setVisibility(View.VISIBLE);
			homeActionBarTitle.setText(title);
			homeActionBarImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle(int resid) {
		if (homeActionBarTitle != null) {
			homeActionBarTitle.setVisibility(View.VISIBLE);
			homeActionBarTitle.setText(resid);
			homeActionBarImage.setVisibility(View.GONE);
		}
	}

	/**
	 * The url is stored first so the cancel handler can tell whether a newer title image has been
	 * asked for since this one.
	 */
	public void setTitleImage(final String url, final String errorTitleDefault) {
		titleImageUrl = url;
		ImageLoader.getInstance().displayImage(url, homeActionBarImage, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				// A failed load hides the title text and leaves the image view's visibility as it
				// was.
				homeActionBarTitle.setVisibility(GONE);
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				// The text is swapped for the image only when a bitmap actually arrived.
				if (homeActionBarImage != null && bitmap != null) {
					homeActionBarImage.setVisibility(View.VISIBLE);
					homeActionBarTitle.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
				// A cancelled load retries with the same arguments unless a later title image has
				// been asked for since, so two loads on the bar do not keep restarting each other.
				if (TextUtils.equals(url, titleImageUrl))
					setTitleImage(url, errorTitleDefault);
			}
		});
	}

	public void setTitleImage(int resid) {
		// A resid of 0 or less, as a failed lookup in setTopBarTitile gives, changes nothing.
		if (resid > 0 && homeActionBarImage != null) {
			homeActionBarImage.setImageResource(resid);
			homeActionBarImage.setVisibility(View.VISIBLE);
			homeActionBarTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true whenever the config has a non-empty title, even when no image is found for it.
	 * With type 2 and title "logo.png", the suffix is stripped to "logo" and looked up as a
	 * drawable; with no such drawable, a title containing "http" is loaded as a URL, and any other
	 * title leaves the bar unchanged. Any other type shows the title as text.
	 */
	public boolean setTopBarTitile(String errorTitleDefault) {
		String title = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_title();
		if (TextUtils.isEmpty(title) == false) {
			if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_title_type() == 2) {
				String fileNameNoSuffix = FileUtil.getFileNameNoSuffix(title);
				int resId = Utility.getResId(mContext, fileNameNoSuffix, "drawable");
				if (resId > 0) {
					setTitleImage(resId);
				} else if (title.contains("http")) {
					setTitleImage(title, errorTitleDefault);
				}
			} else {
				setTitle(title);
			}
			return true;
		}
		return false;
	}

	@Override
	public void userSignIn(IUserInfo info) {
		// Non-members never swap avatars. In frames "3" and "6" the right-hand avatar replaces the
		// personCenter button; in frames "2" and "5" the left-hand avatar replaces menuBtn; other
		// frames ignore sign-in.
		if (getIsMember() == false) {
			return;
		}
		if ("3".equals(getFrame()) || "6".equals(getFrame())) {
			userIcon.setVisibility(View.VISIBLE);
			personCenter.setVisibility(View.GONE);
			userIcon.setDefaultRes();
			userIcon.load(info.getAvatar());
		} else if ("2".equals(getFrame()) || "5".equals(getFrame())) {
			menuBtn.setVisibility(View.GONE);
			leftUserIcon.setVisibility(View.VISIBLE);
			leftUserIcon.setDefaultRes();
			leftUserIcon.load(info.getAvatar());
		}

	}

	protected void renderChildIconColor() {
		String top_color = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getTop_color();
		// An empty colour leaves every icon untinted. A string Color.parseColor rejects, such as
		// "red1", throws and is caught below, so nothing past that call runs.
		if (TextUtils.isEmpty(top_color)) return;
		try {
			int parseColor = Color.parseColor(top_color);
			menuBtn.setTint(parseColor, parseColor);
			personCenter.setTint(parseColor, parseColor);
			homeActionBarTitle.setTextColor(parseColor);
			Drawable drawable = searchBtn.getDrawable();

			if (drawable != null) {
				drawable = Utility.tintDrawable(parseColor, drawable);
				searchBtn.setImageDrawable(drawable);
			}


			// The cast needs new_user_logo_login to be a bitmap drawable; any other type throws
			// and lands in the outer catch.
			final BitmapDrawable defaultLeftUserIcon = (BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.new_user_logo_login);
			userIcon.defaultRes = -1;
			userIcon.defaultDrawable = defaultLeftUserIcon.getConstantState().newDrawable();
			leftUserIcon.defaultRes = -1;
			leftUserIcon.defaultDrawable = defaultLeftUserIcon.getConstantState().newDrawable();
			// Tint the default avatars off the UI thread, then swap their bitmaps in via the hidden setter
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Each avatar gets its own tinted copy, so the two defaultDrawables never
					// share one Bitmap.
					Bitmap bitmap = Utility.tintNewBitmap(defaultLeftUserIcon.getBitmap(), parseColor);
					Bitmap bitmap2 = Utility.tintNewBitmap(defaultLeftUserIcon.getBitmap(), parseColor);
					try {
						Method setBitmap = BitmapDrawable.class.getDeclaredMethod("setBitmap", Bitmap.class);
						setBitmap.setAccessible(true);
						setBitmap.invoke(userIcon.defaultDrawable, bitmap);
						setBitmap.invoke(leftUserIcon.defaultDrawable, bitmap2);
						// postInvalidate is used because this runs on the worker thread. If the
						// reflective call fails, the error is swallowed and the defaults keep
						// their untinted bitmap.
						userIcon.postInvalidate();
						leftUserIcon.postInvalidate();
					} catch (Exception e) {

					}

				}


			}).start();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	@Override
	public void userSignOut(Intent intent) {
		// Reverses userSignIn for the same frames: the avatar is hidden and the button it replaced
		// comes back.
		if (getIsMember() == false) {
			return;
		}

		if ("3".equals(getFrame()) || "6".equals(getFrame())) {
			userIcon.setVisibility(View.GONE);
			personCenter.setVisibility(View.VISIBLE);
		} else if ("2".equals(getFrame()) || "5".equals(getFrame())) {
			menuBtn.setVisibility(View.VISIBLE);
			leftUserIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * Both helpers ask the global config on each call, so click handlers and login callbacks see
	 * the current frame and member flag.
	 */
	String getFrame() {
		return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getFrame();
	}

	boolean getIsMember() {
		// Any is_member value above zero counts as a member; zero or a negative value does not.
		return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_member() > 0;
	}
}
