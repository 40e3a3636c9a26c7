/*
 * Shows a topic header and a horizontal strip of the topic's child articles. getView, run from the
 * constructor, finds the views, colors the left bar, creates one adapter per holder with a
 * horizontal layout manager and a spacing decoration, and makes the title and clickOpenTopic open
 * the topic. setData, or setCMSStyleItemData after inflate, tags those two views with the topic,
 * copies catalogItem into the adapter and refills its list from the topic's special children. The
 * caller must set catalogItem before binding.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.BaseCMSStyleTag;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicNewsHorizonalStyleHolder extends BaseCMSStyleTag implements CMSStyleItemHandle, View.OnClickListener {


    RecyclerView topicHorizonalList;
    TextView topicTitle;
    HorzionalTopicAdapter horzionalTopicAdapter;
    private View clickOpenTopic;
    private View leftRect;
    public CatalogItem catalogItem;

    public TopicNewsHorizonalStyleHolder(View itemView) {
        super(itemView);
        getView();
    }

    public void setData(ArticleItem articleItem) {
        // onClick reads the topic back from these tags, so both views must be tagged on every
        // bind.
        clickOpenTopic.setTag(articleItem);
        topicTitle.setTag(articleItem);
        PayTipsUtilsKt.payTips(
                topicTitle,
                itemView.getResources().getText(R.string.pay_a_pei),
                articleItem,
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        horzionalTopicAdapter.catalogItem = catalogItem;
        // The shared adapter is cleared for each bind and refilled from getSpecial(); an item
        // without it shows no children.
        horzionalTopicAdapter.getData().clear();
        if (null != articleItem.getSpecial()) {
            List<ArticleItem> list = articleItem.getSpecial();
            try {
                // 为每个子项关联原始JSON数据
                JSONObject jsonObject = articleItem.orginDataObject;
                // Pairs the i-th child with the i-th JSON entry. A missing orginDataObject, a
                // missing "special" array, or an array shorter than the list throws here; the
                // catch stops the pairing at that child, but the children are still added below.
                // Example: three children and two entries give the first two children their JSON
                // and leave the third unchanged.
                JSONArray jsonArray = jsonObject.optJSONArray("special");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).orginDataObject = jsonArray.getJSONObject(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            horzionalTopicAdapter.getData().addAll(list);
        }
        // The list was changed without notify calls, so setting the adapter again makes the
        // RecyclerView rebind from the new data.
        topicHorizonalList.setAdapter(horzionalTopicAdapter);
    }

    @Override
    public void onClick(View v) {
        ArticleItem tag = (ArticleItem) v.getTag();
        // Always opens with type 8, whatever the topic's own type is.
        NewsItemClickUtils.OpenItemNewsHandle(itemView.getContext(),
                8, tag, catalogItem);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem newsItem) {
        inflate();
        setData(newsItem);
    }

    @Override
    public void getView() {
        try {
            topicHorizonalList = (RecyclerView) findViewById(R.id.topicHorizonalList);
            topicTitle = (TextView) findViewById(R.id.topicTitle);
            clickOpenTopic = findViewById(R.id.clickOpenTopic);

            leftRect = findViewById(R.id.leftRect);
            int color = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getMainColor();
            // -1 is taken as no main color, so the content_show_top_color string is parsed
            // instead; any parse failure, including a null string, falls back to gray.
            if (color == -1) {
                try {
                    color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getContent_show_top_color());
                } catch (Exception e) {
                    color = Color.GRAY;
                }
            }
            leftRect.setBackgroundColor(color);

            horzionalTopicAdapter = new HorzionalTopicAdapter(itemView.getContext());

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicHorizonalList.setLayoutManager(linearLayoutManager);

            // getView runs once per holder, so the decoration is added only once and the spacing
            // does not stack.
            topicHorizonalList.addItemDecoration(new HorizonalRecyclerViewDivider(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen10)));

            clickOpenTopic.setOnClickListener(this);
            topicTitle.setOnClickListener(this);
        } catch (Exception e) {

        }
    }
}
