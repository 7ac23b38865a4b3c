/*
 * Read-only list view over a StringList. size, get, getRaw and getUnderlyingList read through to
 * the delegate, so changes made there show here. add(StringValue) throws
 * UnsupportedOperationException, and the inherited AbstractList mutators throw it by default.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Read-only view of a string list.
 */
public final class UnmodifiableStringList extends AbstractList implements StringList, RandomAccess {
    public final StringList delegate;

    @Override
    public final StringList unmodifiable() {
        // Already read-only, so the same object is returned instead of a further wrapper.
        return this;
    }

    @Override
    public final Iterator<String> iterator() {
        // Iterators are given this wrapper, not the delegate.
        return new UnmodifiableStringIterator(this);
    }

    @Override
    public final ListIterator<String> listIterator(int index) {
        return new UnmodifiableStringListIterator(this, index);
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    @Override
    public final Object get(int index) {
        return (String) this.delegate.get(index);
    }

    @Override
    public final void add(StringValue value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List<?> getUnderlyingList() {
        return this.delegate.getUnderlyingList();
    }

    @Override
    public final Object getRaw(int index) {
        return this.delegate.getRaw(index);
    }

    public UnmodifiableStringList(StringList delegate) {
        this.delegate = delegate;
    }
}
