package unnamed;

import com.ixvano.android.msg.backup.entities.Backup;
import com.dortatra.wcl.api.backup.RestoreInfo;

import kotlin.Pair;

/**
 * Listener for backup restore operations
 */
public interface BackupRestoreListener
{

    /**
     * Called during the restore on progress
     *
     * @param archive archive on restore
     * @param totalItems total number of items in the backup
     * @param totalItemsRestored total number of the items already restored
     */
    void onProgress(@NonNull2 String archive, long totalItems, long totalItemsRestored);

    /**
     * Called with the info about the restore
     *
     * @param backup the current backup
     * @param restoreInfo info about the restore
     */
    void onRestoreInfo(@NonNull2 Backup backup, @NonNull2 RestoreInfo restoreInfo);

    /**
     * Called in case of error with the restore
     *
     * @param errorCode error code
     * @param secondaryErrorCode secondary error code
     * @param description of the error
     * @param totalItems total number of items in the backup
     * @param totalItemsRestored total number of the items already restored
     */
    default void onRestoreError(int errorCode, int secondaryErrorCode, @NonNull2 String description, long totalItems, long totalItemsRestored) {
    }

    /**
     * Called when the restore finishes
     *
     * @param backup the restored backup, may be {@code null}
     * @param archive archive on restore
     * @param result result of the restore
     */
    void onRestoreCompleted(@Nullable2 Backup backup, @NonNull2 String archive, @NonNull2 Pair result);

    /**
     * Called when the restore is cancelled
     */
    void onRestoreCancelled();

    /**
     * Called when a file of the backup has been restored
     */
    default void onFileRestored() {
    }


}
