/*
 * Plain holder for one located position and its reverse-geocoded address.
 */
package com.dravator.basic.common.http.bean;

/**
 * 定位结果
 */
public class AddressInfo {

    /**
     * Defaults to 0.0 until set, which cannot be told apart from a real zero coordinate.
     */
    private double latitude;
    private double longitude;
    /** 反查得到的地址，查不到时为 null */
    private String address;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
