/*
 * Builds its UI in code: a multi-line EditText above a bar with cancel on the left and send on the
 * right. Sending goes through a CommentSubmitter owned by this view, which checks login and text,
 * picks the comment or reply request, and passes the outcome to commentListener. A reply needs
 * setReplyData and isReply set to true before show. hide clears isReply, so each reply must set it
 * again.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.model.interfaces.ICommentObj;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;

/**
 * The comment input bar placed in a detail page's layout: writes a comment on articleItem, or a
 * reply to the comment given by setReplyData when isReply is set. The page shows and hides it and
 * handles cancelComment.
 */
public class CommentInputView extends LinearLayout {

    /** Outcome of sending. */
    public interface SubmitCommentListener {
        void success();

        void failed();
    }

    /**
     * The target of the comment; when it is null, sending does nothing and no listener is told.
     */
    public ICommentObj articleItem;
    public SubmitCommentListener commentListener;
    /** Comment type sent with the comment (1 = article). */
    public int type = 1;
    public boolean isReply;
    /**
     * Public so the page can attach its own click handling; this view sets none on it.
     */
    public final TextView cancelComment;

    private final EditText editText;
    private final CommentSubmitter submitter = new CommentSubmitter();

    public CommentInputView(Context context) {
        this(context, null);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 10dp in pixels. At density 3.0 it is 30px, and the bar's buttons get half of it, 15px,
        // above and below.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        editText = new EditText(context);
        editText.setMinLines(3);
        editText.setGravity(Gravity.TOP | Gravity.START);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancelComment = new TextView(context);
        cancelComment.setText(R.string.newsbase2_comment_cancel);
        cancelComment.setPadding(0, padding / 2, padding, padding / 2);
        bar.addView(cancelComment);
        // A zero-width view with weight 1 takes the free space and pushes send to the right edge.
        bar.addView(new View(context), new LayoutParams(0, 1, 1));
        TextView send = new TextView(context);
        send.setText(R.string.newsbase2_comment_send);
        send.setPadding(padding, padding / 2, 0, padding / 2);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        bar.addView(send);
        addView(bar);
    }

    public void setReplyData(NewsCommentItem item) {
        submitter.setReplyData(item);
    }

    public void setReplyData(ReplyCommentItem item) {
        submitter.setReplyData(item);
    }

    /** Focuses the input and opens the keyboard. */
    public void show() {
        // The reply hint names the user only when isReply is set and setReplyData has given a
        // name; otherwise the plain hint shows.
        editText.setHint(isReply && submitter.replyUserName != null
                ? getContext().getString(R.string.newsbase2_comment_reply_hint, submitter.replyUserName)
                : getContext().getString(R.string.newsbase2_comment_hint));
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Closes the keyboard; a later comment is a plain comment again. */
    public void hide() {
        isReply = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void submit() {
        // This bar never sends community posts or anonymous comments: isSpider and anonymous are
        // passed as false and no token is given.
        submitter.submit(getContext(), articleItem, type, isReply, false, null, editText.getText().toString(), false,
                new CommentSubmitter.Result() {
                    @Override
                    public void onResult(boolean success) {
                        // The text is cleared only on success, so a failed comment stays in the
                        // box for another try. When submit returns false, no result arrives and
                        // neither listener method runs.
                        if (success) {
                            editText.setText("");
                            if (commentListener != null) commentListener.success();
                        } else if (commentListener != null) {
                            commentListener.failed();
                        }
                    }
                });
    }

    /**
     * Call this when the page is gone, so any pending request is released.
     */
    public void destory() {
        submitter.destory();
    }
}
