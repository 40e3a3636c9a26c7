/*
 * Drives a report form where a signed-in user enters text, contact details and a location, picks a
 * catalog and attaches up to nine images or videos, then submits it all. initOther requests a
 * catalog's article data, and success() reads its meta into baoLiaoLayerField, which decides which
 * fields are required and whether the catalog is fixed, chosen from a filtered list or chosen from
 * the full list. Picker results come back through onActivityResult into imageList and videoList,
 * which are merged into totalList and shown by the grid adapter; onDelete rebuilds the two lists
 * from the adapter. onSubmit validates, then uploads images and videos in two sequential chains
 * that add their results to resourceModes, and whichever chain finishes last calls addRevelation
 * to post the report. Progress callbacks write upload percentages back into the adapter rows by
 * their position in totalList.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.frag;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.mapapi.search.core.PoiInfo;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.fragment.baoliao.OnDeleteListener;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoLocationActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoAdapter;
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMSApi;
import com.fenralia.app.newsmodule.fragment.baoliao.api.ProgressRequestBody;
import com.fenralia.app.newsmodule.fragment.baoliao.api.VMSApi;
import com.fenralia.app.newsmodule.fragment.baoliao.model.BaoLiaoLayerField;
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.Catalog;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.CatalogListBeen;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.ImageReturnData;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.ResourceMode;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitImageReturnData;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitRevelationReturnData;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitVideoReturnData;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.VideoReturnData;
import com.fenralia.app.newsmodule.utils.AppPermissionUtils;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.PictureGlideEngine;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.WrapLinearLayout;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.location.AppLocationUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves three roles: click handler for the media, plus and submit views; delete listener that the
 * grid adapter calls; and result callback for the NewsListDataInvoker created in initOther.
 */
public class BaoLiaoFragment extends HqyNavFragment implements View.OnClickListener, OnDeleteListener, DataInvokeCallBack<ArticleListData> {

	/**
	 * popView is the inflated catalog popup; it is attached to mRootView only while open, so a
	 * non-null parent means it is showing.
	 */
	View popView, baoliao_plus;
	private RecyclerView recyclerView;
	private BaoLiaoAdapter adapter;
	/**
	 * Filled from the image picker result and replaced as a whole each time, because the picker is
	 * opened with the current images preselected.
	 */
	private List<LocalMediaWithState> imageList; //图片
	/**
	 * Holds at most one entry, since the video picker is single-select and is refused once a video
	 * exists.
	 */
	private List<LocalMediaWithState> videoList; //视频
	/**
	 * The list handed to the adapter; it is rebuilt as images followed by videos, and upload
	 * progress rows are found by index in this list.
	 */
	private List<LocalMediaWithState> totalList; //全部
	private EditText mEditText;
	/**
	 * Both permissions must be granted before any picker opens; see checkPermission.
	 */
	private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
	View mBaioLiaoStatementContair;
	CheckBox mCbBaoLiaoStatement;
	TextView mTvBaoLiaoStatementTitle;
	private TextView locationEditText;
	private EditText phoneEditText, nameEditText;


	/**
	 * Shared by the lanMu list adapter and the popup; row positions and popup view tags are
	 * indexes into this list.
	 */
	private List<Catalog> catalogs;
	private MyCatalogClickListener catalogClickListener;

	@Override
	public int getLayoutResID() {
		return R.layout.bao_liao_layout;
	}

	/**
	 * Shown at submit and dismissed on every failure path in the upload chains and when
	 * addRevelation gets a response.
	 */
	private ACProgressFlower dialog;

	@Override
	public void initView() {
		//创建自定义进度框
		dialog = new ACProgressFlower.Builder(getActivity())
				.direction(100)
				.bgColor(0xFF555555).bgAlpha(0.9f).sizeRatio(0.2f)
				.themeColor(Color.WHITE).fadeColor(Color.DKGRAY)
				.build();

		// These collections must exist before any callback that reads them can run, since
		// getCatalogList and the upload chains add to them asynchronously.
		catalogs = new ArrayList<>();
		resourceModes = new ArrayList<>();
		catalogClickListener = new MyCatalogClickListener();
		columnLayout = (LinearLayout) findViewById(R.id.columnLayout);
		viewLine1 = (View) findViewById(R.id.viewLine1);
		appfacSubmit = findViewById(R.id.appfacSubmit);
		// Rounded submit background, tinted with the app tint color, with a corner radius taken
		// from dimen3.
		appfacSubmit.setBackground(DefaultBgUtil.generateRoundShapeDrawable(getResources().
				getDimensionPixelSize(R.dimen.dimen3), DefaultBgUtil.getTintColor(getActivity())));
		appfacSubmit.setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.content);
		phoneEditText = (EditText) findViewById(R.id.b_phone);
		locationEditText = (TextView) findViewById(R.id.b_location);
		nameEditText = (EditText) findViewById(R.id.b_name);

		imageList = new ArrayList<>();
		videoList = new ArrayList<>();
		totalList = new ArrayList<>();

		addImage = (ImageView) mRootView.findViewById(R.id.addImage);
		addVideo = (ImageView) mRootView.findViewById(R.id.addVideo);
		addAudio = (ImageView) mRootView.findViewById(R.id.addAudio);
		baoliao_plus = findViewById(R.id.baoliao_plus);


		addImage.setOnClickListener(this);
		addVideo.setOnClickListener(this);
		baoliao_plus.setOnClickListener(this);
		// Audio attachment is hidden, so only the image, video and plus buttons open a picker from
		// this layout.
		addAudio.setVisibility(View.GONE);

