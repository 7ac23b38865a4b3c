package unnamed;

import androidx.annotation.NonNull;

import com.ixvano.android.msg.backup.BackupManager;

/**
 * Keeps the backup settings shown by a fragment up to date: while attached, the end of a restore
 * refreshes them (see {@link BackupSettingsRefreshListener}).
 */
public final class BackupSettingsController {

    private BackupSettingsRefreshListener listener;

    /** Refreshes the settings of {@code fragment} when a restore ends, until {@link #detach()}. */
    public synchronized void attach(@NonNull WmcBaseFragment fragment) {
        detach();
        listener = new BackupSettingsRefreshListener(this, fragment);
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
