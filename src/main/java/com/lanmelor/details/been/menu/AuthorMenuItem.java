/*
 * Menu entry bean that can be passed in an Intent as a Parcelable, as openMenuItem does for
 * ZiMenTiMenuItemActivity. Its children form a tree of the same type, and writing or reading a
 * parcel walks that tree through CREATOR.
 */
package com.lanmelor.details.been.menu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One menu entry of a self-media account page (tab or bottom menu; a bottom entry may hold
 * sub entries).
 */
public class AuthorMenuItem implements Parcelable {
    private String id;
    private String name;
    private int type;
    private String url;
    private List<AuthorMenuItem> children;

    public AuthorMenuItem() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public List<AuthorMenuItem> getChildren() { return children; }
    public void setChildren(List<AuthorMenuItem> children) { this.children = children; }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later value.
     */
    protected AuthorMenuItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readInt();
        url = in.readString();
        // createTypedArrayList rebuilds each child with CREATOR. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        children = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<AuthorMenuItem> CREATOR = new Creator<AuthorMenuItem>() {
        @Override
        public AuthorMenuItem createFromParcel(Parcel in) {
            return new AuthorMenuItem(in);
        }

        @Override
        public AuthorMenuItem[] newArray(int size) {
            return new AuthorMenuItem[size];
        }
    };
}
