package com.fenralia.app.newsmodule.view;

import android.graphics.Point;
import android.view.View;

import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem;

/**
 * One element of a share poster: the box (top left and lower right, in the poster image's pixels)
 * and what is drawn in it.
 */
public class PointView {
    public static final int TYPE_PIC = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_QR = 3;
    public static final int TYPE_TEXT = 4;
    public static final int TYPE_COMMENT = 5;
    public static final int TYPE_VIEW = 8;

    public final Point topLeft;
    public final Point lowerRight;
    /** 1 a picture (value its url), 2 the title, 3 a QR code of value, 4 a text, 5 a comment (comment), 8 a view (view) */
    public final int type;
    public final String value;
    public final ShareCommentItem comment;
    public final View view;

    public PointView(Point topLeft, Point lowerRight, int type, String value) {
        this.topLeft = topLeft;
        this.lowerRight = lowerRight;
        this.type = type;
        this.value = value;
        this.comment = null;
        this.view = null;
    }

    public PointView(Point topLeft, Point lowerRight, int type, ShareCommentItem comment) {
        this.topLeft = topLeft;
        this.lowerRight = lowerRight;
        this.type = type;
        this.value = comment != null ? comment.comment : null;
        this.comment = comment;
        this.view = null;
    }

    public PointView(Point topLeft, Point lowerRight, int type, View view) {
        this.topLeft = topLeft;
        this.lowerRight = lowerRight;
        this.type = type;
        this.value = null;
        this.comment = null;
        this.view = view;
    }
}
