package unnamed

/**
 * Tells the listeners of [client] ([BackupApiClient.listeners]) the progress of the body being
 * read from the backup server.
 */
class BackupListenerHolder(@JvmField val client: BackupApiClient) {

    /** [bytesRead] of [contentLength] bytes (-1 when unknown) are read; [done] at the end. */
    fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
        for (listener in client.listeners) {
            listener.onProgress(true, bytesRead, contentLength, done)
        }
    }
}
