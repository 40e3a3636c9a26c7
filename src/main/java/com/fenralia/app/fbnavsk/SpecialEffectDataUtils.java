/*
 * Keeps one page of special articles in memory and shows them in a RecyclerView through an inner
 * adapter. The constructor wires the adapter and requests the first page. success replaces the
 * stored list and redraws, and fault only logs. Each row reads the article at its position, and
 * its click handler reads the current catalog item.
 */
package com.fenralia.app.fbnavsk;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SpecialEffectDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the second-floor list (special_effect 2) with the special articles of nid; a tap opens the
 * article. The sibling of {@link SoHuSpecialDataUtils}, which shows only the first article.
 */
public class SpecialEffectDataUtils implements DataInvokeCallBack<BaseMessageReciver> {
    private static final String TAG = SpecialEffectDataUtils.class.getSimpleName();
    private static final int PAGE_SIZE = 20;

    private final RecyclerView recyclerView;
    private final SpecialEffectDataInvoker specialEffectDataInvoker;
    private final List<ArticleItem> articles = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private CatalogItem catalogItem;
    private String nid;

    /**
     * refresh runs inside the constructor, so a load is requested before setCatalog can be called.
     * Until setCatalog is called, taps pass a null catalog item.
     */
    public SpecialEffectDataUtils(RecyclerView recyclerView, String nid) {
        this.recyclerView = recyclerView;
        this.nid = nid;
        // With a null view the data is still loaded and stored, but nothing is shown.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(adapter);
        }
        // Must be created before refresh, which calls it on the next line.
        specialEffectDataInvoker = new SpecialEffectDataInvoker(this);
        refresh(nid);
    }

    public void setCatalog(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    /**
     * Loads the first page of special articles of the column again.
     */
    public void refresh(String nid) {
        // Only page 1 of up to PAGE_SIZE items is ever requested, so the list never pages further.
        this.nid = nid;
        specialEffectDataInvoker.getSpecialEffect(1, PAGE_SIZE, nid);
    }

    @Override
    public void success(BaseMessageReciver data) {
        // A failed or false-state response returns early and keeps the articles already shown.
        if (data == null || !data.state) {
            Log.e(TAG, "special effect data is null or state is false");
            return;
        }
        List<ArticleItem> list = null;
        // Two response shapes are handled: a typed article list, or raw JSON whose data.meta
        // string is parsed. Any exception while parsing is printed and leaves list null.
        if (data instanceof ArticleListData) {
            list = ((ArticleListData) data).articleList;
        } else {
            try {
                list = JSONArray.parseArray("" + data.orginData.getJSONObject("data").optString("meta"), ArticleItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Replaces rather than appends, so a response with no list empties the display.
        articles.clear();
        if (list != null) articles.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void fault(Object errormsg) {
        // Errors are only logged, and the current items stay on screen.
        Log.e(TAG, "special effect data fault " + errormsg);
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.second_floor_item_image);
            title = itemView.findViewById(R.id.second_floor_item_title);
        }
    }

    /**
     * Inner class, so it reads the outer articles and catalogItem directly.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.second_floor_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ArticleItem item = articles.get(position);
            holder.title.setText(item.getTitle());
            GlideUtils.loadUrl(item.getLogo(), holder.image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false);
            // The lambda reads catalogItem when the row is tapped, so a later setCatalog also
            // applies to rows already bound.
            holder.itemView.setOnClickListener(v ->
                    NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), item.getType(), item, catalogItem));
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }
    }
}
