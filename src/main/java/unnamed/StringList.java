package unnamed;

import java.util.List;

/**
 * A list of strings whose elements may be held in raw form (as {@link StringValue} bytes) and are
 * turned into strings when read.
 */
public interface StringList extends List {

    /** A read-only view of this list. */
    StringList unmodifiable();

    /** The list that holds the elements in their raw form. */
    List<?> getUnderlyingList();

    /** The element at {@code index} in its raw form, without turning it into a string. */
    Object getRaw(int index);

    /** Appends an element given as bytes. */
    void add(StringValue value);
}
