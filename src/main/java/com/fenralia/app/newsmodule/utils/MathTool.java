package com.fenralia.app.newsmodule.utils;

import android.os.Environment;
import android.widget.TextView;

import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.newsmodule.drama.DramaHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Sizes and speeds of the offline video cache (/sdcard/appfactory/videocach/MD5(url+name+id).mp4),
 * plus what the drama screen hands to its download screen (episode list and drama name).
 */
public class MathTool {

    /** Name of the drama whose episodes are being cached. */
    public static String DramaNames;
    /** True until the download service has resumed the saved queue once after a fresh start. */
    public static boolean isStart = true;

    private static List<DramaHelper.DramaRelatedInfos> positiveInfos;

    public static List<DramaHelper.DramaRelatedInfos> getPositiveInfos() {
        return positiveInfos;
    }

    public static void setPositiveInfos(ArrayList<DramaHelper.DramaRelatedInfos> infos) {
        positiveInfos = infos;
    }

    public static void setDataNull() {
        positiveInfos = null;
    }

    private static File cacheFile(String key) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/"
                + MD5Encoder.encode(key) + ".mp4");
    }

    /**
     * Length in bytes of the cached video of url + name + id, 0 when it is not there.
     */
    public static long getFileSize(String key) {
        File f = cacheFile(key);
        return f.exists() && f.isFile() ? f.length() : 0;
    }

    /**
     * Shows the size of the cached video of url + name + id; the text is cleared when the file
     * is missing.
     */
    public static void checkFileSize(TextView textView, String key) {
        File f = cacheFile(key);
        if (!f.exists() || !f.isFile()) {
            textView.setText("");
            return;
        }
        setTextSizes(textView, f.length());
    }

    /**
     * Shows a byte count as KB, M, G or T with two decimals, e.g. 1 536 000 bytes as "1.46M".
     */
    public static void setTextSizes(TextView textView, long bytes) {
        DecimalFormat df = new DecimalFormat("0.00");
        float fl = bytes / 1024f;
        String unit;
        if (fl < 1024) {
            unit = "KB";
        } else {
            fl = fl / 1024;
            if (fl < 1024) {
                unit = "M";
            } else {
                fl = fl / 1024;
                if (fl < 1024) {
                    unit = "G";
                } else {
                    fl = fl / 1024;
                    unit = "T";
                }
            }
        }
        textView.setText(df.format(fl) + unit);
    }

    /**
     * A download speed given in bytes per second, as "k/s" below one megabyte, else "M/s".
     */
    public static String getNetKib(float bytesPerSecond) {
        DecimalFormat df = new DecimalFormat("0.00");
        float kib = bytesPerSecond / 1024f;
        if (kib < 1024) {
            return df.format(kib) + "k/s";
        }
        return df.format(kib / 1024f) + "M/s";
    }
}
