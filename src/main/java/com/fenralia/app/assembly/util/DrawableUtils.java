package com.fenralia.app.assembly.util;

import android.graphics.drawable.GradientDrawable;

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

        public GradientDrawableBuilder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public GradientDrawableBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public GradientDrawableBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public GradientDrawableBuilder setStroke(int width, int color) {
            this.strokeWidth = width;
            this.strokeColor = color;
            return this;
        }

        public GradientDrawable create() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(shape);
            drawable.setColor(color);
            drawable.setCornerRadius(radius);
            if (strokeWidth > 0) {
                drawable.setStroke(strokeWidth, strokeColor);
            }
            return drawable;
        }
    }
}
