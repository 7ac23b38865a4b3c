package unnamed;

/**
 * Creates instances of a type for which one was registered.
 */
public interface InstanceCreator<T> {
    T create();
}
