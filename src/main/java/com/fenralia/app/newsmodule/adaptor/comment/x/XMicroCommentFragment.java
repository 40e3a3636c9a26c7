/*
 * Micro-live variant of XCommentFragment. It uses its own layout, marks the inherited adapter as
 * micro-live, paints the empty and loading views 0xffeeeeee, and shows the comment total in
 * totalHot.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x;

import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

public class XMicroCommentFragment extends XCommentFragment {
    TextView totalHot;

    @Override
    public int getLayoutResID() {
        return  R.layout.fragment_comment_x_micro;
    }

    @Override
    public void setAdapter() {
        adapter.setMicroLive(true);
    }

    @Override
    public void setMicroLiveNeeds() {
        getMEmptyContent().setBackgroundColor(0xffeeeeee);
        getMEmptyContent().setBackgroundColor(0xffeeeeee);
        loadingView.setBackgroundColor(0xffeeeeee);
        // The total count is a view of this fragment's own layout.
        totalHot = findViewById(R.id.totalHot);
    }

    @Override
    public void setMicroCommentNumbers(int total) {
        // totalHot is bound only in setMicroLiveNeeds, so that method must run before this one.
        // The text is the micro_gong string, then the number, then the micro_tiao string.
        totalHot.setText(getResources().getString(R.string.micro_gong) + total + getResources().getString(R.string.micro_tiao));
    }
}
