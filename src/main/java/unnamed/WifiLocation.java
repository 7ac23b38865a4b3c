/*
 * Holds one Wi-Fi calling network and the circular area where it is used, a radius around a
 * latitude and longitude; being Serializable, it can be passed whole between screens.
 */
package unnamed;

import java.io.Serializable;

/** A Wi-Fi network known to Wi-Fi calling, with the place where it is used. */
public class WifiLocation implements Serializable {
    /**
     * A boxed Long, so it can be null; id, address and enabled stay public and changeable after
     * construction.
     */
    public Long id;
    public String address;
    public boolean enabled;
    /**
     * Name, radius and position are fixed by the constructor and read only through the getters.
     */
    private final String name;
    private final float radius;
    private final double latitude;
    private final double longitude;

    public WifiLocation(Long id, String name, String address, boolean enabled, float radius, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.enabled = enabled;
        this.radius = radius;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public float getRadius() {
        return radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
