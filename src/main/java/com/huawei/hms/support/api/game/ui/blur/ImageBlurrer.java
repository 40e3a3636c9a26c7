/*
 * Applies a stack blur to a bitmap in two passes. The horizontal pass reads packed pixels and
 * writes blurred red, green and blue into separate arrays, and the vertical pass blurs those
 * arrays and packs the result back with the original alpha. Each pass slides a window of 2r+1
 * values along a row or column, keeping a weighted sum (weights rise from 1 at the edges to r+1 in
 * the middle) and the sums of its entering and leaving halves, so each step costs a few additions.
 * Pixels beyond an edge repeat the edge pixel, and every blur call rebuilds all working fields.
 */
package com.huawei.hms.support.api.game.ui.blur;

import android.graphics.Bitmap;

public class ImageBlurrer {

    // 图片像素数组
    private int[] pixels;

    private int width;
    private int height;
    private int maxX;
    private int maxY;
    private int pixelCount;
    private int diameter;
    /**
     * Horizontally blurred colours, one entry per pixel; the vertical pass reads only these.
     */
    private int[] redChannel;
    private int[] greenChannel;
    private int[] blueChannel;
    /**
     * Circular buffer of diameter entries holding the window's colour triples; stackPointer marks
     * the centre.
     */
    private int[][] stack;
    private int stackPointer;
    private int stackStart;
    private int[] currentEntry;
    private int currentPixel;
    private int yOffset;
    private int sumR;
    private int sumG;
    private int sumB;
    private int inSumR;
    private int inSumG;
    private int inSumB;
    private int outSumR;
    private int outSumG;
    private int outSumB;
    private int pixelIndex;
    private int radiusPlusOne;
    /**
     * Lookup table giving sum / divSum for every weighted sum a window can reach.
     */
    private int[] divTable;
    private int divSum;
    private int kernelIndex;
    private int kernelWeight;
    private int rowIndex;
    private int columnIndex;
    private int rowOffset;
    /**
     * Clamped index of the pixel entering the window; filled on the first row or column and reused
     * by the rest, so it is sized for the longer side.
     */
    private int[] minIndex;


    public Bitmap blur(Bitmap bitmap, int radius, boolean inPixels) {
        // Create a mutable Bitmap if necessary
        if (!inPixels) {
            // Without inPixels a mutable copy is blurred and the caller's bitmap is left as it
            // was.
            bitmap = bitmap.copy(bitmap.getConfig(), true);
        }

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // New array for pixel data and get the data from the original bitmap
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Maximum x/y index and pixel count
        maxX = this.width - 1;
        maxY = this.height - 1;
        pixelCount = this.width * this.height;

        // Initialize
        this.diameter = radius + radius + 1;
        redChannel = new int[pixelCount];
        greenChannel = new int[pixelCount];
        blueChannel = new int[pixelCount];
        minIndex = new int[Math.max(this.width, this.height)];

        // Set divTable to a new int[maxKernelSize]
        int maxKernelSize = radius + radius + 1;
        // divSum becomes (r+1)^2, the total weight: for r = 2, (5 + 1) >> 1 = 3 and divSum = 9,
        // matching weights 1,2,3,2,1, and the table holds 9 * 256 = 2304 entries since a sum never
        // exceeds 255 * 9.
        maxKernelSize = maxKernelSize + 1 >> 1;
        divSum = maxKernelSize * maxKernelSize;
        maxKernelSize = divSum * 256;
        divTable = new int[maxKernelSize];

        for (kernelIndex = 0; kernelIndex < divSum * 256; ++kernelIndex) {
            divTable[kernelIndex] = kernelIndex / divSum;
        }

        pixelIndex = 0;
        rowOffset = 0;

        stack = new int[diameter][3];
        radiusPlusOne = (radius + 1);

        // 模糊处理图像数组 首先模糊处理各个行，
        // 然后各个列完成此过程。 模糊处理水平和垂直计算图像各个坐标点的周边半径上的平均值
        // 用得到的新值替换数组中的原值

        blurHorizontal(radius);
        // Must run after blurHorizontal, because it reads the channel arrays that pass fills.
        blurVertical(radius);

        // 将处理过的像素数组写入图像中
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }


