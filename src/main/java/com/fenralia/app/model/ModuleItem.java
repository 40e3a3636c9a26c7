/*
 * Describes one navigation entry as a Parcelable. The two constructors differ only in the icon
 * source: one takes drawable resource ids, the other local drawable names, and each leaves the
 * other pair at its default (0 or null). No constructor sets navigate, so it must be assigned
 * afterwards. writeToParcel and the Parcel constructor carry all ten fields in one fixed order,
 * with navigate as a nested Parcelable.
 */
package com.fenralia.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.reslib.enums.Navigate;

/**
 * One entry of the home navigation (bottom tab or menu row): its name, its category type, its
 * normal / checked icons (as drawable ids, local drawable names or urls), whether the icon is
 * shown big, and the navigation it opens.
 */
public class ModuleItem implements Parcelable {
    public String name;
    public String type;
    public int imgNormalResId;
    public int imgPressResId;
    public String imgNormalLocalPath;
    public String imgPressLocalPath;
    public String imgNormalUrl;
    public String imgPressUrl;
    public boolean isBigIco;
    public Navigate navigate;

    /**
     * Resource-id form; imgNormalLocalPath and imgPressLocalPath stay null.
     */
    public ModuleItem(String name, int imgNormalResId, int imgPressResId, String imgNormalUrl, String imgPressUrl, String type, boolean isBigIco) {
        this.name = name;
        this.imgNormalResId = imgNormalResId;
        this.imgPressResId = imgPressResId;
        this.imgNormalUrl = imgNormalUrl;
        this.imgPressUrl = imgPressUrl;
        this.type = type;
        this.isBigIco = isBigIco;
    }

    /**
     * Local-name form; imgNormalResId and imgPressResId stay 0.
     */
    public ModuleItem(String name, String imgNormalLocalPath, String imgPressLocalPath, String imgNormalUrl, String imgPressUrl, String type, boolean isBigIco) {
        this.name = name;
        this.imgNormalLocalPath = imgNormalLocalPath;
        this.imgPressLocalPath = imgPressLocalPath;
        this.imgNormalUrl = imgNormalUrl;
        this.imgPressUrl = imgPressUrl;
        this.type = type;
        this.isBigIco = isBigIco;
    }

    protected ModuleItem(Parcel in) {
        name = in.readString();
        type = in.readString();
        imgNormalResId = in.readInt();
        imgPressResId = in.readInt();
        imgNormalLocalPath = in.readString();
        imgPressLocalPath = in.readString();
        imgNormalUrl = in.readString();
        imgPressUrl = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false, matching writeToParcel.
        isBigIco = in.readByte() != 0;
        // Navigate's class loader is needed to rebuild the nested parcelable. A navigate written
        // as null comes back as null.
        navigate = in.readParcelable(Navigate.class.getClassLoader());
    }

    /**
     * The write order must match the Parcel constructor field for field. A new field has to be
     * added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(imgNormalResId);
        dest.writeInt(imgPressResId);
        dest.writeString(imgNormalLocalPath);
        dest.writeString(imgPressLocalPath);
        dest.writeString(imgNormalUrl);
        dest.writeString(imgPressUrl);
        dest.writeByte((byte) (isBigIco ? 1 : 0));
        dest.writeParcelable(navigate, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModuleItem> CREATOR = new Creator<ModuleItem>() {
        @Override
        public ModuleItem createFromParcel(Parcel in) {
            return new ModuleItem(in);
        }

        @Override
        public ModuleItem[] newArray(int size) {
            return new ModuleItem[size];
        }
    };
}
