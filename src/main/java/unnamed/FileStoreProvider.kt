package unnamed

/**
 * Gives the app's file store (the same as [FileManagerProvider]'s, which also creates files as a
 * [FileStoreManager]).
 */
object FileStoreProvider {
    @JvmStatic
    fun getInstance(): FileManager = FileManagerProvider.getInstance()
}
