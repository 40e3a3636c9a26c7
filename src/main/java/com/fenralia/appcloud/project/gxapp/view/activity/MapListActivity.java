/*
 * Lists the articles of a tapped map marker by title and opens one when it is tapped. initView
 * reads three extras: the catalog (a blank CatalogItem when missing), the MapListResponse under
 * the empty key and the "show" cluster flag. beans drives both the count in the title and the
 * rows, which line up by position. A tap copies the bean's fields into an ArticleItem and passes
 * it, with its type and the catalog, to NewsItemClickUtils. finish plays the dialog-style exit
 * animation.
 */
package com.fenralia.appcloud.project.gxapp.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.appcloud.project.gxapp.model.beans.MapListResponse;
import com.fenralia.appcloud.project.gxapp.model.beans.MapResponse;
import com.fenralia.appcloud.project.gxapp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of a tapped map marker ("show" = a cluster of several): their titles; a tap opens the article the way
 * news lists open it, in the map column's catalog.
 */
public class MapListActivity extends BaseActivity {
    private ListView listView;
    private CatalogItem catalog;
    /**
     * Starts empty, so a missing response gives an empty list and a count of 0 instead of a null
     * dereference.
     */
    private List<MapResponse.ReturnDataBean.ArticleListBean> beans = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.gx_activity_map_list;
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.gx_map_list);
        catalog = getIntent().getParcelableExtra("catalog");
        if (catalog == null) catalog = new CatalogItem();
        // The response travels under the empty string key, so the screen that sends it must use
        // that same key.
        MapListResponse response = getIntent().getParcelableExtra("");
        if (response != null && response.getListBeans() != null) beans = response.getListBeans();
        boolean cluster = getIntent().getBooleanExtra("show", false);
        // A cluster of 3 articles gives "附近3条新闻"; a single marker gives "新闻".
        setTitle(cluster ? "附近" + beans.size() + "条新闻" : "新闻");
        List<String> titles = new ArrayList<>();
        // Titles are added in beans order, so the adapter position matches beans.get(position) in
        // the click handler.
        for (MapResponse.ReturnDataBean.ArticleListBean bean : beans) titles.add(bean.getTitle());
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MapResponse.ReturnDataBean.ArticleListBean bean = beans.get(position);
                ArticleItem item = new ArticleItem();
                item.setId(bean.getId());
                item.setTitle(bean.getTitle());
                item.setUrl(bean.getUrl());
                item.setLogo(bean.getLogo());
                item.setType(bean.getType());
                item.setSummary(bean.getSummary());
                NewsItemClickUtils.OpenItemNewsHandle(MapListActivity.this, bean.getType(), item, catalog);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so it replaces the transition of this closing.
        overridePendingTransition(R.anim.interact_dialog_show, R.anim.interact_dialog_hide);
    }
}
