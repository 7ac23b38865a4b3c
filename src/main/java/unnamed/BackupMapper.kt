/*
 * Converts server backup entities into DbBackup rows and maps a zero-based index to a code from 1
 * to 6; as an ObjectConstructor, the class hands out a new empty TreeSet on each get().
 */
package unnamed

import com.ixvano.android.msg.backup.database.DbBackup
import com.ixvano.android.msg.backup.entities.Backup
import com.ixvano.android.msg.backup.entities.ServerBackup
import java.util.TreeSet

class BackupMapper : ObjectConstructor<Any> {

    companion object {
        @JvmStatic
        fun toDbBackup(serverBackup: ServerBackup) =
            with(serverBackup) {
                DbBackup(
                    remoteId(),
                    createdAt(),
                    name,
                    mimeType(),
                    metadata(),
                    type,
                    eTag(),
                    status(),
                    attachmentHash()
                )
            }

        @JvmStatic
        fun toDbBackups(backups: List<Backup>) =
            ArrayList<DbBackup>().apply {
                backups.forEach { backup ->
                    when {
                        // Backups whose createdAt is zero are dropped, and every other entry is
                        // cast to ServerBackup, so any other Backup subtype throws
                        // ClassCastException.
                        backup.createdAt() == 0L -> null
                        else -> toDbBackup(backup as ServerBackup)
                    }.apply {
                        if (this != null) add(this)
                    }
                }
            }

        @JvmStatic
        fun indexToSizeCode(index: Int): Int =
            when (index+1) {
                1, 2, 3, 4, 5, 6 -> {
                    index+1
                }

                else -> 1
            }
    }

    override fun get(): Any = TreeSet<Any>()
}
