/*
 * Tells a picture file's type by matching its first bytes against known signatures in a fixed
 * order; an unreadable file or one with no match gives UNKNOWN.
 */
package com.fenralia.app.assembly.util;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Picture file types told by their first bytes.
 */
public class FileFormatUtils {

    public enum FileType {
        JPEG, PNG, GIF, BMP, WEBP, UNKNOWN
    }

    public static FileType getType(String path) {
        // Twelve bytes cover the longest check, the WEBP tag at bytes 8 to 11.
        byte[] head = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(path)) {
            // One read may return fewer bytes, or -1 for an empty file, so each check first needs
            // n to cover the bytes it looks at.
            n = in.read(head);
        } catch (Exception e) {
            return FileType.UNKNOWN;
        }
        // Masking with 0xff turns the signed Java byte into 0 to 255 before comparing it with a
        // hex value.
        if (n >= 3 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF) {
            return FileType.JPEG;
        }
        if (n >= 8 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return FileType.PNG;
        }
        if (n >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return FileType.GIF;
        }
        if (n >= 2 && head[0] == 'B' && head[1] == 'M') {
            return FileType.BMP;
        }
        if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return FileType.WEBP;
        }
        return FileType.UNKNOWN;
    }
}
