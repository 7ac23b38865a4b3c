package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.backup.entities.Backup;
import com.dortatra.wcl.api.backup.RestoreInfo;

import kotlin.Pair;

/**
 * A {@link BackupRestoreListener} that is told only what it overrides: the restore's info
 * ({@link #onRestoreComplete}) and its end ({@link #onBackupChanged}); progress and cancellation
 * are ignored.
 */
public abstract class BackupListenerAdapter implements BackupRestoreListener {

    /** The restore of {@code backup} is described by {@code restoreInfo}. */
    public void onRestoreComplete(@NonNull Backup backup, @NonNull RestoreInfo restoreInfo) {
    }

    /** The restore of {@code backup} from {@code archive} ended with {@code result}. */
    public void onBackupChanged(@Nullable Backup backup, @NonNull String archive, @NonNull Pair result) {
    }

    @Override
    public void onProgress(@NonNull String archive, long totalItems, long totalItemsRestored) {
    }

    @Override
    public void onRestoreInfo(@NonNull Backup backup, @NonNull RestoreInfo restoreInfo) {
        onRestoreComplete(backup, restoreInfo);
    }

    @Override
    public void onRestoreCompleted(@Nullable Backup backup, @NonNull String archive, @NonNull Pair result) {
        onBackupChanged(backup, archive, result);
    }

    @Override
    public void onRestoreCancelled() {
    }
}
