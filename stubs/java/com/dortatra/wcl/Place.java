// Stand-in for the COMLib SDK (not served by any registry): a named place to share or keep as a favourite.
package com.dortatra.wcl;

/** A place: a name, an address and its position. */
public class Place {
    /** The id of a kept place, or -1. */
    private long id = -1;
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    private float precision;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    /** The radius of uncertainty, in meters. */
    public float getPrecision() {
        return precision;
    }

    public void setPrecision(float precision) {
        this.precision = precision;
    }

    @Override
    public String toString() {
        return "Place{name=" + name + ", address=" + address + ", " + latitude + "," + longitude + " ±" + precision
                + "m}";
    }
}
