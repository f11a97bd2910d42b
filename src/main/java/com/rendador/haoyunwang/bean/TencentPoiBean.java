/*
 * Holds one point of interest: a name, an address and a coordinate stored as two doubles.
 */
package com.rendador.haoyunwang.bean;

public class TencentPoiBean {

    public String name;
    public String address;
    /**
     * Doubles default to 0.0 when unset. So an unset coordinate cannot be told apart from a real
     * 0.0 by its value alone.
     */
    public double latitude;
    public double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
}
