/*
 * Keeps a row's root view, uses its context for the inherited comment-count formatting, and
 * shortens long labels.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.text.TextUtils;
import android.view.View;

import com.fenralia.app.model.news.ArticleItem;

public class BaseStyleViewHolder extends ViewHolderBase {
	protected View view;

	public View getRootView() {
		return view;
	}

	public BaseStyleViewHolder(View view) {
		super(view);
		this.view = view;
	}

	public String serializeCommentNum(long commentnum,ArticleItem item) {
		return super.serializeCommentNum(commentnum, view.getContext(),item);
	}

	//长度不少于6时截取前5个字符并追加".."
	public String formatLongChar(String source) {
		// For example, "abcdefg" becomes "abcde.."; "abcde", null and empty strings come back
		// unchanged.
		if(!TextUtils.isEmpty(source) && source.length() >= 6)
			return source.substring(0, 5) + "..";

		return source;
	}

}