    private void blurHorizontal(int radius) {
        for (rowIndex = 0; rowIndex < height; ++rowIndex) {
            sumB = 0;
            sumG = 0;
            sumR = 0;

            outSumB = 0;
            outSumG = 0;
            outSumR = 0;

            inSumB = 0;
            inSumG = 0;
            inSumR = 0;

            for (kernelIndex = -radius; kernelIndex <= radius; ++kernelIndex) {
                // Indices left of the row repeat its first pixel, and indices past maxX repeat its
                // last.
                currentPixel = pixels[pixelIndex + Math.min(maxX, Math.max(kernelIndex, 0))];

                // 分离像素的红绿蓝部分
                currentEntry = stack[kernelIndex + radius];
                currentEntry[0] = (currentPixel & 0xFF0000) >> 16;
                currentEntry[1] = (currentPixel & 0x00FF00) >> 8;
                currentEntry[2] = currentPixel & 0x0000FF;

                // Weight falls from radius+1 at the centre to 1 at each end of the window.
                kernelWeight = radiusPlusOne - Math.abs(kernelIndex);

                // 将计算后上色的分量
                sumR += currentEntry[0] * kernelWeight;
                sumG += currentEntry[1] * kernelWeight;
                sumB += currentEntry[2] * kernelWeight;


                if (kernelIndex > 0) {
                    inSumR += currentEntry[0];
                    inSumG += currentEntry[1];
                    inSumB += currentEntry[2];
                } else {
                    outSumR += currentEntry[0];
                    outSumG += currentEntry[1];
                    outSumB += currentEntry[2];
                }
            }

            stackPointer = radius;

            for (columnIndex = 0; columnIndex < width; ++columnIndex) {
                // The sum is at most 255 * divSum, so it is a valid index into divTable.
                redChannel[pixelIndex] = divTable[sumR];
                greenChannel[pixelIndex] = divTable[sumG];
                blueChannel[pixelIndex] = divTable[sumB];

                // Shifting the window right lowers every left-half weight by one, which is the
                // same as subtracting outSum.
                sumR -= outSumR;
                sumG -= outSumG;
                sumB -= outSumB;

                // Adding diameter keeps the value positive; modulo diameter it is the oldest,
                // leftmost entry, which is then overwritten with the entering pixel.
                stackStart = stackPointer - radius + diameter;
                currentEntry = stack[stackStart % diameter];

                outSumR -= currentEntry[0];
                outSumG -= currentEntry[1];
                outSumB -= currentEntry[2];

                if (rowIndex == 0) {
                    // The entering column is col + r + 1 clamped to maxX, the same for every row.
                    minIndex[columnIndex] = Math.min(columnIndex + radius + 1, maxX);
                }
                currentPixel = pixels[rowOffset + minIndex[columnIndex]];

                currentEntry[0] = (currentPixel & 0x00FF0000) >> 16;
                currentEntry[1] = (currentPixel & 0x0000FF00) >> 8;
                currentEntry[2] = currentPixel & 0x000000FF;

                inSumR += currentEntry[0];
                inSumG += currentEntry[1];
                inSumB += currentEntry[2];

                // Adding the updated inSum raises each right-half weight by one, including the
                // pixel just entered.
                sumR += inSumR;
                sumG += inSumG;
                sumB += inSumB;

                // The pointer moves to the new centre, whose values pass from the entering half to
                // the leaving half.
                stackPointer = (stackPointer + 1) % diameter;
                currentEntry = stack[stackPointer % diameter];

                outSumR += currentEntry[0];
                outSumG += currentEntry[1];
                outSumB += currentEntry[2];

                inSumR -= currentEntry[0];
                inSumG -= currentEntry[1];
                inSumB -= currentEntry[2];

                ++pixelIndex;
            }

            rowOffset += width;
        }
    }

    private void blurVertical(int radius) {
        for (columnIndex = 0; columnIndex < width; ++columnIndex) {
            sumB = 0;
            sumG = 0;
            sumR = 0;

            outSumB = 0;
            outSumG = 0;
            outSumR = 0;

            inSumB = 0;
            inSumG = 0;
            inSumR = 0;

            // yOffset starts r rows above the top; Math.max(0, yOffset) makes those rows repeat
            // row 0.
            yOffset = -radius * width;

            for (kernelIndex = -radius; kernelIndex <= radius; ++kernelIndex) {
                pixelIndex = columnIndex + Math.max(0, yOffset);
                currentEntry = stack[kernelIndex + radius];

                currentEntry[0] = redChannel[pixelIndex];
                currentEntry[1] = greenChannel[pixelIndex];
                currentEntry[2] = blueChannel[pixelIndex];

                kernelWeight = radiusPlusOne - Math.abs(kernelIndex);

                sumR += redChannel[pixelIndex] * kernelWeight;
                sumG += greenChannel[pixelIndex] * kernelWeight;
                sumB += blueChannel[pixelIndex] * kernelWeight;

                if (kernelIndex > 0) {
                    inSumR += currentEntry[0];
                    inSumG += currentEntry[1];
                    inSumB += currentEntry[2];
                } else {
                    outSumR += currentEntry[0];
                    outSumG += currentEntry[1];
                    outSumB += currentEntry[2];
                }

                // Stopping at maxY keeps reads at or above the last row, so rows past the bottom
                // repeat it.
                if (kernelIndex < maxY) {
                    yOffset += width;
                }
            }

            pixelIndex = columnIndex;
            stackPointer = radius;

            for (rowIndex = 0; rowIndex < height; ++rowIndex) {
                // Only the colour bytes are replaced; the alpha byte of the original pixel is
                // kept.
                pixels[pixelIndex] = pixels[pixelIndex] & 0xFF000000
                        | divTable[sumR] << 16
                        | divTable[sumG] << 8
                        | divTable[sumB];

                sumR -= outSumR;
                sumG -= outSumG;
                sumB -= outSumB;

                stackStart = stackPointer - radius + diameter;
                currentEntry = stack[stackStart % diameter];

                outSumR -= currentEntry[0];
                outSumG -= currentEntry[1];
                outSumB -= currentEntry[2];

                if (columnIndex == 0) {
                    // Stored as a row offset, (row + r + 1 clamped to maxY) times width, shared by
                    // every column.
                    minIndex[rowIndex] = Math.min(rowIndex + radiusPlusOne, maxY) * width;
                }
                currentPixel = columnIndex + minIndex[rowIndex];

                currentEntry[0] = redChannel[currentPixel];
                currentEntry[1] = greenChannel[currentPixel];
                currentEntry[2] = blueChannel[currentPixel];

                inSumR += currentEntry[0];
                inSumG += currentEntry[1];
                inSumB += currentEntry[2];

                sumR += inSumR;
                sumG += inSumG;
                sumB += inSumB;

                stackPointer = (stackPointer + 1) % diameter;
                currentEntry = stack[stackPointer];

                outSumR += currentEntry[0];
                outSumG += currentEntry[1];
                outSumB += currentEntry[2];

                inSumR -= currentEntry[0];
                inSumG -= currentEntry[1];
                inSumB -= currentEntry[2];

                pixelIndex += width;
            }
        }
    }
}
