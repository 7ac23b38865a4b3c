package unnamed;

import java.util.Arrays;

/**
 * Append-only buffer of stored stream signals (see {@link NotificationLite}), replayed in order to
 * an observer. The signals are held in {@link #values} up to the first null slot.
 */
public final class NotificationBuffer<T> {

    public Object[] values = new Object[4];
    private int size;

    /** Appends a stored signal. */
    public void add(T value) {
        if (size == values.length) {
            values = Arrays.copyOf(values, size * 2);
        }
        values[size++] = value;
    }

    /**
     * Delivers the buffered signals to {@code observer} in order; returns true, and stops, at a
     * signal that ended the stream.
     */
    public <U> boolean accept(StreamObserver<? super U> observer) {
        for (Object value : values) {
            if (value == null) {
                break;
            }
            if (NotificationLite.<U>accept(value, observer)) {
                return true;
            }
        }
        return false;
    }
}
