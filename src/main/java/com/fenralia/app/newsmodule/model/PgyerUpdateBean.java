/*
 * Update-check result built on the Pgyer SDK's AppBean and made Parcelable so it can be passed
 * between Android components. It declares its own four version fields, and the overridden
 * accessors read and write those fields rather than any state held by AppBean. Only version name,
 * download URL, version code and release note are written to a Parcel.
 */
package com.fenralia.app.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pgyersdk.update.javabean.AppBean;

public class PgyerUpdateBean extends AppBean implements Parcelable {
    protected String versionName;
    protected String downloadURL;
    protected String versionCode;
    protected String releaseNote;

    public PgyerUpdateBean() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them: name, download URL,
     * code, release note.
     */
    protected PgyerUpdateBean(Parcel in) {
        versionName = in.readString();
        downloadURL = in.readString();
        versionCode = in.readString();
        releaseNote = in.readString();
    }

    public static final Creator<PgyerUpdateBean> CREATOR = new Creator<PgyerUpdateBean>() {
        @Override
        public PgyerUpdateBean createFromParcel(Parcel in) {
            return new PgyerUpdateBean(in);
        }

        @Override
        public PgyerUpdateBean[] newArray(int size) {
            return new PgyerUpdateBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
        dest.writeString(downloadURL);
        dest.writeString(versionCode);
        dest.writeString(releaseNote);
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String getDownloadURL() {
        return downloadURL;
    }

    @Override
    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    @Override
    public String getVersionCode() {
        // The version code is a String, so comparing two codes as strings is lexicographic: "10"
        // sorts before "9".
        return versionCode;
    }

    @Override
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String getReleaseNote() {
        return releaseNote;
    }

    @Override
    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }
}
