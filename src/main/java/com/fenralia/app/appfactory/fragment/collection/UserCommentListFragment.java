/*
 * Shows the signed-in user's comments in a pull-to-refresh list that loads one page at a time.
 * initOther builds the callback and the data invoker and then starts with a refresh. onRefresh
 * resets page to 1 and onLoadMore increments it, and both call getNewsComment to request that page
 * for the current user id. The callback replaces the adapter data for page 1 and appends for later
 * pages, and it updates load-more, the loading view and the empty view. On failure it steps page
 * back.
 */
package com.fenralia.app.appfactory.fragment.collection;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.UserCommentitemAdapter;
import com.fenralia.app.appfactory.utils.UserCommentListDataInvoker;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.model.fragment.BaseNavigateFragment;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.model.UserCommentDataReciver;
import com.fenralia.app.user.model.UserInfo;

public class UserCommentListFragment extends BaseNavigateFragment  implements XRefreashListView.IXListViewListener, AdapterView.OnItemClickListener {
	protected XRefreashListView mCommentListView;
	protected TextView emptyTipsText;
	protected UserCommentListDataInvoker commentListDataInvoker;
	/**
	 * Page number of the latest request: onRefresh resets it to 1, onLoadMore adds one, and fault
	 * subtracts one. The callback reads it to choose between replacing and appending.
	 */
	protected int page =1;

	private UserCommentitemAdapter commentItemAdaptor;
	protected View mLoadingView;
	View mEmptyContent;
	protected View lemesaylinly;
	@Override
	public void initView() {
		commentItemAdaptor = new UserCommentitemAdapter(getActivity());
		mLoadingView = findViewById(R.id.mLoadingView);
		emptyTipsText = findViewById(R.id.emptyTipsText);
		lemesaylinly = findViewById(R.id.lemesaylinly);
		lemesaylinly.setVisibility(View.GONE);
		emptyTipsText = Utility.findViewById(mRootView, R.id.emptyTipsText);
		mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent);
		mCommentListView = Utility.findViewById(mRootView, R.id.mCommentListView);
		mCommentListView.setAdapter(commentItemAdaptor);
		mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
		mCommentListView.setPullRefreshEnable(true);
		mCommentListView.setXListViewListener(this);
		// Load-more stays off until a successful response reports through obj.more that another
		// page exists.
		mCommentListView.setPullLoadEnable(false);
		mCommentListView.setOnItemClickListener(this);

	}
	UserCommentListCallBack commentListCallBack;
	@Override
	protected void initOther() {
		commentListCallBack  = new UserCommentListCallBack();
		// The invoker is given the callback so responses arrive in it. onRefresh then sends the
		// first request, so the invoker must exist before that call.
		commentListDataInvoker = new UserCommentListDataInvoker(commentListCallBack);
		onRefresh();
	}
	protected class UserCommentListCallBack implements DataInvokeCallBack<UserCommentDataReciver> {

		@Override
		public void success(UserCommentDataReciver obj) {
			Log.i("msg","*****************************************");
			Log.i("msg","123 sd ="+obj.toString());
			Log.i("msg",obj.state+"");
			// A response whose state is false goes through the same path as a failed request.
			if(obj.state) {
				// Page 1 comes from a refresh and replaces the whole list. Any later page is added
				// after the rows already shown, so page 2's comments follow page 1's.
				if (page == 1) {
					if (commentItemAdaptor.getListContentData() != null) {
						commentItemAdaptor.setListContentData(obj.commentList);
					}
					commentItemAdaptor.setListContentData(obj.commentList);
				} else {
					commentItemAdaptor.getListContentData().addAll(obj.commentList);
				}
				commentItemAdaptor.notifyDataSetChanged();
				// obj.more decides whether pulling up is offered for the next page.
				mCommentListView.setPullLoadEnable(obj.more);
				mLoadingView.setVisibility(View.GONE);
				mCommentListView.stopLoadMore();
				mCommentListView.stopRefresh();
				mCommentListView.setPullLoadEnable(obj.more);
				// The empty view follows the adapter count after the merge, so it stays hidden
				// while older pages are still listed.
				if (commentItemAdaptor.getCount() > 0) {
					mEmptyContent.setVisibility(View.GONE);
				} else {
					mEmptyContent.setVisibility(View.VISIBLE);
					emptyTipsText.setText(R.string.empty_comment);
				}
			}else{
				fault(null);
			}
		}

		@Override
		public void fault(Object obj) {
			// This undoes the increment from onLoadMore, so the next pull-up requests the same
			// page number again.
			page--;
			// The empty hint appears only when no rows are loaded. Rows from earlier successful
			// pages stay visible.
			if (commentItemAdaptor.getListContentData() == null || commentItemAdaptor.getListContentData().isEmpty()) {
				mEmptyContent.setVisibility(View.VISIBLE);
				emptyTipsText.setText(R.string.empty_comment);
			}
			mLoadingView.setVisibility(View.GONE);
			mCommentListView.stopLoadMore();
			mCommentListView.stopRefresh();
			// Load-more is switched off after a failure. A pull-to-refresh starts again from page
			// 1.
			mCommentListView.setPullLoadEnable(false);

		}

	}

	@Override
	public void onRefresh() {
		page = 1;
		getNewsComment();
	}

	@Override
	public void onLoadMore() {
		page++;
		getNewsComment();
	}
	protected void getNewsComment() {
		// No request is sent once the activity is gone or finishing, because the user lookup below
		// needs it.
		if(getActivity() == null ||getActivity().isFinishing()){
			return ;
		}
		mCommentListView.setRefreshTime(null);
		UserInfo mUserinfo = UserInfo.getUserInfo(getActivity());
		// The current page field is sent with the request. The callback reads the same field when
		// the result comes back.
		commentListDataInvoker.getCommentList(mUserinfo.getUserid(), page);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if( commentListDataInvoker!=null){
			// The null check covers a fragment destroyed before initOther created the invoker.
			commentListDataInvoker.destory();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Colour value 0 is fully transparent, so whatever is behind the fragment shows through.
		mRootView.setBackgroundColor(0);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_fragment_newscomment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
