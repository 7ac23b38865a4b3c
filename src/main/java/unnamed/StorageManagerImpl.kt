package unnamed

/**
 * The app's storage as the profile screens use it: where its external cache files go.
 */
interface StorageManagerImpl {

    /** The folder of the app's cache files on the external storage. */
    fun getExternalCachePath(): String
}
