/*
 * Builds GradientDrawables in code, either new or from a drawable resource. The builder records
 * each setter's value and whether it was called. create applies shape, colour and radius on a new
 * drawable every time, but on a resource-based one only when they were set, so the resource keeps
 * its other values.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

/**
 * Drawables built in code.
 */
public class DrawableUtils {

    /** Builds a GradientDrawable: shape, fill colour, corner radius and stroke. */
    public static class GradientDrawableBuilder {
        private int shape = GradientDrawable.RECTANGLE;
        private int color = 0;
        private int radius = 0;
        private int strokeWidth = 0;
        private int strokeColor = 0;
        /**
         * These flags tell create which values override the resource's own.
         */
        private boolean shapeSet, colorSet, radiusSet;
        /** Drawable resource the result starts from (its other attributes are kept), or null. */
        private GradientDrawable base;

        public GradientDrawableBuilder() {
        }

        public GradientDrawableBuilder(Context context, int drawableRes) {
            Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
            if (drawable instanceof GradientDrawable) {
                // mutate() keeps the changes from reaching other drawables loaded from the same
                // resource; when the resource is not a GradientDrawable, base stays null and
                // create builds a new one.
                base = (GradientDrawable) drawable.mutate();
            }
        }

        public GradientDrawableBuilder setShape(int shape) {
            this.shape = shape;
            this.shapeSet = true;
            return this;
        }

        public GradientDrawableBuilder setColor(int color) {
            this.color = color;
            this.colorSet = true;
            return this;
        }

        public GradientDrawableBuilder setRadius(int radius) {
            this.radius = radius;
            this.radiusSet = true;
            return this;
        }

        public GradientDrawableBuilder setStroke(int width, int color) {
            this.strokeWidth = width;
            this.strokeColor = color;
            return this;
        }

        public GradientDrawable create() {
            // With a base, every create call returns and changes that same object.
            GradientDrawable drawable = base != null ? base : new GradientDrawable();
            if (base == null || shapeSet) {
                drawable.setShape(shape);
            }
            if (base == null || colorSet) {
                drawable.setColor(color);
            }
            if (base == null || radiusSet) {
                drawable.setCornerRadius(radius);
            }
            // A stroke is set only for a positive width; otherwise the base keeps its own stroke,
            // and a new drawable has none.
            if (strokeWidth > 0) {
                drawable.setStroke(strokeWidth, strokeColor);
            }
            return drawable;
        }
    }
}
