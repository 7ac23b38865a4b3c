package unnamed;

/**
 * Callback to deliver the result of a computation.
 */
@CallbackInterface
public interface TaskResultCallback
{
    /**
     * Called when the result is known.
     *
     * @param result the result of the computation
     */
    void onResult(@Nullable2 TaskQueue.Result result);

    /**
     * Called when the result is not available.
     */
    void onErrorCode(int errorCode);

}
