/*
 * Looks up the poster's views once from a root view and keeps them in public fields. The share
 * code can then fill in the user, title, comment, date and QR image before drawing the container.
 */
package com.fenralia.app.newsmodule.fragment.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.newsmodule.R;

/**
 * Views of the hidden comment poster (user, article title, comment, date, QR code) that a comment
 * share draws into a bitmap.
 */
public class ShareViewHolder {

    public View share_view_container;
    public CircularImageViewX comment_print_usericon;
    public TextView comment_print_username;
    public TextView tx_article_titles;
    public TextView comment_print_publishdate;
    public TextView tx_comment_content;
    public ImageView img_qr_code;

    /**
     * Every lookup uses the given rootView, so the holder is tied to that one inflated poster
     * layout. A re-inflated layout needs a new holder, or the fields keep pointing at the old
     * views.
     */
    public ShareViewHolder(View rootView) {
        share_view_container = Utility.findViewById(rootView, R.id.share_view_container);
        comment_print_usericon = Utility.findViewById(rootView, R.id.comment_print_usericon);
        comment_print_username = Utility.findViewById(rootView, R.id.comment_print_username);
        tx_article_titles = Utility.findViewById(rootView, R.id.tx_article_titles);
        comment_print_publishdate = Utility.findViewById(rootView, R.id.comment_print_publishdate);
        tx_comment_content = Utility.findViewById(rootView, R.id.tx_comment_content);
        img_qr_code = Utility.findViewById(rootView, R.id.img_qr_code);
    }
}
