/*
 * Shows one image-and-text news article. It builds the article and its catalog either from a URI's
 * query parameters or from intent extras, then hosts an ImageTextDetailFragment that getNewsData
 * swaps in again on create, on a retry tap and after login. The activity registers on EventBus in
 * onCreate and takes main-thread events for the loaded article, touches, full-screen toggles and
 * login. The share popup, collection controller, comment input and pay helper all read the shared
 * articleItem field, which success replaces with the loaded copy. Reading enter and exit are
 * reported in onStart and onStop, and most teardown runs in finish.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.FontResizeView;
import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.InterfaceCommentSet;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.fragment.imagetext.ImageTextDetailFragment;
import com.fenralia.app.newsmodule.pay.NormalPayUtil;
import com.fenralia.app.newsmodule.pay.PaidContentListener;
import com.fenralia.app.newsmodule.pay.PaidMetas;
import com.fenralia.app.newsmodule.pay.PayAmountListener;
import com.fenralia.app.newsmodule.pay.PayContentResultRefreshListener;
import com.fenralia.app.newsmodule.utils.BehaviorInvoker;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.DisplayCutoutManager;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.CommentInputView;
import com.fenralia.app.newsmodule.view.FontResizeDialog;
import com.fenralia.app.newsmodule.view.PosterShareGridPop;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.PosterShareBean;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.user.model.UserInfo;
import com.utils.read.ReadNewsObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the share grid's item-click listener, comment-count updates, collection status
 * callbacks, paid-content refresh and font-size changes, so each of those helpers calls back into
 * this activity.
 */
public class ImageTextDetailActivity extends StyleSetActivity implements AdapterView.OnItemClickListener, InterfaceCommentSet, CollectionController.CollectStatusListener, PayContentResultRefreshListener, FontResizeView.OnFontChangeListener {

	protected CommentInputView commentInputView;
	/**
	 * Held only while a fragment transaction is being built in getNewsData or finish; finish sets
	 * both back to null.
	 */
	FragmentTransaction transaction;
	/**
	 * The fragment currently shown; null until the first getNewsData, and replaced by a new
	 * instance on every later call.
	 */
	ImageTextDetailFragment imageTextDetailFragment;
	FragmentManager manager;
	TextView tvPayTips;
	ViewGroup paySeeMoreLayout;
	TextView playHowMuch;
	TextView tvVipPayHowMuch;
	private CollectionController collectionController;
	protected PosterShareGridPop sharePopWindow;
	protected SBShareUtils shareGridDataUtil;
	/**
	 * Filled only on the extras path; used for the article id when no parcelable article was
	 * passed.
	 */
	String article_id;
	/**
	 * Becomes the catalog's catid; it stays null when the activity was opened from a URI.
	 */
	String navigate_id;
	CatalogItem catalogItem;
	FontResizeDialog fontResizeDialog;
	/**
	 * Created by intPayViews during initViewChildren, so it exists before any fragment can report
	 * a pay amount.
	 */
	NormalPayUtil normalPayUtil;


	@Override
	protected boolean needLoadTopSecondBgSkin() {
		return subClassgetNeedTopSecondBgSkin();
	}

