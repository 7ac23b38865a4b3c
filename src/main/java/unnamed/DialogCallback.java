package unnamed;

/** The callback of a file dialog with a single answer. */
public interface DialogCallback extends OperationCallback {
}