		popView = LayoutInflater.from(getContext()).inflate(R.layout.baoliao_cat_pop, null);
		// A touch at or below the measured height of catalogsContainer falls outside the catalog
		// chips, so it closes the popup; returning false lets the touch continue to other
		// handlers.
		popView.findViewById(R.id.catalogLayout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getY() >= catalogsContainer.getMeasuredHeight()) {
					if (popView.getParent() != null) {
						((ViewGroup) popView.getParent()).removeView(popView);
					}
				}
				return false;
			}
		});


		// The listener is released through dispose in both the success and failure callbacks, so
		// only the first location result is handled.
		AppLocationUtils utils = new AppLocationUtils();
		utils.start(getActivity(), new AppLocationUtils.AppLocationListener() {
			@Override
			public void getLocationSuccess(AppLocationUtils.LocationModel bdLocation) {
				if (baoLiaoLayerField != null) {
					if (bdLocation.address != null) {
						if (TextUtils.isEmpty(bdLocation.address.address)) {

						}
					}
				}
				utils.dispose();
			}

			@Override
			public void getLocationFailed() {
				utils.dispose();
			}
		});


		// catalogsContainer lives inside popView, not the root layout; the touch listener above
		// reads it only when a touch arrives, after this assignment.
		catalogsContainer = (WrapLinearLayout) popView.findViewById(R.id.catalogContainer);

		recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
		// Three-column grid for the selected media, backed by BaoLiaoAdapter, which reports
		// deletions back through onDelete.
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		adapter = new BaoLiaoAdapter(getActivity(), this);
		recyclerView.setAdapter(adapter);

		catalogText = (TextView) findViewById(R.id.catalogText);
		Drawable drawableBottom = ContextCompat.getDrawable(getContext(), R.drawable.up_sanjiao);
		catalogText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableBottom, null);
		// Toggles the catalog list overlay. Opening it hides the keyboard and shows the up arrow,
		// closing it shows b_chose, and either icon is tinted with the server main color.
		// lanMuSelectRootView is assigned later in initView, which is fine because this runs only
		// on a tap.
		findViewById(R.id.linear_catalogText_parent).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int up_sanjiao;
				int visibility;
				if (lanMuSelectRootView.getVisibility() == View.VISIBLE) {
					visibility = View.GONE;
					up_sanjiao = R.drawable.b_chose;
				} else {
					visibility = View.VISIBLE;
					hideKeyBroad();
					up_sanjiao = R.drawable.up_sanjiao;
				}

				Drawable drawableUp = ContextCompat.getDrawable(getContext(), up_sanjiao);
				drawableUp = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor(), drawableUp);
				catalogText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
				lanMuSelectRootView.setVisibility(visibility);

			}
		});
		// Taps on the label itself are ignored, so the parent layout's listener above handles the
		// toggle.
		catalogText.setClickable(false);


		lanMuSelectRootView = findViewById(R.id.frame_lan_mu_root);
		// Tapping the overlay backdrop closes the list and restores the tinted down icon, matching
		// the close branch of the toggle.
		lanMuSelectRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lanMuSelectRootView.setVisibility(View.GONE);
				Drawable drawableBottom = ContextCompat.getDrawable(getContext(), R.drawable.b_chose);
				drawableBottom = Utility.tintDrawable(AppFactoryGlobalConfig.
						getAppServerConfigInfo(getContext()).getMainColor(), drawableBottom);
				catalogText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableBottom, null);

			}
		});
		listContainer = (RecyclerView) findViewById(R.id.list_container);
		lanMuAdapter = new ViewAdapter(getContext());
		listContainer.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		listContainer.setAdapter(lanMuAdapter);

		// Launched from the host activity, so the result is delivered to the activity;
		// onActivityResult here sees request code 12358 only if the activity passes it on.
		findViewById(R.id.linear_location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BaoLiaoLocationActivity.class);
				getActivity().startActivityForResult(intent, 12358);
			}
		});
		// Both catalog selectors start hidden; success() shows them only when the meta does not
		// name exactly one catalog.
		columnLayout.setVisibility(View.GONE);
		lanMuSelectRootView.setVisibility(View.GONE);
		mBaioLiaoStatementContair = findViewById(R.id.linear_bao_liao_statement);
		mCbBaoLiaoStatement = (CheckBox) findViewById(R.id.cb_bao_liao_statement);
		mTvBaoLiaoStatementTitle = (TextView) findViewById(R.id.tv_bao_liao_statement_title);
		// The statement title is visible only after success() has shown its container for a
		// required statement, so baoLiaoLayerField is set by the time this runs.
		mTvBaoLiaoStatementTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (baoLiaoLayerField.getStatement().isRequire()) {
					View view = getLayoutInflater().inflate(R.layout.dialog_bao_liao_statement, null, false);
					TextView mTvStatementDetail = view.findViewById(R.id.tv_statement_detail);
					mTvStatementDetail.setText(baoLiaoLayerField.getStatement().getContent());
					TextView mTvStatementTitle = view.findViewById(R.id.tv_statement_title);
					mTvStatementTitle.setText(baoLiaoLayerField.getStatement().getTitle());
					TextView mTvKnown = view.findViewById(R.id.tv_known);
					AlertDialog mDialog = new AlertDialog.Builder(getContext(), R.style.red_envelope_theme_dialog).create();
					mDialog.show();
					Window window = mDialog.getWindow();
					if (window != null) {
						window.setContentView(view);
						WindowManager.LayoutParams params = window.getAttributes();
						if (params != null) {
							WindowManager windowManager = window.getWindowManager();
							Point point = new Point();
							// The real display size, system bars included, makes the statement
							// dialog fill the whole screen; the window attributes are changed
							// after show() because the dialog window is set up by then.
							windowManager.getDefaultDisplay().getRealSize(point);
							params.height = point.y;
							params.width = point.x;
							params.gravity = Gravity.CENTER;
						}

						window.setAttributes(params);
					}
					mTvKnown.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
				}
			}
		});

	}

	/**
	 * peekDecorView returns null if the window has no decor yet, and the token is null when the
	 * view is not attached; in either case there is no keyboard to hide.
	 */
	protected void hideKeyBroad() {
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			if (view.getWindowToken() != null) {
				InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	protected NewsListDataInvoker dataInvoker;

	@Override
	protected void initOther() {

		// The invoker reports back through success() or fault() on this fragment. The arguments
		// must include a Bundle, and a missing catalogId becomes an empty string.
		dataInvoker = new NewsListDataInvoker(this);
		Bundle bundle = getArguments();
		String catalogId = bundle.getString("catalogId", "");
		dataInvoker.getArticleListById(catalogId, 1, 2);

	}


	/**
	 * Caps images and videos together at nine; every picker branch checks this before opening.
	 */
	final int MAX = 9;
	private ImageView addImage;
	private ImageView addVideo;
	private ImageView addAudio;
	protected WrapLinearLayout catalogsContainer;

	private RecyclerView listContainer;

	private View lanMuSelectRootView;
	private TextView catalogText;
	private PoiInfo poiInfo;
	ViewAdapter lanMuAdapter;

	LinearLayout columnLayout;
	View viewLine1, appfacSubmit;

	/**
	 * Dispatches by view identity. The plus button opens the video picker just as addVideo does,
	 * and the catalogText branch opens or closes the popup under viewLine1's top edge.
	 */
	@Override
	public void onClick(View v) {

		if (v == addImage) {
			checkPermission(PictureConfig.TYPE_IMAGE);
		} else if (v == addVideo) {
			checkPermission(PictureConfig.TYPE_VIDEO);
		} else if (v == addAudio) {
			checkPermission(PictureConfig.TYPE_AUDIO);
		} else if (v == baoliao_plus) {
			checkPermission(PictureConfig.TYPE_VIDEO);
		} else if (v == catalogText) {
			if (popView.getParent() == null) {
				int[] loc1 = new int[2];
				viewLine1.getLocationOnScreen(loc1);
				int x = loc1[1];
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
				layoutParams.topMargin = viewLine1.getTop();
				mRootView.addView(popView, layoutParams);
			} else {
				((ViewGroup) popView.getParent()).removeView(popView);
			}
		} else if (v == appfacSubmit) {
			onSubmit();
		}

	}


	/**
	 * The picker opens only when the permission consumer reports true; a denial does nothing
	 * further.
	 */
	protected void checkPermission(int type) {


		AppPermissionUtils.doAuthPermissionCall(getActivity(), new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				if (aBoolean) {
					permissionsOK(type);
				}
			}
		}, permissions, false);


	}

	/**
	 * Image branch: with 1 video and 3 images the picker allows 9 - 1 = 8 picks and starts with
	 * the 3 images selected, so its result is the complete new image set, and onActivityResult
	 * replaces imageList with it.
	 */
	protected void permissionsOK(int type) {
		if (type == PictureConfig.TYPE_IMAGE) {

			//只能选择几张图片
			if (imageList.size() + videoList.size() >= MAX) {
				ToastUtil.show(getActivity(), R.string.max_baoliao_plused);
				return;
			}

			List<LocalMedia> selectList = new ArrayList<>();
			for (LocalMediaWithState lo : imageList) {
				selectList.add(lo.getLocalMedia());
			}

			PictureSelector.create(requireActivity()).openGallery(PictureMimeType.ofImage()).imageEngine(PictureGlideEngine.getInstance())
					.maxSelectNum(MAX - videoList.size()).imageSpanCount(3)
					.enableCrop(false)// 是否裁剪
					.cropCompressQuality(70)
					.compress(true)
					.minimumCompressSize(800)
					.isGif(true)// 是否显示gif图片
					.previewImage(false)
					.isCamera(true)
					.selectionMedia(selectList)
					.forResult(PictureConfig.TYPE_IMAGE);

		} else if (type == PictureConfig.TYPE_VIDEO) {

			// Videos are limited to one: the total cap is checked first, then any existing video
			// blocks the picker, which is also single-select.
			if (imageList.size() + videoList.size() >= MAX) {
				ToastUtil.show(getActivity(), R.string.max_baoliao_plused);
				return;
			}

			if (videoList.size() > 0) {
				ToastUtil.show(getActivity(), R.string.max_baoliao_max_video);
				return;
			}

			PictureSelector.create(requireActivity()).openGallery(PictureMimeType.ofVideo()).imageEngine(PictureGlideEngine.getInstance())
					.imageSpanCount(3)
					.isCamera(true)
					.selectionMode(PictureConfig.SINGLE)
					.previewVideo(false)
					.forResult(PictureConfig.TYPE_VIDEO);

		} else if (type == PictureConfig.TYPE_ALL) {

			if (totalList.size() >= MAX) {
				ToastUtil.show(getActivity(), R.string.max_baoliao_plused);
				return;
			}

			// When a video already exists the mixed result comes back under request code
			// TYPE_VIDEO, so onActivityResult replaces videoList instead of appending to
			// totalList.
			int selectType = PictureConfig.TYPE_ALL;

			if (videoList.size() > 0) {
				selectType = PictureConfig.TYPE_VIDEO;
			}
			PictureSelector.create(requireActivity()).openGallery(PictureMimeType.ofAll()).imageEngine(PictureGlideEngine.getInstance())
					.maxSelectNum(MAX - totalList.size()).imageSpanCount(3)
					.enableCrop(false)// 是否裁剪
					.cropCompressQuality(70)
					.compress(true)
					.minimumCompressSize(800)
					.isGif(false)// 是否显示gif图片
					.enablePreviewAudio(false)
					.previewImage(false)
					.isCamera(true)
					.previewVideo(false)
					.forResult(selectType);
		}
	}

	/**
	 * Location results are checked first and return early, so code 12358 never reaches the media
	 * branches. A null Intent, for example after a cancelled picker, leaves every list untouched.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 12358 && data != null) {
			poiInfo = data.getParcelableExtra("location");
			if (poiInfo != null) {
				locationEditText.setText(poiInfo.address);
			}
			return;
		}
		if (data == null) {
			return;
		}
		if (requestCode == PictureConfig.TYPE_IMAGE) {
			imageList.clear();
			List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
			buildLocalMediaList(list, imageList);

		} else if (requestCode == PictureConfig.TYPE_VIDEO) {
			videoList.clear();
			List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
			buildLocalMediaList(list, videoList);

		} else if (requestCode == PictureConfig.TYPE_ALL) {
			// Picked videos are tagged with the video choose model so that onDelete can later sort
			// them back into videoList.
			List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
			for (LocalMedia localMedia : list) {
				if (isVideo(localMedia)) {
					localMedia.setChooseModel(PictureConfig.TYPE_VIDEO);
				}
			}
			imageList.clear();
			videoList.clear();
			// This branch appends to totalList without clearing it and returns before the rebuild
			// below, which would otherwise replace totalList from the two lists it just cleared.
			buildLocalMediaList(list, totalList);
			adapter.setSelectList(totalList);
			return;
		}
		// Rebuilds the displayed list in a fixed order, images then videos; Progress finds rows by
		// this order.
		totalList.clear();
		totalList.addAll(imageList);
		totalList.addAll(videoList);
		adapter.setSelectList(totalList);
	}

	/**
	 * Appends to the target list without clearing it, so callers clear first when they want
	 * replacement; a null or empty picker result adds nothing.
	 */
	private void buildLocalMediaList(List<LocalMedia> list, List<LocalMediaWithState> localMediaWithStateList) {
		if (list == null || list.size() == 0)
			return;

		for (LocalMedia item : list) {
			localMediaWithStateList.add(new LocalMediaWithState(item));
		}
	}

	/**
	 * After a deletion the adapter's list is taken as the source of truth, and the image and video
	 * lists are rebuilt from each item's choose model. Items with any other model stay only in
	 * totalList.
	 */
	@Override
	public void onDelete(LocalMediaWithState localMedia) {
		totalList.clear();
		imageList.clear();
		videoList.clear();

		totalList.addAll(adapter.getSelectList());
		for (LocalMediaWithState localMediaWithState : totalList) {
			if (localMediaWithState.getLocalMedia().getChooseModel() == PictureConfig.TYPE_IMAGE) {
				imageList.add(localMediaWithState);
			} else if (localMediaWithState.getLocalMedia().getChooseModel() == PictureConfig.TYPE_VIDEO) {
				videoList.add(localMediaWithState);
			}
		}
	}

	/**
	 * Loads every catalog for the tenant; only return code "0000" with a non-null catalog list
	 * counts as success.
	 */
	private void getCatalogList() {
		CMSApi.BLApi cmsApi = CMSApi.getBlApi();
		cmsApi.getRevelationCatalogList(getString(R.string.tenantid)).enqueue(new Callback<CatalogListBeen>() {
			@Override
			public void onResponse(Call<CatalogListBeen> call, Response<CatalogListBeen> response) {
				if (getActivity() == null) {
					return;
				}
				CatalogListBeen catalogListBeen = response.body();
				if (getActivity() == null) {
					return;
				}
				if (catalogListBeen != null && "0000".equals(catalogListBeen.getReturnCode())
						&& catalogListBeen.getReturnData() != null && catalogListBeen.getReturnData().getCatalog() != null) {
					catalogs.clear();
					catalogs.addAll(catalogListBeen.getReturnData().getCatalog());
					lanMuAdapter.setData(catalogs);
					// Six or more catalogs cap the list at the 204dp dimension so it scrolls, and
					// fewer let it wrap its content. For example, 4 catalogs give WRAP_CONTENT.
					if (catalogs.size() >= 6) {
						listContainer.getLayoutParams().height = getResources().
								getDimensionPixelSize(R.dimen.dimen_204dp);
						listContainer.requestLayout();
					} else {
						listContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
						listContainer.requestLayout();
					}
					setCatalogsContainerList(catalogs);
					// The first catalog becomes the default selection, so a report can be
					// submitted without opening the list.
					if (catalogs.size() > 0) {
						catalogText.setText(catalogs.get(0).getName());
						selectCatalog = catalogs.get(0);
					}
				} else {
					// On a bad response the overlay is closed and the down icon restored, leaving
					// selectCatalog unchanged; if it is still null, addRevelation stops the
					// submit.
					Utility.showToast(getActivity(), getString(R.string.baoliao_get_catalog_fail));
					lanMuSelectRootView.setVisibility(View.GONE);
					Drawable drawableBottom = ContextCompat.getDrawable(getContext(), R.drawable.b_chose);
					drawableBottom = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor(), drawableBottom);
					catalogText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableBottom, null);
				}
			}

			@Override
			public void onFailure(Call<CatalogListBeen> call, Throwable t) {
				if (getActivity() == null) {
					return;
				}
				Utility.showToast(getActivity(), getString(R.string.baoliao_get_catalog_fail));
			}
		});
	}

	/**
	 * Each chip's tag is its index in the list passed in, and MyCatalogClickListener resolves it
	 * against catalogs, so callers must pass catalogs itself. Chips are added to whatever the
	 * container already holds.
	 */
	private void setCatalogsContainerList(List<Catalog> catalogList) {
		for (int i = 0; i < catalogList.size(); i++) {
			View catalogItem = LayoutInflater.from(getActivity()).inflate(R.layout.catalog_item, null);
			TextView textView = (TextView) catalogItem.findViewById(R.id.name);
			textView.setText(catalogList.get(i).getName());
			catalogsContainer.addView(catalogItem);
			catalogItem.setTag(i);
			catalogItem.setOnClickListener(catalogClickListener);
		}
	}

	/**
	 * Nothing happens on failure, so baoLiaoLayerField stays null and onSubmit uses its fallback
	 * rules: content and name required.
	 */
	@Override
	public void fault(Object catagoryId) {

	}

	/**
	 * Null until success() parses the meta; onSubmit and addRevelation branch on it.
	 */
	BaoLiaoLayerField baoLiaoLayerField = null;

	/**
	 * Reads the required-field flags and the statement from data.meta, prefills the location when
	 * it is required and a global address is known, and sets the name hint to required or
	 * optional.
	 */
	@Override
	public void success(ArticleListData articleListData) {

		if (articleListData.state) {

			try {
				baoLiaoLayerField = BaoLiaoLayerField.parseMeta(articleListData.orginData
						.optJSONObject("data").optJSONObject("meta"));
				if (baoLiaoLayerField != null && baoLiaoLayerField.locationMust) {
					if (AppFactoryGlobalConfig.locationAddress != null) {
						if (!TextUtils.isEmpty(AppFactoryGlobalConfig.locationAddress.address)) {
							locationEditText.setText(AppFactoryGlobalConfig.locationAddress.address);
						}
					}
				}

				if (baoLiaoLayerField != null && baoLiaoLayerField.realNameMust) {
					nameEditText.setHint(R.string.must_input_nickname);
				} else {
					nameEditText.setHint(R.string.can_empty_nickname);
				}

				// Any exception raised here or later, for example from a null statement or field,
				// is caught below and logged, and the remaining catalog setup is skipped.
				if (baoLiaoLayerField.getStatement().isRequire()) {
					mTvBaoLiaoStatementTitle.setText(String.format("《%s》", baoLiaoLayerField.getStatement().getTitle()));
					mBaioLiaoStatementContair.setVisibility(View.VISIBLE);
				}

				// A select_catalog_id of "0" means the user picks from the full catalog list; any
				// other value is a comma-separated list of allowed ids.
				if (!"0".equals(baoLiaoLayerField.getSelect_catalog_id())) {
					//指定栏目
					String[] catalogString = baoLiaoLayerField.getSelect_catalog_id().split(",");

					// A single id fixes the catalog without fetching its name: selectCatalog
					// carries only the id, which is all addRevelation sends, and both selectors
					// stay hidden.
					if (catalogString.length == 1) {
						selectCatalog = new Catalog();
						selectCatalog.setId(baoLiaoLayerField.getSelect_catalog_id());
						columnLayout.setVisibility(View.GONE);
						lanMuSelectRootView.setVisibility(View.GONE);

						FragmentActivity activity = getActivity();
						if (activity instanceof BaoLiaoActivity) {
							try {
								// When the host is BaoLiaoActivity, a non-empty title argument
								// replaces its title; failures here are logged and do not stop the
								// setup.
								String titleString = getArguments().getString("title");
								if (!TextUtils.isEmpty(titleString)) {
									((BaoLiaoActivity) activity).setTitle(titleString);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						columnLayout.setVisibility(View.VISIBLE);
						lanMuSelectRootView.setVisibility(View.VISIBLE);
						CMSApi.BLApi cmsApi = CMSApi.getBlApi();
						cmsApi.getRevelationCatalogList(getString(R.string.tenantid)).enqueue(new Callback<CatalogListBeen>() {
							@Override
							public void onResponse(Call<CatalogListBeen> call, Response<CatalogListBeen> response) {
								if (getActivity() == null) {
									return;
								}
								CatalogListBeen catalogListBeen = response.body();
								if (getActivity() == null) {
									return;
								}
								if (catalogListBeen != null && "0000".equals(catalogListBeen.getReturnCode())
										&& catalogListBeen.getReturnData() != null && catalogListBeen.getReturnData().getCatalog() != null) {
									catalogs.clear();
									// Filters the fetched catalogs in the order of the configured
									// ids, not the server order. For example, ids "12,7" give
									// catalog 12 first, so it becomes the default selection.
									for (int i = 0; i < catalogString.length; i++) {
										for (Catalog catalog : catalogListBeen.getReturnData().getCatalog()) {
											if (catalogString[i].equals(catalog.getId())) {
												catalogs.add(catalog);
											}
										}
									}


									lanMuAdapter.setData(catalogs);
									if (catalogs.size() >= 6) {
										listContainer.getLayoutParams().height = getResources().
												getDimensionPixelSize(R.dimen.dimen_204dp);
										listContainer.requestLayout();
									} else {
										listContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
										listContainer.requestLayout();
									}
									setCatalogsContainerList(catalogs);
									if (catalogs.size() > 0) {
										catalogText.setText(catalogs.get(0).getName());
										selectCatalog = catalogs.get(0);
									}
								} else {
									Utility.showToast(getActivity(), getString(R.string.baoliao_get_catalog_fail));
									lanMuSelectRootView.setVisibility(View.GONE);
									Drawable drawableBottom = ContextCompat.getDrawable(getContext(), R.drawable.b_chose);
									drawableBottom = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor(), drawableBottom);
									catalogText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableBottom, null);
								}
							}

							@Override
							public void onFailure(Call<CatalogListBeen> call, Throwable t) {
								if (getActivity() == null) {
									return;
								}
								Utility.showToast(getActivity(), getString(R.string.baoliao_get_catalog_fail));
							}
						});
					}
				} else {
					// Full-list mode shows both selectors and loads every catalog through
					// getCatalogList.
					columnLayout.setVisibility(View.VISIBLE);
					lanMuSelectRootView.setVisibility(View.VISIBLE);
					getCatalogList();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Without a login it only starts the login flow; the user must tap submit again afterwards.
	 */
	public void onSubmit() {

		if (!UserInfo.getUserInfo(getActivity()).isLogin()) {

			LoginUtils.invokeLogin(getActivity());

		} else {

			// Each requirement comes from the server meta; the first missing field shows its toast
			// and stops the submit.
			if (baoLiaoLayerField != null) {
				if (baoLiaoLayerField.contentIsMust) {
					if (TextUtils.isEmpty(mEditText.getText().toString())) {
						ToastUtil.show(getActivity(), "请填写内容");
						return;
					}
				}

				if (baoLiaoLayerField.phoneMust) {
					if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
						ToastUtil.show(getActivity(), "请填写正确的手机号码");
						return;
					}
				}
				if (baoLiaoLayerField.locationMust) {
					if (TextUtils.isEmpty(locationEditText.getText().toString())) {
						ToastUtil.show(getActivity(), "请填写地点");
						return;
					}
				}
				if (baoLiaoLayerField.realNameMust) {
					if (TextUtils.isEmpty(nameEditText.getText().toString())) {
						ToastUtil.show(getActivity(), "请填写您的昵称");
						return;
					}
				}
				if (baoLiaoLayerField.getStatement().isRequire()) {
					if (!mCbBaoLiaoStatement.isChecked()) {
						ToastUtil.show(getActivity(), String.format("请先阅读并同意《%s》", baoLiaoLayerField.getStatement().getTitle()));
						return;
					}
				}
			} else {
				// Fallback when no meta was parsed: content and name are required, and phone,
				// location and statement are not checked here.
				if (TextUtils.isEmpty(mEditText.getText().toString())) {
					ToastUtil.show(getActivity(), "请填写内容");
					return;
				}
				if (TextUtils.isEmpty(nameEditText.getText().toString())) {
					ToastUtil.show(getActivity(), "请填写您的昵称");
					return;
				}
			}


			// A phone number, required or not, must pass Utility.isMobileNO once entered; an empty
			// one is allowed through.
			String phone = phoneEditText.getText().toString();
			if (!TextUtils.isEmpty(phone)) {
				if (!Utility.isMobileNO(phone)) {
					ToastUtil.show(getActivity(), "请填写正确的手机号码");
					return;
				}
			}
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			// Resets the shared upload state so a second submit after a failure starts clean: no
			// collected resources, both completion flags false.
			resourceModes.clear();
			imageOk = false;
			videoOk = false;
			videoList.clear();
			imageList.clear();

			// Splits the attachments by MIME type, unlike onDelete, which uses the choose model;
			// items that are neither image nor video are left out of the upload.
			for (LocalMediaWithState localMedia : totalList) {
				if (localMedia.getLocalMedia().getMimeType().toLowerCase().startsWith("video/")) {
					videoList.add(localMedia);
				} else if (localMedia.getLocalMedia().getMimeType().toLowerCase().startsWith("image/")) {
					imageList.add(localMedia);
				}
			}

			// With no media the report is posted at once; otherwise the two chains run in parallel
			// and the last one to finish calls addRevelation.
			if (imageList.size() == 0 && videoList.size() == 0) {
				addRevelation();
			} else {
				// With 2 images and no video, submitVideo sets videoOk at once, and the second
				// successful image upload sets imageOk, which triggers addRevelation.
				submitImage();
				submitVideo();

			}

		}

	}

	/**
	 * Completion flags for the two upload chains; addRevelation runs only once both are true.
	 */
	private boolean videoOk;
	private boolean imageOk;
	/**
	 * Uploaded files in completion order: images as type 1, videos as type 2; serialized into the
	 * report's resource JSON.
	 */
	private List<ResourceMode> resourceModes;
	private Catalog selectCatalog;
	/**
	 * Highlighted row in the lanMu list; it is read by MyViewHolder, not by ViewAdapter's own
	 * field of the same name.
	 */
	int selectPosition = 0;

	/**
	 * Requires a non-null MIME type on the media item.
	 */
	boolean isVideo(LocalMedia localMedia) {
		return localMedia.getMimeType().toLowerCase().startsWith("video/");
	}

	/**
	 * Upload queue for images: index 0 is the file being sent, and fileList and imageProgressMap
	 * hold just that one entry per request.
	 */
	List<LocalMediaWithState> upImageLoadLocalMedia = new ArrayList<>();
	Map<LocalMediaWithState, File> fileList = new HashMap<>();
	Map<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> imageProgressMap = new HashMap<>();

	/**
	 * Copies imageList into the queue and sends its head; the compressed file is used when the
	 * picker produced one.
	 */
	private void submitImage() {
		if (imageList.size() == 0) {
			imageOk = true;
			return;
		}
		if (imageList.size() > 0) {

			upImageLoadLocalMedia.clear();
			upImageLoadLocalMedia.addAll(imageList);
		}
		if (upImageLoadLocalMedia.size() > 0) {

			fileList.clear();
			imageProgressMap.clear();
			if (upImageLoadLocalMedia.get(0).getLocalMedia().isCompressed()) {
				fileList.put(upImageLoadLocalMedia.get(0), new File(upImageLoadLocalMedia.get(0).getLocalMedia().getCompressPath()));
			} else {
				fileList.put(upImageLoadLocalMedia.get(0), new File(upImageLoadLocalMedia.get(0).getLocalMedia().getPath()));
			}
			imageProgressMap.put(upImageLoadLocalMedia.get(0), new Progress(upImageLoadLocalMedia.get(0)));
			upLoadImageSingle();
		}
	}

	/**
	 * Each request carries one file. On state 200 the first returned item becomes a type 1
	 * resource, the head is removed, and the next file is sent by calling this method again, so
	 * uploads run strictly one after another.
	 */
	private void upLoadImageSingle() {
		CMSApi.BLApi cmsApi = CMSApi.getBlApi();

		Map<String, RequestBody> dataMap = new HashMap<>();
		dataMap.put("TenantID", CMSApi.convertToRequestBody(getString(R.string.tenantid)));

		// Logs the size in kilobytes by integer division: 2,500,000 bytes shows as 2441k.
		Log.e("upLoadImageSingle", fileList.get(upImageLoadLocalMedia.get(0)).length() / 1024 + "k " + fileList.get(upImageLoadLocalMedia.get(0)).getPath());

		cmsApi.uploadImg(dataMap, CMSApi.filesToMultipartBodyParts(fileList, imageProgressMap)).enqueue(new Callback<SubmitImageReturnData>() {
			@Override
			public void onResponse(Call<SubmitImageReturnData> call, Response<SubmitImageReturnData> response) {
				if (getActivity() == null) {
					return;
				}
				// A null body or an empty data list throws here and ends the image chain with a
				// toast and a dismissed dialog.
				try {
					SubmitImageReturnData imageReturnData = response.body();
					if (imageReturnData.getState() == 200) {
						List<ImageReturnData> imageReturnDataList = imageReturnData.getData();
						ResourceMode resourceMode = new ResourceMode(imageReturnDataList.get(0).getUrl(), imageReturnDataList.get(0).getFilename(), 1, "");
						resourceModes.add(resourceMode);

						if (upImageLoadLocalMedia.size() > 0) {
							upImageLoadLocalMedia.remove(0);
						}

						if (upImageLoadLocalMedia.size() > 0) {

							fileList.clear();
							imageProgressMap.clear();
							imageProgressMap.put(upImageLoadLocalMedia.get(0), new Progress(upImageLoadLocalMedia.get(0)));
							if (upImageLoadLocalMedia.get(0).getLocalMedia().isCompressed()) {
								fileList.put(upImageLoadLocalMedia.get(0), new File(upImageLoadLocalMedia.get(0).getLocalMedia().getCompressPath()));
							} else {
								fileList.put(upImageLoadLocalMedia.get(0), new File(upImageLoadLocalMedia.get(0).getLocalMedia().getPath()));
							}

							upLoadImageSingle();
						} else {
							imageOk = true;
						}
						if (imageOk && videoOk) {
							addRevelation();
						}
					} else {
						Utility.showToast(getActivity(), response.body().getMessage());
						dialog.dismiss();
					}
				} catch (Exception e) {
					Utility.showToast(getActivity(), getString(R.string.baoliao_upload_image_fail));
					dialog.dismiss();
				}

			}

			@Override
			public void onFailure(Call<SubmitImageReturnData> call, Throwable t) {
				if (getActivity() == null) {
					return;
				}
				Utility.showToast(getActivity(), getString(R.string.baoliao_upload_image_fail));
				dialog.dismiss();
			}
		});

	}

	/**
	 * Video queue with the same head-is-current scheme as the image queue.
	 */
	private List<LocalMediaWithState> videoLoadLocalMedia = new ArrayList<>();
	Map<LocalMediaWithState, File> videoFileList = new HashMap<>();
	Map<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> videoProgressMap = new HashMap<>();

	/**
	 * Copies videoList into the queue and sends its head; an empty list marks the video chain done
	 * at once.
	 */
	private void submitVideo() {
		if (videoList.size() == 0) {
			videoOk = true;
			return;
		}
		videoLoadLocalMedia.clear();
		videoLoadLocalMedia.addAll(videoList);
		if (videoLoadLocalMedia.size() > 0) {

			videoFileList.clear();
			videoProgressMap.clear();
			if (videoLoadLocalMedia.get(0).getLocalMedia().isCompressed()) {
				videoFileList.put(videoLoadLocalMedia.get(0), new File(videoLoadLocalMedia.get(0).getLocalMedia().getCompressPath()));
			} else {
				videoFileList.put(videoLoadLocalMedia.get(0), new File(videoLoadLocalMedia.get(0).getLocalMedia().getPath()));
			}
			videoProgressMap.put(videoLoadLocalMedia.get(0), new Progress(videoLoadLocalMedia.get(0)));
			submitVideoAudioSingle();
		}
	}

	/**
	 * The tenant id and type travel both in the URL query and as multipart fields; success is the
	 * boolean state, and the first returned item becomes a type 2 resource.
	 */
	private void submitVideoAudioSingle() {
		VMSApi vmsApi = VMSApi.getBlApi();

		Map<String, RequestBody> dataMap = new HashMap<>();
		dataMap.put("TenantID", VMSApi.convertToRequestBody(getString(R.string.tenantid)));
		dataMap.put("type", VMSApi.convertToRequestBody("video"));

		String url = "servlet/BlUploadServlet?TenantID=" + getString(R.string.tenantid) + "&type=video";

		vmsApi.uploadVideo(url, dataMap, VMSApi.filesToMultipartBodyParts(videoFileList, videoProgressMap)).enqueue(new Callback<SubmitVideoReturnData>() {
			@Override
			public void onResponse(Call<SubmitVideoReturnData> call, Response<SubmitVideoReturnData> response) {
				if (getActivity() == null) {
					return;
				}
				try {
					SubmitVideoReturnData videoReturnData = response.body();
					if (videoReturnData.isState()) {
						List<VideoReturnData> uploadedVideos = videoReturnData.getData();
						ResourceMode resourceMode = new ResourceMode(uploadedVideos.get(0).getUrl(), uploadedVideos.get(0).getFilename(), 2, "");
						resourceModes.add(resourceMode);


						if (videoLoadLocalMedia.size() > 0) {
							videoLoadLocalMedia.remove(0);
						}

						if (videoLoadLocalMedia.size() > 0) {

							videoFileList.clear();
							videoProgressMap.clear();
							videoProgressMap.put(videoLoadLocalMedia.get(0), new Progress(videoLoadLocalMedia.get(0)));
							if (videoLoadLocalMedia.get(0).getLocalMedia().isCompressed()) {
								videoFileList.put(videoLoadLocalMedia.get(0), new File(videoLoadLocalMedia.get(0).getLocalMedia().getCompressPath()));
							} else {
								videoFileList.put(videoLoadLocalMedia.get(0), new File(videoLoadLocalMedia.get(0).getLocalMedia().getPath()));
							}

							submitVideoAudioSingle();
						} else {
							videoOk = true;
						}
						if (imageOk && videoOk) {
							addRevelation();
						}
					} else {
						Utility.showToast(getActivity(), getString(R.string.baoliao_upload_video_fail));
						dialog.dismiss();
					}
				} catch (Exception e) {
					dialog.dismiss();
				}

			}

			@Override
			public void onFailure(Call<SubmitVideoReturnData> call, Throwable t) {
				if (getActivity() == null) {
					return;
				}
				Utility.showToast(getActivity(), getString(R.string.baoliao_upload_video_fail));
				dialog.dismiss();
			}
		});

	}

	/**
	 * Batch form of the video upload: all videos go in one request using their original paths,
	 * with no progress tracking, and every returned item is added as a type 2 resource.
	 */
	private void submitVideoAudio() {
		if (videoList.size() == 0) {
			videoOk = true;
			return;
		}
		List<File> videoFileList = new ArrayList<>();
		for (int i = 0; i < videoList.size(); i++) {
			videoFileList.add(new File(videoList.get(i).getLocalMedia().getPath()));
		}

		VMSApi vmsApi = VMSApi.getBlApi();

		Map<String, RequestBody> dataMap = new HashMap<>();
		dataMap.put("TenantID", VMSApi.convertToRequestBody(getString(R.string.tenantid)));
		dataMap.put("type", VMSApi.convertToRequestBody("video"));

		String url = "servlet/BlUploadServlet?TenantID=" + getString(R.string.tenantid) + "&type=video";

		vmsApi.uploadVideo(url, dataMap, VMSApi.filesToMultipartBodyParts(videoFileList)).enqueue(new Callback<SubmitVideoReturnData>() {
			@Override
			public void onResponse(Call<SubmitVideoReturnData> call, Response<SubmitVideoReturnData> response) {

				if (getActivity() == null) {
					return;
				}

				try {
					SubmitVideoReturnData videoReturnData = response.body();
					if (videoReturnData.isState()) {
						List<VideoReturnData> uploadedVideos = videoReturnData.getData();
						for (int i = 0; i < uploadedVideos.size(); i++) {
							ResourceMode resourceMode = new ResourceMode(uploadedVideos.get(i).getUrl(), uploadedVideos.get(i).getFilename(), 2, "");
							resourceModes.add(resourceMode);
						}
						videoOk = true;
						if (imageOk && videoOk) {
							addRevelation();
						}
					} else {
						Utility.showToast(getActivity(), getString(R.string.baoliao_upload_video_fail));
						dialog.dismiss();
					}
				} catch (Exception e) {
					dialog.dismiss();
				}

			}

			@Override
			public void onFailure(Call<SubmitVideoReturnData> call, Throwable t) {

				if (getActivity() == null) {
					return;
				}
				Utility.showToast(getActivity(), getString(R.string.baoliao_upload_video_fail));
				dialog.dismiss();
			}
		});

	}


	/**
	 * Handles popup chip taps: the view tag indexes catalogs, and the popup is closed after the
	 * choice.
	 */
	class MyCatalogClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int tag = (int) v.getTag();
			selectCatalog = catalogs.get(tag);
			catalogText.setText(selectCatalog.getName());
			if (popView.getParent() != null) {
				((ViewGroup) popView.getParent()).removeView(popView);
			}
		}
	}

	/**
	 * Releases the invoker; initOther must have run first, since dataInvoker is created there.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		dataInvoker.destory();
	}

	private void addRevelation() {

		// Without a catalog there is no id to send, so the submit stops here and the dialog is
		// dismissed; callers reach this only after dialog.show().
		if (selectCatalog == null) {
			ToastUtil.show(getActivity(), R.string.baoliao_get_catalog_fail);
			dialog.dismiss();
			return;
		}

		// Uploaded resources are sent as one JSON array string, serialized through fastjson from
		// resourceModes.
		JSONArray resourceArray = JSONArray.parseArray(JSON.toJSONString(resourceModes));
		UserInfo userInfo = UserInfo.getUserInfo(getActivity());
		final String content = mEditText.getText().toString();
		String name = nameEditText.getText().toString();
		// An empty name field falls back to the account's real name.
		if (TextUtils.isEmpty(name)) {
			name = userInfo.getRealName();
		}

		String phone = phoneEditText.getText().toString();
		String location = locationEditText.getText().toString();
		// For an empty location, the global address is used only when location is required;
		// otherwise it is sent empty. This step reads baoLiaoLayerField when a global address
		// exists.
		if (TextUtils.isEmpty(location)) {
			if (AppFactoryGlobalConfig.locationAddress != null) {
				if (baoLiaoLayerField.locationMust) {
					location = AppFactoryGlobalConfig.locationAddress.address;
				} else {
					location = "";
				}
			}
		}

		String latitude;
		String lontitude;
		// A POI picked on the location screen supplies the coordinates; otherwise the app-wide
		// last known latitude and longitude are sent.
		if (poiInfo == null) {
			latitude = AppFactoryGlobalConfig.latitude;
			lontitude = AppFactoryGlobalConfig.longitude;
		} else {
			latitude = poiInfo.location.latitude + "";
			lontitude = poiInfo.location.longitude + "";
		}

		CMSApi.BLApi cmsApi = CMSApi.getBlApi();
		Call<SubmitRevelationReturnData> call = cmsApi.addRevelation(getString(R.string.tenantid), selectCatalog.getId(), content, "0", userInfo.getNickname(), name,
				resourceArray.toString(), "App", "1", userInfo.getMobile(), userInfo.getAvatar(),
				"", "android", "", "0", phone, "0", "", userInfo.getUserid(), location, latitude, lontitude);
		call.enqueue(new Callback<SubmitRevelationReturnData>() {
			@Override
			public void onResponse(Call<SubmitRevelationReturnData> call, Response<SubmitRevelationReturnData> response) {
				if (getActivity() == null) {
					return;
				}
				dialog.dismiss();
				// Clears any earlier sensitive-word highlight before the new result is shown.
				mEditText.setBackgroundColor(Color.TRANSPARENT);
				if (response.body() == null) {
					Utility.showToast(getActivity(), "上传失败");
					return;
				}
				// With a body present, "0000" is treated as success and "0001" as
				// a sensitive-word rejection, and any other code only dismisses the dialog.
				if ("0000".equals(response.body().getReturnCode())) {
					// finish() only schedules closing the activity, so the statistics report and
					// the toast below still run against it.
					getActivity().finish();

					if (response.body().getReturnDataBean() != null) {
						StatisticsMainInit.reportLog(userInfo.mobile, String.valueOf(response.body().getReturnDataBean().getId()), content);
					}
					Utility.showToast(getActivity(), response.body().getReturnDesc());
				} else if ("0001".equals(response.body().getReturnCode())) {
					Utility.showToast(getActivity(), "内容存在敏感词，请修改后再次提交");
					mEditText.setBackgroundResource(R.drawable.baoliao_incorrect_word_bg);
				}
			}

			@Override
			public void onFailure(Call<SubmitRevelationReturnData> call, Throwable t) {
				// Network failure dismisses the dialog and keeps the form intact, so the user can
				// submit again.
				dialog.dismiss();
				Utility.showToast(getActivity(), "上传失败");
			}
		});
	}

	/**
	 * Links one upload to its grid row. The item must still be in totalList, or indexOf returns -1
	 * and get(-1) throws, and the adapter's list must have the same order as totalList.
	 */
	class Progress implements ProgressRequestBody.UploadCallbacks {

		LocalMediaWithState localMedia;

		public Progress(LocalMediaWithState localMedia) {
			this.localMedia = localMedia;
		}

		@Override
		public void onProgressUpdate(int percentage) {
			int position = totalList.indexOf(localMedia);
			adapter.getSelectList().get(position).setProgress(percentage);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onError() {
			Log.d(TAG, "Progress  onError ");
		}

		/**
		 * Marks the row as fully uploaded, at 100 percent with its state set to true, and redraws
		 * the grid.
		 */
		@Override
		public void onFinish() {
			Log.d(TAG, "Progress  onFinish position");
			int position = totalList.indexOf(localMedia);
			adapter.getSelectList().get(position).setProgress(100);
			adapter.getSelectList().get(position).setState(true);
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Row holder for the catalog list; binding sets both the click handler and the selected or
	 * unselected colors.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {

		public MyViewHolder(@NonNull View itemView) {
			super(itemView);
		}

		void onBindViewHolder(Catalog item, int position) {

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Updates the fragment's selectPosition, then redraws the list so the
					// highlight moves, and closes the overlay with the down icon restored.
					selectPosition = position;

					try {
						lanMuAdapter.notifyDataSetChanged();
						catalogText.setText(lanMuAdapter.getItem(position).getName());
						lanMuSelectRootView.setVisibility(View.GONE);
						selectCatalog = catalogs.get(selectPosition);
						Drawable drawableBottom = ContextCompat.getDrawable(getContext(), R.drawable.b_chose);
						drawableBottom = Utility.tintDrawable(AppFactoryGlobalConfig.
								getAppServerConfigInfo(getContext()).getMainColor(), drawableBottom);
						catalogText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableBottom, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			TextView textView = itemView.findViewById(R.id.tv_bao_liao_lan_mu_text);
			// The selected row gets orange text on light gray. Other rows get white text, and
			// 0xffffff has an alpha of zero, so their background is fully transparent.
			if (position == selectPosition) {
				textView.setTextColor(0xffeb9000);
				textView.setBackgroundColor(0xfff2f2f2);
			} else {
				textView.setTextColor(0xffffffff);
				textView.setBackgroundColor(0xffffff);
			}
			textView.setText(item.getName());
		}
	}


	class ViewAdapter extends BaseRecyclerAdapter<Catalog> {
		private int selectPosition = 0;

		public ViewAdapter(Context context) {
			super(context);
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

			// Inflating with a null parent means the row's layout params come from the
			// RecyclerView defaults, not from the item layout's root attributes.
			View view = LayoutInflater.from(BaoLiaoFragment.this.getContext()).inflate(R.layout.baoliao_lanmu_spinner_item, null, false);
			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

			if (holder instanceof MyViewHolder) {
				// getItem comes from BaseRecyclerAdapter and reads the list set by setData, which
				// is catalogs.
				Catalog item = getItem(position);
				((MyViewHolder) holder).onBindViewHolder(item, position);
			}
		}

	}

}
