/*
 * A mutable holder of a count, a timestamp and an arbitrary value, with no behaviour of its own.
 */
package unnamed;

public final class ValueHolder {
    public int count;
    public long timestamp;
    public Object value;
}
