/*
 * Shows related articles as a two-column grid of video cards inside a BaseRelatedView. initView()
 * looks up the RecyclerView, sets the section title, and attaches a two-column GridLayoutManager,
 * a spacing decoration and the adapter. The adapter keeps no data of its own: it reads the
 * inherited listArticles on every count and bind, so onNetDataSuccess() only needs to ask it to
 * refresh. Tapping a card hands its ArticleItem to NewsItemClickUtils with a new empty
 * CatalogItem.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.assembly.widget.EmbedRecyclerView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SpaceItemDecoration;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class RelatedVideoGrid extends BaseRelatedView {

    RelatedAdapter mRelatedAdapter;
    EmbedRecyclerView mRecyclerView;

    public RelatedVideoGrid(Context context) {
        super(context);
    }

    public RelatedVideoGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelatedVideoGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RelatedVideoGrid(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    /**
     * mView and mTagView are used only after super.initView() has returned.
     */
    @Override
    public void initView() {
        super.initView();

        mRecyclerView = mView.findViewById(R.id.mRecyclerView);
        mTagView.setTitles(mContext.getResources().getString(R.string.related_video));
        // Stops the grid from running its own nested scroll, so scrolling is handled by whatever
        // scrolling parent holds this view.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRelatedAdapter = new RelatedAdapter();
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(8));
        mRecyclerView.setAdapter(mRelatedAdapter);
        mView.findViewById(R.id.qingdao_separate).setVisibility(GONE);
    }

    @Override
    int getViewLayOutId() {
        return R.layout.related_video_grid;
    }

    /**
     * The articleListData argument is not read here, because the adapter takes its items from
     * listArticles at bind time.
     */
    @Override
    void onNetDataSuccess(ArticleListData articleListData) {
        mRelatedAdapter.notifyDataSetChanged();
    }

    @Override
    void onNetDataFailure(Object obj) {

    }

    /**
     * Inner class, so it reads the enclosing view's mContext and listArticles directly.
     */
    class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.VideoViewHolder> {

        LayoutInflater mInflater;

        {
            // Runs when the adapter is constructed in initView(), so it uses the mContext the
            // enclosing view already holds.
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Resizes each card once, when the holder is created, rather than on every bind.
         */
        class VideoViewHolder extends RecyclerView.ViewHolder {
            View mItemView;
            RelativeLayout mRootV;
            NetImageViewX bills;
            TextView tx_times;
            TextView tx_title;

            public VideoViewHolder(View itemView) {
                super(itemView);
                mItemView = itemView;
                mRootV = mItemView.findViewById(R.id.item_container);
                bills = (NetImageViewX) mItemView.findViewById(R.id.bills);
                tx_times = (TextView) mItemView.findViewById(R.id.tx_times);
                tx_title = (TextView) mItemView.findViewById(R.id.tx_title);
                // Content width is the screen width less the side margin on both sides, e.g. 1080
                // px screen and 30 px margin gives 1020.
                int itemContentWidth = itemView.getResources().getDisplayMetrics().widthPixels - 2 * itemView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);

                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                // Each column gets half the content width and a 16:9 height of that half, e.g.
                // 1020 / 2 = 510 wide and 1020 * 9 / 32 = 286 high with integer division.
                lparams.width = itemContentWidth / 2 ;
                lparams.height = itemContentWidth * 9 / 32;

                mRootV.setLayoutParams(lparams);
            }

            /**
             * Sets and applies the placeholder before loading the logo, so a recycled holder does
             * not keep showing the previous item's image.
             */
            public void load(ArticleItem data) {
                bills.defaultBackGroundResId = R.drawable.defaultloading_rectbg;
                bills.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
                bills.setDefaultRes();

                bills.load(data.getLogo());
                // The time label is shown only for article types 5 and 11; its text is still set
                // for every type.
                if (data.getType() == 5 || data.getType() == 11) {
                    tx_times.setVisibility(View.VISIBLE);
                } else {
                    tx_times.setVisibility(GONE);
                }
                // Concatenating with "" turns prop4 into a String whatever its type.
                tx_times.setText(data.getProp4() + "");
                PayTipsUtilsKt.payTips(tx_title, itemView.getResources().getText(R.string.pay_a_pei) , data, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
                // A new listener is set on each bind and captures this bind's item, so a recycled
                // card opens the article it currently shows.
                mItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsItemClickUtils.OpenItemNewsHandle(getContext(), data.getType(), data, new CatalogItem());
                    }
                });
            }
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = mInflater.inflate(R.layout.item_related_video,parent, false);

            return new VideoViewHolder(v);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            // The position indexes listArticles, the same list whose size getItemCount() returns.
            holder.load(listArticles.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list reports zero items, so onBindViewHolder is never called before the list
            // exists.
            if(listArticles != null){
                Log.e("test","listArticles grid size()?:"+listArticles.size());
                return listArticles.size();
            }else{
                return 0;
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
