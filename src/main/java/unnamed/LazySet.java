/*
 * Builds its set of instances on the first get(), from the provider set, using double-checked
 * locking on volatile fields.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LazySet<T> implements InstanceSource {
    public volatile Set<InstanceSource<T>> providers;
    public volatile Set<T> instances;

    @Override
    public final Object get() {
        // After the first build, instances is non-null and later calls skip the lock. providers
        // must be non-null before that first call.
        if (this.instances == null) {
            synchronized (this) {
                if (this.instances == null) {
                    // Duplicate instances from different providers collapse into one entry.
                    final Set<T> set = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    synchronized (this) {
                        final Iterator<InstanceSource<T>> iterator = this.providers.iterator();
                        while (iterator.hasNext()) {
                            set.add(iterator.next().get());
                        }
                        this.instances = set;
                        // Providers are dropped once built, so each provider's get() runs only
                        // during that single build.
                        this.providers = null;
                    }
                }
            }
        }
        // Callers receive a read-only view of the built set.
        return Collections.unmodifiableSet(this.instances);
    }

    public LazySet() {
        throw null;
    }

    public LazySet(int ignored) {}
}
