/*
 * Holds the five text fields an editor filled on an article and carries them through an Android
 * Parcel. The protected Parcel constructor reads them back in the same order writeToParcel writes
 * them, and CREATOR calls that constructor. All five are Strings, so a null field stays null after
 * the round trip.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra fields an editor filled on an article ("customColumns", read with fastjson): the list
 * label, the share logo, the author / editor lines and whether the Qinghai style is used.
 */
public class CustomColumns implements Parcelable {
    private String listTag;
    private String share_logo;
    /**
     * Shown together with qinghaiEditor only when isQinghaiStyle marks the article.
     */
    private String qinghaiAuthor;
    private String qinghaiEditor;
    /**
     * Kept as text: compare it with "1" rather than parsing it as a number.
     */
    private String isQinghaiStyle;

    public CustomColumns() {
    }

    /**
     * The order must match writeToParcel exactly. Swapping two of these Strings raises no error
     * but silently moves values into the wrong fields, for example the author into the editor.
     */
    protected CustomColumns(Parcel in) {
        listTag = in.readString();
        share_logo = in.readString();
        qinghaiAuthor = in.readString();
        qinghaiEditor = in.readString();
        isQinghaiStyle = in.readString();
    }

    public String getListTag() {
        return listTag;
    }

    public void setListTag(String listTag) {
        this.listTag = listTag;
    }

    public String getShare_logo() {
        return share_logo;
    }

    public void setShare_logo(String share_logo) {
        this.share_logo = share_logo;
    }

    public String getQinghaiAuthor() {
        return qinghaiAuthor;
    }

    public void setQinghaiAuthor(String qinghaiAuthor) {
        this.qinghaiAuthor = qinghaiAuthor;
    }

    public String getQinghaiEditor() {
        return qinghaiEditor;
    }

    public void setQinghaiEditor(String qinghaiEditor) {
        this.qinghaiEditor = qinghaiEditor;
    }

    /** "1": the article is shown in the Qinghai detail style (author and editor lines). */
    public String getIsQinghaiStyle() {
        return isQinghaiStyle;
    }

    public void setIsQinghaiStyle(String isQinghaiStyle) {
        this.isQinghaiStyle = isQinghaiStyle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used. New fields must be added at the same position in the constructor.
        dest.writeString(listTag);
        dest.writeString(share_logo);
        dest.writeString(qinghaiAuthor);
        dest.writeString(qinghaiEditor);
        dest.writeString(isQinghaiStyle);
    }

    @Override
    public int describeContents() {
        // 0 because there are no file descriptors among the fields.
        return 0;
    }

    public static final Creator<CustomColumns> CREATOR = new Creator<CustomColumns>() {
        @Override
        public CustomColumns createFromParcel(Parcel in) {
            return new CustomColumns(in);
        }

        @Override
        public CustomColumns[] newArray(int size) {
            // Parcel uses this when it reads an array. Every slot starts as null.
            return new CustomColumns[size];
        }
    };
}
