// Stand-in for the COMLib SDK (not served by any registry): RFC 5870 geo URI (geo:lat,lon[,alt][;u=accuracy]).
package com.dortatra.wcl;

import java.math.BigDecimal;
import java.util.Locale;

/** A WGS-84 location written as an RFC 5870 {@code geo:} URI. */
public class GeoURI {
    private final double latitude;
    private final double longitude;
    /** Altitude in metres and uncertainty in metres, NaN when not given. */
    private final double altitude;
    private final double accuracy;

    public GeoURI(double latitude, double longitude) {
        this(latitude, longitude, Double.NaN, Double.NaN);
    }

    private GeoURI(double latitude, double longitude, double altitude, double accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
    }

    /**
     * Parses {@code geo:lat,lon[,alt][;crs=wgs84][;u=accuracy][;other params]}, case-insensitively.
     * Returns null when the text is not such a URI or names another coordinate system.
     */
    public static GeoURI parse(String text) {
        if (text == null || !text.trim().toLowerCase(Locale.ROOT).startsWith("geo:")) {
            return null;
        }
        String[] parts = text.trim().substring(4).split(";", -1);
        String[] coordinates = parts[0].split(",", -1);
        if (coordinates.length < 2 || coordinates.length > 3) {
            return null;
        }
        double accuracy = Double.NaN;
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i].toLowerCase(Locale.ROOT);
            if (param.startsWith("crs=") && !param.equals("crs=wgs84")) {
                return null;
            }
            if (param.startsWith("u=")) {
                accuracy = number(param.substring(2));
                if (Double.isNaN(accuracy) || accuracy < 0) {
                    return null;
                }
            }
        }
        double latitude = number(coordinates[0]);
        double longitude = number(coordinates[1]);
        double altitude = coordinates.length == 3 ? number(coordinates[2]) : Double.NaN;
        if (coordinates.length == 3 && Double.isNaN(altitude)) {
            return null;
        }
        GeoURI uri = new GeoURI(latitude, longitude, altitude, accuracy);
        return uri.isValid() ? uri : null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Latitude within [-90, 90] and longitude within [-180, 180]. */
    public boolean isValid() {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
    }

    /** The location as {@code geo:lat,lon[,alt][;u=accuracy]}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("geo:").append(format(latitude)).append(',').append(format(longitude));
        if (!Double.isNaN(altitude)) {
            sb.append(',').append(format(altitude));
        }
        if (!Double.isNaN(accuracy)) {
            sb.append(";u=").append(format(accuracy));
        }
        return sb.toString();
    }

    private static double number(String text) {
        String trimmed = text.trim();
        if (!trimmed.matches("-?[0-9]+(\\.[0-9]+)?")) {
            return Double.NaN;
        }
        return Double.parseDouble(trimmed);
    }

    private static String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        String text = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
        return text.equals("-0") ? "0" : text;
    }
}
