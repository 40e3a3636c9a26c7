/*
 * Builds signed playback URLs for two CDN schemes. EncrptMode decrypts an AES-CBC string into a
 * JSON array and maps its first object to an AuthMode. The encode overloads take that AuthMode and
 * dispatch on its code field to the Ali or Tx signing routine. Each routine computes an expiry
 * from invalidTime and the current clock, then signs according to encryptMode. Errors are printed
 * rather than thrown.
 */
package com.fenralia.app.cloud.ijkplayersdk.auth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.fenralia.app.cloud.ijkplayersdk.auth.tx.TxURLAuth;

import org.json.JSONArray;

public class URLAuth {
    public static final String TXCDN = "txcdn";
    public static final String AliCDN = "alicdn";

    /**
     * Returns null when aesCode is empty or when decryption or parsing fails. Only the first
     * element of the decrypted array is read, so "[{a},{b}]" yields the AuthMode built from {a}.
     */
    public static AuthMode EncrptMode(String aesCode, String aesServerKey, String AesServerParamsKey) {
        if (TextUtils.isEmpty(aesCode)) return null;

        AuthMode mAuthMode = null;
        try {
            String aesJson = AesCBC.getInstance().decrypt(aesCode, "UTF-8",
                    aesServerKey, AesServerParamsKey, false);
            JSONArray deParrams = new JSONArray(aesJson);
            mAuthMode = JSONObject.parseObject(deParrams.optJSONObject(0).toString(), AuthMode.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAuthMode;
    }

    /**
     * 链接授权
     * @param authMode AuthMode
     * @param url      url
     */
    public final static String encode(AuthMode authMode, String url) {
        return encode(authMode, url, false, false);
    }

    /**
     * 链接授权
     * @param authMode AuthMode
     * @param url      url
     * @param isLive   是否是直播
     */
    public final static String encode(AuthMode authMode, String url, boolean isLive) {
        return encode(authMode, url, isLive, false);
    }

    /**
     * 链接授权
     * @param authMode AuthMode
     * @param url      url
     * @param isLive   是否是直播
     * @param include  是否回看
     */
    public final static String encode(AuthMode authMode, String url, boolean isLive, boolean include) {
        String exitUrl = url;
        // Only the exact string "true" turns signing on. A null authMode, any other openChain
        // value, or a code matching neither constant returns the url unchanged.
        boolean isOpen = authMode != null && "true".equals(authMode.getOpenChain());
        if (!isOpen) return exitUrl;

        String code = authMode.getCode();
        if (AliCDN.equals(code)) {//阿里云
            exitUrl = doaliAuth(authMode, url);
        } else if (TXCDN.equals(code)) {//腾讯云
            exitUrl = doTxCdnAuth(authMode, url, isLive, include);
        }

        return exitUrl;
    }

    /**
     * Returns "" rather than the original url when encryptMode is not A, B or C, or when
     * invalidTime is not a parsable long.
     */
    private static String doaliAuth(AuthMode aesModel, String url) {
        String mUrlauth = "";
        String encryptMode = aesModel.getEncryptMode();
        String encryptMd5Key = aesModel.getEncryptKey();
        String invalidTime = aesModel.getInvalidTime();
        try {
            // The expiry is current epoch milliseconds plus invalidTime, e.g. "3600" at clock
            // 1000000 gives 1003600. It is passed to every mode as a decimal string.
            long expName = Long.valueOf(invalidTime) + System.currentTimeMillis();
            if ("A".equals(encryptMode)) {
                mUrlauth = AliURLAuth.encodeModeA(url, expName + "", "0", "0", encryptMd5Key);
            } else if ("B".equals(encryptMode)) {
                mUrlauth = AliURLAuth.encodeModeB(url, expName + "", encryptMd5Key);
            } else if ("C".equals(encryptMode)) {
                mUrlauth = AliURLAuth.encodeModeC(url, expName + "", encryptMd5Key, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mUrlauth;
    }

    /**
     * Passes false for both flags, so calls through here always take the encryptMode branch and
     * never a live key.
     */
    private static String doTxCdnAuth(AuthMode aesModel, String url) {
        return doTxCdnAuth(aesModel, url, false, false);
    }

    private static String doTxCdnAuth(AuthMode aesModel, String url, boolean isLive, boolean include) {
        String mUrlauth = "";
        String encryptMode = aesModel.getEncryptMode();
        String encryptMd5Key = aesModel.getEncryptKey();
        String invalidTime = aesModel.getInvalidTime();
        try {
            // A non-numeric or null invalidTime throws here, leaving the result as "".
            long expName = Long.valueOf(invalidTime) + System.currentTimeMillis();

            // Live URLs ignore encryptMode and encryptKey. They use the replay key when include is
            // true and the live key otherwise.
            if (isLive) {
                String encryptKey;
                if (include) encryptKey = aesModel.getReplayEncryptKey();
                else encryptKey = aesModel.getLiveEncryptKey();

                mUrlauth = TxURLAuth.liveUrlParse(url, expName + "", encryptKey);
            } else {
                // The non-live path accepts modes A through D, one more than the Ali path. Any
                // other mode leaves the result as "".
                if ("A".equals(encryptMode)) {
                    mUrlauth = TxURLAuth.encodeModeA(url, expName + "", "0", "0", encryptMd5Key);
                } else if ("B".equals(encryptMode)) {
                    mUrlauth = TxURLAuth.encodeModeB(url, expName + "", encryptMd5Key);
                } else if ("C".equals(encryptMode)) {
                    mUrlauth = TxURLAuth.encodeModeC(url, expName + "", encryptMd5Key);
                } else if ("D".equals(encryptMode)) {
                    mUrlauth = TxURLAuth.encodeModeD(url, expName + "", encryptMd5Key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mUrlauth;
    }
}
