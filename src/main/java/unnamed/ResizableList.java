package unnamed;

import java.util.List;

/**
 * A list that can be copied into a new mutable list with room for more elements.
 */
public interface ResizableList<E> extends List<E> {

    /**
     * A mutable copy of this list with room for {@code capacity} elements.
     *
     * @throws IllegalArgumentException when {@code capacity} is below the current size
     */
    ResizableList<E> copyWithCapacity(int capacity);
}
