/*
 * Carries one picked place as a Serializable bean, so it can travel in an Intent or Bundle as well
 * as be posted. Five text fields and two coordinates are set either one by one or all at once
 * through the full constructor. Every text getter maps null to "", while latitude and longitude
 * are returned exactly as stored.
 */
package hzy.app.networklibrary.basbean;

import java.io.Serializable;

/**
 * A picked place: posted by the address search screen, and stored as the "addressInfo" of a
 * location chat message, so its field names are also JSON names:
 * {"addressName","address","addressProvince","addressCity","addressArea","latitude","longitude"}.
 */
public class SearchAddressEvent implements Serializable {

    /**
     * Text fields start as "". Null can still arrive through a setter or the full constructor, and
     * the getters hide it.
     */
    private String addressName = "";
    private String address = "";
    private String addressProvince = "";
    private String addressCity = "";
    private String addressArea = "";
    /**
     * Doubles default to 0.0, so a place built without coordinates reads as latitude 0, longitude
     * 0 rather than as missing.
     */
    private double latitude;
    private double longitude;

    public String getAddressName() {
        return addressName == null ? "" : addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressProvince() {
        return addressProvince == null ? "" : addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public String getAddressCity() {
        return addressCity == null ? "" : addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressArea() {
        return addressArea == null ? "" : addressArea;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    /**
     * Leaves every text field "" and both coordinates 0.0.
     */
    public SearchAddressEvent() {
    }

    /**
     * Stores each argument exactly as given, null included. For example, new
     * SearchAddressEvent(null, "x", "", "", "", 1.5, 2.5) makes getAddressName return "" and
     * getLatitude return 1.5.
     */
    public SearchAddressEvent(String addressName, String address, String addressProvince, String addressCity,
                              String addressArea, double latitude, double longitude) {
        this.addressName = addressName;
        this.address = address;
        this.addressProvince = addressProvince;
        this.addressCity = addressCity;
        this.addressArea = addressArea;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
