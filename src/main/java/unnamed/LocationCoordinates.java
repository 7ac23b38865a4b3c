/*
 * Immutable latitude and longitude pair with value-based equality, hashing and a readable
 * toString.
 */
package unnamed;

/**
 * Holds the coordinates of a location
 */
public final class LocationCoordinates {
    public final double latitude;
    public final double longitude;

    public LocationCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @NeverNull
    @Override
    public final String toString() {
        return "LocationCoordinates(latitude=" + this.latitude + ", longitude=" + this.longitude + ')';
    }

    @Override
    public final int hashCode() {
        // Combines the two Double hashes as latitude*31 + longitude; both come from the double's
        // bit pattern, matching equals.
        int result = java.lang.Double.hashCode(this.latitude) * 31;
        return result + java.lang.Double.hashCode(this.longitude);
    }

    @Override
    public final boolean equals(@MaybeNull Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof LocationCoordinates)) {
            return false;
        }

        LocationCoordinates otherCoordinates = (LocationCoordinates) other;

        // Double.compare rather than == makes NaN equal NaN and 0.0 differ from -0.0, keeping
        // equals consistent with hashCode.
        if (Double.compare(this.latitude, otherCoordinates.latitude) != 0) {
            return false;
        }

        return Double.compare(this.longitude, otherCoordinates.longitude) == 0;
    }
}
