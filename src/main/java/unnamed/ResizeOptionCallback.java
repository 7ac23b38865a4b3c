package unnamed;

/** Handed to a transfer listener when files may be resized: told the size picked. */
public interface ResizeOptionCallback extends ResizeOptions {
    /** Sends the files at the size at {@code index} of the offered sizes. */
    void onSizeSelected(int index);
}
