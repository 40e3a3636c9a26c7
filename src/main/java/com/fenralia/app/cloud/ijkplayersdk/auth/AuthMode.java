package com.fenralia.app.cloud.ijkplayersdk.auth;

/**
 * CDN URL-signing settings decrypted from a media item's auth code (URLAuth.EncrptMode): the CDN (code "alicdn" or
 * "txcdn"), whether signing is on (openChain "true"), the signing type (encryptMode A/B/C/D), the keys for VOD, live
 * and replay URLs and the validity added to the current time (invalidTime, milliseconds).
 */
public class AuthMode {
    private String code;
    private String openChain;
    private String encryptMode;
    private String encryptKey;
    private String liveEncryptKey;
    private String replayEncryptKey;
    private String invalidTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOpenChain() {
        return openChain;
    }

    public void setOpenChain(String openChain) {
        this.openChain = openChain;
    }

    public String getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getLiveEncryptKey() {
        return liveEncryptKey;
    }

    public void setLiveEncryptKey(String liveEncryptKey) {
        this.liveEncryptKey = liveEncryptKey;
    }

    public String getReplayEncryptKey() {
        return replayEncryptKey;
    }

    public void setReplayEncryptKey(String replayEncryptKey) {
        this.replayEncryptKey = replayEncryptKey;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }
}
