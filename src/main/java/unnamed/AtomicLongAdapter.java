package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A wrapper class that converts a {@link AtomicLong} instance to/from JSON by delegating the marshalling to a {@link JsonTypeAdapter} for {@link Long} instances.
 */
public final class AtomicLongAdapter extends JsonTypeAdapter {
    /**
     * Reads and writes AtomicLong values by delegating to an adapter for Long.
     */
    public final JsonTypeAdapter delegate;

    public AtomicLongAdapter(JsonTypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonInput in) throws IOException {
        // Accepts any Number the delegate returns and narrows it to long.
        long value = ((Number)this.delegate.read(in)).longValue();
        return new AtomicLong(value);
    }

    @Override
    public final void write(JsonOutput out, Object value) throws IOException {
        // Writes a snapshot of the current value, boxed as Long.
        Long current = ((AtomicLong) value).get();
        this.delegate.write(out, current);
    }
}
