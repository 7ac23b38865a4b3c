package unnamed;

import java.util.Iterator;

/**
 * Iterator over an {@link UnmodifiableStringList}, reading its delegate; removal is refused.
 */
public final class UnmodifiableStringIterator implements Iterator<String> {

    private final Iterator<?> iterator;

    public UnmodifiableStringIterator(UnmodifiableStringList list) {
        this.iterator = list.delegate.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public String next() {
        return (String) iterator.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
