/*
 * Title bar holder for the detail comment section. onClick opens XCommentActivity, passing the
 * holder's type under "type" and its articleItem, which CommentComponent assigns, under "data".
 */
package com.fenralia.app.newsmodule.newsdetail_component.comment;

import android.content.Intent;
import android.view.View;

import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.adaptor.component.BaseComponentTitleHolder;

public class DetailCommentTitleHolder extends BaseComponentTitleHolder {
    public DetailCommentTitleHolder(View itemRoot) {
        super(itemRoot);
    }

    @Override
    public void onClick(View v) {
        Intent intent= new Intent();
        intent.setClass(mContext, XCommentActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("data",articleItem);
        mContext.startActivity(intent);


    }
}
