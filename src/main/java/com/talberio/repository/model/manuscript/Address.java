/*
 * A mutable bean for an article's place: a free-text address, the country, province, city and
 * county, and coordinates, all kept as strings. It is built empty and filled with setters, or
 * rebuilt from a parcel through CREATOR. writeToParcel and the Parcel constructor handle the seven
 * fields in the same fixed order.
 */
package com.talberio.repository.model.manuscript;

import android.os.Parcel;
import android.os.Parcelable;

/** The scene (place) of an article. */
public class Address implements Parcelable {
    private String address;
    private String country;
    private String province;
    private String city;
    private String county;
    /**
     * Coordinates are kept as text, not numbers, so they pass through unchanged and are never
     * parsed here.
     */
    private String latitude;
    private String longitude;

    public Address() {
    }

    /**
     * The order here must stay in step with writeToParcel; adding a field means adding it at the
     * same position in both.
     */
    protected Address(Parcel in) {
        address = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCounty() { return county; }
    public void setCounty(String county) { this.county = county; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild an Address, for example as the scene of a
     * parcelled Manuscript.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
