package unnamed;

import java.util.Date;

/**
 * One row of the NETWORK_RATING table: how well calls went on a Wi-Fi network (by SSID) at a
 * place, whether the network is whitelisted, and the last measured call quality (MOS).
 */
public class NetworkRating {

    /** The row id (column _id), or null before the row is stored. */
    private Long id;
    private String ssid;
    private double latitude;
    private double longitude;
    private boolean hasLocation;
    private boolean whitelisted;
    private float rating;
    private int successiveCallCount;
    private Date mosMeasuredAt;
    private float mosMeasured;
    private String address;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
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

    /** Whether latitude and longitude hold the place where the network was rated. */
    public boolean getHasLocation() {
        return hasLocation;
    }

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    public boolean getWhitelisted() {
        return whitelisted;
    }

    public void setWhitelisted(boolean whitelisted) {
        this.whitelisted = whitelisted;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    /** How many calls in a row reached the current rating. */
    public int getSuccessiveCallCount() {
        return successiveCallCount;
    }

    public void setSuccessiveCallCount(int successiveCallCount) {
        this.successiveCallCount = successiveCallCount;
    }

    /** When the call quality was last measured, or null if never. */
    public Date getMosMeasuredAt() {
        return mosMeasuredAt;
    }

    public void setMosMeasuredAt(Date mosMeasuredAt) {
        this.mosMeasuredAt = mosMeasuredAt;
    }

    public float getMosMeasured() {
        return mosMeasured;
    }

    public void setMosMeasured(float mosMeasured) {
        this.mosMeasured = mosMeasured;
    }

    /** The street address of the place, or null while it is not resolved. */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "NetworkRating{id=" + id + ", ssid=" + ssid + ", hasLocation=" + hasLocation
                + ", whitelisted=" + whitelisted + ", rating=" + rating
                + ", successiveCallCount=" + successiveCallCount + ", mosMeasuredAt=" + mosMeasuredAt
                + ", mosMeasured=" + mosMeasured + ", address=" + address + "}";
    }
}
