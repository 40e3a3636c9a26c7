/*
 * Binds like buttons and like counts to AddLikeDataInvoke and passes like results on to
 * ILikesNumUpdate listeners. A presenter creates its own AddLikeDataInvoke with itself as the
 * callback, so success and fault replies reach each registered listener in order.
 * LikeOnClickListener chooses cancel or add from the button's selected state and chooses the
 * BaoLiao requests when that flag is set. A guest tap either likes with an empty user id or
 * prompts for login, depending on the server's tourist-support setting. The listener does not
 * toggle the selected state itself.
 */
package com.fenralia.app.newsmodule.addnewslike.p;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.datacollect.IButtonClickLike;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsLikePresenter implements DataInvokeCallBack<AddLikeDataInvoke.AddLikeDataReciver> {


	public List<ILikesNumUpdate> likesNumUpdate = new ArrayList<>();
	public AddLikeDataInvoke addLikeDataInvoke;
	public int isSupport;

	public NewsLikePresenter(Context context, ILikesNumUpdate... likesNumUpdate) {
		addLikeDataInvoke = new AddLikeDataInvoke(this, context);
		// The null check in the loop condition handles an explicit null array, and calling with no
		// listeners leaves the list empty.
		for (int i = 0; likesNumUpdate != null && i < likesNumUpdate.length; i++) {
			this.likesNumUpdate.add(likesNumUpdate[i]);
		}
	}

	/**
	 * With exactly one listener, Java picks this overload over the varargs one; it adds the
	 * argument as given, even null.
	 */
	public NewsLikePresenter(Context context, ILikesNumUpdate likesNumUpdate) {
		addLikeDataInvoke = new AddLikeDataInvoke(this, context);
		this.likesNumUpdate.add(likesNumUpdate);
	}

	@Override
	public void success(AddLikeDataInvoke.AddLikeDataReciver data) {
		for (ILikesNumUpdate mikesNumUpdate : likesNumUpdate) {
			mikesNumUpdate.updateLikesSuccess(data);
		}
	}

	@Override
	public void fault(Object faultdata) {
		for (ILikesNumUpdate mikesNumUpdate : likesNumUpdate) {
			mikesNumUpdate.updateLikesFault(faultdata);
		}
	}


	/**
	 * Handles a tap on a like view for one article, using the invoker's pending flag to avoid
	 * sending twice.
	 */
	public static class LikeOnClickListener implements View.OnClickListener {
		protected AddLikeDataInvoke invoker;
		protected Context context;
		protected long articleId;
		protected View like;
		private boolean isBaoliao;
		private int mLikeType=1;
		ArticleItem articleItem;

		public LikeOnClickListener(AddLikeDataInvoke invoker, Context context, ArticleItem articleItem, View like, boolean isBaoliao) {
			this.invoker = invoker;
			this.context = context;
			this.articleId = articleItem.getId();
			this.like = like;
			this.isBaoliao = isBaoliao;
			this.articleItem = articleItem;
		}

		public LikeOnClickListener(AddLikeDataInvoke invoker, Context context, ArticleItem articleItem, View like, boolean isBaoliao,int type) {
			this(invoker, context, articleItem, like, isBaoliao);
			this.mLikeType =type;
		}

		public LikeOnClickListener(AddLikeDataInvoke invoker, Context context, ArticleItem articleItem, View like, boolean isBaoliao, int type, IButtonClickLike buttonClickLike) {
			this(invoker, context, articleItem, like, isBaoliao, type);
		}

		@Override
		public void onClick(View v) {
			UserInfo userInfo = UserInfo.getUserInfo(context);
			// The tap is dropped while an earlier request on the same invoker is still waiting for
			// a reply.
			if (!invoker.isHaveResult()) {
				return;
			}
			if (userInfo.isLogin()) {
				// A selected like view means the user already liked the article, so this tap
				// cancels the like.
				if (like.isSelected()) {

					//如果已选择则取消点赞
					if (isBaoliao) {
						// The BaoLiao cancel ignores mLikeType and uses its own fixed type.
						invoker.cancelNewsLikeBaoLiao(articleId, userInfo.getUserid());
					} else {
						invoker.cancelNewsLike(articleId, userInfo.getUserid(), mLikeType);
					}
				} else {
					if (isBaoliao) {
						invoker.addNewsLikeBaoLiao(articleItem, userInfo.getUserid());
					} else {
						// The view's own context is passed here and is used to look up the user
						// for the favor report.
						invoker.addNewsLike(v.getContext(), articleItem, userInfo.getUserid(), mLikeType);
					}

				}
			} else {
				// Guests can like only when touristSupport is 1, and then with an empty user id; a
				// guest tap never cancels a like.
				int touristSupport = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getTouristSupport();
				if (touristSupport == 1) {
					if (isBaoliao) {
						invoker.addNewsLikeBaoLiao(articleItem, "");
					} else {
						invoker.addNewsLike(v.getContext(), articleItem, "", mLikeType);
					}

				} else {
					//由于不是登陆状态跳转到登陆页面
					intoLogin(context);
				}

			}

		}
	}

	/**
	 * Negative counts are clamped to zero: -3 shows "0" in a hidden, deselected count view, and 5
	 * shows "5" in a visible one. INVISIBLE keeps the layout space.
	 */
	public static void initLikes(AddLikeDataInvoke dataInvoker, View likeView, TextView likeCountView, ArticleItem articleItem, Context context, boolean isBaoliao, int type) {
		long supportCount = articleItem.getSupportCount();
		if (supportCount <= 0) {
			supportCount = 0;
		}

		if (likeCountView != null) {
			if (supportCount <= 0) {
				likeCountView.setSelected(false);
				likeCountView.setVisibility(View.INVISIBLE);
			} else {
				likeCountView.setVisibility(View.VISIBLE);
			}
			likeCountView.setText(String.valueOf(supportCount));
		}
		// The listener gets the given type, so non-BaoLiao adds and cancels send that type.
		likeView.setOnClickListener(new LikeOnClickListener(dataInvoker, context, articleItem, likeView, isBaoliao,type));
	}


	public static void initLikes(AddLikeDataInvoke dataInvoker, View likeView, TextView likeCountView, ArticleItem articleItem, Context context) {
		// Defaults to a non-BaoLiao like of type 1.
		initLikes( dataInvoker,  likeView,  likeCountView,  articleItem,  context,  false, 1);
	}

	/**
	 * Array form for several like buttons and counts showing the same article. At zero the count
	 * views are only deselected and their visibility is left as it is.
	 */
	public static void initLikes(AddLikeDataInvoke dataInvoker, ImageView[] likeView, TextView[] likeCountView, ArticleItem articleItem, Context context, boolean isBaoliao) {
		long supportCount = articleItem.getSupportCount();
		if (supportCount <= 0) {
			supportCount = 0;
		}

		if (supportCount <= 0) {
			for (TextView textView : likeCountView) {
				textView.setSelected(false);
			}
		} else {
			for (TextView textView : likeCountView) {
				textView.setVisibility(View.VISIBLE);
			}
		}

		for (TextView textView : likeCountView) {
			textView.setText(String.valueOf(supportCount));
		}


		for (ImageView imageView : likeView) {
			// Each image view gets its own listener, so each one checks its own selected state.
			imageView.setOnClickListener(new LikeOnClickListener(dataInvoker, context, articleItem, imageView, isBaoliao));
		}
	}

	/**
	 * Shows the please-login toast, then starts the login flow.
	 */
	public static void intoLogin(Context context) {
		ToastUtil.show(context, R.string.please_login);
		LoginUtils.invokeLogin(context);
	}


	public int getIsSupport() {
		return isSupport;
	}

	public void setIsSupport(int isSupport) {
		this.isSupport = isSupport;
	}
}
