// Stand-in for the Pgyer (蒲公英) SDK's com.pgyersdk.update.javabean.AppBean (not served by any
// registry): the update package info the app reads (version name/code, download URL, release note).
package com.pgyersdk.update.javabean;

public class AppBean {

    private String versionName;
    private String downloadURL;
    private String versionCode;
    private String releaseNote;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }
}
