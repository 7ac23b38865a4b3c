package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

/**
 * Read-only view of a {@link RawStringList}; reads go to the list, so its changes show through.
 */
public final class UnmodifiableRawStringList extends AbstractList implements RawStringList, RandomAccess {

    private final RawStringList delegate;

    public UnmodifiableRawStringList(RawStringList delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get(int index) {
        return delegate.get(index);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public Object getRawElement(int index) {
        return delegate.getRawElement(index);
    }

    @Override
    public List<?> underlyingElements() {
        return delegate.underlyingElements();
    }

    @Override
    public RawStringList asImmutable() {
        return this;
    }
}
