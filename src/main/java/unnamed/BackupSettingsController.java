package unnamed;

import androidx.annotation.NonNull;

import com.ixvano.android.msg.backup.BackupManager;

/**
 * Keeps the backup settings shown by a fragment up to date: while attached, the end of a restore
 * refreshes them (see {@link BackupRestoreListener2}).
 */
public final class BackupSettingsController {

    private BackupRestoreListener2 listener;

    /** Refreshes the settings of {@code fragment} when a restore ends, until {@link #detach()}. */
    public synchronized void attach(@NonNull BaseFragment2 fragment) {
        detach();
        listener = new BackupRestoreListener2(this, fragment);
        BackupManager.registerListener(listener);
    }

    /** Stops refreshing the fragment attached last. */
    public synchronized void detach() {
        if (listener != null) {
            BackupManager.unregisterListener(listener);
            listener = null;
        }
    }
}
