/*
 * Shows the logged-in user's homepage: a header background image, avatar, nickname, counts of
 * comments and followed accounts, an embedded comment list fragment, and a share popup that sends
 * a screenshot. onCreate registers with EventBus and builds the views, fragment and share grid
 * once. onResume reloads the user fields and both counts each time the page comes to the front.
 * onDestroy unregisters from EventBus and releases the comment invoker. An OnClosePersonalPage
 * event on the default bus closes the page, and a share tap stores a screenshot that a later grid
 * item click sends.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvarex.project.shanshipin.bean.OnClosePersonalPage;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.collection.UserCommentListFragment;
import com.fenralia.app.appfactory.utils.UserCommentListDataInvoker;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.views.CircularImageView;
import com.fenralia.app.model.H5LinkReciver;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.model.UserCommentDataReciver;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanmelor.controler.LanmeLorDetailController;
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback;
import com.lanmelor.model.attentionlist.PublicNumberList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHomepageActivity extends BaseEditUserInfoActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView imageTitleBg;

    private LinearLayout linearComments;

    private TextView tvCommentNumber;

    private LinearLayout linearAttentions;

    private TextView tvAttentionNumber;

    private ImageView imageBack;

    private ShareGridDataUtil shareGridDataUtil;
    private SharePopGridWindow sharePopGridWindow;

    /**
     * Captured when the share button is tapped and read later by onItemClick, so the shared image
     * is the screen as it looked when the popup opened.
     */
    private Bitmap shareBitmap;

    /**
     * 评论 fragment
     */
    private UserCommentListFragment userCommentListFragment;

    private ImageView imageEditUserInfo;

    private ImageView imageUserIcon;

    private TextView tvNickName;

    private TextView tvMyCommentOrAttention;

    /**
     * 标题背景图的url
     */
    public static final String TITLE_IMAGE_URL = "title_image_url";
    /**
     * Recreated on every onResume. The previous instance is destroyed before each replacement and
     * again in onDestroy.
     */
    private UserCommentListDataInvoker commentListDataInvoker;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_homepage;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    protected int shareViewShow() {
        return 0;
    }

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onFinishSelf receives events for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate makes the nickname, avatar and counts reflect any
        // change to the stored user info made while another screen was on top.
        initData();
    }

    private void initData() {
        final UserInfo userInfo = UserInfo.getUserInfo(this);
        // For a logged-out user the fields stay as laid out, and only an error log is written.
        if (!userInfo.isLogin()) {
            Log.e(TAG, "userInfo.isLogin() is false why go to here");
            return;
        }
        tvNickName.setText(userInfo.getNickname());
        GlideUtils.loadUrl(userInfo.getAvatar(), imageUserIcon, null,
                ContextCompat.getDrawable(this, R.drawable.new_user_logo_login), false, true, null, true);

        // Releases the invoker created by the previous onResume before building a new one.
        if (this.commentListDataInvoker != null) {
            this.commentListDataInvoker.destory();
        }
        this.commentListDataInvoker = new UserCommentListDataInvoker(new DataInvokeCallBack<UserCommentDataReciver>() {
            @Override
            public void success(UserCommentDataReciver dataResult) {
                // The count shown is the reply's total, not the size of a list. A false state and
                // a fault both show 0.
                if (dataResult.state) {
                    //评论总数
                    int total = dataResult.getTotal();
                    tvCommentNumber.setText(total + "");
                } else {
                    tvCommentNumber.setText("0");
                }
            }

            @Override
            public void fault(Object errormsg) {
                tvCommentNumber.setText("0");
            }
        });
        // Requests page 1 of this user's comments. Only the total from the reply is used here, not
        // its items.
        commentListDataInvoker.getCommentList(userInfo.getUserid(), 1);
        LanmeLorDetailController lanmeLorDetailController = new LanmeLorDetailController();
        // Only the paging total from the refresh reply is shown, and a refresh failure shows 0.
        // The load-more callbacks do nothing here.
        lanmeLorDetailController.getMyAttentionPublicNumberList(userInfo.getCmsAccessToken(), 1, 1, new IGetSpecialNumberTypeCallback<PublicNumberList>() {
            @Override
            public void onRefreshSuccess(PublicNumberList result, Object reciver) {
                //关注总数
                int total = result.getData().getPaging().getTotal();
                tvAttentionNumber.setText(total + "");
            }

            @Override
            public void onRefreshFailed(Object errorMessage) {
                tvAttentionNumber.setText("0");
            }

            @Override
            public void onLoadMoreSuccess(PublicNumberList result, Object reciver) {
            }

            @Override
            public void onLoadMoreFailed(Object errorMessage) {
            }
        });
    }

    private void initView() {
        imageTitleBg = findViewById(R.id.image_title_bg);
        LinearLayout linearCommentAndAttention = findViewById(R.id.linear_comment_and_attention);
        // Recolours the layout's own divider drawable to grey. The cast requires that divider to
        // be a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) linearCommentAndAttention.getDividerDrawable();
        gradientDrawable.setColor(0xFF999999);
        linearCommentAndAttention.setDividerDrawable(gradientDrawable);
        // A diagonal gradient from top-left to bottom-right, passed as the placeholder argument to
        // every header image load below.
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setOrientation(GradientDrawable.Orientation.TL_BR);
        gradientDrawable2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable2.setColors(new int[]{0xFFEB5149, 0xFFE9AB7C});
        String titleImageUrl;
        try {
            // If reading the extra throws, the URL becomes an empty string. An absent extra gives
            // null, which TextUtils.isEmpty also treats as empty.
            titleImageUrl = getIntent().getStringExtra(TITLE_IMAGE_URL);
        } catch (Exception e) {
            e.printStackTrace();
            titleImageUrl = "";
        }
        // This final copy lets the anonymous callback capture the intent's URL.
        final String fallbackImageUrl = titleImageUrl;
        // With a URL in the intent, the H5 link list is fetched and its member image is loaded. A
        // failure or other-data reply loads the intent's URL instead. Without a URL, the load runs
        // directly with the empty value and the gradient placeholder.
        if (!TextUtils.isEmpty(titleImageUrl)) {
            DataInvokeUtil.getH5LinkList(new LoadNetworkBack<H5LinkReciver>() {
                @Override
                public void Suceess(H5LinkReciver h5LinkReciver) {
                    GlideUtils.loadUrl(h5LinkReciver.getMember_img(), imageTitleBg, null, gradientDrawable2, false, false, null, true);
                }

                @Override
                public void Failure(Object errormsg) {
                    GlideUtils.loadUrl(fallbackImageUrl, imageTitleBg, null, gradientDrawable2, false, false, null, true);
                }

                @Override
                public void otherData(String msg) {
                    GlideUtils.loadUrl(fallbackImageUrl, imageTitleBg, null, gradientDrawable2, false, false, null, true);
                }
            }, new H5LinkReciver());
        } else {
            GlideUtils.loadUrl(titleImageUrl, imageTitleBg, null, gradientDrawable2, false, false, null, true);
        }


        linearComments = findViewById(R.id.linear_comments);
        linearComments.setOnClickListener(this);
        tvCommentNumber = findViewById(R.id.tv_comment_number);
        linearAttentions = findViewById(R.id.linear_attentions);
        linearAttentions.setOnClickListener(this);
        OtherFunctionBean otherFunction = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();
        // The value is -1 when the config has no other-function block. Any value other than 1
        // hides the attention count row, so a missing config hides it too.
        int attentionNumber = otherFunction != null ? otherFunction.getAttention_number() : -1;
        if (attentionNumber != 1) {
            linearAttentions.setVisibility(View.GONE);
        }
        tvAttentionNumber = findViewById(R.id.tv_attention_number);
        tvNickName = findViewById(com.sobeycloud.wangjie.rsx.R.id.tv_user_nick_name);
        tvMyCommentOrAttention = findViewById(R.id.tv_my_attention_or_comment);
        imageEditUserInfo = findViewById(R.id.image_edit_user_info);
        imageEditUserInfo.setOnClickListener(this);
        imageBack = findViewById(R.id.image_back);
        imageBack.setOnClickListener(this);
        // imageShare comes from the base class. It gets a click handler here but starts hidden.
        imageShare.setOnClickListener(this);
        imageShare.setVisibility(View.GONE);
        imageUserIcon = findViewById(com.google.android.answer.R.id.image_user_icon);
        imageUserIcon.setOnClickListener(this);
        // Brought to front so the avatar draws above sibling views that overlap it in the header.
        imageUserIcon.bringToFront();

        initCommentFragment();
        initShare();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishSelf(OnClosePersonalPage onClosePersonalPage) {
        finish();
    }

    protected void initShare() {
        sharePopGridWindow = new SharePopGridWindow(this);
        sharePopGridWindow.setShareGirdListener(this);

        shareGridDataUtil = new SBShareUtils();
        shareGridDataUtil.initBaseShareGridData(this);
        // Likes, comment and collection entries are removed from the base grid. The remaining
        // entries are what onItemClick matches by label.
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);


    }

    /**
     * 初始化评论fragment，并且作为默认fragment显示
     */
    private void initCommentFragment() {
        Bundle bundle = new Bundle();
        // The intent's "data" parcelable is forwarded unchanged to the fragment along with "tag"
        // set to true. A missing extra forwards null.
        Parcelable parcelableExtra = getIntent().getParcelableExtra("data");

        bundle.putParcelable("data", parcelableExtra);
        bundle.putBoolean("tag", true);


        userCommentListFragment = new UserCommentListFragment();
        userCommentListFragment.setArguments(bundle);
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_comments, userCommentListFragment);
        fragmentTransaction.show(userCommentListFragment);
        // Runs the transaction synchronously, so the fragment is attached before initView
        // continues. It also does not throw if instance state was already saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate. The comment invoker is released
        // as the page goes away.
        EventBus.getDefault().unregister(this);
        if (this.commentListDataInvoker != null) {
            this.commentListDataInvoker.destory();
        }
    }

    /**
     * 设置用户头像
     */
    private void loadUserHeadImg(final UserInfo user, final CircularImageView avatar) {

        // Failed and cancelled loads call this method again with the same user and view. A
        // completed load with a null bitmap falls back to the default login logo.
        ImageLoader.getInstance().displayImage(user.getAvatar(), avatar, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                loadUserHeadImg(user, avatar);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    avatar.setImageResource(R.drawable.new_user_logo_login);
                } else {
                    avatar.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                loadUserHeadImg(user, avatar);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the edit icon and the avatar open UserProfileActivity.
        if (id == R.id.image_edit_user_info || id == com.google.android.answer.R.id.image_user_icon) {
            //跳转到用户信息编辑 界面
            startActivity(new Intent(this, UserProfileActivity.class));
        } else if (id == R.id.image_back) {
            finish();
        } else if (id == R.id.image_share) {
            // The screenshot is taken before the popup shows, so the popup itself is not in the
            // image, and the popup is filled from the same grid data that onItemClick indexes.
            shareBitmap = shotScreen(this);
            sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
            sharePopGridWindow.show(mRootView);
        }
    }

    public Bitmap shotScreen(Activity context) {
        View decorView = findViewById(R.id.frame_root);
        // The old cache is dropped first so the rebuilt cache holds the current contents of
        // frame_root rather than an earlier frame.
        decorView.destroyDrawingCache();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        return Bitmap.createBitmap(decorView.getDrawingCache());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The label at the clicked position selects the target; for example, a label equal to
        // ShareGridDataUtil.QQ maps to SHARE_MEDIA.QQ. Labels with no match return without
        // sharing.
        String title = shareGridDataUtil.BaseShareGridData.get(position).label;
        SHARE_MEDIA shareMedia = null;

        if (ShareGridDataUtil.WeiXinFriend.equals(title)) {
            shareMedia = SHARE_MEDIA.WEIXIN;
        } else if (ShareGridDataUtil.WeiXinCircle.equals(title)) {
            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (ShareGridDataUtil.SinaWeiBo.equals(title)) {
            shareMedia = SHARE_MEDIA.SINA;
        } else if (ShareGridDataUtil.QQ.equals(title)) {
            shareMedia = SHARE_MEDIA.QQ;
        } else if (ShareGridDataUtil.QQZone.equals(title)) {
            shareMedia = SHARE_MEDIA.QZONE;
        }
        if (shareMedia == null) {
            return;
        }


        // Sends the bitmap stored by the most recent share tap.
        SocialShareControl.share(this, shareMedia, shareBitmap);
    }
}
