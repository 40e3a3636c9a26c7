package com.fenralia.app.testsupport;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextureView;

/**
 * A video surface drawn in software (the screenshots' canvas) is black, as a phone's is before a decoded frame:
 * Android draws a TextureView on a software canvas through an opaque cache that it leaves unfilled, which let the
 * window behind show through (white) over the page's controls.
 */
@Implements(TextureView.class)
public class ShadowTextureSurface extends ShadowTextureView {
    @Implementation
    protected void draw(Canvas canvas) {
        if (!canvas.isHardwareAccelerated()) canvas.drawColor(Color.BLACK);
    }
}
