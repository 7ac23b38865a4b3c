package unnamed;

/**
 * The same handle as {@link Disposable}, under the name push sources hand to their observers.
 */
public interface DisposableHandle extends Disposable {
}
