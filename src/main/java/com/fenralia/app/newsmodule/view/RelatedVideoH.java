/*
 * Shows related articles as a single horizontally scrolling row. initView() sets up a horizontal
 * LinearLayoutManager, the section title, and a BaseRecyclerAdapter subclass whose rows are filled
 * by the outer ViewHolder. On network success, the adapter is given articleList and refreshed. A
 * tap is passed through the adapter's itemClickListener to a callback that looks the item up in
 * listArticles and opens it with NewsItemClickUtils.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class RelatedVideoH extends BaseRelatedView {
    RecyclerView mRecyclerView;
	RecommendComponentAdapter mRelatedAdapter;

	public RelatedVideoH(Context context) {
		super(context);
		// Three of the constructors call initView() right after super.
		initView();
	}

	public RelatedVideoH(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RelatedVideoH(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Unlike the other three constructors, this one does not call initView().
	 */
	public RelatedVideoH(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void initView() {
		super.initView();

		// The view with id hListView1 is used here as a RecyclerView.
		mRecyclerView = mView.findViewById(R.id.hListView1);
		LinearLayoutManager manager = new LinearLayoutManager(mRecyclerView.getContext());
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(manager);

		mTagView.setTitles(mContext.getResources().getString(R.string.related_video));
		mRelatedAdapter = new RecommendComponentAdapter(mRecyclerView.getContext());
		mRecyclerView.setAdapter(mRelatedAdapter);
		// The callback reads the clicked item from listArticles, while rows are bound from the
		// adapter's getData(); the two must hold the same items in the same order.
		mRelatedAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
			@Override
			public void onItemClick(int position, boolean isLongClick, BaseRecyclerAdapter adapter) {
				ArticleItem data= listArticles.get(position);
				NewsItemClickUtils.OpenItemNewsHandle(getContext(),data.getType(),data,new CatalogItem());
			}
		});
	}

	@Override
	int getViewLayOutId() {

		return R.layout.related_video;
	}

	/**
	 * Returns the height of the tallest row, or 0 when there is no adapter or no items; e.g. rows
	 * measuring 120, 150 and 90 give 150.
	 */
	public int getListViewHeightBasedOnChildren(HListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return 0;
		}

		int tmp=0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// A new row view is created for each position (no convertView), and measure(0, 0)
			// measures it with both dimensions unspecified.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);

			if(listItem.getMeasuredHeight()>tmp){
				tmp = listItem.getMeasuredHeight();
			}
		}

		return tmp;
	}

	@Override
	void onNetDataSuccess(ArticleListData articleListData) {
		mRelatedAdapter.setData(articleListData.articleList);
		mRelatedAdapter.notifyDataSetChanged();
	}

	@Override
	void onNetDataFailure(Object result) {

	}

	private class RecommendComponentAdapter extends BaseRecyclerAdapter<ArticleItem> {

		public RecommendComponentAdapter(Context context) {
			super( context);
		}

		/**
		 * Takes a raw List and passes it straight to the base adapter.
		 */
		public RecommendComponentAdapter(List data, Context context) {
			super(data, context);

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(RelatedVideoH.this.getContext()).inflate(R.layout.related_colum_item_1003, parent, false);
			return new ViewHolder(v);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof ViewHolder) {
				ViewHolder viewHolder = (ViewHolder) holder;
				// The listener is set again on each bind and captures that bind's position; it
				// passes true as isLongClick, which the callback set in initView() does not read.
				viewHolder.itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							itemClickListener.onItemClick(position, true, RecommendComponentAdapter.this);
						}
					}
				});
				// The row is filled from the adapter's own data list, not from listArticles.
				viewHolder.onBindViewHolder(getData().get(position));
			}
		}
	}

	/**
	 * The constructor stores no views; onBindViewHolder looks them up again on every bind.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		NetImageViewX bills;
		TextView tx_times;
		TextView tx_title;

		public ViewHolder(View itemView) {
			super(itemView);

		}

		public void onBindViewHolder(ArticleItem data) {
			bills = (NetImageViewX) itemView.findViewById(R.id.bills);
			tx_times = (TextView) itemView.findViewById(R.id.tx_times);
			tx_title = (TextView) itemView.findViewById(R.id.tx_title);
			bills.defaultBackGroundResId = R.drawable.defaultloading_rectbg;
			bills.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            bills.setDefaultRes();

			bills.load(data.getLogo());
			// The time label is shown only for article types 5 and 11, but its text is set for
			// every type.
			if (data.getType() == 5
					|| data.getType() == 11) {
				tx_times.setVisibility(View.VISIBLE);
			} else {
				tx_times.setVisibility(GONE);
			}
			tx_times.setText(data.getProp4() + "");
			// Resources come from the enclosing view's mContext, not from the row's context.
			PayTipsUtilsKt.payTips(tx_title, mContext.getResources().getText(R.string.pay_a_pei), data, mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_size), mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
		}


	}
}
