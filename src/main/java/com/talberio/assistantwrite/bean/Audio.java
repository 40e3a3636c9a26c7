/*
 * Carries one audio item between screens as a Parcelable, holding five strings that are written to
 * and read from a Parcel. AudioLibraryFragment fills a list of these from a paged library
 * response, shows title and duration per row, and passes the tapped one to its host.
 */
package com.talberio.assistantwrite.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio of the material libraries (api/convergent/material/audio and vms-audio): title, play
 * URL, duration in whole seconds and the id the article refers to it by.
 */
public class Audio implements Parcelable {
    private String id;
    private String title;
    private String viewAudioUrl;
    private String durationTime;
    private String contentSourceId;

    public Audio() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both places together.
     */
    protected Audio(Parcel in) {
        id = in.readString();
        title = in.readString();
        viewAudioUrl = in.readString();
        // Kept as text; AudioLibraryFragment parses it as whole seconds and shows nothing when it
        // is not a number.
        durationTime = in.readString();
        contentSourceId = in.readString();
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getViewAudioUrl() { return viewAudioUrl; }
    public void setViewAudioUrl(String viewAudioUrl) { this.viewAudioUrl = viewAudioUrl; }
    public String getDurationTime() { return durationTime; }
    public void setDurationTime(String durationTime) { this.durationTime = durationTime; }
    public String getContentSourceId() { return contentSourceId; }
    public void setContentSourceId(String contentSourceId) { this.contentSourceId = contentSourceId; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(viewAudioUrl);
        dest.writeString(durationTime);
        dest.writeString(contentSourceId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android rebuilds instances through this static field by name, so it must stay public and
     * static.
     */
    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            return new Audio(in);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };
}
