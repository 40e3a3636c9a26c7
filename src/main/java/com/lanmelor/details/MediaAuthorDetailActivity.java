/*
 * Shows one self-media author's profile page: a header with avatar, name, counts, introduction,
 * follow and private-message buttons, above a pager of three content tabs. onCreate takes the
 * author id from the intent's data URI or its extras, builds views and the pager, then loads the
 * profile over the network. The loaded profile fills numberInfo and articleItem, which the share
 * and poster flows read later. Follow state is a Boolean tag on both follow buttons, set by the
 * profile load and by the attention controller callbacks; both buttons stay disabled while a
 * request is pending. An app bar offset listener fades the header out and the title bar avatar in
 * as the bar collapses.
 */
package com.lanmelor.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talberio.assistantwrite.ui.AssistantPhotoGroupActivity;
import com.talberio.assistantwrite.ui.AssistantVideoActivity;
import com.talberio.assistantwrite.ui.DraftBoxActivity;
import com.talberio.assistantwrite.utils.HttpUtil;
import com.talberio.repository.util.DataBridge;
import com.talberio.tools.EditorActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.chat.ChatInfoActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.PosterShareGridPop;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.PosterShareBean;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.view.WriteBottomSheetDialog;
import com.fenralia.im.sdk.TXImManager;
import com.tencent.imsdk.TIMConversationType;
import com.lanmelor.controler.LanmeLorJuBaoController;
import com.lanmelor.details.been.info.SelfMediaInfoMeta;
import com.lanmelor.details.been.info.SelfMediaInfoMode;
import com.lanmelor.details.been.menufragmentlist.IMenuItemList;
import com.lanmelor.utils.SelfMediaAttentionController;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 自媒体作者详情页
 */
public class MediaAuthorDetailActivity extends HandleDataCollectActivity implements View.OnClickListener, SelfMediaAttentionController.AttentionStatusListener, AdapterView.OnItemClickListener, ArticleShareActivity {
    private ViewGroup titleLayout;

    @Override
    public int getLayoutResID() {
        return R.layout.media_author_detail_layout;
    }


    @Override
    protected String getContent_show_top_color() {
        return super.getContent_show_top_color();
    }

