/*
 * Builds the detail page's component section: for each ComponentItem it reads the widget id,
 * creates the matching view, gives it the article and component data, and appends it to the given
 * ViewGroup in list order. The live-list widget works differently: it hides the group, swaps the
 * activity's scroll content for a live-list container, and commits a fragment into it. The varargs
 * argument carries extra collaborators by position. Index 0 is the live-list program handler or
 * the share click receiver. Index 1 is a value turned into a string, and index 2 is a View; both
 * are used only by the RelativeBaoLiao widget.
 */
package com.fenralia.app.newsmodule.newsdetail_component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentLiveListFragment;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentLiveLookBackView;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentRecommendNewsView;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentRelatedNewsView;
import com.fenralia.app.newsmodule.newsdetail_component.comment.CommentComponent;
import com.fenralia.app.newsmodule.newsdetail_component.comment.RelativeBaoLiao;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.view.PartVideoIntroduction;
import com.fenralia.app.newsmodule.view.RelatedVideoGrid;
import com.fenralia.app.newsmodule.view.RelatedVideoH;
import com.fenralia.app.newsmodule.view.ShareComponent;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * <h>组件工具</h>
 */
public class NewsDetailComponentUtils {
    /**
     * Log tag, the simple class name, used by the outer catch and the share click reflection path.
     */
    static final String TAG = NewsDetailComponentUtils.class.getSimpleName();


