package unnamed;

/**
 * Gives the time at which the current entries expire; the shared instance is an
 * {@link ExpiryProviderHolder}.
 */
public interface ExpiryProvider {
    /** Expiry time in milliseconds, or 0 or less when nothing expires. */
    long getExpiry();

    /** The shared provider. */
    static ExpiryProvider getInstance() {
        return ExpiryProviderHolder.INSTANCE;
    }
}
