package unnamed

import com.ixvano.android.msg.backup.entities.ServerBackup

/**
 * One entry of the backup server's list of backups (its metadata call): the same thing as a
 * [ServerBackup], under the name the listing code uses.
 */
class BackupMetadata(
    remoteId: String,
    createdAt: Long,
    name: String,
    mimeType: String,
    metadata: String,
    eTag: String,
    status: Int,
    attachmentHash: String,
) : ServerBackup(remoteId, createdAt, name, mimeType, metadata, eTag, status, attachmentHash, "")
