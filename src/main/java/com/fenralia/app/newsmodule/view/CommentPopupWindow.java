/*
 * A bottom popup built in code with a multi-line EditText, an optional anonymous checkbox and a
 * send button. Sending goes through its own CommentSubmitter, which routes the text to the
 * community API (isSpider with access_token), the reply API (isReply after setReplyData) or the
 * comment API. On success the text is cleared, the popup is dismissed and commentListener is told.
 * onCommentListener hears of each comment as soon as it is sent, before its outcome is known.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenralia.app.model.interfaces.ICommentObj;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;

/**
 * The comment box that pops up at the bottom of a page: writes a comment on articleItem, or a
 * reply to the comment given by setReplyData when isReply is set, and sends it.
 */
public class CommentPopupWindow extends PopupWindow {

    /** Outcome of sending. */
    public interface SubmitCommentListener {
        void success();

        void failed();
    }

    /** Told of every comment sent (for data collection). */
    public interface OnCommentListener {
        void onComment(String comment, String replyUserName, String replyUserId);
    }

    public ICommentObj articleItem;
    public SubmitCommentListener commentListener;
    /** Comment type sent with the comment (1 = article). */
    public int type = 1;
    /**
     * Read at send time. Unlike CommentInputView, nothing here clears it, so the page must reset
     * it before a plain comment.
     */
    public boolean isReply;
    /** A self-media community post: sent to the community comment API with access_token. */
    public boolean isSpider;
    /**
     * Used only when isSpider is set.
     */
    public String access_token;

    private final Context context;
    private final EditText editText;
    private final CheckBox anonymousView;
    private final CommentSubmitter submitter = new CommentSubmitter();
    private OnCommentListener onCommentListener;

    public CommentPopupWindow(Context context) {
        super(context);
        this.context = context;
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        editText = new EditText(context);
        editText.setMinLines(3);
        editText.setGravity(Gravity.TOP | Gravity.START);
        root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        anonymousView = new CheckBox(context);
        anonymousView.setText(R.string.newsbase2_comment_anonymous);
        // Hidden until setAnonymousView shows it. Until then the user cannot tick it, so comments
        // go out as not anonymous.
        anonymousView.setVisibility(View.GONE);
        bar.addView(anonymousView);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        TextView send = new TextView(context);
        send.setText(R.string.newsbase2_comment_send);
        send.setPadding(padding, padding / 2, 0, padding / 2);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        bar.addView(send);
        root.addView(bar);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText take input from the keyboard instead of the page below.
        setFocusable(true);
        // Outside touches dismiss the popup. The transparent background drawable is set as well,
        // because older platforms dismiss a PopupWindow on outside touch only when it has a
        // background.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Resize mode shifts the window so the box stays above the open keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setOnCommentListener(OnCommentListener listener) {
        this.onCommentListener = listener;
    }

    /** Offers to send the comment anonymously. */
    public void setAnonymousView() {
        anonymousView.setVisibility(View.VISIBLE);
    }

    public void setReplyData(NewsCommentItem item) {
        submitter.setReplyData(item);
    }

    public void setReplyData(ReplyCommentItem item) {
        submitter.setReplyData(item);
    }

    public void show(View parent) {
        // Without a parent there is no window to anchor to, so nothing is shown.
        if (parent == null) {
            return;
        }
        editText.setHint(isReply && submitter.replyUserName != null
                ? context.getString(R.string.newsbase2_comment_reply_hint, submitter.replyUserName)
                : context.getString(R.string.newsbase2_comment_hint));
        // The popup is shown before focus and keyboard are requested, since showSoftInput needs
        // the EditText to be in a visible window.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void submit() {
        // The text is read once, so onCommentListener gets exactly the text that was sent.
        final String content = editText.getText().toString();
        boolean sent = submitter.submit(context, articleItem, type, isReply, isSpider, access_token, content,
                anonymousView.isChecked(), new CommentSubmitter.Result() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            editText.setText("");
                            dismiss();
                            if (commentListener != null) commentListener.success();
                        } else if (commentListener != null) {
                            commentListener.failed();
                        }
                    }
                });
        // sent is true once a request has gone out, not once it has succeeded. A refused send (not
        // logged in, blank text or no target) is not reported.
        if (sent && onCommentListener != null) {
            // The reply name and id are passed only for replies; plain comments report null for
            // both.
            onCommentListener.onComment(content, isReply ? submitter.replyUserName : null, isReply ? submitter.replyUserId : null);
        }
    }

    public void destory() {
        submitter.destory();
    }
}
