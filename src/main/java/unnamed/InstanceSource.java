package unnamed;

/**
 * Supplies an instance of {@code T} each time it is asked.
 */
public interface InstanceSource<T> {
    T get();
}
