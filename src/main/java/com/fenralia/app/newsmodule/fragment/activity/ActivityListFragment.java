/*
 * Shows a list of activity articles, using a big-image adapter for catalog style 51 and the
 * activity adapter otherwise. A tapped row is opened through NewsItemClickUtils.
 */
package com.fenralia.app.newsmodule.fragment.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.activity.ActivityListAdaptor;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

public class ActivityListFragment extends BaseNewsListFragment {
    @Override
    public void initView() {
        super.initView();

        if (catalogItem != null && catalogItem.getCatalogStyle() == 51) {
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem, this);
        } else {
            adaptor = new ActivityListAdaptor(getActivity(), catalogItem);
        }
        mCatalogContentItemListView.setAdapter(adaptor);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_activitylist;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // Click positions count header views, so they are shifted to adapter indexes; a tap on a
        // header gives a negative index and is ignored.
        position = position - mCatalogContentItemListView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        ArticleItem data = ((ArticleItem) adaptor.getItem(position));
        // Any item whose type is not 1001011 is re-marked before opening: its parent becomes this
        // catalog, its link flag is cleared, and its type is set to 1008611.
        if (data.getType() != 1001011) {
            data.setParentId(catalogID);
            data.setLinkNews(false);
            data.setType(1008611);
        }
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), data.getType(), data, catalogItem);
    }
}
