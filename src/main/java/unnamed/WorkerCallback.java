/*
 * Callback that receives an id, an untyped item list and a flag, and is annotated to be invoked on
 * a worker thread.
 */
package unnamed;

import androidx.annotation.WorkerThread;

import java.util.ArrayList;

public interface WorkerCallback {
    @WorkerThread
    void onResult(@NonNull2 String id, @NonNull2 ArrayList items, boolean flag);
}
