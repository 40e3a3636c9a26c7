/*
 * Comment fragment that serves a list handed in through dataReciver instead of loading one.
 * getNewsComment reports success with that list when it is set, and fault(null) otherwise, in each
 * case only when a callback is registered.
 */
package com.fenralia.app.newsmodule.newsdetail_component.comment;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentFragment;
import com.fenralia.app.newsmodule.model.CommentListDataReciver;

public class Comment extends XCommentFragment {
    /**
     * Set by CommentComponent.setupView before the fragment is committed.
     */
    public CommentListDataReciver dataReciver = null;

    @Override
    public void getNewsComment() {
        if (dataReciver != null) {
            if (this.getCommentListCallBack() != null) {
                this.getCommentListCallBack().success(dataReciver);
            }
        } else if (this.getCommentListCallBack() != null) {
            this.getCommentListCallBack().fault(null);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_comment_x_component;
    }
}
