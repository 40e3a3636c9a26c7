/*
 * Decodes a barcode from an image file off the main thread and hands the text to a
 * LocalDecodeResult callback. doInBackground takes the first path. scanningImage loads a
 * downsampled Bitmap from it, turns it into bytes that ZBar scans as a Y800 image, and keeps the
 * data of the last symbol found. recode may then re-read that text as GB2312. onPostExecute passes
 * the final string, which is empty when nothing was decoded, to the callback. gray2Binary is a
 * separate thresholding helper.
 */
package com.fenletro.app.zxing.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.DecodeHintType;
import com.fenletro.app.zxing.utils.Bmp2YUV;
import com.yanzhenjie.zbar.Image;
import com.yanzhenjie.zbar.ImageScanner;
import com.yanzhenjie.zbar.Symbol;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Hashtable;

public class LocalImageDecodeZBar extends AsyncTask<String, Void, String> {
    final String TAG = "LocalImageDecode";
    /**
     * Set once in the constructor and may be null, in which case onPostExecute drops the result.
     */
    LocalImageDecodeZBar.LocalDecodeResult decodeResult;
    public interface LocalDecodeResult{
        void localImageResult(String code);
    }
    public LocalImageDecodeZBar(LocalImageDecodeZBar.LocalDecodeResult decodeResult){
        this.decodeResult = decodeResult;
    }
    @Override
    protected String doInBackground(String... strings) {
        // Only the first argument is read, so calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        String result = scanningImage(strings[0]);
        // A null or empty scan result becomes "", so doInBackground never returns null.
        if (result != null && !TextUtils.isEmpty(result)) {
            result=recode(result);
        }else{
          return "";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread, so the callback may update views.
        if (decodeResult != null){
            decodeResult.localImageResult(result);
        }
    }

    /**
     * 扫描二维码图片的方法
     */
    protected String scanningImage(String path) {
        if(TextUtils.isEmpty(path)){
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // 先解析图片，获取图片的宽高参数
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 不加载到内存
        BitmapFactory.decodeFile(path, options);
        // 加载文件到内存
        options.inJustDecodeBounds = false;
        // outHeight was filled in by the bounds-only decode above.
        int outHeight = options.outHeight;
        // The sample size is the height divided by 200, truncated. A 1000-pixel-tall image gives
        // 5. Anything under 200 pixels gives 0, which is clamped to 1 so the image loads at full
        // size.
        int be = (int) (outHeight / (float) 200);
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        // Returns null for an unreadable file. The scan then ends with no result.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        byte[] bytes = Bmp2YUV.getBitmapYUVBytes(bitmap);
        // Y800 tells ZBar the data is one 8-bit luminance plane of width × height bytes, so the
        // size given here is the decoded bitmap's size, not the file's.
        Image barcode = new Image(bitmap.getWidth(), bitmap.getHeight(), "Y800");
        barcode.setData(bytes);

        ImageScanner imageScanner = new ImageScanner();
        // 扫描条形码
        int result = imageScanner.scanImage(barcode);
        String resultStr = null;
        // scanImage returns the number of symbols found, so 0 means no barcode and the result
        // stays null.
        if (result != 0) {
            // Each pass overwrites resultStr, so when several symbols are found only the last one
            // is returned.
            for (Symbol symbol : imageScanner.getResults()) {
                resultStr = symbol.getData();
            }
        }
        return resultStr;
    }


    /**
     * 图片二值化
     */
    public Bitmap gray2Binary(Bitmap bitmap) {
        // 得到图形的宽度和长度
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 创建二值化图像
        Bitmap mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // 遍历原始图像，得到原始图像的RGB值，并遍历创建的二值化图像，设置二值化图像的RGB
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pixel = mBitmap.getPixel(i, j);
                int alpha = pixel & 0xFF000000;
                int red = 0xFF & (pixel >> 16);
                int grn = 0xFF & (pixel >> 8);
                int blu = 0xFF & (pixel >> 0);
                // This is a weighted luminance followed by a fixed cut at 95. A pixel of (100,
                // 100, 100) gives 100 and turns white, while (90, 90, 90) gives 90 and turns
                // black.
                int gray = (int) (red * 0.3 + grn * 0.59 + blu * 0.11);
                gray = gray > 95 ? 255 : 0;
                // The original alpha is kept and the 0-or-255 value is written to all three color
                // channels.
                pixel = alpha | (gray << 16) | (gray << 8) | gray;

                mBitmap.setPixel(i, j, pixel);
            }
        }
        return mBitmap;
    }


    /**
     * If every char fits ISO-8859-1, those bytes are re-read as GB2312, so multi-byte GB2312 text
     * that was read one char per byte becomes real characters again. Pure ASCII comes back the
     * same, and any other text is returned as is.
     */
    protected String recode(String str) {
        String formart = "";

        try {
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder()
                    .canEncode(str);
            if (ISO) {
                formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
                Log.i("LocalImageDecode", "1234      ISO8859-1" + formart);
            } else {
                formart = str;
                Log.i("LocalImageDecode", "1234      stringExtra" + formart);
            }
        } catch (UnsupportedEncodingException e) {
            // When a charset is unsupported the method returns the empty string it started with.
            e.printStackTrace();
        }
        return formart;
    }

}
