package unnamed;

/**
 * Owner of a {@link TimestampedEntry}; its callers use only the type.
 */
public interface EntryOwner {
}
