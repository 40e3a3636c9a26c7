/*
 * Glide calls one of the three callbacks, and each passes its drawable to show, which sizes it and
 * sets it as the only compound drawable on the chosen side, clearing the other three.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that shows the loaded image as a compound drawable of a TextView (e.g. the source
 * avatar before the source name), scaled to size[0] x size[1] pixels.
 */
public class TextViewTarget extends CustomTarget<Drawable> {

    public enum DrawableDirection {
        START, TOP, END, BOTTOM
    }

    private final TextView textView;
    private final int[] size;
    private final DrawableDirection direction;

    public TextViewTarget(TextView textView, int[] size, DrawableDirection direction) {
        this.textView = textView;
        this.size = size;
        this.direction = direction;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        show(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        show(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // On clear the placeholder, possibly null, replaces the image, so a reused TextView drops
        // the old picture.
        show(placeholder);
    }

    private void show(Drawable drawable) {
        if (drawable != null) {
            // A missing or non-positive size entry falls back to the intrinsic size; size {40, 0}
            // on a 64 x 64 image gives bounds 40 x 64.
            int width = size != null && size.length > 0 && size[0] > 0 ? size[0] : drawable.getIntrinsicWidth();
            int height = size != null && size.length > 1 && size[1] > 0 ? size[1] : drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, width, height);
        }
        Drawable start = null, top = null, end = null, bottom = null;
        switch (direction) {
            case TOP:
                top = drawable;
                break;
            case END:
                end = drawable;
                break;
            case BOTTOM:
                bottom = drawable;
                break;
            // START lands here, placing the drawable before the text.
            default:
                start = drawable;
                break;
        }
        // The relative setter puts START on the left in left-to-right layouts and on the right in
        // right-to-left ones.
        textView.setCompoundDrawablesRelative(start, top, end, bottom);
    }
}
