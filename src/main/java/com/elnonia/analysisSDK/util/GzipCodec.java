package com.elnonia.analysisSDK.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipCodec {
    /**
     * Gzips the UTF bytes of the platform default charset and Base64-encodes them; null or empty
     * input is returned unchanged, not encoded.
     */
    public static String gzipBase64(String dataStr) {
        if (dataStr == null || dataStr.length() == 0) {
            return dataStr;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream zipCompressor = null;
        try {
            zipCompressor = new GZIPOutputStream(bos);
            zipCompressor.write(dataStr.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipCompressor != null) {
                try {
                    // Closing finishes the gzip trailer; reading bos before close would give
                    // incomplete data.
                    zipCompressor.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Flag 0 is Base64.DEFAULT, which inserts line breaks in long output.
        return Base64.encodeToString(bos.toByteArray(), 0);
    }
}
