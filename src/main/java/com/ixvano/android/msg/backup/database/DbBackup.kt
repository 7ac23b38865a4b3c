package com.ixvano.android.msg.backup.database

/**
 * The stored row of one server backup: what [com.ixvano.android.msg.backup.entities.ServerBackup]
 * holds, kept so the list of server backups is known without asking the server again.
 */
data class DbBackup(
    val remoteId: String,
    val createdAt: Long,
    val name: String,
    val mimeType: String,
    val metadata: String,
    val type: Int,
    val eTag: String,
    val status: Int,
    val attachmentHash: String,
)
