package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Provide a class with a callback update from any worker thread.
 */
public interface BackgroundResultListener {

    /**
     * The returned 'resultCode' value of the task matching the given 'identifier'.
     *
     * @param resultCode The result code of the task.
     * @param identifier The identifier of the related task.
     */
    @WorkerThread
    void onStatusResult(int resultCode, @NonNull String identifier);


}
