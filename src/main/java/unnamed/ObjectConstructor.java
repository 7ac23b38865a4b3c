package unnamed;

/**
 * Produces a new instance each time {@link #get()} is called.
 */
public interface ObjectConstructor<T> {
    T get();
}
