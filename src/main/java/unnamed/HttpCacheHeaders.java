package unnamed;

/**
 * What a response's headers say about caching it: its entity tag, the server's date and until when
 * it may be served from a cache without asking the server again (0 when it may not be cached).
 */
public final class HttpCacheHeaders {

    public final String etag;
    public final long serverDate;
    public final long expiresAt;

    public HttpCacheHeaders(String etag, long serverDate, long expiresAt) {
        this.etag = etag;
        this.serverDate = serverDate;
        this.expiresAt = expiresAt;
    }

    /** True while the cached response may still be served, at time {@code now} in milliseconds. */
    public boolean isFresh(long now) {
        return expiresAt > now;
    }
}
