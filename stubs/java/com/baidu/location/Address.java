// Stand-in for the Baidu Location SDK (BaiduLBS location jar, not served by any registry): a reverse-geocoded address. Built with Address.Builder; address is the whole text.
package com.baidu.location;

/**
 * Carries fewer fields than the SDK's Address, which also holds codes such as countryCode,
 * cityCode and adcode.
 */
public final class Address {
    public final String country;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;
    public final String address;

    private Address(Builder builder) {
        country = builder.country;
        province = builder.province;
        city = builder.city;
        district = builder.district;
        street = builder.street;
        streetNumber = builder.streetNumber;
        if (builder.address != null) {
            address = builder.address;
        } else {
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{country, province, city, district, street, streetNumber}) {
                if (part != null) text.append(part);
            }
            address = text.toString();
        }
    }

    public static class Builder {
        private String country;
        private String province;
        private String city;
        private String district;
        private String street;
        private String streetNumber;
        private String address;

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Builder streetNumber(String streetNumber) {
            this.streetNumber = streetNumber;
            return this;
        }

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
