package unnamed

import android.util.LongSparseArray
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The contact managers' photo cache ([BaseContactPhotoManager]): it hands out the cached photo or
 * thumbnail of a contact, and otherwise loads it from the address book in the background
 * ([ContactPhotoTask]), caches it and gives it to the caller's [PhotoCallbackHolder]. It also keeps
 * the file store path of each network address book contact's picture ([pathsByContactId]).
 */
class ContactPhotoManager private constructor() : BaseContactPhotoManager() {

    /** The file store path of the picture of each contact of the network address book. */
    @JvmField
    val pathsByContactId: LongSparseArray<FileStorePath> = LongSparseArray()

    /** Same as [pathsByContactId]. */
    val picturePaths: LongSparseArray<FileStorePath>
        get() = pathsByContactId

    /** Same as [contactListeners]: the listeners of given contacts, with their ids. */
    val pendingSubscribers: ConcurrentHashMap<ContactPhotoListener, List<Long>>
        get() = contactListeners

    /** Same as [photoListeners]: the listeners told of every contact's photo. */
    val subscribers: MutableSet<ContactPhotoListener>
        get() = photoListeners

    /** Same as [addContactListener]. */
    fun subscribe(contactId: Long, listener: ContactPhotoListener) = addContactListener(contactId, listener)

    /**
     * The photo of [contactId] at [size] (the avatar size when null): the cached one when it is
     * large enough, else an empty photo while it loads, and [listener] gets the loaded one.
     */
    fun getPhoto(contactId: Long, size: ColorResolver?, listener: PhotoCallbackHolder?): ContactPhoto {
        val cached = profilePhotoCache.get(contactId)
        if (cached?.bitmap != null && (size == null || isLargeEnough(cached.bitmap, size))) {
            return cached
        }
        if (pendingProfileIds.contains(contactId)) {
            return ContactPhoto(null, true, false)
        }
        load(contactId, size ?: avatarSize()) { id, photo ->
            updatePhoto(id, photo)
            listener?.onPhotoLoaded(id, photo)
        }
        return ContactPhoto(null, true, false)
    }

    /** Same as [getPhoto]. */
    fun fetchPicture(contactId: Long, size: ColorResolver?, listener: PhotoCallbackHolder?): ContactPhoto =
        getPhoto(contactId, size, listener)

    /**
     * The thumbnail of [contactId]: the cached one, else an empty photo while it loads at the
     * avatar size, and [listener] gets the loaded one.
     */
    fun getThumbnail(contactId: Long, listener: PhotoCallbackHolder?): ContactPhoto {
        val cached = thumbnailCache.get(contactId)
        if (cached?.bitmap != null) {
            return cached
        }
        if (pendingThumbnailIds.contains(contactId)) {
            return ContactPhoto(null, false, false)
        }
        load(contactId, avatarSize()) { id, photo ->
            cachePhoto(id, photo)
            listener?.onPhotoLoaded(id, photo)
        }
        return ContactPhoto(null, false, false)
    }

    /** Same as [getThumbnail]. */
    fun fetchRemotePicture(contactId: Long, listener: PhotoCallbackHolder?): ContactPhoto =
        getThumbnail(contactId, listener)

    private fun avatarSize(): ColorResolver =
        ColorResolver(ContactUtils.avatarWidth.value, ContactUtils.avatarHeight.value)

    private fun load(contactId: Long, size: ColorResolver, callback: PhotoCallbackHolder) {
        val requests = HashMap<Long, Set<ColorResolver>>()
        requests[contactId] = setOf(size)
        executor.execute(ContactPhotoTask(callback, TaskContext { }, requests))
    }

    companion object {
        private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "ContactPhotoManager").apply { isDaemon = true }
        }

        @Volatile
        private var instance: ContactPhotoManager? = null

        /** The photo cache, made on first use. */
        @JvmStatic
        fun getInstance(): ContactPhotoManager =
            instance ?: synchronized(this) { instance ?: ContactPhotoManager().also { instance = it } }

        /** Drops the cache (its photos, paths and listeners); the next [getInstance] makes a new one. */
        @JvmStatic
        fun clearInstance() {
            synchronized(this) {
                instance?.let {
                    it.clearCaches()
                    it.pathsByContactId.clear()
                }
                instance = null
            }
        }

        /** Same as [clearInstance]. */
        @JvmStatic
        fun invalidateInstance() = clearInstance()
    }
}
