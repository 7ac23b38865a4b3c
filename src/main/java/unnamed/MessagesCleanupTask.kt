package unnamed

import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.db.WmcDatabase

class MessagesCleanupTask(val mode: Int) : Runnable {

    override fun run() {
        // Mode 0 only clears the import request key; any other value wipes the unchecked message
        // data.
        when (mode) {
            0 -> {
                BackupManager.clearActionRequestKey("db_import_action_request_key")
            }
            else -> {
                UncheckedMessagesManager.uncheckedMessagesMap.removeAll()
                // The badge cache is cleared as well so counts are not shown for messages that
                // were removed.
                UncheckedMessagesManager.badgeCache.clear()
            }
        }
    }
}

// Clears the in-memory map and the stored rows
private fun UncheckedMessagesMap.removeAll() {
    // With an empty map the stored rows are left as they are and nothing is logged.
    if (map.isNotEmpty()) {
        this@removeAll.map.clear()

        val uncheckedMessagesDao = WmcDatabase.getInstance().uncheckedMessagesDao()
        val deleted = uncheckedMessagesDao.removeAll()
        AppLog.log("UncheckedMessagesMap", "removeAll", "Map cleared: $deleted rows deleted")
    }
}
