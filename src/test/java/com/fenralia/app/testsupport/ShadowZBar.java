/*
 * Stands in for ZBar's JNI classes with shadows that keep plain Java state: an Image holds its
 * size and pixel bytes, the scanner decodes those bytes with zxing's QR reader, and results come
 * back as Symbol and SymbolSet objects built through their long-handle constructors and filled
 * through their shadows. Each empty static initializer replaces the real class's own. setData has
 * to be called before scanImage, and getResults reflects only the latest scan.
 */
package com.fenralia.app.testsupport;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yanzhenjie.zbar.Image;
import com.yanzhenjie.zbar.ImageScanner;
import com.yanzhenjie.zbar.Symbol;
import com.yanzhenjie.zbar.SymbolSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ZBar on the test JVM (its libzbarjni.so is built for Android only): an image scanner that reads the QR code of a
 * "Y800" image with the served zxing. Enabled for every test in robolectric.properties.
 */
public class ShadowZBar {
    @Implements(value = Image.class, isInAndroidSdk = false)
    public static class ShadowImage {
        int width, height;
        byte[] data;

        @Implementation
        protected static void __staticInitializer__() {
        }

        /**
         * The format is not kept: scanImage always reads the bytes as one luminance plane of width
         * by height, so a 640 by 480 image needs 307200 bytes.
         */
        @Implementation
        protected void __constructor__(int width, int height, String format) {
            this.width = width;
            this.height = height;
        }

        @Implementation
        protected void setData(byte[] data) {
            this.data = data;
        }
    }

    @Implements(value = ImageScanner.class, isInAndroidSdk = false)
    public static class ShadowImageScanner {
        /**
         * Cleared at the start of each scan, so it holds at most one symbol.
         */
        final List<Symbol> results = new ArrayList<>();

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected int scanImage(Image image) {
            ShadowImage y800 = Shadow.extract(image);
            results.clear();
            try {
                // The crop is the whole image from the top-left corner, unmirrored;
                // HybridBinarizer turns the luminance into black and white for QRCodeReader, which
                // throws when it finds no code.
                String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                        y800.data, y800.width, y800.height, 0, 0, y800.width, y800.height, false)))).getText();
                Symbol symbol = ReflectionHelpers.callConstructor(Symbol.class, ClassParameter.from(long.class, 0L));
                ((ShadowSymbol) Shadow.extract(symbol)).data = text;
                results.add(symbol);
            } catch (Exception notFound) {
                // no QR code in the picture
            }
            // 1 when a QR code was read and 0 otherwise; any exception from decoding leaves the
            // list empty.
            return results.size();
        }

        @Implementation
        protected SymbolSet getResults() {
            // The list is copied, so a later scan does not change a set already handed out.
            SymbolSet set = ReflectionHelpers.callConstructor(SymbolSet.class, ClassParameter.from(long.class, 0L));
            ((ShadowSymbolSet) Shadow.extract(set)).symbols = new ArrayList<>(results);
            return set;
        }
    }

    @Implements(value = SymbolSet.class, isInAndroidSdk = false)
    public static class ShadowSymbolSet {
        /**
         * Empty until getResults replaces it.
         */
        List<Symbol> symbols = new ArrayList<>();

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected Iterator<Symbol> iterator() {
            return symbols.iterator();
        }

        @Implementation
        protected int size() {
            return symbols.size();
        }
    }

    @Implements(value = Symbol.class, isInAndroidSdk = false)
    public static class ShadowSymbol {
        /**
         * Null until the scanner fills it with the decoded text.
         */
        String data;

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected String getData() {
            return data;
        }
    }
}
