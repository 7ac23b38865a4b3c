package unnamed

/** The storage manager as the chat details screens use it (implemented by [AppStoragePaths]). */
interface DefaultStorageManager {
    /** The folder for temporary files (the external cache, or the internal one), created when missing. */
    fun getCacheDirectory(): String
}
