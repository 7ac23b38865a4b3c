// Stand-in for the COMLib SDK (not served by any registry): a shared location (RCS geolocation push), sent as a file transfer.
package com.dortatra.wcl;

/**
 * A location shared in a conversation. It travels as a file transfer, so it has the transfer's
 * id, state and participants; the app makes one with {@code new Location()} and the setters to send
 * it.
 */
public class Location extends FileTransferInfo {
    /** What the location is. */
    public enum LocationType {
        LOC_UNKNOWN,
        /** The sender's own position. */
        LOC_OWN_LOCATION,
        /** A named place. */
        LOC_PLACE
    }

    private double latitude;
    private double longitude;
    private float precision;
    private String address;
    private LocationType locationType = LocationType.LOC_UNKNOWN;
    private String locationLabel;

    public Location() {
    }

    /** The location as a stored transfer: the transfer part of {@code transfer} plus the position. */
    public Location(FileTransferInfo transfer, double latitude, double longitude, float precision, String address,
            LocationType locationType, String locationLabel) {
        super(transfer);
        this.latitude = latitude;
        this.longitude = longitude;
        this.precision = precision;
        this.address = address;
        this.locationType = locationType == null ? LocationType.LOC_UNKNOWN : locationType;
        this.locationLabel = locationLabel;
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

    /** Until when a shared live location is valid (ms since the epoch); 0 for no limit. */
    private long validity;

    public long getValidity() {
        return validity;
    }

    public void setValidity(long validity) {
        this.validity = validity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType == null ? LocationType.LOC_UNKNOWN : locationType;
    }

    /** The place's name for a place, otherwise null. */
    public String getLocationLabel() {
        return locationLabel;
    }

    @Override
    public String describeFileTransfer() {
        return super.describeFileTransfer() + "{" + locationType + " " + latitude + "," + longitude + " ±" + precision
                + "m, label=" + locationLabel + ", address=" + address + "}";
    }
}
