/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no reachable registry serves.
 * Here: the postal address of a fix, filled from android.location.Geocoder where it answers.
 */
package com.baidu.location;

public final class Address {
    public final String country;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;
    public final String address;

    public Address(String country, String province, String city, String district, String street,
                   String streetNumber, String address) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.address = address;
    }
}
