package unnamed;

/**
 * Told when an operation has completed. The forms the callers use ({@link #onCompleted()},
 * {@link #onFinished()}, {@link #onSyncComplete()}) all lead to {@link #onComplete()}; a callback
 * overrides the form it needs.
 */
public interface CompletionCallback {

    /** The operation has completed. */
    default void onComplete() {
    }

    /** Same as {@link #onComplete()}. */
    default void onCompleted() {
        onComplete();
    }

    /** Same as {@link #onComplete()}. */
    default void onFinished() {
        onComplete();
    }

    /** A synchronisation has completed; same as {@link #onComplete()}. */
    default void onSyncComplete() {
        onComplete();
    }
}
