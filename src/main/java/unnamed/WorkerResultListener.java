package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Receives a result code and a message from work running on a worker thread.
 */
public interface WorkerResultListener {
  /**
   * Called on a worker thread with the result.
   *
   * @param resultCode result code
   * @param message result message
   */
  @WorkerThread
  void onWorkerResult(int resultCode, @NonNull String message);
}
