/*
 * Builds a share poster by loading a background bitmap with Glide and then, in showPoster,
 * replacing all children with a full-width background and one child per PointView. The element
 * list is read only when the bitmap arrives, so setPointView must be called before that. Each box
 * is scaled by the view's width over the bitmap's width and placed by margins from the top left.
 * Pictures and QR codes become image views, a comment becomes a name-and-date line above its text,
 * a given view is moved in, and every other type becomes text.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenralia.app.assembly.util.QRCodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A share poster: the background picture fills the view's width, and each PointView is laid over
 * it at its box, scaled from the picture's pixels to the view's.
 */
public class PosterShareView extends FrameLayout {
    private final List<PointView> pointViews = new ArrayList<>();

    public PosterShareView(Context context) {
        super(context);
    }

    public PosterShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the elements into this view's own list; a null list just clears it.
     */
    public void setPointView(List<PointView> points) {
        pointViews.clear();
        if (points != null) {
            pointViews.addAll(points);
        }
    }

    /**
     * Loads the background and then lays the elements out on it.
     */
    public void loadPosterImage(String url) {
        // A CustomTarget built with no size loads the bitmap at its original size, so the poster's
        // pixel coordinates match the bitmap passed to showPoster.
        Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                showPoster(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    protected void showPoster(Bitmap background) {
        removeAllViews();
        int width = getWidth();
        // Example: a bitmap 1080 px wide in a view 720 px wide gives a scale of about 0.667, so a
        // box starting at x 300 lands at 200. If the view has not been laid out yet, its width is
        // 0, so every size becomes 0.
        float scale = (float) width / background.getWidth();
        ImageView bg = new ImageView(getContext());
        bg.setScaleType(ImageView.ScaleType.FIT_XY);
        bg.setImageBitmap(background);
        addView(bg, new LayoutParams(width, (int) (background.getHeight() * scale)));
        for (PointView point : pointViews) {
            int left = (int) (point.topLeft.x * scale);
            int top = (int) (point.topLeft.y * scale);
            int w = (int) ((point.lowerRight.x - point.topLeft.x) * scale);
            int h = (int) ((point.lowerRight.y - point.topLeft.y) * scale);
            LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = left;
            params.topMargin = top;
            params.gravity = Gravity.START | Gravity.TOP;
            if (point.type == PointView.TYPE_PIC) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(point.value).into(image);
                addView(image, params);
            } else if (point.type == PointView.TYPE_QR) {
                ImageView qr = new ImageView(getContext());
                // Each side is kept at 1 px or more, so a box that scales to zero still asks for a
                // 1-px code.
                qr.setImageBitmap(QRCodeUtil.createQRImage(point.value, Math.max(w, 1), Math.max(h, 1), null));
                addView(qr, params);
            } else if (point.type == PointView.TYPE_VIEW && point.view != null) {
                // A view can have only one parent, and addView throws if it already has one, so
                // the view is first removed from its old parent.
                if (point.view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) point.view.getParent()).removeView(point.view);
                }
                addView(point.view, params);
            } else if (point.type == PointView.TYPE_COMMENT && point.comment != null) {
                LinearLayout box = new LinearLayout(getContext());
                box.setOrientation(LinearLayout.VERTICAL);
                TextView author = new TextView(getContext());
                // The name and date are joined by two spaces; a null date leaves just the name.
                author.setText(point.comment.userName + "  " + (point.comment.publishDate == null ? "" : point.comment.publishDate));
                author.setTextColor(Color.GRAY);
                author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                box.addView(author);
                TextView text = new TextView(getContext());
                text.setText(point.comment.comment);
                text.setTextColor(Color.BLACK);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                box.addView(text);
                addView(box, params);
            } else {
                // Types 2 and 4 land here, and so do a comment or view element whose object is
                // null, which then shows its null value as empty text. Only the title is drawn at
                // 18 sp in bold.
                TextView text = new TextView(getContext());
                text.setText(point.value);
                text.setTextColor(Color.BLACK);
                boolean title = point.type == PointView.TYPE_TITLE;
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, title ? 18 : 14);
                text.getPaint().setFakeBoldText(title);
                addView(text, params);
            }
        }
    }
}
