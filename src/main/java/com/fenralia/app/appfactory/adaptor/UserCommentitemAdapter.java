/*
 * Lists UserCommentitem rows from BaseAdaptor's data. A UserCommenttItemHolder is created once for
 * each inflated row and stored as the view's tag. When the list recycles a row, the holder is read
 * back from the tag, so each call only refills the row through setItemHolderData.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.UserCommenttItemHolder;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.newsmodule.model.UserCommentitem;

/**
 * List adapter of the signed-in user's own comments; each row is bound by UserCommenttItemHolder.
 */
public class UserCommentitemAdapter extends BaseAdaptor<UserCommentitem> {

    public UserCommentitemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserCommenttItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home2_user_comment_item, parent, false);
            holder = new UserCommenttItemHolder(convertView);
            // The else branch casts this tag back without checking it, so every recycled row has
            // to carry this holder.
            convertView.setTag(holder);
        } else {
            holder = (UserCommenttItemHolder) convertView.getTag();
        }
        // New and recycled rows are bound the same way, with the adapter's context handed on to
        // the holder.
        holder.setItemHolderData(getItem(position), mContext);
        return convertView;
    }
}
