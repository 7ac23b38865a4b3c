package unnamed;

/**
 * Listener for getting notified when an asynchronous operation ends.
 */
@InternalApi
public interface CompletionListener {

    /**
     * Called when the operation completes.
     */
    @InternalApi void onComplete();
}
