/*
 * Refreshes the settings shown by one fragment: when a restore completes or a backup changes, it
 * tells the settings notifier that the fragment's state changed. BackupSettingsController
 * registers and unregisters it.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.backup.entities.Backup;
import com.dortatra.wcl.api.backup.RestoreInfo;

import kotlin.Pair;

public final class BackupSettingsRefreshListener extends BackupListenerAdapter {
    /**
     * The fragment whose settings are refreshed; it is not a listener itself.
     */
    public final WmcBaseFragment listener;
    public final BackupSettingsController owner;

    public BackupSettingsRefreshListener(BackupSettingsController owner, WmcBaseFragment listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onRestoreComplete(@NonNull Backup backup, @NonNull RestoreInfo restoreInfo) {
        this.owner.getClass();
        BaseSetting.notifier.notifyStateChanged(this.listener);
    }

    /**
     * Any backup change refreshes the settings, whatever the backup, value or pair.
     */
    @Override
    public final void onBackupChanged(@Nullable Backup backup, @NonNull String value, @NonNull Pair pair) {
        this.owner.getClass();
        BaseSetting.notifier.notifyStateChanged(this.listener);
    }
}
