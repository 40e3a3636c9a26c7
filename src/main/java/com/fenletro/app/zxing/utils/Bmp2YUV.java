/*
 * getBitmapYUVBytes copies the bitmap's ARGB pixels into one array and sizes the output for a full
 * luma plane plus half-resolution chroma. encodeYUV420SP then fills both parts in a single
 * row-major pass. Alpha is ignored and a null bitmap gives null.
 */
package com.fenletro.app.zxing.utils;

import android.graphics.Bitmap;

/**
 * Turns a bitmap into YUV420SP (NV21) bytes for the barcode scanners: the full-size luminance
 * plane comes first (what a "Y800" image reads), then the interleaved V/U samples of each 2x2 block.
 */
public class Bmp2YUV {

    public static byte[] getBitmapYUVBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Chroma takes one V/U pair per 2x2 block, rounded up for odd sizes: a 5x3 bitmap has 3*2
        // blocks, so 12 chroma bytes and 27 bytes in all.
        int chroma = ((width + 1) / 2) * ((height + 1) / 2) * 2;
        byte[] yuv = new byte[width * height + chroma];
        encodeYUV420SP(yuv, argb, width, height);
        return yuv;
    }

    private static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) {
        int yIndex = 0;
        int uvIndex = width * height;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int r = (argb[index] & 0xff0000) >> 16;
                int g = (argb[index] & 0xff00) >> 8;
                int b = argb[index] & 0xff;
                // Integer BT.601 studio-range formulas: white (255,255,255) gives y 235 and u, v
                // 128, while black gives y 16; clamp keeps each result within a byte.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                yuv420sp[yIndex++] = (byte) clamp(y);
                // Only the top-left pixel of each 2x2 block sets the block's chroma, V before U as
                // NV21 orders them; the other three pixels are not averaged in.
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv420sp[uvIndex++] = (byte) clamp(v);
                    yuv420sp[uvIndex++] = (byte) clamp(u);
                }
                index++;
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