    /**
     * 添加组件类别工具 1001 相关新闻,1002 相关视频,1003 精彩视频
     */
    public static void addComponentList(ViewGroup viewGroup, ArrayList<ComponentItem> componentList,
                                        ArticleItem articleItem, Context mContext,
                                        FragmentManager fragmentManager, int type, Object... liveListener) {

        // One try wraps the whole loop. Any exception, such as a null articleItem when a widget
        // reads its id or an empty liveListener for widget 1006, is logged and ends the loop.
        // Components appended before it stay; the rest are not added.
        try {
            // A null list or context adds nothing; viewGroup itself is not checked here.
            if (null == componentList || mContext == null) return;
            ComponentItem mComponentItem;
            int widgetId;
            for (int j = 0; j < componentList.size(); j++) {
                // Null entries are skipped, and widget ids with no matching case fall through the
                // switch without adding anything.
                if (componentList.get(j) != null) {
                    mComponentItem = componentList.get(j);
                    widgetId = mComponentItem.getWidget();
                    switch (widgetId) {
                        // 评论
                        case 1004:
                        case 1005:
                            // Both 1004 and 1005 build the same comment view. It stays hidden
                            // until its own data request succeeds, and it removes itself if the
                            // list comes back empty or fails.
                            CommentComponent commentComponent = new CommentComponent(mContext, fragmentManager, type);
                            commentComponent.setDetailComponent(articleItem, componentList.get(j));
                            viewGroup.addView(commentComponent);

                            break;
                        // 相关视频
                        case 1002:
                            RelatedVideoGrid videoGrid = new RelatedVideoGrid(mContext);
                            // The article id is turned into a string by concatenation, and each
                            // child view receives the component item and the caller's type
                            // unchanged.
                            videoGrid.setData("" + articleItem.getId(), componentList.get(j), type);
                            viewGroup.addView(videoGrid);
                            break;
                        // 直播回看
                        case 1007:
                        case 1013:
                            // The widget id is passed to the constructor, so the same class is
                            // built for both 1007 and 1013, each with its own id, and it also gets
                            // the article's vid.
                            ComponentLiveLookBackView lookBackView = new ComponentLiveLookBackView(mContext, componentList.get(j).getWidget());
                            lookBackView.setData("" + articleItem.getId(), componentList.get(j), articleItem.getVid(), type);
                            viewGroup.addView(lookBackView);
                            break;
                        // 推荐新闻
                        case 1010:
                            ComponentRecommendNewsView recommendNewsView = new ComponentRecommendNewsView(mContext);
                            // showSwitch is copied from the component onto the view before setData
                            // runs.
                            recommendNewsView.showSwitch = componentList.get(j).mShowSwitch;
                            recommendNewsView.setData("" + articleItem.getId(), componentList.get(j), type);
                            viewGroup.addView(recommendNewsView);
                            break;
                        // 相关新闻
                        case 1001:
                            ComponentRelatedNewsView relatedNewsView = new ComponentRelatedNewsView(mContext);
                            relatedNewsView.showSwitch = componentList.get(j).mShowSwitch;
                            relatedNewsView.setData("" + articleItem.getId(), componentList.get(j), type);
                            viewGroup.addView(relatedNewsView);
                            break;
                        // 精彩视频
                        case 1003:
                            RelatedVideoH specialVideoHolder = new RelatedVideoH(mContext);
                            specialVideoHolder.setData("" + articleItem.getId(), componentList.get(j), type);
                            viewGroup.addView(specialVideoHolder);
                            break;
                        // 直播列表
                        case 1006:
                            // The component group itself is hidden first, so it stays hidden even
                            // if the fragment commit below fails.
                            viewGroup.setVisibility(View.GONE);
                            ComponentLiveListFragment componentLiveListFragment = new ComponentLiveListFragment();
                            // liveListener[0] must be a ComponentLiveListFragment.GetProgramData.
                            // A missing or differently typed element throws here, and the outer
                            // catch then stops the loop.
                            componentLiveListFragment.programGetHandle = (ComponentLiveListFragment.GetProgramData) liveListener[0];
                            Bundle extras = new Bundle();
                            extras.putString("componentId", componentList.get(j).getId() + "");
                            extras.putString("article_id", articleItem.getId() + "");
                            // needPay is true only when the article has a non-empty goods id; a
                            // null or empty id gives false.
                            extras.putBoolean("needPay", !TextUtils.isEmpty(articleItem.getGoodsID()));
                            extras.putString("vid", articleItem.getVid());
                            componentLiveListFragment.setArguments(extras);

                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            // The cast of mContext to Activity and the two decor-view lookups sit
                            // inside this inner try. A non-Activity context or a missing view is
                            // printed and skipped, and the loop continues with the next component.
                            try {
                                ((Activity) (mContext)).getWindow().getDecorView().findViewById(R.id.liveListContent).setVisibility(View.VISIBLE);
                                ((Activity) (mContext)).getWindow().getDecorView().findViewById(R.id.scrollContent).setVisibility(View.GONE);
                                ft.replace(R.id.liveListContent, componentLiveListFragment);
                                ft.show(componentLiveListFragment);
                                // commitNowAllowingStateLoss runs the transaction synchronously
                                // and does not throw when the activity state has already been
                                // saved.
                                ft.commitNowAllowingStateLoss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // 视频简介
                        case 1008:
                        case 1014:
                            // Articles of type 1 get no introduction view for either 1008 or 1014.
                            if (articleItem.getType() == 1) {
                                break;
                            }
                            PartVideoIntroduction logoTitle = new PartVideoIntroduction(mContext);
                            logoTitle.setData(articleItem, componentList.get(j));
                            viewGroup.addView(logoTitle);
                            break;

                        // 分享
                        case 1009:

                            // Share targets come from SBShareUtils through the ShareGridDataUtil
                            // interface; initAllowedGridData must run before
                            // getAllowedShareGridData reads the list.
                            ShareGridDataUtil gridDataUtil = new SBShareUtils();
                            gridDataUtil.initAllowedGridData(mContext);

                            List<ShareGridItem> shareGridItems = gridDataUtil.getAllowedShareGridData();
                            // With no allowed share targets only the share item is skipped; later
                            // components are still added.
                            if (null == shareGridItems || shareGridItems.isEmpty()) break;

                            ComponentItem shareGridComponent = componentList.get(j);

                            int topType = 2;
                            int title_type = 2;
                            // text_align maps to locationTop as follows: 1 stays 1, while 2 and
                            // every other value, including 0, become 2.
                            int locationTop = shareGridComponent.text_align;
                            if (locationTop == 2) {
                                locationTop = 2;
                            } else if (locationTop == 1) {

                                locationTop = 1;
                            } else {

                                locationTop = 2;
                            }

                            // title_type ends up as topType unchanged: values 1 to 3 map to
                            // themselves and any other value is copied as is. For example,
                            // title_type 5 gives topType 5, so the initial 2 never survives this
                            // point.
                            title_type = shareGridComponent.title_type;


                            topType = 2;
                            if (title_type == 1) {
                                topType = 1;
                            } else if (title_type == 2) {
                                topType = 2;
                            } else if (title_type == 3) {
                                topType = 3;

                            } else {
                                topType = title_type;
                            }

                            String targeTitle = shareGridComponent.getTitle();

                            View shareComponent = new ShareComponent(mContext)
                                    .setTopType(topType)
                                    .setTopLocation(locationTop)
                                    .setTargetText(targeTitle)
                                    .setTargetImageUrl(targeTitle)
                                    .setShareGridAdaptorData(shareGridItems)
                                    .setOnItemClickInfoListener(new ShareComponent.ItemClickInfoListener() {
                                        @Override
                                        public void onItemClicked(AdapterView<?> parent, View view, int position, long id, ShareGridItem bean) {
                                            // Clicks are forwarded only when liveListener has a
                                            // non-null first element; otherwise the click is
                                            // ignored.
                                            if (liveListener.length == 0) return;
                                            Object itemClickReciver = liveListener[0];
                                            if (itemClickReciver == null) return;
                                            // getMethods returns the receiver's public methods,
                                            // inherited ones included. The loop invokes one
                                            // carrying AdapterViewItemClicked, passing the five
                                            // click arguments in this order.
                                            Method[] methods = itemClickReciver.getClass().getMethods();

                                            for (Method method : methods) {
                                                method.setAccessible(true);
                                                ShareComponent.AdapterViewItemClicked annotation = method.getAnnotation(ShareComponent.AdapterViewItemClicked.class);
                                                if (null != annotation) {
                                                    //有此注解

                                                    Log.i(TAG, "annotation has " + annotation);

                                                    try {
                                                        method.invoke(itemClickReciver, parent, view, position, id, bean);
                                                        // break stops after the first successful call. If
                                                        // invoke throws, for example because the parameter
                                                        // list does not match, the error is printed and the
                                                        // search moves on to the next annotated method.
                                                        break;

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }


                                        }
                                    }).build();

                            viewGroup.addView(shareComponent);
                            break;
                        // 评论(type = 1)
                        case 1011:
                        case 1012:
                            ComponentItem componentItem = componentList.get(j);
                            // Setting type to 1 on the item held in componentList makes
                            // CommentComponent.initLayout write the loaded comment count into
                            // extra_1 and 1 into extra_2 before the title styles are applied.
                            componentItem.type = 1;
                            CommentComponent referCommentComponent = new CommentComponent(mContext, fragmentManager, type);
                            referCommentComponent.setDetailComponent(articleItem, componentItem);
                            viewGroup.addView(referCommentComponent);
                            break;
                        // 相关爆料
                        case 1015:
                            // The View argument is taken from liveListener[2] only when at least
                            // three extras are given and that element is a View; otherwise null is
                            // passed.
                            RelativeBaoLiao baoLiao = new RelativeBaoLiao(mContext,
                                    liveListener.length > 2 && liveListener[2] instanceof View
                                            ? (View) liveListener[2] : null);
                            // The string comes from liveListener[1] through String.valueOf when at
                            // least two extras are given; otherwise it is empty.
                            baoLiao.bindData(articleItem, componentList.get(j), liveListener.length > 1 ? String.valueOf(liveListener[1]) : "");
                            viewGroup.addView(baoLiao);
                            break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, e.toString());
        }

    }
}
