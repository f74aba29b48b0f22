/*
 * Mutable holder for a located position and its address parts. Coordinates default to 0.0 and
 * strings to null until set.
 */
package net.dravator.miniprogram.beans;

import java.util.HashMap;

/**
 * 定位得到的地址
 */
public class MPAddressInfo {

    /**
     * The coordinate setters store values as given, with no range checks.
     */
    private double latitude;
    private double longitude;
    /**
     * Country, street, street number, POI name and the address lines have setters but no getters
     * here. They can be written through this class but not read through it.
     */
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNum;
    private String address;
    private String poiName;
    /**
     * The setter stores the caller's map itself, so later changes the caller makes to that map
     * show through here.
     */
    private HashMap<Integer, String> mAddressLines;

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

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setmAddressLines(HashMap<Integer, String> mAddressLines) {
        this.mAddressLines = mAddressLines;
    }
}
