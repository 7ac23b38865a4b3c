package unnamed

/**
 * The app's storage as the profile screens use it: where its external cache files go.
 */
interface StorageManagerImpl {

    /** The folder of the app's cache files on the external storage. */
    fun getExternalCachePath(): String

    /** The folder for files of [purpose], where [flags] choose internal (2) or cache (4) storage. */
    fun getFilePath(purpose: Int, flags: Int): String
}
