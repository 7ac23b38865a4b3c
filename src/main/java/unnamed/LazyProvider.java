package unnamed;

/**
 * Gives a value that is made only when first asked for.
 */
public interface LazyProvider<T> {
    T get();
}
