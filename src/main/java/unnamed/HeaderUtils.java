/*
 * Pulls the charset and caching facts out of a header map, matching header names regardless of
 * case. Both public methods use the private case-insensitive lookup. parseCacheEntry also uses
 * parseDate for the Date and Expires values, where an absent or unreadable date reads as 0.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads HTTP response headers.
 */
public final class HeaderUtils {

    /** Charset of a body whose Content-Type names none (the HTTP/1.1 default). */
    public static final String DEFAULT_CHARSET = "ISO-8859-1";

    private HeaderUtils() {
    }

    /** The charset the Content-Type header names, else {@link #DEFAULT_CHARSET}. */
    public static String getCharset(Map<String, String> headers) {
        String contentType = get(headers, "Content-Type");
        if (contentType != null) {
            // Index 0 is the media type, so parameters start at 1. For example, 'text/html;
            // charset="UTF-8"' gives UTF-8 once the value is trimmed and its quotes are removed.
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return DEFAULT_CHARSET;
    }

    /**
     * The caching facts of {@code response}, from its Date, Cache-Control, Expires and ETag
     * headers; null when Cache-Control forbids caching.
     */
    public static HttpCacheHeaders parseCacheEntry(RawNetworkResponse response) {
        // Expiry is measured from the local clock; the server's Date is used only as the base of
        // the Expires offset.
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = parseDate(get(headers, "Date"));
        long maxAgeSeconds = -1;
        String cacheControl = get(headers, "Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim().toLowerCase(Locale.US);
                // Either directive anywhere in the list makes the result null, even when it comes
                // after a max-age token.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                }
                if (token.startsWith("max-age=")) {
                    try {
                        maxAgeSeconds = Long.parseLong(token.substring("max-age=".length()));
                    } catch (NumberFormatException ignored) {
                        // An unreadable max-age counts as absent.
                    }
                }
            }
        }
        long expiresAt = 0;
        // max-age takes precedence over Expires, so max-age=60 gives now + 60000 ms. Expires
        // counts only as an offset from Date: Date 10:00 and Expires 10:05 give now + 300000 ms.
        // Without a usable Date, or with Expires before it, expiresAt stays 0.
        if (maxAgeSeconds >= 0) {
            expiresAt = now + maxAgeSeconds * 1000L;
        } else {
            long expires = parseDate(get(headers, "Expires"));
            if (serverDate > 0 && expires >= serverDate) {
                expiresAt = now + (expires - serverDate);
            }
        }
        return new HttpCacheHeaders(get(headers, "ETag"), serverDate, expiresAt);
    }

    private static String get(Map<String, String> headers, String name) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // The first matching entry is returned, so if two names differ only in case, the map's
            // iteration order decides which one wins.
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** Milliseconds of an RFC 1123 date, or 0 when absent or unreadable. */
    private static long parseDate(String value) {
        if (value == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
