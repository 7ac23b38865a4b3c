package unnamed;

import java.util.List;

/**
 * A list of strings whose elements may be held in raw form (String, {@link ByteSequence} or UTF-8
 * byte[]) and are turned into strings when read.
 */
public interface RawStringList extends List {

    /** The element at {@code index} in its raw form. */
    Object getRawElement(int index);

    /** A read-only view of the elements in their raw form. */
    List<?> underlyingElements();

    /** A read-only form of this list: a view of it when it can still change, else the list itself. */
    RawStringList asImmutable();
}
