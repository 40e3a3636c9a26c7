/*
 * Shows a paged article list for a live component whose first item can carry a list of channels,
 * and reloads the list when another channel is picked. onViewCreated gets the
 * Component33DataHandle view model and subscribes this fragment, so each request from
 * getNewsListData answers in onChanged. On the first page onChanged stores the selected channel's
 * id, catalog id and default-news flag, and changeChannelObserver overwrites them and reloads page
 * one. onViewCreated must run before any load, since the handle is unset until then.
 */
package com.torvarex.project.qinghai.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.torvarex.project.qinghai.data.Component33DataHandle;
import com.torvarex.project.qinghai.data.Cpt23SwitchData;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.utils.SpiderAttentionUtils;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class QingHaiLiveStreamFragment extends BaseNewsListFragment implements Observer<ArticleListData> {
    Component33DataHandle component33DataHandle;
    /**
     * Position of the selected channel in the channel array; it keeps its last value when no
     * channel id matches articleId.
     */
    int channeIndex = 0;
    String articleId = "";
    String show_default_news = "";
    String catlog_id = "";
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        component33DataHandle = ViewModelProviders.of(this).get(Component33DataHandle.class);
        component33DataHandle.getArticleListObserver().observe(this, this);
    }

    @Override
    protected void getNewsListData() {
        matchLBSCataglogId();
        // Turns load-more back on in case an earlier last page switched it off.
        mXSmartRefreshLayout.setNoMoreData(false);
        component33DataHandle.getLiveItemArticleData(UserInfo.getUserInfo(getActivity()).getUserid(), needUpdateComponent, catalogID, articleId, pageNum, pageSize, show_default_news, catlog_id);
    }


    @Override
    public void doRefresh() {
        // A pull refresh asks for the component again; a channel switch sets this to false.
        needUpdateComponent = true;
        super.doRefresh();
    }

    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    public void onChanged(ArticleListData result) {
        // A null result is reported as a failure with an empty message.
        if (result == null) {
            dataCallback.fault("");
        } else {

            for (ComponentItem item : result.componentItems) {
                item.fragmentNavName = FGTag.TagID;
            }
            // Channel data is read only from the first item of the first page.
            if (pageNum == 1 && result.componentItems.size() > 0) {
                ComponentItem componentItem = result.componentItems.get(0);
                if (componentItem.getWidget() == 999933) {
                    // Switch events are keyed by the same tag that was given to each item above.
                    LiveEventBus.get(FGTag.TagID, Cpt23SwitchData.class).observe(this, changeChannelObserver);
                    JSONArray element = componentItem.orginDataObject.optJSONArray("element");
                    // Example: with ids "a" and "b" and articleId "b", channeIndex becomes 1; with
                    // no match it keeps its old value, which is 0 on the first load.
                    for (int i = 0; i < element.length(); i++) {
                        JSONObject channel = element.optJSONObject(i);
                        if (channel != null && channel.optString("id", "0").equals(articleId)) {
                            channeIndex = i;
                        }
                    }
                    // Guards against an index kept from a longer earlier list; when it is out of
                    // range the three fields keep their values.
                    if (channeIndex < element.length()) {
                        JSONObject item = element.optJSONObject(channeIndex);
                        articleId = item.optString("id", "0");
                        catlog_id = item.optString("get_list_catalog_id", "0");
                        show_default_news = item.optString("show_default_news", "1");
                    }
                }
            }
            // Passed on only after the channel fields are set, so the next page request uses them.
            dataCallback.success(result);

            if (result.articleList.size() > 0 && adaptor != null && adaptor instanceof NewsListItemStyleAdaptor) {
                SpiderAttentionUtils.handleAttentionList(UserInfo.getUserInfo(getActivity()), ((NewsListItemStyleAdaptor) adaptor).getListContentData());
            }
        }

    }

    Observer<Cpt23SwitchData> changeChannelObserver = new Observer<Cpt23SwitchData>() {
        @Override
        public void onChanged(Cpt23SwitchData data) {
            // Keeps the component and fetches only page one of the chosen channel.
            needUpdateComponent = false;
            pageNum = 1;
            articleId = data.getArticleId();
            show_default_news = data.getShow_default_news();
            catlog_id = data.getCatalog_id();
            getNewsListData();
        }
    };
}
