/*
 * Generic single-method contract that produces a value of type T.
 */
package unnamed;

public interface ValueSupplier<T> {

    T get();
}
