package com.ixvano.android.msg.backup.utils

import com.dortatra.wcl.api.backup.BackupEstimates
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the backup estimates of a backup request while the user is away from the backup screen
 * (picking the backup file), under the request's key.
 */
object BackupHelper {

    private val pendingEstimates = ConcurrentHashMap<String, BackupEstimates>()

    private val pendingLists = ConcurrentHashMap<String, List<BackupEstimates.ThreadInfo>>()

    /**
     * Keeps a copy of [threads] under [key], replacing what was kept there, for a screen that is
     * handed only the key (the thread picker).
     */
    @JvmStatic
    fun saveList(key: String, threads: List<BackupEstimates.ThreadInfo>) {
        pendingLists[key] = ArrayList(threads)
    }

    /** The threads kept under [key] ([saveList]), which stay kept; empty when none. */
    @JvmStatic
    fun getList(key: String): List<BackupEstimates.ThreadInfo> = pendingLists[key] ?: emptyList()

    /** Keeps [estimates] under [key], replacing what was kept there. */
    @JvmStatic
    fun setEstimates(estimates: BackupEstimates, key: String) {
        pendingEstimates[key] = estimates
    }

    /** Takes back the estimates kept under [key], which are then forgotten; null when none. */
    @JvmStatic
    fun clearEstimates(key: String): BackupEstimates? = pendingEstimates.remove(key)
}