	@Override
	protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
		return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getImgtxtNewsBar();
	}

	@Override
	public int getStatusBarColor() {
		// 全屏时状态栏透明
		if (imageTextDetailFragment != null && imageTextDetailFragment.isFullScreen()) {
			return 0;
		}
		return super.getStatusBarColor();
	}

	/**
	 * 布局
	 */
	@Override
	public int getLayoutResID() {

		return R.layout.aappfactory_activity_normalnews_content;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before any data is built so events posted by the fragment are not missed;
		// both finish and onDestroy unregister behind an isRegistered check, so the second call
		// does nothing.
		EventBus.getDefault().register(this);

		Uri data = getIntent().getData();
		if (data != null) {
			// Only articleid, title and cname reach the models on this path.
			String articleid = data.getQueryParameter("articleid");
			String title = data.getQueryParameter("title");
			String cname = data.getQueryParameter("cname");
			String tag = data.getQueryParameter("tag");

			catalogItem = new CatalogItem();
			catalogItem.setCatname(cname);

			articleItem = new ArticleItem();

			try {
				articleItem.setTitle(title);
				// A non-numeric articleid makes Long.valueOf throw; the exception is swallowed,
				// which leaves the title set but the id unset.
				if (!TextUtils.isEmpty(articleid)) articleItem.setId(Long.valueOf(articleid));

			} catch (Exception ex) {

			}


		} else {
			article_id = getIntent().getStringExtra("article_id");
			navigate_id = getIntent().getStringExtra("navigate_id");
			catalogItem = getIntent().getParcelableExtra("catalog");

			articleItem = getIntent().getParcelableExtra("data");
		}
		// An empty catalog stands in when none was passed, because the category and catid are
		// written onto it on both paths.
		if (catalogItem == null) {
			catalogItem = new CatalogItem();
		}
		catalogItem.setCatalog_type(getIntent().getStringExtra("category"));
		catalogItem.setCatid(navigate_id);

		if (articleItem == null) {
			articleItem = new ArticleItem();
			// For example, an article_id extra of "123" gives id 123; the remaining fields come
			// from separate extras.
			articleItem.setId(Long.valueOf("" + article_id));
			articleItem.setSummary(getIntent().getStringExtra("summary"));
			articleItem.setTitle(getIntent().getStringExtra("title"));
			articleItem.setUrl(getIntent().getStringExtra("url"));
			articleItem.setIsAdvertisement(getIntent().getIntExtra("isAdvertisement", 0));
			articleItem.setIsBarrage(getIntent().getIntExtra("isBarrage", 0));
			articleItem.setReferSourceID(getIntent().getStringExtra("ReferSourceID"));
			articleItem.setIsComment(getIntent().getStringExtra("isComment"));

		}

		// Must come before getNewsData and decideTitileBarStyle, which use commentInputView,
		// shareGridDataUtil and normalPayUtil created here.
		initViewChildren();

		onPageStart();

		getNewsData();

		mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
		commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {

			@Override
			public void success() {

				hideInputComment();

			}

			@Override
			public void failed() {


			}};

		decideTitileBarStyle(true, 0, 0);
		setNewsTitle();
		// Built after getNewsData; onResume later calls checkCollection on it, which re-enables
		// the collection button through onCollectionStatus.
		collectionController = new CollectionController(this, catalogItem, articleItem, this);

		showPageTransition();

		new DisplayCutoutManager(this).set(1);

		// The like button appears only when the article's tagsflag is 1 and the server config has
		// another-function settings with support above 0; success repeats this check for the
		// loaded article.
		showLikeButtonWithConfig(articleItem.getTagsflag() == 1 && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0);

		setCustomIcom();

		ReadNewsObject.Companion.getInstance(this).setOpenArticleId(articleItem.getId());
	}

	@Override
	protected void onCommentClick() {

		intoComment();
	}

	@Override
	protected void onLetMeSayClick() {
		commentDialogFram.articleItem = articleItem;
		commentDialogFram.show(mRootView);
	}


	@Override
	protected void onShareClick() {

		// The grid is rebuilt from base data on every open, because poster mode in onItemClick
		// strips items out of the same list.
		if (sharePopWindow.isShowing()) return;

		sharePopWindow.setPosterShareMode(false);

		shareGridDataUtil.initBaseShareGridData(this);
		shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
		if (articleItem != null) {

			// The Collection item's label toggles to CancelCollection while the article is
			// collected.
			if (collectionController.isCollected())
				shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
			else
				shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);

		}

		int color = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
		shareGridDataUtil.setGridItemBadgeViewColor(ShareGridDataUtil.Likes, color);

		PosterShareBean pb = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShare_poster();
		if (pb != null && pb.is_poster == 1) {
			shareGridDataUtil.removeGridItem(SBShareUtils.SharePoster);
			shareGridDataUtil.addPosterShareItem();
			// With poster sharing on, clicks no longer close the popup, so tapping the poster item
			// can switch it into poster mode instead.
			sharePopWindow.clickDismiss = false;
		}

		shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());

		sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
		sharePopWindow.show(mRootView);

	}

	@Override
	protected void onCollectClick() {
		// Disabled until the controller answers through onCollectionOk or onCollectionErr, so
		// repeated taps cannot send overlapping requests.
		bottomCollectionBtn.setEnabled(false);
		collectionController.collection();

	}


	protected void setNewsTitle() {
		// Server base setting picks the title: 0 uses the frame type title, 1 the catalog name, 2
		// the article title and 3 a blank title; any other value leaves the title unchanged.
		int base = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();

		if (base == 0) {
			setFrameTypeTitle();
		} else if (base == 1) {
			setTitle(catalogItem != null ? catalogItem.getCatname() : "");
		} else if (base == 2) {
			setTitle(articleItem != null ? articleItem.getTitle() : "");
		} else if (base == 3) {
			setTitle("");
		}

	}

	public LikeBadgeView getLikeBadgeView() {
		return likeBadgeView;
	}

	/**
	 * 读取新闻数据
	 */
	protected void getNewsData() {

		// Binds the current article to the input and like views before the new fragment starts
		// loading it.
		commentInputView.articleItem = this.articleItem;
		likeBadgeView.setArticleItem(this.articleItem);
		likeBadgeView.setLikeNum(this.articleItem);

		// Kept so the previous fragment is removed in the same transaction that adds its
		// replacement.
		ImageTextDetailFragment old = imageTextDetailFragment;

		imageTextDetailFragment = new ImageTextDetailFragment();
		// Called back with the article's pay state: a paying article goes through
		// judgeShowPayView, otherwise the paid view is shown; pay tips are set only when
		// non-empty.
		imageTextDetailFragment.setAmountListener((pay, pays, price) -> {

			if (articleItem != null && !TextUtils.isEmpty(articleItem.getPay_tips())) {
				tvPayTips.setText(articleItem.getPay_tips());
			}
			if (pay == true) {
				normalPayUtil.judgeShowPayView(articleItem);
			} else {
				normalPayUtil.showPaidView();
			}

		});

		Bundle b = new Bundle();
		b.putParcelable("data", articleItem);
		b.putParcelable("catalog", catalogItem);
		imageTextDetailFragment.setArguments(b);
		// 添加到容器中。
		try {
			manager = getSupportFragmentManager();
			transaction = manager.beginTransaction();
			transaction.replace(R.id.detailContentContainer, imageTextDetailFragment);

			if (old != null) transaction.remove(old);

			// Allowing state loss lets a refetch triggered by an event after the state is saved
			// commit without throwing; any other exception is swallowed and leaves the old
			// fragment in place.
			transaction.commitAllowingStateLoss();
		} catch (Exception ex) {

		}

	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public boolean onTouch(MotionEvent e) {
		// Touch events posted on the bus are ignored in full screen; the method always returns
		// false, so it never claims the event.
		if (isFullScreen) return false;//全屏状态下不理会

		if ("0".equals(articleItem.getIsComment())) {
			this.showCommentRelativeView(false);
		}

		// 收起输入板
		hideInputComment();
		return false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginEvent(LoginEvent loginEvent) {

		UserInfo userInfo = UserInfo.getUserInfo(this);
		// A refetch happens only when the user is actually logged in, and it builds a fresh
		// fragment for the same article.
		if (userInfo.isLogin()) {
			getNewsData();
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void success(ArticleItemReciver aa) {

		if (aa.state && aa.articleItem != null) {

			//非供稿时切换
			boolean switchTitle = articleItem.getFromComponent() != 1;
			articleItem = aa.articleItem;
			if (switchTitle) {
				setNewsTitle();
			}
			commentInputView.articleItem = articleItem;

			decideTitileBarStyle(false, articleItem.getIsSupport(), articleItem.getSupportCount());

			pushBehavior();
			showLikeButtonWithConfig(articleItem.getTagsflag() == 1 && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0);
		} else {
			// A failed or empty result is passed as null, which fault shows as the network state
			// view.
			fault(null);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void ontoggleFullScreen(Boolean tof) {
		isFullScreen = tof;

		if (tof) {

			// With content_show "1" the title bar also hides and the comment input closes; the
			// bottom bar hides in full screen whatever that setting is.
			if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
				mTitileBar.setVisibility(View.GONE);
				hideInputComment();
			}
			bottomBarLayout.setVisibility(View.GONE);

		} else {

			if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
				mTitileBar.setVisibility(View.VISIBLE);
			}
			bottomBarLayout.setVisibility(View.VISIBLE);

		}

	}

	public void fault(Object obj) {
		Log.d(TAG, "fault" + obj);
		decideTitileBarStyle(false, articleItem.getIsSupport(), articleItem.getSupportCount());
		// A null argument means a network problem and shows the "network" state; any other value
		// shows "noContent".
		if (obj == null) {
			showStateView("network", false);
		} else {
			showStateView("noContent", false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	protected void initViewChildren() {
		loadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
		initStateView();
		// Tapping the state view retries with a new fragment unless a load is already shown, so
		// repeated taps start at most one reload.
		loadingView.setOnClickListener(new View.OnClickListener() {//意味着点击之后显示loading

			@Override
			public void onClick(View v) {
				if (!"loading".equals(currentState)) {
					showStateView("loading", false);
					getNewsData();
				}
			}
		});
		RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
		// Puts the state view below the title bar so the bar stays usable while loading or after
		// an error.
		lparam.addRule(RelativeLayout.BELOW, R.id.mTitileBar);
		loadingView.setLayoutParams(lparam);
		showStateView("loading", false);

		sharePopWindow = new PosterShareGridPop(this);
		sharePopWindow.setShareGirdListener(this);

		shareGridDataUtil = new SBShareUtils();
		mTitlebar_name = (TextView) findViewById(R.id.mTitlebar_name);

		// Stays disabled until checkCollection reports the current status.
		bottomCollectionBtn.setEnabled(false);

		// 评论输入板
		commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);

		intPayViews();

	}

	@Override
	protected void toggleTitleBar(boolean fullscreen) {
		super.toggleTitleBar(fullscreen);
		if (fullscreen) {
			// The text size control is shown only in full screen; its dialog is created once and
			// gets this activity as both context and font listener.
			textSizeCtl.setVisibility(View.VISIBLE);

			textSizeCtl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (fontResizeDialog == null) {
						fontResizeDialog = new FontResizeDialog(ImageTextDetailActivity.this, ImageTextDetailActivity.this);
					}
					fontResizeDialog.show();
				}
			});

		} else {
			textSizeCtl.setVisibility(View.GONE);
		}

	}

	// 决定显示评论按钮，喜欢按钮等。
	protected void decideTitileBarStyle(boolean loading, int isSupport, long supportCount) {

		// The comment badge gets its text from the article's comment count, but it is switched on
		// here only when that count is above 0.
		if (isShowComment(articleItem)) {
			this.showCommentRelativeView(true);
			commentBadgeView.setBadgeText("" + articleItem.getCommentCount());
			if (articleItem.getCommentCount() > 0) {
				commentBadgeView.showBadgeText(true);
			}
		} else {
			this.showCommentRelativeView(false);
		}

		// Stores the like state in the share grid data, so the next share popup shows the current
		// like count.
		shareGridDataUtil.initLike(ShareGridDataUtil.Likes, isSupport, supportCount);

	}

	@Override
	protected void moreClicked() {
		super.moreClicked();
		onShareClick();
	}

	protected void showCollectionBtnStatus(boolean collected) {
		if (collected) {

			// Icons come from the style config's URLs, with a bundled drawable passed in the same
			// call.
			GlideUtils.loadUrl(newsDetailStyleConfig.getShowIcon().collection_button_on_icon, bottomCollectionBtn, null, getResources().getDrawable(R.drawable.common_collected));

		} else {
			GlideUtils.loadUrl(newsDetailStyleConfig.getShowIcon().collection_button_un_icon, bottomCollectionBtn, null, getResources().getDrawable(R.drawable.common_un_collect));
		}
	}


	// 隐藏评论框。
	protected void hideInputComment() {
		// Restores the comment entry to what isShowComment allows for the article, then closes the
		// input board.
		if (isShowComment(articleItem)) {
			this.showCommentRelativeView(true);
		} else {
			this.showCommentRelativeView(false);
		}
		commentInputView.setVisibility(View.GONE);
		commentInputView.hide();
	}


	// 进入评论列表
	protected void intoComment() {

		Intent intent = new Intent();
		// Clears content on the shared articleItem itself, so onStop afterwards reports null
		// content as well.
		articleItem.setContent(null);
		intent.putExtra("data", articleItem);
		intent.setClass(this, XCommentActivity.class);
		startActivity(intent);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with buyVip set to true makes the pay view check run again; every result is
		// also passed to the share controller.
		if (requestCode == 12135 && data != null && data.getBooleanExtra("buyVip", false)) {
			normalPayUtil.judgeShowPayView(articleItem);
		}
		SocialShareControl.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {

		boolean consume = false;

		if (imageTextDetailFragment != null) {
			// The fragment gets the first chance at Back, then an open share popup is closed; if
			// either took the press, the activity stays open.
			consume = imageTextDetailFragment.onBackPressed();
		}

		if (sharePopWindow.isShowing()) {
			sharePopWindow.dismiss();
			consume = true;
		}

		if (consume) return;


		super.onBackPressed();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecks on every resume, so a collection changed on another screen shows here on
		// return.
		collectionController.checkCollection();

	}

	/**
	 * Most cleanup runs in finish rather than onDestroy, so it happens only when the activity
	 * finishes itself; onDestroy only unregisters from the event bus.
	 */
	@Override
	public void finish() {

		super.finish();
		if (imageTextDetailFragment != null) {
			// Releases the fragment's web view before the fragment itself is removed below.
			imageTextDetailFragment.clearWebView();
		}
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		if (commentInputView != null)
			commentInputView.destory();
		if (articleItem != null) {
			if (commentDialogFram != null) {
				commentDialogFram.dismiss();
				commentDialogFram.destory();
			}
		}

		if (imageTextDetailFragment != null) {

			try {
				manager = getSupportFragmentManager();
				transaction = manager.beginTransaction();
				transaction.remove(imageTextDetailFragment);
				transaction.commitAllowingStateLoss();
			} catch (Exception ex) {

			}

		}

		transaction = null;
		manager = null;

	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Three modes. Tapping the poster item removes the non-poster items, adds a save option
		// and switches the popup into poster mode with the configured poster and the article.
		if (SBShareUtils.SharePoster.equals(shareGridDataUtil.BaseShareGridData.get(position).label)) {

			shareGridDataUtil.removeGridItem(SBShareUtils.SharePoster);
			shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
			shareGridDataUtil.removeGridItem(SBShareUtils.CopyLink);
			shareGridDataUtil.removeGridItem(SBShareUtils.Collection);
			shareGridDataUtil.removeGridItem(SBShareUtils.CancelCollection);
			shareGridDataUtil.removeGridItem(SBShareUtils.Likes);

			shareGridDataUtil.addSavePosterImage();

			sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
			sharePopWindow.updateData(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShare_poster(), articleItem);
			sharePopWindow.setPosterShareMode(true);

		} else if (sharePopWindow.isPosterShareMode()) {

			// In poster mode Save2Phone saves the image; any other label is mapped to a share
			// platform through shareMediaMap.
			if (SBShareUtils.Save2Phone.equals(shareGridDataUtil.BaseShareGridData.get(position).label)) {

				sharePopWindow.saveImage();

			} else {
				sharePopWindow.shareImage(ShareGridClickUtil.shareMediaMap.get(shareGridDataUtil.BaseShareGridData.get(position).label));
			}

		} else {
			// Ordinary items close the popup and go to the shared click handler, which also
			// receives the fragment's like presenter when a fragment exists.
			sharePopWindow.dismiss();
			ShareGridClickUtil.ShareGridClickHandle(collectionController, shareGridDataUtil, position, articleItem, catalogItem, this, imageTextDetailFragment != null ? imageTextDetailFragment.newsLikePresenter : null, this);
		}


	}


	protected void intoLogin(Context content) {
		ToastUtil.show(content, R.string.please_login);
		LoginUtils.invokeLogin(content);
	}

	// 发送阅读行为
	protected void pushBehavior() {
		// Reports a read of the current article id; success calls this after each successful load.
		BehaviorInvoker behavior = new BehaviorInvoker(null);
		behavior.readStatistics(this, articleItem.getId());
	}

	@Override
	public void setCommmentNum(long commentid) {
		// Which case runs depends on the article's own comment count, but the badge shows the
		// number passed in.
		if (articleItem.getCommentCount() <= 0) {
			commentBadgeView.showBadgeText(false);
		} else {
			commentBadgeView.setBadgeText("" + commentid);
			commentBadgeView.showBadgeText(true);
		}
	}

	@Override
	public void onCollectionStatus(boolean alreadyCollected) {

		// Every collection callback re-enables the button; only status and success callbacks
		// change its icon, so after an error the old icon stays.
		bottomCollectionBtn.setEnabled(true);
		showCollectionBtnStatus(alreadyCollected);
	}

	@Override
	public void onCollectionOk(boolean alreadyCollected, String message) {

		bottomCollectionBtn.setEnabled(true);
		showCollectionBtnStatus(alreadyCollected);


	}

	@Override
	public void onCollectionErr(String message) {

		bottomCollectionBtn.setEnabled(true);


	}

	/**
	 * Set only by ontoggleFullScreen and read by onTouch.
	 */
	boolean isFullScreen = false;


	private void intPayViews() {
		tvPayTips = findViewById(R.id.tv_pay_tips);
		paySeeMoreLayout = findViewById(R.id.pay_see_more_layout);
		playHowMuch = findViewById(R.id.pay_how_much);
		tvVipPayHowMuch = findViewById(R.id.tv_vip_pay_how_much);//会员支付价格

		// The pay helper gets the views it toggles (the see-more layout), the price view to fill,
		// and a listener that pushes bought content into the current fragment.
		normalPayUtil = new NormalPayUtil(this, catalogItem, new NormalPayUtil.Others() {


			@Override
			public String operation() {
				return getString(R.string.pay_buy_article);
			}

			@Override
			public TextView getVipPayView() {
				return tvVipPayHowMuch;
			}

			@Override
			public TextView openView() {

				// Picks the member price view for members and the normal price view otherwise.
				if (isMember()) {
					return tvVipPayHowMuch;
				} else {
					return playHowMuch;
				}
			}

			@Override
			public List<View> payView() {
				List<View> viewList = new ArrayList<>();
				viewList.add(paySeeMoreLayout);
				return viewList;
			}

			@Override
			public List<View> paidView() {

				return null;
			}
		}, new PaidContentListener() {

			@Override
			public void onPaidContent(PaidMetas metas) {
				// Updates the fragment's bought state first, then loads the returned HTML.
				imageTextDetailFragment.updateBuyContent(metas);
				imageTextDetailFragment.showHTMLData(metas.getContent());//设置html
			}
		}, false, this);
	}

	private boolean isMember() {
		//判断当前用户是不是会员

		return false;
	}


	/**
	 * Starts at -1 so the first font level chosen always applies.
	 */
	int lastLevel = -1;

	@Override
	public void onFontChange(int l) {

		// Choosing the same level twice does nothing; for example, picking level 2 twice resizes
		// only once.
		if (l == lastLevel) return;

		lastLevel = l;

		if (imageTextDetailFragment != null) {

			// zoomSize maps a level index to the font size handed to the fragment along with the
			// level.
			int fontsize = AppConfig.zoomSize.get(l);

			imageTextDetailFragment.resizeFont(l, fontsize);
		}
	}

	@Override
	protected void onLikeClick() {

	}

	@Override
	protected boolean openTitleBarSetting() {
		return true;
	}


	@Override
	protected void onStart() {
		super.onStart();
		if (articleItem != null) {
			UserInfo userInfo = UserInfo.getUserInfo(this);

			// The domain is taken from the article URL; onStop sends the matching exit record with
			// the same fields, and the id is passed as a string.
			String domain = DomainUtil.getDomain(articleItem.getUrl());

			AcquisitionManager.getInstance().readEnter(userInfo, "" + articleItem.getId(), domain, articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (articleItem != null) {
			UserInfo userInfo = UserInfo.getUserInfo(this);
			String domain = DomainUtil.getDomain(articleItem.getUrl());
			AcquisitionManager.getInstance().readExit(userInfo, "" + articleItem.getId(), domain, articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());

		}

	}

	@Override
	public void refreshNewPayResultContent(PaidMetas metas) {
		// Applies content from a completed payment the same way the pay helper's listener does.
		imageTextDetailFragment.updateBuyContent(metas);
		imageTextDetailFragment.showHTMLData(metas.getContent());//设置html

	}
}
