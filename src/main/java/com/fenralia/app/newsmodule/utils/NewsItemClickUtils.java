/*
 * Routes a tap on a news list item to the screen that matches its numeric content type, and
 * records side effects of the tap. Both OpenItemNewsHandle overloads funnel into the Intent-taking
 * one. That method drops taps closer than 1500 ms to the last accepted one, makes a typed copy of
 * an ArticleItem, and writes browsing history and a visit statistic. It then picks a target in one
 * switch and adds a click statistic. The helpers below handle history, special URL schemes,
 * launching with the configured transition flag, and collection reporting. lastClickTime is the
 * one piece of mutable state shared by every call, guarded by the class-level lock of the two
 * synchronized methods.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.collect.AcquisitionManager;
import com.torvarex.project.shanshipin.activity.ShanShiPinMicroLiveActivity;
import com.torvarex.project.shanshipin.activity.ShanShiPinVideoVodHorizontalStyleActivity;
import com.torvarex.project.shanshipin.activity.TikTokActivity;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.maywide.uap.api.PayApi;
import com.fenralia.app.admode.IAdResults;
import com.fenralia.app.analytics.AppAgent;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.activity.FragmentActivityBase;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.SDKModelParse;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.model.utils.StatisticItemBuilder;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.ActivityDetailPage;
import com.fenralia.app.newsmodule.activity.AlbumAudioActivity;
import com.fenralia.app.newsmodule.activity.AlbumPlayActivity;
import com.fenralia.app.newsmodule.activity.AudioLiveDetailActivity;
import com.fenralia.app.newsmodule.activity.AudioVodDetailActivity;
import com.fenralia.app.newsmodule.activity.GroupPhotoNewsDetailActivity;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity;
import com.fenralia.app.newsmodule.activity.PayPayPay;
import com.fenralia.app.newsmodule.activity.PhotoNewsBigStyleDetailActivity;
import com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity;
import com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity4JiNan;
import com.fenralia.app.newsmodule.activity.VideoVodDetailActivity;
import com.fenralia.app.newsmodule.activity.WebViewPageActivity;
import com.fenralia.app.newsmodule.activity.YouZanWebActivity;
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveDetailActivity;
import com.fenralia.app.newsmodule.adaptor.movie.MovieVodDetailActivity;
import com.fenralia.app.newsmodule.drama.DramaPlayActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.imagetext.ImageTextDetailFragment;
import com.fenralia.app.newsmodule.model.AddHistoryParamsData;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.JiNanTenant;
import com.fenralia.app.reslib.util.StatisticUtil;
import com.fenralia.app.user.model.UserInfo;
import com.dralania.activity.PoliticsItemDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public final class NewsItemClickUtils {
    public final static String TAG = "NewsItemClickUtils";
    /**
     * One shared invoker sends every history record built by addHistory.
     */
    private static HistoryInvoker historyInvoker = new HistoryInvoker();

    /**
     * Convenience entry that supplies a fresh empty Intent; the nested call re-enters the same
     * class lock, which Java allows for synchronized static methods.
     */
    public static synchronized void OpenItemNewsHandle(final Context context, final int type, final Parcelable data, CatalogItem menuItem, Object... param) {
        OpenItemNewsHandle(context, type, data, menuItem, new Intent(), param);
    }

    /**
     * Time of the last accepted tap in milliseconds; it starts at 0, so the very first tap always
     * passes the debounce check.
     */
    protected static long lastClickTime;

    /**
     * param is a positional list whose meaning depends on type: image index and hide-title flag
     * for 2, tag, collection and share for the link types, the audio-window flag for 10 and 11,
     * and raw JSON for 14. Most types send data itself as the "data" extra, while the link group
     * sends the typed copy.
     */
    public synchronized static void OpenItemNewsHandle(final Context context, final int type,
                                                       final Parcelable data, CatalogItem menuItem, final Intent intent, Object... param) {
        long currentTime = System.currentTimeMillis();
        Log.w(TAG, "delay :" + (currentTime - lastClickTime) + " lastClickTime:" + lastClickTime + " currentTime:" + (currentTime));
        // Example: with the last accepted tap at 10000 and a new one at 11400 the gap is 1400,
        // which is within 1500, so the tap is ignored. Rejected taps do not move lastClickTime, so
        // the window is always measured from the last accepted tap.
        if (currentTime - lastClickTime <= 1500) {
            return;
        }

        context.getResources().getString(R.string.tenantid);

        // This is set before the switch, so a tap that later returns early (an ad without results,
        // a component without data) still starts a new 1500 ms window.
        lastClickTime = currentTime;
        ArticleItem item = null;
        ArticleItem copy = null;
        // Only ArticleItem payloads get history, a visit statistic and a copy; for any other
        // Parcelable, item and copy stay null.
        if (data != null && data instanceof ArticleItem) {
            item = (ArticleItem) data;
            addHistory(context, item);

            StatisticsMainInit.newsInfoVisit(UserInfo.getUserInfo(context).mobile, String.valueOf(item.getId()),
                    item.getTitle(), item.getAttribute(), "0");
            String orginData = item.orginData;
            if (!TextUtils.isEmpty(orginData)) {
                // The copy is rebuilt from the item's raw JSON when present, so fields kept only
                // in that JSON survive. fromComponent, the link flag and mShowSwitch are then set
                // from the original item explicitly.
                copy = ArticleItem.parse(orginData);
                copy.setFromComponent(item.getFromComponent());
                // A link flag set by parsing is cleared when the original item isn't a link, but a
                // true flag on the item is not copied across.
                if (!item.isLinkNews()) {
                    copy.setLinkNews(false);
                }

                copy.mShowSwitch = item.mShowSwitch;
            } else {
                // Without raw JSON, the item is serialized with fastjson and parsed back, giving a
                // separate object.
                copy = ArticleItem.parse(JSONObject.toJSONString(item));
                copy.mShowSwitch = item.mShowSwitch;
            }
            try {
                //拷贝副本增加类型必传
                copy.orginDataObject.put("type", type);
                copy.orginData = "" + copy.orginDataObject;
                copy.setType(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (menuItem != null) {
            // catalog applies to every target that uses this intent; cases that build their own
            // intent (9, 12, 13 and the scheme jump) don't carry it.
            intent.putExtra("catalog", menuItem);
        }

        switch (type) {
            case 1: {
                // Like most cases below, this one requires data to be an ArticleItem, because item
                // is used directly.
                onairCollect(context, item);
                if (item.orginDataObject != null) {
                    // The audio and video lists and the HTML body reach the detail screen through
                    // static fields of ImageTextDetailFragment rather than intent extras.
                    ImageTextDetailFragment.audio_arr = item.orginDataObject.optString("audio_arr");//存入音频列表的json字符串
                    ImageTextDetailFragment.video_arr = item.orginDataObject.optString("video_arr");//存入视频列表的json字符串
                }
                ImageTextDetailFragment.listHtmlData = item.getContent();
                intent.setClass(context, ImageTextDetailActivity.class);
                if (copy != null) {
                    copy.setContent(null);
                    if (copy.orginDataObject != null && copy.orginDataObject.has("content")) {
                        copy.orginDataObject.remove("content");
                    }
                    copy.orginData = "" + copy.orginDataObject;
                }
                intent.putExtra("type", type);
                intent.putExtra("data", data);
                startActivity(context, intent);
            }
            break;
            case 2: {
                onairCollect(context, item);

                // 图集新闻用原生页面显示
                if (item.isBigImageStyle) {
                    intent.setClass(context, PhotoNewsBigStyleDetailActivity.class);
                } else {
                    intent.setClass(context, GroupPhotoNewsDetailActivity.class);
                }
                intent.putExtra("type", type);
                intent.putExtra("data", data);

                // Any param switches the gallery into jump mode. param[0] goes through a string,
                // so numbers and numeric strings both work: 3 or "3" gives index 3. A null
                // element, which would stringify to "null", is skipped, and a non-numeric string
                // is caught and leaves index unset.
                if (param.length > 0) {
                    intent.putExtra("isImgNewsJump", true);
                    String i = "" + param[0];
                    if (param[0] != null && !TextUtils.isEmpty(i)) {
                        try {
                            intent.putExtra("index", Integer.valueOf(i).intValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (param.length > 1) {
                    // param[1] must be a Boolean here; the cast unboxes it.
                    intent.putExtra("hideImageTitle", (boolean) param[1]);
                }
                startActivity(context, intent);
            }
            break;
            case 3: {
                onairCollect(context, item);
                // The tenant check chooses a tenant-specific live page.
                if (JiNanTenant.isJiNanQunCheng(context)) {
                    intent.setClass(context, VideoLiveDetailActivity4JiNan.class);
                } else {
                    intent.setClass(context, VideoLiveDetailActivity.class);
                }
                intent.putExtra("type", type);
                intent.putExtra("data", data);
                startActivity(context, intent);
            }
            break;
            case 4:
            case 8:
            case 16:
            case 115:
            case 1001011:
            case 1008611: {
                onairCollect(context, item);
                // share defaults to true for every type in this group; only param[2] on the plain
                // link path can turn it off.
                intent.putExtra("share", true);
                if (type == 1008611) {
                    //活动
                    String url = item.getHtmlUrl();
                    if (copy != null) {
                        copy.setUrl(url);
                        copy.setLogo(item.getListPic());
                        copy.setLinkNews(true);
                    }
                    item.setLogo(item.getListPic());
                    item.setUrl(url);

                    //然后跳转到活动页
                    intent.setClass(context, ActivityDetailPage.class);
                    // tag is the item's tag when it is an Integer, otherwise 0.
                    intent.putExtra("tag", item.getTag() != null && item.getTag() instanceof Integer ? (int) item.getTag() : 0);
                    intent.putExtra("collection", true);
                    intent.putExtra("LinkType", 1008611);
                } else if (type == 1001011) {
                    // 广告
                    IAdResults adResults = null;
                    if (item != null && item.getExtendField() != null && item.getExtendField() instanceof IAdResults) {
                        adResults = (IAdResults) item.getExtendField();
                    }
                    // An ad without any results opens nothing and returns before the click
                    // statistic at the end.
                    if (adResults == null || adResults.getAdResults() == null || adResults.getAdResults().size() == 0) {
                        return;
                    }
                    // The ad page gets a fixed resource title and an empty logo on the copy, and
                    // ad click statistics are sent before the launch.
                    copy.setTitle(context.getResources().getString(R.string.adtitile));
                    copy.setLogo("");
                    if (adResults != null) {
                        AfpStaticsUtils.clickStatics(adResults.getAdResults());
                    }
                    intent.putExtra("newsType", "1001011");
                    intent.setClass(context, WebViewPageActivity.class);
                    intent.putExtra("collection", false);
                } else {
                    //链接新闻
                    if (isYouZan(item.getUrl())) {
                        jump2YouZan(context, copy, menuItem);
                        break;
                    }
                    if (ZhsdWifiUtil.isWifiItem(item.getUrl())) {
                        ZhsdWifiUtil.wifiSomething(context, item.getUrl());
                        break;
                    }
                    if (isPayUrl(item.getUrl())) {
                        openUrl(context, item.getUrl());
                        break;
                    }
                    intent.setClass(context, WebViewPageActivity.class);
                    if (type != 15) {
                        intent.putExtra("collection", true);
                    }
                    if (type == 8) {
                        // Type 8 ignores the caller's params and uses tag 0, collection true and
                        // share true.
                        param = new Object[]{0, true, true};
                    }

                    if (param != null) {
                        // Type 16 uses tag 2. Otherwise param[0] must unbox to an int, or the tag
                        // is left unset after a logged exception.
                        if (type == 16 || type == 15) {
                            intent.putExtra("tag", 2);
                        } else if (param.length > 0) {
                            try {
                                intent.putExtra("tag", ((int) param[0]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // param[1] and param[2] override collection and share; a value of the
                        // wrong type is logged and the earlier default is kept.
                        if (param.length > 1 && type != 15) {
                            try {
                                intent.putExtra("collection", ((Boolean) param[1]).booleanValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (param.length > 2) {
                            try {
                                intent.putExtra("share", ((Boolean) param[2]).booleanValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Link targets receive the typed copy as data, unlike the other cases, which send
                // the original parcelable.
                if (copy != null) {
                    intent.putExtra("data", copy);
                }
                // This checks the original item's own type, not the type argument, so the
                // points-mall title and tag 1 apply only when the item itself is type 115; that
                // tag 1 replaces any tag set above.
                intent.putExtra("title", item.getType() == 115 ? "积分商城" : item.getTitle());
                if (item.getType() == 115) {
                    intent.putExtra("tag", 1);
                }
                intent.putExtra("url", item.getUrl());
                startActivity(context, intent);
            }
            break;
            case 5: {
                onairCollect(context, item);

                boolean isVertical = false;

                // With video_style 1, orientation is decided from video.video_info. Width 720 and
                // height 1280 counts as vertical and opens the short-video pager with just this
                // item. Equal or wider sizes, a missing video_info, or any exception while reading
                // the JSON fall back to the horizontal page.
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).video_style == 1) {
                    ArrayList<ArticleItem> items = new ArrayList<>();
                    try {
                        org.json.JSONObject videoObj = item.orginDataObject.optJSONObject("video");
                        org.json.JSONObject videoInfoObj = videoObj.optJSONObject("video_info");
                        // 竖屏视频进入短视频页，其余横屏样式
                        if (videoInfoObj != null && videoInfoObj.optInt("width") < videoInfoObj.optInt("height")) {
                            items.add(item);
                            TikTokActivity.startActivity(context, items, 0, "", 1, 0);
                            isVertical = true;
                        } else {
                            intent.setClass(context, ShanShiPinVideoVodHorizontalStyleActivity.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        intent.setClass(context, ShanShiPinVideoVodHorizontalStyleActivity.class);
                    }
                } else {
                    intent.setClass(context, VideoVodDetailActivity.class);
                }

                intent.putExtra("type", type);
                intent.putExtra("data", data);

                // The vertical path has already started its own screen, so the prepared intent is
                // used only otherwise.
                if (!isVertical) {
                    startActivity(context, intent);
                }
            }
            break;
            case 100: {
                intent.putExtra("data", data);
                intent.setClass(context, PayPayPay.class);
                startActivity(context, intent);
            }
            break;
            case 911: {
                intent.setClass(context, BaoLiaoDetailActivity.class);
                // The page is opened by id only; the item itself isn't passed.
                intent.putExtra("id", item.getId());
                startActivity(context, intent);
            }
            break;
            case 999919: {
                // The component to open is carried in the item's extendField.
                ComponentItem componentItem = (ComponentItem) item.extendField;
                if (componentItem == null) {
                    Log.w("APPTAG", "componentItem is null");
                    return;
                }
                // Resets the debounce so that a next open arriving within 1500 ms is not rejected.
                lastClickTime = 0;
                JSONArray array = componentItem.orginDataObject.optJSONArray("element");
                // The first entry of the component's element array is passed, or null when the
                // array is absent or empty.
                ComponentClickUtils.OpenItemComponent(context, componentItem,
                        array != null && array.length() > 0 ? array.optJSONObject(0) : null);
            }
            break;
            case 10010: {
                onairCollect(context, item);
                intent.setClass(context, AlbumPlayActivity.class);
                intent.putExtra("data", data);
                startActivity(context, intent);
            }
            break;
            case 10011: {
                onairCollect(context, item);
                intent.setClass(context, AlbumAudioActivity.class);
                intent.putExtra("data", data);
                startActivity(context, intent);
            }
            break;
            case 9:
            case 12:
            case 13: {
                onairCollect(context, item);
                // These types launch a player by class name with a new intent, so the prepared
                // intent, its catalog extra and the startActivity helper are all bypassed.
                Intent it = new Intent();
                it.setClassName(context, "com.fenralia.app.utovrplayer.Utovrplayer");
                it.putExtra("url", item.getUrl());
                it.putExtra("title", item.getTitle());
                it.putExtra("id", "" + item.getId());
                context.startActivity(it);
            }
            break;
            case 10: {
                onairCollect(context, item);

                // param[0], when present, must be a boolean telling the page it was opened from
                // the audio window; anything else is logged and the flag stays false.
                boolean fromAudioWinUtils = false;
                try {
                    if (param.length > 0) {
                        fromAudioWinUtils = (boolean) param[0];
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                final boolean finalFromAudioWinUtils = fromAudioWinUtils;
                // The page is opened from the callback after the article is fetched. The intent is
                // therefore filled in later, and the click statistic at the end of this method is
                // recorded first.
                NewsDetailInvoker invoker = new NewsDetailInvoker(new DataInvokeCallBack<ArticleItemReciver>() {
                    @Override
                    public void success(ArticleItemReciver articleObj) {
                        // ChatRoomOpen is set only when the response state is true and the chat
                        // room is open. An open chat room also requires login even when state is
                        // false; without login, the login flow starts instead of the page.
                        if (articleObj.state && articleObj.chatRoom != null && articleObj.chatRoom.isOpen) {
                            intent.putExtra("ChatRoomOpen", true);
                        }

                        if (articleObj.chatRoom != null && articleObj.chatRoom.isOpen) {
                            if (!UserInfo.isLogin(context)) {
                                LoginUtils.invokeLogin(context);
                                return;
                            }
                        }
                        intent.setClass(context, AudioLiveDetailActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("data", data);
                        intent.putExtra("fromAudioWinUtils", finalFromAudioWinUtils);
                        startActivity(context, intent);
                    }

                    @Override
                    public void fault(Object erro) {
                        // A failed fetch still opens the page, just without the chat-room extra or
                        // the login check.
                        intent.setClass(context, AudioLiveDetailActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("data", data);
                        intent.putExtra("fromAudioWinUtils", finalFromAudioWinUtils);
                        startActivity(context, intent);
                    }
                });
                String catId = "";
                if (menuItem != null) {
                    catId = menuItem.getCatid();
                }

                UserInfo userInfo = UserInfo.getUserInfo(context);
                // The two lookups take their arguments in different orders: catalog id before user
                // id when logged in, user id before catalog id when not.
                if (userInfo.isLogin()) {
                    invoker.getArticleByIdWithUid(item.getId() + "", catId, userInfo.getUserid());
                } else {
                    invoker.getArticleById(item.getId() + "", userInfo.getUserid(), catId);
                }
            }
            break;
            case 11: {
                onairCollect(context, item);
                boolean fromAudioWinUtils = false;
                try {
                    if (param.length > 0) {
                        fromAudioWinUtils = (boolean) param[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                intent.setClass(context, AudioVodDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("data", data);
                intent.putExtra("fromAudioWinUtils", fromAudioWinUtils);
                startActivity(context, intent);
            }
            break;
            case 14: {
                onairCollect(context, item);
                intent.setClass(context, DramaPlayActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("cdata", menuItem);
                // The whole param array is serialized with fastjson into the json extra for the
                // drama page.
                intent.putExtra("json", JSONObject.toJSONString(param));
                startActivity(context, intent);
            }
            break;
            case 15: {
                onairCollect(context, item);
                if (item.isShanShiPinVideoStyle()) {
                    intent.setClass(context, ShanShiPinMicroLiveActivity.class);
                } else {
                    intent.setClass(context, MicroLiveDetailActivity.class);
                }
                intent.putExtra("type", type);
                intent.putExtra("data", data);
                startActivity(context, intent);

                // When the tap happens on a micro-live page, that page is finished after the new
                // one starts, so micro-live pages replace each other instead of stacking.
                if (context instanceof ShanShiPinMicroLiveActivity || context instanceof MicroLiveDetailActivity) {
                    ((BaseBackActivity) context).finish();
                }
            }
            break;
            case 17: {
                onairCollect(context, item);
                intent.setClass(context, MovieVodDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("data", data);
                startActivity(context, intent);
            }
            break;
            case 18: {
                //sdk
                item.setAppCustomParams(item.getAppCustomParams());
                // The SDK jump happens only when both the SDK flag and its parameter string are
                // non-empty; otherwise nothing opens.
                if (item != null && !TextUtils.isEmpty(item.getSdkFlag()) && !TextUtils.isEmpty(item.sdkPara)) {
                    SDKNewsItemJump.jump(item.sdkFlag, context, SDKModelParse.parseSDKModel(item.sdkFlag, item.sdkPara), item, intent);
                }
            }
            break;
            case 19: {
                intent.setClass(context, BaoLiaoDetailActivity.class);
                // Without a refer target, the item's own id is used. Only the first
                // comma-separated part is parsed, so "123,456" gives 123; a non-numeric value is
                // logged and the page opens without an id.
                if (TextUtils.isEmpty(item.getReferTarget())) {
                    item.setReferTarget(item.getId() + "");
                }
                try {
                    intent.putExtra("id", Long.valueOf(item.getReferTarget().split(",")[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(context, intent);
            }
            break;
            case 20: {
                // Same fallback as type 19, applied before the politics detail page reads the
                // numeric refer target.
                if (TextUtils.isEmpty(item.getReferTarget())) {
                    item.setReferTarget(item.getId() + "");
                }
                PoliticsItemDetailActivity.startActivity(item.getReferTargetLong(), context, false, item.getUrl(), menuItem);
                break;
            }
            default:
                break;
        }
        // Any positive type is counted, including unknown types that reach default and link taps
        // diverted to a scheme helper; paths that returned earlier are not counted.
        if (type > 0) {
            StatisticUtil.addClickBuffer(context, StatisticItemBuilder.build(context, item, menuItem));
        }
    }

    /**
     * The callback only logs whether the history request succeeded; nothing else reacts to the
     * outcome.
     */
    static HistoryInvoker.AddHistoryCallback historyCallback = new HistoryInvoker.AddHistoryCallback() {
        @Override
        public void onSuccess() {
            Log.w("XXQA", "添加成功");
        }

        @Override
        public void onError() {
            Log.w("XXQA", "添加失败");
        }
    };

    /**
     * Records the item in the user's browsing history, only for logged-in users and non-null
     * items.
     */
    public static void addHistory(Context context, ArticleItem item) {
        if (item == null) return;
        if (UserInfo.getUserInfo(context).isLogin()) {
            final AddHistoryParamsData params = new AddHistoryParamsData();
            params.source = item.getType();
            // A refer target takes priority as source_id but must parse as a plain long. A value
            // such as "123,456" throws, is logged, and leaves source_id at its default rather than
            // falling back to the id.
            if (!TextUtils.isEmpty(item.getReferTarget())) {
                try {
                    params.source_id = Long.parseLong(item.getReferTarget());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else params.source_id = item.getId();

            params.summary = item.getSummary();
            params.title = item.getTitle();
            params.type = "" + item.getType();
            params.url = item.getUrl();
            params.logo = item.getLogo();
            // The request goes through the shared invoker with the shared logging callback.
            historyInvoker.addHistory(UserInfo.getUserInfo(context).getUserid(), params, historyCallback);
        }
    }

    /**
     * Launches through the base activity's two-argument startActivity with false when
     * content_show_open is 1 and the context is a FragmentActivityBase; any other setting or
     * context uses the plain Context call.
     */
    public static void startActivity(Context context, Intent intent) {
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.content_show_open == 1) {
            if (context instanceof FragmentActivityBase)
                ((FragmentActivityBase) context).startActivity(intent, false);
            else context.startActivity(intent);
        } else context.startActivity(intent);
    }

    /**
     * 上报用户行为事件
     */
    private static void fenraliaAppAgent(Context context, ArticleItem data, int type) {
        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior) {
            return;
        }
        if (type == 1008611) {
            return;
        }
        UserInfo userInfo = UserInfo.getUserInfo(context);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenant", context.getResources().getString(R.string.tenantid));
        params.put("act_obj", data.getId() + "");

        if (UserInfo.isLogin(context)) {
            params.put("user_id", userInfo.getUserid());
        } else {
            params.put("user_id", "0");
        }
        AppAgent.onHaiHeEvent(context, params);
    }

    /**
     * 判断一个URL地址是否是有赞跳转链接
     **/
    public static boolean isYouZan(String url) {
        // Prefix test; a null or empty URL gives false.
        if (!TextUtils.isEmpty(url) && url.startsWith("youzan_sdk://"))
            return true;
        return false;
    }

    public static void jump2YouZan(Context context, ArticleItem item, CatalogItem catalog) {
        Intent intent = new Intent();
        // Removes the prefix from the passed item, mutating the copy the caller gave; replace
        // removes every occurrence, not just the leading one. The new intent carries none of the
        // caller's extras, such as share.
        item.setUrl(item.getUrl().replace("youzan_sdk://", ""));
        intent.setClass(context, YouZanWebActivity.class);
        intent.putExtra("catalog", catalog);
        intent.putExtra("data", item);
        intent.putExtra("title", item.getTitle());
        intent.putExtra("url", item.getUrl());
        context.startActivity(intent);
    }

    public static boolean isPayUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("kp_pay://"))
            return true;
        return false;
    }

    public static void openUrl(Context context, String src) {
        src = src.replace("kp_pay://", "");

        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context);
            return;
        }

        PayApi.openUrl(context,src + "&userid=" + UserInfo.getUserInfo(context).getUserid());
    }

    /**
     * 透传数据去采集
     */
    private static void onairCollect(Context context, ArticleItem out) {
        if (out == null) return;
        UserInfo userInfo = UserInfo.getUserInfo(context);
        // Reports the click with the item's id, the domain from its URL, the URL, title and
        // content; a null item is skipped, so paths without an ArticleItem send nothing.
        AcquisitionManager.getInstance().click(userInfo, "" + out.getId(), DomainUtil.getDomain(out.getUrl()), out.getUrl(), out.getTitle(), out.getContent());
    }
}
