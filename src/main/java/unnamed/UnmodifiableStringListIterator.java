package unnamed;

import java.util.ListIterator;

/**
 * List iterator over an {@link UnmodifiableStringList}, reading its delegate from {@code index};
 * every change is refused.
 */
public final class UnmodifiableStringListIterator implements ListIterator<String> {

    private final ListIterator<?> iterator;

    public UnmodifiableStringListIterator(UnmodifiableStringList list, int index) {
        this.iterator = list.delegate.listIterator(index);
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
    public boolean hasPrevious() {
        return iterator.hasPrevious();
    }

    @Override
    public String previous() {
        return (String) iterator.previous();
    }

    @Override
    public int nextIndex() {
        return iterator.nextIndex();
    }

    @Override
    public int previousIndex() {
        return iterator.previousIndex();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(String value) {
        throw new UnsupportedOperationException();
    }
}
