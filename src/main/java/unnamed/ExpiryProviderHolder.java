package unnamed;

/**
 * The shared {@link ExpiryProvider}: holds the expiry time last set, 0 while none is set.
 */
public final class ExpiryProviderHolder implements ExpiryProvider {
    static final ExpiryProviderHolder INSTANCE = new ExpiryProviderHolder();

    private volatile long expiry;

    @Override
    public long getExpiry() {
        return expiry;
    }

    /** Sets the expiry time in milliseconds; 0 or less clears it. */
    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }
}
