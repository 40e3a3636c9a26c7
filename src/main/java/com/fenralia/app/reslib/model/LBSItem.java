/*
 * Holds one city entry of a location-based navigation and moves it through a Parcel, including its
 * nested StyleOther and AfpAdCatalog. The two static helpers work as a pair: getLBSCityName picks
 * the province, city or district from a Baidu location Address, and matchCityFromList finds the
 * entry whose city_name fits that text.
 */
package com.fenralia.app.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.location.Address;
import com.fenralia.app.reslib.enums.AfpAdCatalog;
import com.fenralia.app.reslib.enums.StyleOther;

import java.io.Serializable;
import java.util.List;

/**
 * One city of a location-based (LBS) navigation: the column (city_nid, category, style, ad) that
 * replaces the navigation (navigate_id) when the user is in, or picks, that city.
 * JSON: {"navigate_id":"","city_name":"","city_nid":"","name":"","category":"","style":0,
 * "style_other":{},"ad":{}}.
 */
public class LBSItem implements Parcelable, Serializable {
    private String navigate_id;
    private String city_name;
    private String city_nid;
    private String name;
    private String category;
    private int style;
    private StyleOther style_other;
    private AfpAdCatalog ad;

    public LBSItem() {
    }

    /**
     * Fields are read in the exact order writeToParcel writes them; the nested objects use their
     * own class loaders so readParcelable can find their CREATOR.
     */
    protected LBSItem(Parcel in) {
        navigate_id = in.readString();
        city_name = in.readString();
        city_nid = in.readString();
        name = in.readString();
        category = in.readString();
        style = in.readInt();
        style_other = in.readParcelable(StyleOther.class.getClassLoader());
        ad = in.readParcelable(AfpAdCatalog.class.getClassLoader());
    }

    public static final Creator<LBSItem> CREATOR = new Creator<LBSItem>() {
        @Override
        public LBSItem createFromParcel(Parcel in) {
            return new LBSItem(in);
        }

        @Override
        public LBSItem[] newArray(int size) {
            return new LBSItem[size];
        }
    };

    /**
     * The part of the address an LBS navigation matches on: lbs_ide 1 the province, 3 the
     * district, otherwise the city; null without an address.
     */
    public static String getLBSCityName(Address address, int lbs_ide) {
        // Without an address there is nothing to match, so callers get null, which
        // matchCityFromList also treats as no match.
        if (address == null) {
            return null;
        }
        // Any lbs_ide other than 1 or 3, such as 2 or 0, falls through to the city level.
        switch (lbs_ide) {
            case 1:
                return address.province;
            case 3:
                return address.district;
            default:
                return address.city;
        }
    }

    /**
     * The first item whose city name is the given name, or its short form ("深圳" for "深圳市");
     * null when none matches.
     */
    public static LBSItem matchCityFromList(List<LBSItem> items, String city) {
        if (items == null || TextUtils.isEmpty(city)) {
            return null;
        }
        // The first fitting entry wins, so list order decides between two entries whose names
        // share a prefix.
        for (LBSItem item : items) {
            String name = item.getCity_name();
            // Three tests in turn: exact match; city starts with name, e.g. city 深圳市 and name 深圳;
            // name starts with city, e.g. city 深圳 and name 深圳市. Entries with an empty city_name
            // are skipped.
            if (!TextUtils.isEmpty(name) && (city.equals(name) || city.startsWith(name) || name.startsWith(city))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the same field as getNavigate_id.
     */
    public String getNavigateId() {
        return navigate_id;
    }

    public void setNavigate_id(String navigate_id) {
        this.navigate_id = navigate_id;
    }

    public String getNavigate_id() {
        return navigate_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_nid() {
        return city_nid;
    }

    public void setCity_nid(String city_nid) {
        this.city_nid = city_nid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public StyleOther getStyle_other() {
        return style_other;
    }

    public void setStyle_other(StyleOther style_other) {
        this.style_other = style_other;
    }

    public AfpAdCatalog getAd() {
        return ad;
    }

    public void setAd(AfpAdCatalog ad) {
        this.ad = ad;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: five strings, the style int, then the two nested objects.
        dest.writeString(navigate_id);
        dest.writeString(city_name);
        dest.writeString(city_nid);
        dest.writeString(name);
        dest.writeString(category);
        dest.writeInt(style);
        // Nested objects are written with the same flags; a null style_other or ad is written as
        // null and reads back as null.
        dest.writeParcelable(style_other, flags);
        dest.writeParcelable(ad, flags);
    }
}
