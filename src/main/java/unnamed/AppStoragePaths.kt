package unnamed

import com.ixvano.android.msg.WmcApplication
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.storage.GalleryHelper
import com.ixvano.android.msg.storage.StorageManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.settings.Settings

import java.io.File

class AppStoragePaths : StoragePathProvider, DefaultStorageManager, StorageManagerImpl {
    @JvmField
    var rootFolder: String = ""

    /** The folder captured media (camera recordings) is written to before it is sent: the app's cache folder. */
    @JvmField
    var storagePath: String = ""

    @JvmField
    var avatarsFolder: String = ""

    @JvmField
    var receivedFilesFolder: String = ""

    @JvmField
    var appInfoFolder: String = ""

    @JvmField
    var stickersFolder: String = ""

    @JvmField
    var sharedSketchFolder: String = ""

    @JvmField
    var cameraFolder: String = ""

    @JvmField
    var audioFolder: String = ""

    @JvmField
    var mediaFolder: String = ""

    @JvmField
    var galleryFolder: String = ""

    @JvmField
    var documentsFolder: String = ""

    @JvmField
    var thumbnailsFolder: String = ""

    /** Where the app's media saved for the user go, relative to the shared storage: "Pictures/<media folder>". */
    val mediaRelativePath: String
        get() = android.os.Environment.DIRECTORY_PICTURES + java.io.File.separator + mediaFolder

    /**
     * List of listeners
     */
    @JvmField
    val listeners: ArrayList<Any> = ArrayList()

    /**
     * Default constructor.
     */
    init {
        // Load the default paths.
        rootFolder = "PlusMessage"
        avatarsFolder = ".avatars"
        mediaFolder = "PlusMessage"
        thumbnailsFolder = "PlusMessage"
        receivedFilesFolder = "Received_Files"
        appInfoFolder = "ApplicationInfo"
        stickersFolder = "Selfie_Stickers"
        galleryFolder = "PlusMessage"
        sharedSketchFolder = "Shared Sketch&Map"
        cameraFolder = "PlusMessage"
        storagePath = COMLibApp.getContext()?.cacheDir?.absolutePath ?: ""
        audioFolder = "PlusMessage"
        documentsFolder = "PlusMessage"

        val galleryHelper = GalleryHelper.instance
        // The gallery helper must be registered before the login check, so a later login still
        // reaches it.
        GalleryHelper.folderName = "PlusMessage"

        // Start with a new concurrent set of tracked items
        val concurrentSet = CollectionUtils.newConcurrentSet()
        GalleryHelper.trackedItems = concurrentSet

        // Register on the control to receive login notifications.
        (ControlManager.getInstance() as ControlManagerImpl).addLoginListener(galleryHelper)

        // If already logged in, also register on all necessary APIs.
        if ((ControlManager.getInstance() as ControlManagerImpl).isLoggedIn()) {
            (ControlManager.getInstance() as ControlManagerImpl).registerApiListener(galleryHelper)
            COMLibApp.comLibInstance().apis().conversation()
                .subscribeFileTransferChangedEvent(galleryHelper)
            EventSubscriptionManager.getInstance().addListener(galleryHelper)
        }
    }

    /**
     * @inheritDoc
     */
    override fun getAvatarsPath(): String {
        val path = getPath(2, 0)
        // The avatars path setting is sent only when createIfMissing returns true.
        if (FolderUtils.createIfMissing(path)) {
            COMLibApp.getAppSettings()
                .notifySettingChanged(Settings.APPSETTINGS_AVATARFILESPATH, path)
        }
        return path
    }

    /**
     * @inheritDoc
     */
    override fun getPath(purpose: Int, flags: Int): String {
        // Flag 2 picks internal storage and flag 4 picks cache; for example, flags 6 give the
        // internal cache dir.
        val rootPath = if (BitUtils.hasFlag(2L, flags.toLong())) {
            if (BitUtils.hasFlag(4L, flags.toLong())) {
                val initialized = WmcApplication.initialized
                COMLibApp.getContext().cacheDir.absolutePath
            } else {
                getInternalFilesPath()
            }
        } else {
            if (BitUtils.hasFlag(4L, flags.toLong())) {
                val initialized = WmcApplication.initialized
                // When external cache is unavailable, the internal cache dir is used.
                COMLibApp.getContext().externalCacheDir?.absolutePath ?: COMLibApp.getContext().cacheDir.absolutePath
            } else {
                getExternalFilesPath()
            }
        }

        // An unsupported purpose gives an empty folder, so the root path itself is returned.
        val folder = getFolderName(purpose, flags)
        return File(rootPath, folder).absolutePath
    }

