/*
 * Displays related columns as cards in a RecyclerView, laid out either as a three-column vertical
 * grid or as one horizontal row, depending on the style passed in. initOtherViews creates the
 * recycler and its adapter, the constructor then picks the layout manager, and onDataSuccess fills
 * the adapter and makes the view visible. A card tap reads the CatalogItem at the same position
 * from a separately stored list and opens it through NewsItemClickUtils. The two lists must
 * therefore stay aligned by index.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

//相关专栏
public class ComponentLiveLookBackView extends BaseComponentRelatedView implements AdapterView.OnItemClickListener, BaseRecyclerAdapter.ItemClickListener {

    /**
     * Style code for the three-column grid; any other value, STYLE_HORIZONTAL included, gives the
     * horizontal row.
     */
    private static final int STYLE_GRID = 1007;
    private static final int STYLE_HORIZONTAL = 1013;//横向
    private RecommendComponentAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private int style;

    /**
     * style is assigned before initManagerStyle reads it. initManagerStyle also needs
     * mRecyclerView, which initOtherViews assigns.
     */
    public ComponentLiveLookBackView(Context context, int style) {
        super(context);
        this.style = style;
        initManagerStyle();
    }

    /**
     * Catalog entries aligned by position with the displayed articles; both click handlers index
     * into this list directly.
     */
    private ArrayList<CatalogItem> mCatalogItem;

    @Override
    public int setLayoutRes() {
        return R.layout.component_related_column;
    }

    //相关专栏不显示more模块
    @Override
    public void setMoreStyle(ComponentItem data) {
        super.setMoreStyle(data);
        // Runs after the base styling, so these visibility and click settings win over whatever
        // the base set.
        mTopMoreContainer.setVisibility(View.GONE);
        mTopContainer.setOnClickListener(null);
    }

    @Override
    public void setTitleStyles(ComponentItem data) {
        super.setTitleStyles(data);
        // Padding in start, top, end, bottom order; getDimension returns float pixels, which the
        // casts truncate.
        mTopContainer.setPaddingRelative(
                (int) getResources().getDimension(R.dimen.dimen12),
                (int) getResources().getDimension(R.dimen.dimen12),
                (int) getResources().getDimension(R.dimen.dimen12),
                (int) getResources().getDimension(R.dimen.dimen4)
        );

    }

    @Override
    public void initOtherViews() {
        qingdao_separate.setVisibility(GONE);
        mRecyclerView = (RecyclerView) Utility.findViewById(mRootView, R.id.recycler_view_recommended_column_component);
        // The adapter reports taps back to this view through onItemClick(int, boolean,
        // BaseRecyclerAdapter).
        mAdapter = new RecommendComponentAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }

    /**
     * Chooses the layout manager from style: the grid code gives a vertical three-column grid, and
     * any other value gives a horizontal linear list.
     */
    private void initManagerStyle() {
        if (style == STYLE_GRID) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mRootView.getContext(), 3);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            // Only the row layout gets a start padding of dimen6.
            mRecyclerView.setPadding((int) getResources().getDimension(R.dimen.dimen6),0,0,0);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mRootView.getContext());//设置水平布局
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);//绑定
        }
    }

    @Override
    public void onDataSuccess(ArticleListData articleListData) {

        // Nothing changes unless the state is true and at least one related column came back;
        // otherwise the view keeps its current visibility.
        if (articleListData.state) {
            if (articleListData.mRelativecatalogs.size() > 0) {
                setVisibility(View.VISIBLE);
                mRootView.setVisibility(View.VISIBLE);
                // The catalog list is kept beside the article list so a click at position p can
                // read mCatalogItem.get(p).
                mCatalogItem = articleListData.mCatalogItem;
                mAdapter.setData(articleListData.mRelativecatalogs);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Load failures are ignored, and the view stays as it was.
     */
    @Override
    public void onDataFault(Object obj) {

    }


    /**
     * Same lookup as the recycler click: the catalog at this position is opened with its own
     * catalog style and a new empty CatalogItem.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticleItem articleItem = mAdapter.getItem(position);
        CatalogItem catalogItem = mCatalogItem.get(position);
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), catalogItem.getCatalogStyle(), catalogItem, new CatalogItem());
    }

    /**
     * Called by RecommendComponentAdapter with the position captured when the card was bound.
     */
    @Override
    public void onItemClick(int position, boolean isItem, BaseRecyclerAdapter adapter) {
        ArticleItem articleItem = mAdapter.getItem(position);
        CatalogItem catalogItem = mCatalogItem.get(position);
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), catalogItem.getCatalogStyle(), catalogItem, new CatalogItem());
    }


    /**
     * ListView adapter over its own list of articles; setArticleList replaces the contents and
     * refreshes.
     */
    public class RelatedAdapter extends BaseAdapter {
        List<ArticleItem> articleList;
        Context mContext;

        public RelatedAdapter(Context mContext) {
            articleList = new ArrayList<>();
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return articleList.size();
        }

        public void setArticleList(List<ArticleItem> articleList) {
            this.articleList.clear();
            // The entries are copied into this adapter's list, so later changes to the caller's
            // list do not change what is shown.
            this.articleList.addAll(articleList);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return articleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates only when no recycled row is offered; every call then rebinds the image and
            // title.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.related_column_item, null);
            }

            NetImageViewX netImageView = (NetImageViewX) convertView.findViewById(R.id.relatedColumnImage);
            TextView textView = (TextView) convertView.findViewById(R.id.relatedColumnTitle);
            netImageView.defaultBackGroundResId = R.drawable.defaultloading_rectbg;
            netImageView.load(articleList.get(position).getLogo());
            // payTips receives the title view, the pay label text, and the label size and corner
            // radius from resources.
            PayTipsUtilsKt.payTips(textView, mContext.getResources().getText(R.string.pay_a_pei), articleList.get(position), mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_size), mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

            return convertView;
        }
    }

    private class RecommendComponentAdapter extends BaseRecyclerAdapter<ArticleItem> {

        public RecommendComponentAdapter(Context context) {
            super(context);
        }

        public RecommendComponentAdapter(@Nullable List data, Context context) {
            super(data, context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself; parent is
            // passed only for layout params.
            View view = LayoutInflater.from(ComponentLiveLookBackView.this.getContext()).inflate(R.layout.related_column_item, parent,false);
            return new RecommendComponentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            if(viewHolder instanceof RecommendComponentViewHolder){
                final RecommendComponentViewHolder holder = (RecommendComponentViewHolder) viewHolder;
                // The listener is set again on each bind and reports the bound position with
                // isItem true.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, true, RecommendComponentAdapter.this);
                        }
                    }
                });
                holder.onBindViewHolder(getData().get(position));
            }
        }
    }

    private class RecommendComponentViewHolder extends RecyclerView.ViewHolder {

        public RecommendComponentViewHolder(@NonNull View itemView) {
            super(itemView);

        }

        public void onBindViewHolder(ArticleItem articleItem){
            // Views are looked up on every bind rather than held by the holder.
            ImageView imageView = (ImageView) itemView.findViewById(R.id.relatedColumnImage);
            TextView textView = (TextView) itemView.findViewById(R.id.relatedColumnTitle);
            CardView cardView = (CardView) itemView.findViewById(R.id.card_view);
            // Cards lose their rounded corners unless the app server config asks for round ones.
            if (!AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound()) {
                cardView.setRadius(0);
            }
            Drawable defaultImageLoadDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            // Loads the logo URL and passes the app-wide default image drawable along with it.
            GlideUtils.loadUrl(articleItem.getLogo(),imageView,null, defaultImageLoadDrawable, false,false);
            textView.setText(articleItem.getTitle());
            PayTipsUtilsKt.payTips(textView, itemView.getContext().getResources().getText(R.string.pay_a_pei), articleItem, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        }
    }
}
