package unnamed;

/**
 * Holds one item that actions are raised for.
 */
public class ItemHolder<T> {

    public T item;

    public ItemHolder(T item) {
        this.item = item;
    }
}
