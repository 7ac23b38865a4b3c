package unnamed;

/**
 * Receives actions raised by an item holder, with an integer action code.
 */
public interface ItemActionListener {
    /**
     * An action has occurred.
     *
     * @param holder The holder instance for the action
     * @param action The action that has occurred
     */
    void onItemAction(@NonNullParam ItemHolder<?> holder, int action);
}
