/*
 * Adapts the news comment list for the micro-live screen. It uses its own layout and adapter,
 * gives the list and its state views one opaque grey colour, and adds a header that shows the
 * comment total. The base initView calls setMicroLiveNeeds last, which builds the header.
 * initOther installs a replacement callback before the first refresh, so empty results toggle an
 * inline empty panel instead of the base state views. The callback shares the page counter and the
 * adapter's list with the inherited onRefresh and onLoadMore paging.
 */
package com.fenralia.app.newsmodule.fragment.comment;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.NewsCommentItemAdaptor;
import com.fenralia.app.newsmodule.model.CommentListDataReciver;
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker;

public class MicroCommentFragment extends NewsCommentFragment {

    /**
     * Bound in setMicroLiveNeeds from the inflated header; setMicroCommentNumbers writes to it, so
     * the header must have been built first.
     */
    TextView totalHot;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_newscomment_micro;
    }


    @Override
    public void setAdapter() {
        // The extra constructor flag selects the adaptor's micro mode; unlike the base setAdapter,
        // isSpider, type and the component fields are not copied across.
        newsCommentItemAdaptor = new NewsCommentItemAdaptor(getActivity(), true);
    }

    @Override
    public void setMicroLiveNeeds() {
        mEmptyContent.setBackgroundColor(0xffeeeeee);
        emptyTipsText.setBackgroundColor(0xffeeeeee);

        loadingView.setBackgroundColor(0xffeeeeee);

        // The header is inflated without a parent and attached only for an XRefreashListView, but
        // totalHot is looked up either way, so counts can still be written.
        View headerView = View.inflate(getContext(), R.layout.layout_header_micro, null);

        totalHot = headerView.findViewById(R.id.totalHot);

        if (mCommentListView instanceof XRefreashListView) {
            ((XRefreashListView) mCommentListView).addHeaderView(headerView);
        }
        mCommentListView.setBackgroundColor(0xffeeeeee);


    }


    @Override
    public void setMicroCommentNumbers(int total) {
        // Builds the text as first string resource, then the total, then the second string
        // resource; for example, a total of 12 sits between the two strings.
        totalHot.setText(getResources().getString(R.string.micro_gong) + total + getResources().getString(R.string.micro_tiao));
    }

    @Override
    protected void initOther() {
        // Replaces the base callback: instead of calling showStateView for empty or failed
        // results, it shows or hides mEmptyContent directly.
        commentListCallBack = new CommentListCallBack() {
            @Override
            public void success(CommentListDataReciver commentListDataReciver) {

                if (mCommentListView instanceof XRefreashListView) {
                    XRefreashListView xListView = (XRefreashListView) mCommentListView;
                    xListView.stopLoadMore();
                    xListView.stopRefresh();
                    xListView.setPullRefreshEnable(true);
                    // Load-more stays enabled only while the result says more pages exist.
                    xListView.setPullLoadEnable(commentListDataReciver.more);
                }
                if (commentListDataReciver.state) {
                    setMicroCommentNumbers(commentListDataReciver.total);
                }
                // Unlike the base callback, an empty list is treated as no data here: it falls to
                // the else branch, which calls fault only when nothing is listed yet.
                if (commentListDataReciver.state && commentListDataReciver.commentList != null && commentListDataReciver.commentList.size() > 0) {
                    // Page 1 comes from a refresh and replaces the list; later pages are appended,
                    // so after onLoadMore sets page 2 its items follow those of page 1.
                    if (page == 1) {
                        newsCommentItemAdaptor.setListContentData(commentListDataReciver.commentList);
                    } else if (newsCommentItemAdaptor.getListContentData() == null) {
                        newsCommentItemAdaptor.setListContentData(commentListDataReciver.commentList);
                    } else {
                        newsCommentItemAdaptor.getListContentData().addAll(commentListDataReciver.commentList);
                    }
                    newsCommentItemAdaptor.notifyDataSetChanged();

                    closeStateView();

                    if (newsCommentItemAdaptor.getCount() > 0) {
                        mEmptyContent.setVisibility(View.GONE);
                    } else {
                        mEmptyContent.setVisibility(View.VISIBLE);
                        emptyTipsText.setText(R.string.empty_comment);

                        if (mCommentListView instanceof XRefreashListView) {
                            XRefreashListView xListView = (XRefreashListView) mCommentListView;
                            xListView.setPullLoadEnable(false);
                        }


                    }
                } else if (newsCommentItemAdaptor.getListContentData() == null || newsCommentItemAdaptor.getListContentData().size() == 0) {
                    fault(null);
                }

            }

            @Override
            public void fault(Object object) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; a failed page 3 leaves page at 2.
                page--;
                if (newsCommentItemAdaptor.getListContentData() == null || newsCommentItemAdaptor.getListContentData().isEmpty()) {
                    // The empty panel appears only when nothing is listed, so a failed later page
                    // leaves the earlier items visible.
                    mEmptyContent.setVisibility(View.VISIBLE);
                }
                closeStateView();
                emptyTipsText.setText(R.string.empty_comment);
                if (mCommentListView instanceof XRefreashListView) {
                    XRefreashListView xListView = (XRefreashListView) mCommentListView;
                    xListView.stopLoadMore();
                    xListView.stopRefresh();
                    xListView.setPullLoadEnable(false);
                    xListView.setPullRefreshEnable(true);

                }
            }
        };
        // The invoker is rebuilt with this callback, so page results arrive here rather than at
        // the base callback.
        commentListInvoker = new CommentListDataInvoker(commentListCallBack);
        onRefresh();
    }


}