    /**
     * Paints each title bar icon and label black, skipping any view the layout does not contain;
     * an exception is printed and swallowed so rendering the title bar cannot crash the page.
     */
    @Override
    public void renderTitleBarIconColor() {
        try {
            // Looked up from mRootView rather than through a field, so it may be null in layouts
            // without a close button.
            ImageButtonX nTopCloseBtn = Utility.findViewById(mRootView, R.id.nTopCloseBtn);
            if (nTopCloseBtn != null) {
                nTopCloseBtn.setTint(Color.BLACK, Color.BLACK);
            }

            if (mTop_back != null) {
                mTop_back.setTint(Color.BLACK, Color.BLACK);
            }
            if (mTitlebar_More != null) {
                mTitlebar_More.setTint(Color.BLACK, Color.BLACK);
            }

            if (mMoreText != null) {
                mMoreText.setTextColor(Color.BLACK);
            }

            if (mBackText != null) {
                mBackText.setTextColor(Color.BLACK);
            }

            if (titleName != null) {
                titleName.setTextColor(Color.BLACK);
            }
            if (mTitlebar_name != null) {
                mTitlebar_name.setTextColor(Color.BLACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void moreClicked() {
        // Returning while the popup is open keeps the grid from being rebuilt underneath it.
        if (sharePopWindow.isShowing()) {
            return;
        }
        sharePopWindow.setPosterShareMode(false);
        // The grid is rebuilt from the base set on every open because the poster path in
        // onItemClick strips most entries; comment, collection, copy link and likes are then
        // removed and the report entry is appended.
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.CopyLink);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        shareGridDataUtil.BaseShareGridData.add(reportGridItem);
        // Poster sharing is offered only when the server config has share_spider_poster with
        // is_poster equal to 1. The poster item is removed before being added again so it appears
        // once, and clickDismiss is turned off only in this case.
        PosterShareBean share_spider_poster = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShare_spider_poster();
        if (share_spider_poster != null && share_spider_poster.is_poster == 1) {
            shareGridDataUtil.removeGridItem(SBShareUtils.SharePoster);
            shareGridDataUtil.addPosterShareItem();
            sharePopWindow.clickDismiss = false;
        }
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }

    private Toolbar toolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private Drawable attentionDrawable;
    private Drawable attentionCancelDrawable;
    private ImageView mainIco;
    private ImageView mainAttention;
    private ImageView imagePrivateMessage;
    private ImageView titleIco;
    private ImageView titleAttention;
    private TextView mainName;
    private TextView titleName;
    private TextView publishNumb;
    private TextView fansNumb;
    private TextView mIntroduction;
    private RelativeLayout authorLayout;
    private AppBarLayout barLayout;
    protected MagicIndicator mTabLayout;
    protected ViewPager viewPager;
    private MyAdapter adapter;
    /**
     * Pages in tab order; MyAdapter reads this list directly for getItem and getCount.
     */
    protected List<Fragment> frags = new ArrayList<Fragment>();
    /**
     * Tab labels, indexed by the same position as frags in getPageTitle.
     */
    private String[] title = {"文章", "组图", "视频"};
    private View viewLine;
    private View underViewLine;
    /**
     * Null until the profile request succeeds; onSuccess and onFail enable the follow buttons only
     * when it is set.
     */
    protected SelfMediaInfoMeta numberInfo;
    /**
     * Replaced in onCreate from the intent before any other use.
     */
    protected String author_id = "1038256696226754560";
    /**
     * Cleared in finish.
     */
    protected ArrayMap<View, PopupWindow> popMenuMap = new ArrayMap();
    private SelfMediaAttentionController selfMediaAttentionController;

    private LanmeLorJuBaoController juBaoController;
    private ReportDialogFragment mReportDialogFragment;
    private PosterShareGridPop sharePopWindow;
    private SBShareUtils shareGridDataUtil;
    /**
     * Appended to the grid by moreClicked, matched by label in onItemClick, and removed when
     * poster mode starts.
     */
    ShareGridItem reportGridItem = new ShareGridItem("举报", R.drawable.report_ico, "举报");
    /**
     * Set by setShareData only for a non-empty list whose first item has type 1; the poster card
     * shows up to three of its titles.
     */
    List<IMenuItemList> shareData;

    /**
     * Order matters: author_id must be read before initViews and initViewPager pass it on, and
     * views must be found before initViews disables the follow buttons. getNumberInfo runs last,
     * so its callback finds the views and controllers ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A deep link carries the id as the query parameter "id", so a URI ending in "?id=42"
        // gives "42"; a plain launch from start uses the "author_id" extra instead.
        if (getIntent().getData() != null) {
            author_id = getIntent().getData().getQueryParameter("id");
        } else {
            author_id = getIntent().getStringExtra("author_id");
        }
        findViewByIds();
        initViews();
        initViewPager();
        getReportList();
        setOnOffsetChangedListener();
        getNumberInfo();
        onPageStart();
    }

    /**
     * Puts the id under "author_id", the extra onCreate reads when the intent has no data URI.
     */
    public static void start(Context context, String author_id) {
        Log.d("start", "MediaAuthorDetailActivity author_id :: " + author_id);
        Intent intent = new Intent();
        intent.setClass(context, MediaAuthorDetailActivity.class);
        intent.putExtra("author_id", author_id);
        context.startActivity(intent);
    }

    private void initViews() {
        // Share payload; getNumberInfo fills its url, logo, title and summary once the profile
        // arrives.
        articleItem = new ArticleItem();
        juBaoController = new LanmeLorJuBaoController();
        // The report dialog is tinted with the configured main color and gets the controller and
        // author id it reports with.
        mReportDialogFragment = ReportDialogFragment.newInstance(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        mReportDialogFragment.setJuBaoController(juBaoController);
        mReportDialogFragment.setAuthorId(author_id);

        isLoginEnter = UserInfo.isLogin(this);
        // Shows the more button container so moreClicked can be reached.
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        selfMediaAttentionController = new SelfMediaAttentionController(this, this);
        shareGridDataUtil = new SBShareUtils();
        sharePopWindow = new PosterShareGridPop(this);
        // The activity is the grid listener, so every grid tap arrives at onItemClick.
        sharePopWindow.setShareGirdListener(this);
        // Both follow buttons start disabled; the profile load or a status query enables them.
        mainAttention.setEnabled(false);
        titleAttention.setEnabled(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Three paths, chosen by the label at the tapped position: the poster item switches the
        // popup into poster mode; in poster mode a tap saves or shares the image; otherwise the
        // popup closes and the tap reports or shares.
        if (SBShareUtils.SharePoster.equals(shareGridDataUtil.BaseShareGridData.get(position).label)) {
            // Strips every entry that does not act on an image, including the report item, and
            // adds save-to-phone, so the grid now holds only share targets and saving.
            shareGridDataUtil.removeGridItem(SBShareUtils.SharePoster);
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
            shareGridDataUtil.removeGridItem(SBShareUtils.CopyLink);
            shareGridDataUtil.removeGridItem(SBShareUtils.Collection);
            shareGridDataUtil.removeGridItem(SBShareUtils.CancelCollection);
            shareGridDataUtil.removeGridItem(SBShareUtils.Likes);
            shareGridDataUtil.removeGridItem(reportGridItem);
            shareGridDataUtil.addSavePosterImage();
            sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
            // The poster card is inflated without a parent and filled from articleItem, with a
            // default user logo shown in place of the avatar.
            View createPosterShareView = getLayoutInflater().inflate(R.layout.appfacspider_share, null);
            LinearLayout contentView = createPosterShareView.findViewById(R.id.contentView);
            View noContent = createPosterShareView.findViewById(R.id.noContent);
            ImageView avatar = createPosterShareView.findViewById(R.id.avatar);
            TextView userName = createPosterShareView.findViewById(R.id.userName);
            TextView summary = createPosterShareView.findViewById(R.id.summary);
            GlideUtils.loadUrl(articleItem.getLogo(), avatar, null, ContextCompat.getDrawable(this, R.drawable.new_user_logo_login), false, true);
            userName.setText(articleItem.getTitle());
            summary.setText(articleItem.getSummary());
            // With no menu titles the card shows its noContent placeholder instead of a list.
            if (shareData == null || shareData.size() == 0) {
                noContent.setVisibility(View.VISIBLE);
            } else {
                noContent.setVisibility(View.GONE);
                int m10 = getResources().getDimensionPixelOffset(R.dimen.dimen10);
                int m17 = getResources().getDimensionPixelOffset(R.dimen.dimen17);
                int m6 = getResources().getDimensionPixelOffset(R.dimen.dimen6);
                int m5 = getResources().getDimensionPixelOffset(R.dimen.dimen5);
                // One grey box per title, at most two lines each with an ellipsis; the loop breaks
                // after index 2, so five titles give three boxes. The first box gets the larger
                // m17 top margin, the rest m10.
                for (int i = 0; i < shareData.size(); i++) {
                    TextView textView = new TextView(this);
                    textView.setMaxLines(2);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen11));
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setIncludeFontPadding(false);
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayoutParams.setMargins(0, i == 0 ? m17 : m10, 0, 0);
                    textView.setPaddingRelative(m6, m5, m6, m5);
                    textView.setText(shareData.get(i).getTitle());
                    textView.setBackgroundColor(0xFFF4F4F4);
                    textView.setTextColor(0xFF333333);
                    contentView.addView(textView, linearLayoutParams);
                    if (i == 2) {
                        break;
                    }
                }
            }
            AppFactoryGlobalConfig.ServerAppConfigInfo appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
            // Hands the poster config, the article and the card to the popup, then turns poster
            // mode on; the return keeps this tap from being handled as a share.
            sharePopWindow.updateSpiderData(appServerConfigInfo.getShare_spider_poster(), articleItem, createPosterShareView);
            sharePopWindow.setPosterShareMode(true);
            return;
        }

        if (sharePopWindow.isPosterShareMode()) {
            // Positions index BaseShareGridData, the list the popup was last given, so the label
            // matches the tapped entry.
            if (SBShareUtils.Save2Phone.equals(shareGridDataUtil.BaseShareGridData.get(position).label)) {
                sharePopWindow.saveImage();
            } else {
                // The label picks a share target through shareMediaMap for sharing the poster
                // image.
                sharePopWindow.shareImage(ShareGridClickUtil.shareMediaMap.get(shareGridDataUtil.BaseShareGridData.get(position).label));

            }
        } else {
            sharePopWindow.dismiss();
            // The report entry opens the report dialog; any other label goes to the general share
            // handler with articleItem and an empty CatalogItem.
            if (reportGridItem.label.equals(shareGridDataUtil.BaseShareGridData.get(position).label)) {
                mReportDialogFragment.show(getSupportFragmentManager(), ReportDialogFragment.class.getName());
            } else {
                ShareGridClickUtil.ShareGridClickHandle(null, shareGridDataUtil, position, articleItem, new CatalogItem(), this, null, this);
            }

        }
    }

    /**
     * Result of a follow, unfollow or status query. Both buttons get the same tag and background
     * so they never disagree, and are re-enabled here, once the profile has loaded, after being
     * disabled while the request ran.
     */
    @Override
    public void onSuccess(boolean status) {
        mainAttention.setTag(status);
        titleAttention.setTag(status);
        mainAttention.setEnabled(numberInfo != null);
        titleAttention.setEnabled(numberInfo != null);
        if (status) {
            mainAttention.setBackgroundResource(R.drawable.un_attention);
            titleAttention.setBackgroundResource(R.drawable.un_attention);
        } else {
            mainAttention.setBackgroundResource(R.drawable.attention);
            titleAttention.setBackgroundResource(R.drawable.attention);
        }
    }

    /**
     * On failure only re-enable the buttons once the profile has loaded; tag and background keep
     * the last known state.
     */
    @Override
    public void onFail(String errorMsg) {
        mainAttention.setEnabled(numberInfo != null);
        titleAttention.setEnabled(numberInfo != null);
    }

    /**
     * Tab order follows title: articles (1), photo groups (2), videos (5); frags and title must
     * stay the same length. A page limit of 2 keeps all three pages alive. The adapter removes
     * its pages when the author's tab menus replace it, so those tabs get their own pages.
     */
    private void initViewPager() {
        frags.add(SelfMediaDetailFragment.newInstance(author_id, 1));
        frags.add(SelfMediaDetailFragment.newInstance(author_id, 2));
        frags.add(SelfMediaDetailFragment.newInstance(author_id, 5));
        adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);
    }

    private void findViewByIds() {
        underViewLine = findViewById(R.id.underView_line);
        toolbar = findViewById(R.id.toolbar);

        mCollapsingToolbarLayout = findViewById(R.id.mCollapsingToolbarLayout);
        mainIco = findViewById(R.id.media_author_ico_main);
        titleIco = findViewById(R.id.media_author_ico_title);
        mainName = findViewById(R.id.media_author_name_main);
        titleName = findViewById(R.id.mTitlebar_name);
        mainAttention = findViewById(R.id.media_author_attention_main);
        imagePrivateMessage = findViewById(R.id.media_author_message);
        // The private message button shows only when the server config has otherFunction with
        // attention_im equal to 1.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null &&
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getAttention_im() == 1) {
            imagePrivateMessage.setVisibility(View.VISIBLE);
        } else {
            imagePrivateMessage.setVisibility(View.GONE);
        }
        imagePrivateMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click runs three checks in order: the profile has a message user id, the
                // user is logged in (otherwise login starts), and the IM SDK is logged in. Only
                // then does it open a one-to-one chat named after the author.
                if (numberInfo == null || numberInfo.getAttribute() == null || TextUtils.isEmpty(numberInfo.getAttribute().getMessageUserId())) {
                    ToastUtil.show(MediaAuthorDetailActivity.this, "该融媒号暂不支持发送私信");
                    return;
                }
                if (!UserInfo.isLogin(MediaAuthorDetailActivity.this)) {
                    LoginUtils.invokeLogin(MediaAuthorDetailActivity.this);
                    return;
                }
                if (!TXImManager.getInstance().isLogin()) {
                    ToastUtil.show(MediaAuthorDetailActivity.this, "IM SDK未登录");
                    return;
                }

                Intent charIntent = new Intent(MediaAuthorDetailActivity.this, ChatInfoActivity.class);
                charIntent.putExtra("messageUserId", numberInfo.getAttribute().getMessageUserId());
                charIntent.putExtra("chatName", numberInfo.getUserName());
                charIntent.putExtra("type", TIMConversationType.C2C);
                charIntent.putExtra("isTopChat", false);
                startActivity(charIntent);
            }
        });
        titleAttention = findViewById(R.id.media_author_attention_title);
        publishNumb = findViewById(R.id.media_publish_numb);
        fansNumb = findViewById(R.id.media_fans_numb);
        mTvAttentionNumber = findViewById(R.id.media_attention_numb);
        mTvZanNumber = findViewById(R.id.media_zan_numb);
        mIntroduction = findViewById(R.id.media_author_introduction);
        authorLayout = findViewById(R.id.media_author_layout);
        barLayout = findViewById(R.id.appbar);
        mTabLayout = findViewById(R.id.mCatalogItemContainer);
        titleLayout = findViewById(R.id.titleLayout);
        viewPager = findViewById(R.id.viewpager);

        // Both follow buttons share onClick, so either toggles the same state.
        mainAttention.setOnClickListener(this);
        titleAttention.setOnClickListener(this);
    }

    private boolean isLoginEnter;

    private void setTheme() {
        AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
    }

    private TextView mTvAttentionNumber;
    private TextView mTvZanNumber;

    private void getNumberInfo() {
        // Logged-out users send an empty token, so the profile still loads anonymously.
        String accessToken = UserInfo.isLogin(this) ? UserInfo.getUserInfo(this).getCmsAccessToken() : "";
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // On the user's own page (author id equals spider_userid) with status 4, a create-content
        // card is shown whose button opens the write dialog.
        if (author_id.equals(userInfo.spider_userid)) {
            if (userInfo.status == 4) {
                TextView textView = findViewById(R.id.tv_create_content);
                findViewById(R.id.card_create_content).setVisibility(View.VISIBLE);
                textView.setOnClickListener(view -> {
                    WriteBottomSheetDialog dialog = new WriteBottomSheetDialog(this);
                    dialog.setCall(type -> {
                        AppFactoryGlobalConfig.ServerAppConfigInfo info = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
                        //需要在Activity中给DataBridge赋值
                        DataBridge.INSTANCE.setApiHost(info.convergent);
                        DataBridge.INSTANCE.setSpider(info.spider);
                        DataBridge.INSTANCE.setVms(info.vms);
                        DataBridge.INSTANCE.setTop_color(info.getContent_show_top_color());
                        DataBridge.INSTANCE.setColor(info.getColor());
                        // The custom navigation color replaces the plain color only when
                        // needSetTopBgColor is true and the value is non-empty and starts with
                        // "#".
                        String m_c_color = AppFactoryGlobalConfig.getAppServerConfigInfo(MediaAuthorDetailActivity.this).getCustomDetailNavigateBgColor();
                        if (needSetTopBgColor() && !TextUtils.isEmpty(m_c_color) && m_c_color.startsWith("#"))
                            DataBridge.INSTANCE.setColor(m_c_color);
                        DataBridge.INSTANCE.setBar_text_color("0");
                        DataBridge.INSTANCE.setAccess_token(userInfo.access_token);
                        DataBridge.INSTANCE.setPARAM_TENANTID(getResources().getString(R.string.tenantid));
                        DataBridge.INSTANCE.setSIGN_SALT(getResources().getString(R.string.httprequest_encrypt_key));
                        DataBridge.INSTANCE.setPARAM_API_VERSION("3.0.9");
                        DataBridge.INSTANCE.setAppfac_app_id(getResources().getString(R.string.app_id));
                        DataBridge.INSTANCE.setSpider_user_id(userInfo.spider_userid);
                        // HttpUtil hosts are copied from DataBridge before initHost, so the
                        // editors opened below use the same vms and spider hosts.
                        HttpUtil.vmsHost = DataBridge.INSTANCE.getVms();
                        HttpUtil.spiderHost = DataBridge.INSTANCE.getSpider();
                        DataBridge.INSTANCE.initHost();
                        // The dialog's type picks the screen: 0 editor, 1 photo group, 2 video, 3
                        // draft box, 4 draft box with CONTROL_ARTICLE set; any other value opens
                        // nothing.
                        switch (type) {
                            case 1:
                                startActivity(new Intent(this, AssistantPhotoGroupActivity.class));
                                break;
                            case 4:
                                Intent intent = new Intent(this, DraftBoxActivity.class);
                                intent.putExtra("CONTROL_ARTICLE", true);
                                startActivity(intent);
                                break;
                            case 2:
                                startActivity(new Intent(this, AssistantVideoActivity.class));
                                break;
                            case 3:
                                startActivity(new Intent(this, DraftBoxActivity.class));
                                break;
                            case 0:
                                startActivity(new Intent(this, EditorActivity.class));
                                break;
                        }
                    });
                    dialog.show();

                });
            }

        }

        // The response is parsed into SelfMediaInfoMode by the fastjson transformer, and the
        // RxUtils transformer sets its schedulers.
        DataInvokeUtil.getLanmeLorApi().getSelfMediaNumberInfo(author_id, accessToken)
                .compose(TransUtils.fastJSonTransform(SelfMediaInfoMode.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(Objects.requireNonNull(new BaseController()).new BaseObserver<SelfMediaInfoMode>() {
                    @Override
                    public void onNext(SelfMediaInfoMode selfMediaInfoMode) {
                        // A result that arrives after isFinish is set is dropped, so views of a
                        // closing page are not touched.
                        if (isFinish) {
                            return;
                        }
                        // Only a response whose state is true fills the page; otherwise the follow
                        // buttons stay disabled.
                        if (selfMediaInfoMode.isState()) {
                            mainAttention.setEnabled(true);
                            titleAttention.setEnabled(true);
                            numberInfo = selfMediaInfoMode.getData().getMeta();
                            // These four fields become the share link, poster avatar, poster name
                            // and poster summary.
                            articleItem.setUrl(numberInfo.getPersonHomePageUrl());
                            articleItem.setLogo(numberInfo.getUserImage());
                            articleItem.setTitle(numberInfo.getUserName());
                            articleItem.setSummary(numberInfo.getDescription());
                            mainName.setText(numberInfo.getUserName());
                            titleName.setText(numberInfo.getUserName());
                            GlideUtils.loadUrl(numberInfo.getUserImage(), mainIco);
                            GlideUtils.loadUrl(numberInfo.getUserImage(), titleIco);
                            setTitle(numberInfo.getUserName());
                            // Counts are joined with "" so the String overload of setText is used;
                            // an int would be read as a resource id.
                            publishNumb.setText(numberInfo.getDynamicNumber() + "");
                            fansNumb.setText(numberInfo.getFansNumber() + "");
                            mIntroduction.setText(numberInfo.getDescription());
                            // The tag seeds the follow state that onClick reads; the un_attention
                            // background marks an author the user already follows.
                            titleAttention.setTag(numberInfo.isHasAttention());
                            mainAttention.setTag(numberInfo.isHasAttention());
                            if (numberInfo.isHasAttention()) {
                                mainAttention.setBackgroundResource(R.drawable.un_attention);
                                titleAttention.setBackgroundResource(R.drawable.un_attention);
                            } else {
                                mainAttention.setBackgroundResource(R.drawable.attention);
                                titleAttention.setBackgroundResource(R.drawable.attention);
                            }
                            // Author menus are requested only after the profile has loaded.
                            AuthorMenuUtilsKt.getAuthorMenu(MediaAuthorDetailActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * States reported by AppBarStateChangeListener.
     */
    public static enum State {
        EXPANDED,//展开
        COLLAPSED,//折叠
        IDLE//中间状态
    }

    /**
     * Collapsed makes the title bar follow button mirror the main button's enabled state; the
     * in-between state disables it; expanded leaves it unchanged.
     */
    private void setOnOffsetChangedListener() {
        barLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    titleAttention.setEnabled(mainAttention.isEnabled());
                } else {
                    titleAttention.setEnabled(false);
                }
            }
        });
    }

    /**
     * Maps the app bar offset i (0 when fully expanded, more negative as it collapses) to a State,
     * and calls onStateChanged only when the state changes.
     */
    public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            System.out.println("===========i: " + i);
            if (i == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange() - 100) {

                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }

            // Header alpha falls linearly with offset: at -200 of a 400 range it is 0.5, and at
            // -400 it is 0.
            final float alphaValue = 1 - Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange();
            mainIco.setAlpha(alphaValue);
            mainName.setAlpha(alphaValue);
            mainAttention.setAlpha(alphaValue);
            publishNumb.setAlpha(alphaValue);
            underViewLine.setAlpha(alphaValue);
            fansNumb.setAlpha(alphaValue);
            mIntroduction.setAlpha(alphaValue);


            // fade the title bar avatar in over the last 100px of collapse
            if (Math.abs(i) >= appBarLayout.getTotalScrollRange() - 100) {
                // With a range of 400, offset -350 gives 1 - 50/100 = 0.5 and offset -400 gives 1.
                float titleIcoAlphaValue = 1 - (appBarLayout.getTotalScrollRange() - Math.abs(i)) * 1.0f / 100;
                titleIco.setAlpha(titleIcoAlphaValue);
                titleAttention.setAlpha(titleIcoAlphaValue);
            }

            // Up to the threshold the title avatar and its follow button stay hidden; the alpha
            // check avoids setting 0 again on every scroll event.
            if (Math.abs(i) <= appBarLayout.getTotalScrollRange() - 100) {
                if (titleIco.getAlpha() != 0) {
                    titleIco.setAlpha(0f);
                    titleAttention.setAlpha(0f);
                }
            }


        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }

    /**
     * Only the two follow buttons are handled here; a logged-out user is sent to login instead.
     */
    @Override
    public void onClick(View v) {
        if (v == mainAttention || v == titleAttention) {
            if (UserInfo.isLogin(this)) {
                // Both buttons stay disabled until onSuccess or onFail runs. A true tag means the
                // author is already followed, so that tap unfollows.
                mainAttention.setEnabled(false);
                titleAttention.setEnabled(false);
                if ((boolean) mainAttention.getTag()) {
                    selfMediaAttentionController.unAttention(author_id);
                } else {
                    selfMediaAttentionController.attention(author_id);
                }
                collectAttention((boolean) mainAttention.getTag(), author_id, numberInfo.getUserNickName());
            } else {
                LoginUtils.invokeLogin(this);
            }
        }
    }

    /**
     * Follow status is queried again on every resume while logged in, for example after returning
     * from login; the buttons stay disabled until the result arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserInfo.isLogin(this)) {
            mainAttention.setEnabled(false);
            titleAttention.setEnabled(false);
            selfMediaAttentionController.getAttentionStatus(author_id);
        }
    }

    @Override
    public void setShareData(List<IMenuItemList> data) {
        // An empty list, or one whose first item is not type 1, leaves the previous shareData in
        // place.
        if (data == null || data.size() == 0) return;
        if (data.get(0).getType() != 1) return;
        shareData = data;
    }

    /**
     * Serves frags and title by the same position, so both must have the same length or
     * getPageTitle will overrun.
     */
    class MyAdapter extends FragmentStatePagerAdapter {


        public MyAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return frags.get(position);
        }

        @Override
        public int getCount() {
            return frags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }


    }

    @Override
    public int getStatusBarColor() {
        // Returns white whatever main color is configured.
        AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        return Color.WHITE;
    }

    @Override
    public void finish() {
        // Clears the popup map before the activity closes.
        popMenuMap.clear();
        super.finish();
    }

    private void getReportList() {
    }
}
