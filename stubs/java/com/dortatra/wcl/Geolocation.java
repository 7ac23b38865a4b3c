// Stand-in for the COMLib SDK (not served by any registry): a position published with presence.
package com.dortatra.wcl;

/** A position with its precision (meters); the no-argument one is "no position" and is not valid. */
public class Geolocation {
    private final double latitude;
    private final double longitude;
    private final double precision;
    private final String address;

    public Geolocation() {
        this(Double.NaN, Double.NaN, 0, "");
    }

    public Geolocation(double latitude, double longitude, double precision) {
        this(latitude, longitude, precision, "");
    }

    /** @param address a text describing the position */
    public Geolocation(double latitude, double longitude, double precision, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.precision = precision;
        this.address = address == null ? "" : address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getPrecision() {
        return precision;
    }

    /** Whether this is a position on the earth: latitude within ±90 and longitude within ±180. */
    public boolean isValid() {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
    }

    @Override
    public String toString() {
        return isValid() ? "Geolocation{" + latitude + "," + longitude + " ±" + precision + "m, " + address + "}"
                : "Geolocation{none}";
    }
}
