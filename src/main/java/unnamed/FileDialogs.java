package unnamed;

/** The callbacks of the file dialogs. */
public final class FileDialogs {
    private FileDialogs() {
    }

    /** The callback of a file dialog whose answer cancels the operation. */
    public interface CancelCallback extends DialogCallback {
    }
}
