package unnamed;

/**
 * An operation on a sticker package (install, uninstall, ...), run by {@link OperationManager}:
 * {@link #execute()} does the work and tells the {@link #operationListener} when it starts and
 * finishes. A canceled operation reports itself failed.
 */
public abstract class StickerOperation {

    /** Set when the operation is canceled before or while it runs. */
    public volatile boolean canceled;

    /** Told when the operation starts and finishes; null when nobody follows it. */
    public OperationListener operationListener;

    /** Does the operation's work, on the caller's thread. */
    public abstract void execute();

    /** The sticker package the operation works on. */
    public abstract String getPackageName();

    /** The kind of operation (1 uninstall). */
    public abstract int getOperationType();

    /** Told when a sticker operation starts and when it finishes. */
    public interface OperationListener {
        void onOperationStarted(StickerOperation operation);

        void onOperationFinished(StickerOperation operation);
    }
}
