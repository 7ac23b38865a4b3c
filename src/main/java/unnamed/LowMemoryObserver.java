package unnamed;

/**
 * Told when the system runs low on memory, so that caches can be emptied.
 */
public interface LowMemoryObserver {
    void onLowMemory();
}
