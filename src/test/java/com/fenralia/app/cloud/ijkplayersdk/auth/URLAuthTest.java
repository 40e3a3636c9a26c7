/*
 * Encrypts a CDN settings JSON with AES/CBC/PKCS5Padding under KEY and IV and hex-encodes it. The
 * hex goes through URLAuth.EncrptMode, and URLAuth.encode then signs a play URL with the result.
 * Each test parses the signed URL with a regex and recomputes its MD5 signature from the URL's
 * parts, so the signing scheme is checked and not just its format.
 */
package com.fenralia.app.cloud.ijkplayersdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** A media item's encrypted CDN auth code turns its play URL into a signed CDN URL. */
@RunWith(RobolectricTestRunner.class)
public class URLAuthTest {
    /**
     * KEY and IV are 16 ASCII characters each: a 128-bit AES key and one 16-byte CBC block.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    @Test
    public void aliyunTypeASignsTheVodUrl() throws Exception {
        String code = encrypt("[{\"code\":\"alicdn\",\"openChain\":\"true\",\"encryptMode\":\"A\","
                + "\"encryptKey\":\"secret\",\"invalidTime\":\"600000\"}]");
        // Seconds, the unit of the timestamp in auth_key.
        long before = System.currentTimeMillis() / 1000;

        // With both flags false the item is signed with encryptKey under the alicdn rules.
        String url = URLAuth.encode(URLAuth.EncrptMode(code, KEY, IV), "http://cdn.example/v/a.mp4", false, false);

        Matcher m = Pattern.compile("http://cdn\\.example/v/a\\.mp4\\?auth_key=(\\d+)-0-0-([0-9a-f]{32})").matcher(url);
        assertTrue(url, m.matches());
        long timestamp = Long.parseLong(m.group(1));
        // invalidTime 600000 ms is 600 s, so the expiry lies 600 s after now; the extra second
        // covers a second boundary passing during the call.
        assertTrue(timestamp >= before + 600 && timestamp <= before + 601);
        // The signature is the MD5 of the URL path, the timestamp, two zeros and the key, joined
        // by dashes.
        assertEquals(md5("/v/a.mp4-" + timestamp + "-0-0-secret"), m.group(2));
    }

    @Test
    public void tencentLiveReplayUsesTheReplayKey() throws Exception {
        String code = encrypt("[{\"code\":\"txcdn\",\"openChain\":\"true\",\"encryptMode\":\"A\",\"encryptKey\":\"vod\","
                + "\"liveEncryptKey\":\"live\",\"replayEncryptKey\":\"replay\",\"invalidTime\":\"0\"}]");

        // With both flags true, the replay key is chosen over encryptKey and liveEncryptKey.
        String url = URLAuth.encode(URLAuth.EncrptMode(code, KEY, IV), "http://live.example/app/stream1.m3u8", true, true);

        // txTime is uppercase hex, while the signature is lowercase hex.
        Matcher m = Pattern.compile("http://live\\.example/app/stream1\\.m3u8\\?txSecret=([0-9a-f]{32})&txTime=([0-9A-F]+)").matcher(url);
        assertTrue(url, m.matches());
        // The signed string is the key, then the stream name without its .m3u8 extension, then
        // txTime exactly as it appears in the URL.
        assertEquals(md5("replay" + "stream1" + m.group(2)), m.group(1));
    }

    private static String encrypt(String json) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("ASCII"), "AES"), new IvParameterSpec(IV.getBytes("ASCII")));
        StringBuilder hex = new StringBuilder();
        // b & 0xff turns a negative byte into 0 to 255, so each byte prints as two lowercase hex
        // digits.
        for (byte b : cipher.doFinal(json.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String md5(String s) throws Exception {
        // BigInteger(1, …) reads the digest as a positive number, and %032x restores the leading
        // zeros it would drop, giving 32 characters.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }
}
