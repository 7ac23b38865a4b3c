package unnamed;

import androidx.annotation.NonNull;

/** Receives the progress of the message synchronisation ({@link SyncManagerImpl}). */
public interface SyncListener {

    /** The progress changed; same as {@link #onProgressUpdate}. */
    default void onProgress(int value) {
        onProgressUpdate(value);
    }

    /** The progress changed, in percent. */
    default void onProgressUpdate(int value) {
    }

    /** The synchronisation finished. */
    default void onSyncFinished() {
    }

    /** The synchronisation of the given item changed state. */
    default void onSyncStateChanged(@NonNull String id, int state, boolean flag) {
        onSyncStateChanged(state);
    }

    /** The synchronisation changed state. */
    default void onSyncStateChanged(int state) {
    }
}
