package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields of a message that its reader does not know, kept by tag with their values so that they
 * can be written back unchanged. Frozen sets refuse changes.
 */
public final class UnknownFields {

    private final List<Integer> tags = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private boolean mutable = true;

    /** Keeps {@code value} under {@code tag}. */
    public void add(int tag, Object value) {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
        tags.add(tag);
        values.add(value);
    }

    public int size() {
        return tags.size();
    }

    public int getTag(int index) {
        return tags.get(index);
    }

    public Object getValue(int index) {
        return values.get(index);
    }

    /** Freezes the set. */
    public void makeImmutable() {
        mutable = false;
    }
}
