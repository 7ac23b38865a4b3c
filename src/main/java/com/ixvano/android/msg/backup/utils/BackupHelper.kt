package com.ixvano.android.msg.backup.utils

import com.dortatra.wcl.api.backup.BackupEstimates
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the backup estimates of a backup request while the user is away from the backup screen
 * (picking the backup file), under the request's key.
 */
object BackupHelper {

    private val pendingEstimates = ConcurrentHashMap<String, BackupEstimates>()

    /** Keeps [estimates] under [key], replacing what was kept there. */
    @JvmStatic
    fun setEstimates(estimates: BackupEstimates, key: String) {
        pendingEstimates[key] = estimates
    }

    /** Takes back the estimates kept under [key], which are then forgotten; null when none. */
    @JvmStatic
    fun clearEstimates(key: String): BackupEstimates? = pendingEstimates.remove(key)
}
