package unnamed;

/**
 * A key/value cache store, shared through {@link CacheHolder}; its callers use only the type.
 */
public interface CacheStore {
}
