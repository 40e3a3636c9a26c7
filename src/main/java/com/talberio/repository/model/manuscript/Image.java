/*
 * A picture URL with its note, one entry of a photo-group article. Manuscript keeps a list of
 * these and parcels them with writeTypedList and Image.CREATOR.
 */
package com.talberio.repository.model.manuscript;

import android.os.Parcel;
import android.os.Parcelable;

/** One picture of a photo-group article: its URL and note. */
public class Image implements Parcelable {
    private String image;
    private String note;

    /**
     * Both values may be null; nothing is checked here.
     */
    public Image(String image, String note) {
        this.image = image;
        this.note = note;
    }

    /**
     * Reads image, then note, the order writeToParcel writes them.
     */
    protected Image(Parcel in) {
        image = in.readString();
        note = in.readString();
    }

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(note);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
