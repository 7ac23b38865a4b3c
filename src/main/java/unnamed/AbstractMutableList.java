package unnamed;

import java.util.AbstractList;

/**
 * Base of lists that can be frozen: while {@link #mutable} is false, changes must be refused, which
 * subclasses do by calling {@link #ensureMutable()} first.
 */
public abstract class AbstractMutableList<E> extends AbstractList<E> implements ResizableList<E> {

    /** Whether the list may still be changed. */
    public boolean mutable = true;

    /** @throws UnsupportedOperationException when the list is frozen */
    public void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }
}
