/*
 * Shows one article's detail screen: the HTML body, the title, the source line and a video player.
 * It also lists the article's comments and lets the user post new ones. initView reads the article
 * id, asks httpCent for the detail and fetches comments. dataBack then fills the page through
 * showContent, or refreshes comments after a post. The app-bar offset listener resizes the player
 * as the header collapses. Status bar tinting, sharing and swipe-to-close are set up here as well,
 * and swipeBackLayout must exist before finish runs.
 */
package com.fenralia.appcloud.project.gxapp.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torvarex.collect.AcquisitionManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.SystemBarTintManager;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.view.SwipeBackLayout;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.api.params.MyRequestParams;
import com.fenralia.appcloud.project.gxapp.model.beans.CommentBean;
import com.fenralia.appcloud.project.gxapp.model.beans.CommentResponse;
import com.fenralia.appcloud.project.gxapp.model.beans.DetailBean;
import com.fenralia.appcloud.project.gxapp.model.beans.ReadCount;
import com.fenralia.appcloud.project.gxapp.model.beans.VideoBean;
import com.fenralia.appcloud.project.gxapp.model.tag.NewsType;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.SizeUtils;
import com.fenralia.appcloud.project.gxapp.view.adapter.CommentsAdapter;
import com.fenralia.appcloud.project.gxapp.view.base.BaseActivity;
import com.fenralia.appcloud.project.gxapp.view.defindview.AllListView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.lang.reflect.Field;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;
import org.xutils.x;

public class VideoActivity extends BaseActivity {

    AllListView listView;

    ImageView back;
    ImageView ivDTag;
    TextView tvDTitle;
    TextView tvDCount;
    TextView tvDTime;
    TextView tvNameTime;
    WebView tvDContent;
    JCVideoPlayerStandard jcVideoPlayerStandard;

    TextView tvEvlaute;
    TextView tvMessageCount;
    TextView tvShare;
    EditText edtComment;
    LinearLayout ll_edt;
    TextView line;
    /**
     * Article detail parsed in dataBack case 1; stays null until that response arrives, so share
     * and the case 3 reporting check it first.
     */
    DetailBean bean;
    /**
     * Latest comments set by getComment's success callback; null before the first response, and
     * onClick checks it before opening the full comment list.
     */
    List<CommentBean> list;

    AppBarLayout appBar;
    CollapsingToolbarLayout coll_view;
    NestedScrollView scrollView;

    private SizeUtils sizeUtils;

    /**
     * Filled in initView from the tint manager's status bar height on KitKat and up; otherwise it
     * keeps 0.
     */
    int statusbar_height = 0;
    /**
     * 状态栏背景色
     */
    protected int statusbar_bgcolor = 0;


    /**
     * Read from the intent in initView, defaulting to 0, and then used by every request here:
     * detail, comments, reads, posting and the full-comment screen.
     */
    private int articleId=0;

