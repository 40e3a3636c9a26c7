package com.fenralia.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An H5 link entry of the user centre: its type, title and icon (a url or a JSON array of urls),
 * and the link prefixes that are opened with the user's token (token_url).
 */
public class H5LinkItem implements Parcelable {
    private String type;
    private String title;
    private String icon;
    public List<String> token_url = new ArrayList<>();

    public H5LinkItem() {
    }

    protected H5LinkItem(Parcel in) {
        type = in.readString();
        title = in.readString();
        icon = in.readString();
        token_url = in.createStringArrayList();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeStringList(token_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<H5LinkItem> CREATOR = new Creator<H5LinkItem>() {
        @Override
        public H5LinkItem createFromParcel(Parcel in) {
            return new H5LinkItem(in);
        }

        @Override
        public H5LinkItem[] newArray(int size) {
            return new H5LinkItem[size];
        }
    };
}
