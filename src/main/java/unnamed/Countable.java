/*
 * Implemented by objects that report a count through a single getter.
 */
package unnamed;

public interface Countable {
    int getCount();
}
