package unnamed;

/**
 * Takes the size the picked media of a multimedia message are resized to, chosen among the sizes
 * offered with {@link MmsTransferListener#onResizeOptionNeeded}.
 */
public interface ResizeOptions {
    /** The size at {@code index} of the offered sizes was chosen; -1 when none was. */
    void onSizeSelected(int index);
}
