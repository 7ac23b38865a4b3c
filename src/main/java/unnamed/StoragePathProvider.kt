package unnamed

import com.ixvano.android.msg.storage.StorageManager

/**
 * The folders the app's files go to (see [AppStoragePaths]): [getPath] gives the folder for a
 * purpose (0 misc, 1 app info, 2 avatars, 3 backups, 4 received files, 5 stickers, 6 shared
 * sketches and maps, 7 store files, 8 chat backgrounds, 9 camera, 10 root, 11 audio) and storage
 * flags (2 internal, 4 cache); the other getters give the common folders, created when missing.
 */
interface StoragePathProvider : StorageManager {
    fun getPath(purpose: Int, flags: Int): String

    fun getAvatarsPath(): String

    fun getReceivedFilesPath(): String

    fun getStickersPath(): String

    fun getSharedSketchAndMapPath(): String

    fun getMiscPath(): String

    fun getExternalCachePath(): String
}
