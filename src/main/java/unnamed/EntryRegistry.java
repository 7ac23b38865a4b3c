package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Registry of the feature entries in use; readers and writers synchronize on {@link #entries}.
 */
public final class EntryRegistry {
    public final Set<FeatureEntry> entries = new HashSet<>();
}
