/*
 * Callback that receives a loaded list of items on a worker thread.
 */
package unnamed;

import androidx.annotation.WorkerThread;

import java.util.ArrayList;

public interface ItemsLoadedListener {
    @WorkerThread
    void onItemsLoaded(ArrayList items);
}