    /**
     * With on, sets the translucent status flag, makes the bar transparent and asks for the
     * light-status-bar style; with off, clears both the translucent flag and the light flag.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // Clears the decor view's private semi-transparent status bar colour by
                    // reflection; any exception is swallowed, so the platform default stays if the
                    // class or field is absent.
                    @SuppressLint("PrivateApi") Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                    Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);//改为透明
                } catch (Exception ignored) {
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // This call replaces all earlier visibility flags, and the light-status-bar flag
                // is added on top of it below, so these two steps must stay in this order.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            winParams.flags &= ~bits;
        }

        View decorView = win.getDecorView();
        // Reads the flags just set above, so the light flag is merged with the layout-stable and
        // fullscreen flags rather than replacing them.
        int visibility = decorView.getSystemUiVisibility();
        if (on) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        decorView.setSystemUiVisibility(visibility);
        win.setAttributes(winParams);
    }

    /**
     * Uses the server-configured bar colour when that config exists and also stores it in
     * statusbar_bgcolor; otherwise falls back to the theme's statusbar_bgcolor attribute, with 0
     * as the default.
     */
    public int getStatusBarColor() {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this) != null)
            return statusbar_bgcolor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBar_color();
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.statusbar_bgcolor});
        if (typedArray != null) {
            int resId = typedArray.getColor(0, 0);
            typedArray.recycle();
            return resId;
        }
        return 0;
    }

    protected boolean needStatusBarBgImg() {
        // Like getStatusBarColor, missing server config is allowed and means no background image.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this) != null && URLUtil.isNetworkUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBar_background_img()) && Build.VERSION.SDK_INT >= 19;
    }

    /**
     * Created in initView only on KitKat and up, so it stays null on older devices.
     */
    protected SystemBarTintManager systemBarTintManager;

    /**
     * Looks up every view used later and wires the click and offset listeners; initView calls it
     * before any sizing or data loading touches these fields.
     */
    private void init() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.bg_color)
                .statusBarDarkFont(true)
                .init();
        listView = findViewById(R.id.listView);
        back = findViewById(R.id.back);
        ivDTag = findViewById(R.id.iv_d_tag);
        tvDCount = findViewById(R.id.tv_d_count);
        tvDTime = findViewById(R.id.tv_d_time);
        tvDTitle = findViewById(R.id.tv_d_title);
        tvNameTime = findViewById(R.id.tv_name_time);
        tvDContent = findViewById(R.id.tv_d_content);
        jcVideoPlayerStandard = findViewById(R.id.videoplayer);
        tvEvlaute = findViewById(R.id.tv_evlaute);
        tvMessageCount = findViewById(R.id.tv_message_count);
        tvShare = findViewById(R.id.tv_share);
        edtComment = findViewById(R.id.edt_comment);
        ll_edt = findViewById(R.id.ll_edt);
        appBar = findViewById(R.id.appBar);
        scrollView = findViewById(R.id.scroll);
        coll_view = findViewById(R.id.coll_view);
        line = findViewById(R.id.line);

        back.setOnClickListener(this);
        tvMessageCount.setOnClickListener(this);
        tvShare.setOnClickListener(this);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Fully collapsed means the offset's magnitude equals the collapsing view's
                // height. In that state the player spans the full width and shows its back button.
                // Otherwise it is 24 dp narrower, with 12 dp side margins. For example, if 24 dp
                // converts to 72 px on a 1080 px wide screen, the player is 1008 px wide with 36
                // px on each side.
                if (Math.abs(verticalOffset) == coll_view.getHeight()) {
                    jcVideoPlayerStandard.backButton.setVisibility(View.VISIBLE);
                    AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.width = MyUtils.getWidth(VideoActivity.this);
                    layoutParams.height = MyUtils.dip2px(VideoActivity.this, 200);
                    jcVideoPlayerStandard.setLayoutParams(layoutParams);
                } else {
                    jcVideoPlayerStandard.backButton.setVisibility(View.GONE);
                    AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.width = MyUtils.getWidth(VideoActivity.this) - MyUtils.dip2px(VideoActivity.this, 24);
                    layoutParams.height = MyUtils.dip2px(VideoActivity.this, 200);
                    layoutParams.setMargins(MyUtils.dip2px(VideoActivity.this, 12), 0, MyUtils.dip2px(VideoActivity.this, 12), 0);
                    jcVideoPlayerStandard.setLayoutParams(layoutParams);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tv_share) {
            popupShare.showPopupWindow();
        } else if (id == R.id.tv_message_count) {
            // An empty or not-yet-loaded comment list shows a toast instead of opening the full
            // list.
            if (list == null || list.size() == 0) {
                mToast("暂无更多评论");
                return;
            }
            // Passes the article id as a string to the full comment screen.
            openActivity(CommentAllActivity.class, articleId + "");
        }

    }


    @Override
    protected int getLayout() {
        return R.layout.activity_video;
    }


    @Override
    public void initView() {
        hideTitleBar();
        setTitleBarColor(R.color.white);
        init();
        sizeUtils = new SizeUtils(this);

        // The views used here are only assigned by init above, so these size calls must come after
        // it.
        SizeUtils.setLayoutSizeHeight(ll_edt, 100);
        SizeUtils.setTextSize(edtComment, 26);
        SizeUtils.setTextSize(tvDTitle, 30);
        SizeUtils.setLayoutSizeHeight(jcVideoPlayerStandard, 400);


        // Read before the two requests below, since both of them use articleId.
        articleId = getIntent().getIntExtra("", 0);


        // The result returns through dataBack with whichApi 1.
        httpCent.contentShow(articleId, this, 1);
        getComment();


        edtComment.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only Enter key-down with non-empty text submits a comment and returns true,
                // consuming the key. Empty text or any other key returns false, so normal editing
                // still works.
                boolean noEnmp = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String comment = edtComment.getText().toString();
                    if (TextUtils.isEmpty(comment)) {
                        return noEnmp;
                    } else
                        noEnmp = true;
                    comment(comment);
                }

                return noEnmp;
            }
        });


        // Tinting is done only from KitKat up. If the server provides a network background image,
        // it is loaded asynchronously and replaces the plain tint colour once it arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            systemBarTintManager = new SystemBarTintManager(this);
            statusbar_height = systemBarTintManager.getConfig().getStatusBarHeight();
            if (getFitSystemWindow()) {
                systemBarTintManager.setStatusBarTintEnabled(true);
                systemBarTintManager.setStatusBarTintColor(getStatusBarColor());
                if (needStatusBarBgImg()) {
                    GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBar_background_img(), this, new GlideUtils.SimpleGlidelistener() {
                        @Override
                        public void success(Drawable drawable) {
                            systemBarTintManager.setStatusBarTintEnabled(true);
                            systemBarTintManager.setStatusBarTintDrawable(drawable);
                        }
                    });
                }
            }
        }

        // Runs last so the swipe layout wraps the fully built content; finish depends on this call
        // having set swipeBackLayout.
        setSwipeBack();//侧滑关闭页面
    }

    /**
     * Fetches the comments for articleId. The signing map and the query carry type 1, plus uid
     * when a user is logged in.
     */
    private void getComment() {
        MyRequestParams params = new MyRequestParams(GXConfig.getAppFactoryUrl("api/comment/" + articleId));
        // A TreeMap keeps the signed entries sorted by key, so "type" comes before "uid".
        SortedMap<Object, Object> map = new TreeMap<>();
        map.put("type", 1);
        if (MyUtils.getUserInfo(this).isLogin()) {
            map.put("uid", MyUtils.getUserInfo(this).getUserid());
            params.addParameter("uid", MyUtils.getUserInfo(this).getUserid());
        }

        params.setSign(map);
        params.addParameter("type", "1");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Stores the list for onClick, switches the header between the no-comments and
                // latest-comments texts, binds a fresh adapter and shows the server's total count.
                CommentResponse response = JSONObject.parseObject(result, CommentResponse.class);
                list = response.getData();
                if (list == null || list.size() == 0)
                    tvEvlaute.setText("暂无评论");
                else
                    tvEvlaute.setText("最新评论");

                CommentsAdapter adapter = new CommentsAdapter(list, VideoActivity.this);
                listView.setAdapter(adapter);
                tvMessageCount.setText(response.getTotal() + "");
            }

            // Failures are ignored, so the previous list and count stay on screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Sends article_id with reads 1, both signed and as query parameters, then shows the formatted
     * read count from the response.
     */
    private void contentRead() {
        MyRequestParams params = new MyRequestParams(GXConfig.getAppFactoryUrl("api/content/read"));
        SortedMap<Object, Object> map = new TreeMap<>();
        map.put("article_id", articleId);
        map.put("reads", 1);
        params.setSign(map);
        params.addParameter("article_id", articleId);
        params.addParameter("reads", 1);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ReadCount count = JSONObject.parseObject(result, ReadCount.class);
                tvDCount.setText(MyUtils.getCount(count.getData().getReads()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Hides the keyboard first. A logged-in user's id, nickname and avatar go with the text as
     * request 3, which returns through dataBack. Without a login, the login flow starts instead
     * and the text stays in the box.
     */
    private void comment(String comment) {
        MyUtils.hideSoftInput(this);
        UserInfo userinfo = MyUtils.getUserInfo(this);
        if (userinfo.isLogin())
            httpCent.comment(userinfo.getUserid(), userinfo.getNickname(), userinfo.getAvatar(), comment, articleId, this, 3);
        else {
            LoginUtils.invokeLogin(this);
        }
    }

    @Override
    public void dataBack(Object result, int whichApi) {
        super.dataBack(result, whichApi);
        switch (whichApi) {
            case 1:
                // Stored in the field so share and the comment reporting below can reach the
                // detail later.
                bean = JSONObject.parseObject((String) result, DetailBean.class);
                showContent(bean);

                break;
            case 3:
                getComment();
                mToast("评论提交成功，正在审核中");
                // Read before the box is cleared further down, because the submitted text is still
                // in it at this point.
                String comment = edtComment.getText().toString();
                UserInfo userInfo = UserInfo.getUserInfo(this);

                AcquisitionManager manager = AcquisitionManager.getInstance();
                if (bean != null) {
                    // Takes the first mp4 address only when one exists, as showContent does.
                    List<VideoBean.Mp4Address> addresses = bean.getMeta().getVideo() == null ? null : bean.getMeta().getVideo().getMp4Address();
                    if (addresses == null || addresses.isEmpty()) {
                        edtComment.setText("");
                        break;
                    }
                    String url = addresses.get(0).getUrl();
                    // Reports the comment with the article id, the first video address and its
                    // domain, and the title; it is skipped when the bean has no video addresses.
                    manager.comment(userInfo, "" + articleId, DomainUtil.getDomain(url), url, bean.getMeta().getTitle(), "", comment);
                }
                edtComment.setText("");
                break;
            case 4:
                getComment();
                break;
        }
    }


    /**
     * Fills the header, the HTML body and the font size, then picks a video source. Video types
     * use meta.video's mp4 list. Other types use the first entry of video_arr and its vod address
     * list. The first address in the chosen list becomes the player's URL.
     */
    private void showContent(final DetailBean bean) {

        ivDTag.setImageResource(NewsType.getTag(bean.getMeta().getType()));
        // Whatever the type and prop4, every branch hides both the time view and its separator
        // line.
        if (NewsType.isVideo(bean.getMeta().getType())) {
            if (TextUtils.isEmpty(bean.getMeta().getProp4())) {
                line.setVisibility(View.GONE);
                tvDTime.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.GONE);
                tvDTime.setVisibility(View.GONE);
            }
        } else {
            line.setVisibility(View.GONE);
            tvDTime.setVisibility(View.GONE);
        }

        final String text = bean.getMeta().getContent();
        // REGEX_SCRIPT matches whole script elements, both with a src attribute and inline.
        Pattern pattern = Pattern.compile(REGEX_SCRIPT, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        // The lazy quantifiers stop each match at the first closing tag. For example,
        // "<p>a</p><script src=x></script><p>b</p>" becomes "<p>a</p><p>b</p>".
        final String htmlStr = matcher.replaceAll(""); // 过滤script标签


        String content2 = getNewContent(htmlStr);

        // With a null base URL, relative links and images in the body have no base to resolve
        // against.
        tvDContent.loadDataWithBaseURL(null, content2, "text/html", "UTF-8", null);

        tvDTime.setText(bean.getMeta().getProp4());
        tvDTitle.setText(bean.getMeta().getTitle());

        // The source line uses the spider's nickname when present, else the refer name, followed
        // by the publish date.
        if (bean.getMeta().getSpider() == null) {

            tvNameTime.setText(bean.getMeta().getReferName() + " " + bean.getMeta().getPublishdate());
        } else
            tvNameTime.setText(bean.getMeta().getSpider().getUserNickName() + " " + bean.getMeta().getPublishdate());

        SharedPreferences sharedPreferences = getSharedPreferences("setting_name", Context.MODE_PRIVATE);
        // The stored setting maps 0 to 3 onto LARGEST, LARGER, NORMAL and SMALLER, and defaults to
        // 2, which is NORMAL. Any other value leaves the static GXConfig.size as it was, and
        // setWebviewSetting also reads that value.
        int size = sharedPreferences.getInt("size", 2);
        switch (size) {
            case 0:
                GXConfig.size = WebSettings.TextSize.LARGEST;
                break;
            case 1:
                GXConfig.size = WebSettings.TextSize.LARGER;
                break;
            case 2:
                GXConfig.size = WebSettings.TextSize.NORMAL;
                break;
            case 3:
                GXConfig.size = WebSettings.TextSize.SMALLER;
                break;
        }
        tvDContent.getSettings().setTextSize(GXConfig.size);//调整字体大小


        // Clears the WebView background and its alpha so the page colour shows through behind the
        // article text.
        tvDContent.setBackgroundColor(0);
        tvDContent.getBackground().setAlpha(0);
        tvDContent.setWebViewClient(new WebViewClient() {


            // Unless the requested URL equals the rebuilt article HTML, the article is reloaded in
            // place. Returning true means the WebView never navigates to the link on its own.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!TextUtils.isEmpty(url) && url.equals(getNewContent(htmlStr))) {
                    view.loadUrl(url);
                } else {
                    view.loadDataWithBaseURL(null, getNewContent(htmlStr), "text/html", "UTF-8", null);
                }
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });


        // A missing video source ends the method here, leaving the player as the layout defines it
        // and the autoplay and back-button steps below unrun.
        if (!NewsType.isVideo(bean.getMeta().getType())) {
            if (bean.getMeta().getVideo_arr() == null || bean.getMeta().getVideo_arr().size() == 0) {
                return;
            }
        } else {
            if (bean.getMeta().getVideo() == null || bean.getMeta().getVideo().getMp4Address() == null) {
                return;
            }
        }


        List<VideoBean.Mp4Address> mp4Address;
        String url = "";
        String imgUrl = "";
        if (NewsType.isVideo(bean.getMeta().getType())) {
            mp4Address = bean.getMeta().getVideo().getMp4Address();
            // An empty list for a video type hides the player before returning.
            if (mp4Address == null || mp4Address.size() == 0) {
                jcVideoPlayerStandard.setVisibility(View.GONE);
                return;
            }
            url = mp4Address.get(0).getUrl();
            imgUrl = bean.getMeta().getVideo().getPoster();
        } else {
            mp4Address = bean.getMeta().getVideo_arr().get(0).getVodAddress();
            if (mp4Address == null || mp4Address.size() == 0){
                jcVideoPlayerStandard.setVisibility(View.GONE);
                return;
            }
            url = mp4Address.get(0).getUrl();
            imgUrl = bean.getMeta().getVideo_arr().get(0).getPoster();
        }


        jcVideoPlayerStandard.setVisibility(View.VISIBLE);
        // The poster image is only loaded into the thumbnail when setUp accepts the URL. It is
        // centre-cropped, requested at high priority and fully disk-cached.
        if (jcVideoPlayerStandard.setUp(url, 0, "")) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(this).load(imgUrl).apply(options).into(jcVideoPlayerStandard.thumbImageView);

        }
        // Playback starts at once only when the "play" preference is true; its default is false.
        if (sharedPreferences.getBoolean("play", false)) {
            jcVideoPlayerStandard.startPlayLogic();
        }
        jcVideoPlayerStandard.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts hidden; the offset listener shows it only while the header is fully collapsed.
        jcVideoPlayerStandard.backButton.setVisibility(View.GONE);
    }


    /**
     * 根据html富文本中的图片和视频设置宽高自适应屏幕的宽高
     */
    public static String getNewContents(String html) {
        // Renames appvideo tags to video, then gives every video and img tag width 100% and height
        // auto. Jsoup returns a whole document, for example "<img src=a>" comes back inside html
        // and body tags. On any exception the renamed input is returned.
        try {
            html = html.replace("appvideo", "video");

            Document doc = Jsoup.parse(html);
            Elements videoElements = doc.getElementsByTag("video");
            for (Element videoElemen : videoElements) {
                videoElemen.attr("width", "100%").attr("height", "auto");
            }

            Elements imgElements = doc.getElementsByTag("img");
            for (Element element : imgElements) {
                element.attr("width", "100%").attr("height", "auto");
            }
            return doc.toString();
        } catch (Exception e) {
        }
        return html;
    }

    /**
     * 去除播放器脚本调用，并让图片宽度自适应屏幕
     */
    public static String getNewContent(String html) {
        // Deletes every "createPlayer" occurrence anywhere in the text, then sets every img to
        // width 100% and height auto. If parsing throws, the text with the deletion already
        // applied is returned.
        try {

            html = html.replace("createPlayer", "");

            Document doc = Jsoup.parse(html);
            Elements imgElements = doc.getElementsByTag("img");
            for (Element element : imgElements) {
                element.attr("width", "100%").attr("height", "auto");
            }
            return doc.toString();
        } catch (Exception e) {
        }
        return html;
    }

    /**
     * Case-insensitive when compiled in showContent; [\s\S] lets a match span line breaks inside
     * inline scripts.
     */
    private final static String REGEX_SCRIPT = "<script[^>]*?>[\\s\\S]*?</script>";


    /**
     * Does nothing until the detail has loaded. The summary falls back to the article URL, and the
     * logo falls back to a fixed icon address.
     */
    @Override
    public void share(SHARE_MEDIA type) {
        super.share(type);
        if (bean == null) {
            return;
        }

        SocialShareControl.share(VideoActivity.this, type, new SocialShareInfo(bean.getMeta().getUrl(),

                bean.getMeta().getTitle(), TextUtils.isEmpty(bean.getMeta().getSummary()) ? bean.getMeta().getUrl() : bean.getMeta().getSummary(), TextUtils.isEmpty(bean.getMeta().getLogo()) ? "https://cdn.example/icon.png" : bean.getMeta().getLogo()));

    }


    /**
     * Enables JavaScript, DOM storage, databases, app cache and file access, and disables network
     * caching. filesDir serves as both the database path and the app-cache path. Text zoom is
     * fixed at 100, and the text size comes from GXConfig.size.
     */
    public static void setWebviewSetting(WebSettings settings, String filesDir) {

        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);  //设置支持;

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); //"渲染优先级"
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//"不缓存内容,只从网络获取."
        settings.setDomStorageEnabled(true);
        settings.setTextSize(GXConfig.size);//调整字体大小

        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(filesDir);
        settings.setAppCachePath(filesDir);
        settings.setAppCacheEnabled(true);//开启缓存

        settings.setAllowFileAccess(true);

        settings.setBuiltInZoomControls(false);     //设置是否可缩放
        settings.setUseWideViewPort(true);        //设置webview推荐使用的窗口
        settings.setLoadWithOverviewMode(true);    //设置webview加载的页面的模式

    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Releases every player when the screen pauses, so playback stops when the user leaves.
        JCVideoPlayer.releaseAllVideos();
    }


    // 默认支持右滑关闭和透明背景
    protected boolean supportSwipe = true;
    /**
     * Both flags are read once by setSwipeBack, so changing them has to happen before initView
     * runs.
     */
    protected boolean transparentBackground = true;
    protected SwipeBackLayout swipeBackLayout;

    /**
     * 滑动返回
     */
    protected void setSwipeBack() {
        // Attaches a full-size swipe layout to the activity. The touch-out mode is 2 when
        // Utility.isBirdLanguageConfig is true and 1 otherwise.
        swipeBackLayout = new SwipeBackLayout(this, null);
        swipeBackLayout.setSupportSwipe(supportSwipe);
        swipeBackLayout.setIsTransparentBackground(transparentBackground);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeBackLayout.setLayoutParams(lp);
        swipeBackLayout.attachToActivity(this);
        boolean birdLanguageConfig= Utility.isBirdLanguageConfig(this);

        int touchOutMode = birdLanguageConfig?2:1;
        swipeBackLayout.TouchOutMode = touchOutMode;

    }

    @Override
    public void finish() {
        super.finish();
        // Relies on setSwipeBack having run in initView; the layout is disposed after the
        // activity's own finish.
        swipeBackLayout.dispose();
    }

    /**
     * Always true here, so initView applies the status bar tint and, when configured, the
     * background image.
     */
    protected boolean getFitSystemWindow() {
        return true;
    }

    /**
     * Left empty, so all loading happens in initView.
     */
    @Override
    public void initData() {
    }

}
