/*
 * Serializable map entry bundling a label, detail text, an Address and latitude and longitude
 * coordinates, all set by the one constructor. Label and address cannot change afterwards, while
 * detail and both coordinates have setters and can be replaced in place.
 */
package com.elmetia.android.bean;

import com.elmetia.android.model.report.data.Address;

import java.io.Serializable;

public class MapImage implements Serializable {

    private String label;
    private String detail;
    private Address address;
    private double latitude;
    private double longitude;

    public MapImage(String label, String detail, Address address, double latitude, double longitude) {
        this.label = label;
        this.detail = detail;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Address getAddress() {
        return address;
    }
}