    /**
     * Gets the folder name for the given purpose and flags
     * @param purpose The purpose
     * @param flags The flags
     * @return The folder name or an empty string if purpose and flags are not supported.
     */
    fun getFolderName(purpose: Int, flags: Int): String {
        return when (purpose) {
            0 -> "misc"
            1 -> appInfoFolder
            2 -> avatarsFolder
            3 -> "backups"
            4 -> receivedFilesFolder
            5 -> stickersFolder
            6 -> sharedSketchFolder
            7 -> "store_files"
            8 -> "chat_backgrounds/"
            // Purposes 9 to 11 read from the StorageManager instance instead of this object's
            // fields.
            9 -> (StorageManager.getInstance() as AppStoragePaths).cameraFolder
            10 -> (StorageManager.getInstance() as AppStoragePaths).rootFolder
            // With internal storage (flag 2) audio goes to "audios"; otherwise it goes to the
            // shared audio folder.
            11 -> if (BitUtils.hasFlag(2L, flags.toLong())) "audios" else (StorageManager.getInstance() as AppStoragePaths).audioFolder
            else -> {
                AppLog.logException(
                    IllegalStateException("Unsupported purpose: $purpose")
                )
                ""
            }
        }
    }

    /**
     * @return The absolute path to the application's INTERNAL private files directory.
     * @see [Context.getFilesDir]
     */
    fun getInternalFilesPath(): String {
        val initialized = WmcApplication.initialized
        return COMLibApp.getContext().filesDir.absolutePath
    }

    /**
     * @return The absolute path to the application's EXTERNAL private files directory.
     * @see [Context.getExternalFilesDir]
     */
    fun getExternalFilesPath(): String {
        val externalPath = WmcApplication.appContext.getExternalFilesDir(null)
        // When external storage is unavailable, the internal files directory is used.
        return if (externalPath == null) getInternalFilesPath() else externalPath.absolutePath
    }

    /**
     * @inheritDoc
     */
    override fun getReceivedFilesPath(): String {
        val path = getPath(4, 0)

        // Here the received files setting is invalidated, not updated with the new path.
        if (FolderUtils.createIfMissing(path)) {
            COMLibApp.getAppSettings()
                .notifySettingInvalidated(Settings.APPSETTINGS_RECEIVEDFILESPATH)
        }

        return path
    }

    /**
     * @inheritDoc
     */
    override fun getStickersPath(): String {
        val stickersPath = getPath(5, 0)
        FolderUtils.createIfMissing(stickersPath)
        return stickersPath
    }

    /**
     * @inheritDoc
     */
    override fun getSharedSketchAndMapPath(): String {
        val sharedSketchPath = getPath(6, 0)

        // A log entry is written whenever this call creates the folder.
        if (FolderUtils.createIfMissing(sharedSketchPath)) {
            SmsConcatenationSetting.logException("Shared Sketch&Map is disabled. getSharedSketchAndMapPath should not be called")
        }
        return sharedSketchPath
    }

    /**
     * @inheritDoc
     */
    override fun getMiscPath(): String {
        // Flags 6 mean internal and cache, so misc lives under the app's internal cache dir.
        val miscPath = getPath(0, 6)
        FolderUtils.createIfMissing(miscPath)
        return miscPath
    }

    /** The folder for [purpose] and [flags] (same as [getPath]). */
    override fun getFilePath(purpose: Int, flags: Int): String = getPath(purpose, flags)

    /** The folder for temporary files (the external cache), ending with a separator. */
    fun getTempPath(): String = getExternalCachePath() + File.separator

    /**
     * @inheritDoc
     */
    override fun getExternalCachePath(): String {
        // Flags 4 mean external cache, with a fallback to internal cache.
        val externalCachePath = getPath(0, 4)
        FolderUtils.createIfMissing(externalCachePath)
        return externalCachePath
    }

    /** Same as [getExternalCachePath]. */
    override fun getCacheDirectory(): String = getExternalCachePath()
}
