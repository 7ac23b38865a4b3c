package unnamed;

import java.util.List;

/**
 * Small helpers for collections.
 */
public final class CollectionHelper {
    private CollectionHelper() {
    }

    /** The element at [index] of [list]; an index out of range throws IndexOutOfBoundsException. */
    public static <T> T getElement(List<T> list, int index) {
        return list.get(index);
    }
}
