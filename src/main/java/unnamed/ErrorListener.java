package unnamed;

/**
 * Receives an error; the throwable may be null when no cause is known.
 */
public interface ErrorListener {
    void handleError(@MaybeNull Throwable it);
}
