package unnamed;

/**
 * View model of a file transfer message row: the text style (a style resource and
 * {@link android.graphics.Typeface} style flags) that the row's message text takes.
 */
public class ChatFileTransferItemViewModel {
    /** Text appearance style resource, or 0 to keep the layout's. */
    public int styleId;
    /** Typeface style flags such as {@link android.graphics.Typeface#BOLD}. */
    public int styleFlags;
}
