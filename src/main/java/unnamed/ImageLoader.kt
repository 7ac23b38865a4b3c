package unnamed

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.util.LruCache
import androidx.core.content.ContextCompat
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.filestore.FileStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Loads images: avatars of contacts ([load] of an [ImageRequest]) on a background thread with a
 * memory cache, and other images through the [ImageLoaderComponent] of a context ([with]).
 */
object ImageLoader {

    private const val TAG = "ImageLoader"

    /** Told the result of a bitmap load. */
    interface Callback {
        fun onSuccess(bitmap: Bitmap)
        fun onError(exception: Exception)
    }

    private val executor: ExecutorService = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val cache = object : LruCache<Any, Bitmap>(8 * 1024 * 1024) {
        override fun sizeOf(key: Any, value: Bitmap): Int = value.byteCount
    }

    /** Creates the loader of a context; may be replaced by a loader with more features. */
    @JvmStatic
    var componentFactory: (Context) -> ImageLoaderComponent = { ImageRequestManager(it) }

    /** The image loader of [context] (the application's when null, e.g. a detached screen's). */
    @JvmStatic
    fun with(context: Context?): ImageLoaderComponent = componentFactory(context ?: COMLibApp.getContext())

    /** Same as [with]. */
    @JvmStatic
    fun from(context: Context?): ImageLoaderComponent = with(context)

    /** Same as [with]. */
    @JvmStatic
    fun get(context: Context): ImageLoaderComponent = with(context)

    /** Loads the avatar [request] asks for and delivers it (or its placeholder) on the UI thread. */
    @JvmStatic
    fun load(request: ImageRequest) {
        val key = request.key()
        val cached = synchronized(cache) { cache.get(key) }
        if (cached != null) {
            deliver(request, cached)
            return
        }
        executor.execute {
            val bitmap = try {
                readAvatar(request)
            } catch (e: Exception) {
                AppLog.warning(TAG, "load", "Unable to load avatar: $e")
                null
            }
            if (bitmap != null) synchronized(cache) { cache.put(key, bitmap) }
            mainHandler.post { deliver(request, bitmap) }
        }
    }

    /** Same as [load] of the built request. */
    @JvmStatic
    fun load(builder: ImageRequest.Builder) = load(ImageRequest(builder))

    /** Drops the cached avatars. */
    @JvmStatic
    fun clearCache() = synchronized(cache) { cache.evictAll() }

    private fun deliver(request: ImageRequest, bitmap: Bitmap?) {
        val context = COMLibApp.getContext()
        val drawable: Drawable? = when {
            bitmap != null -> BitmapDrawable(context.resources, bitmap)
            // An avatar style given as the placeholder (the group MMS's) is no picture.
            request.fallbackEnabled && request.placeholder != 0 && context.resources.getResourceTypeName(request.placeholder) != "style" ->
                ContextCompat.getDrawable(context, request.placeholder)
            else -> null
        }
        if (drawable == null) {
            request.callback?.onLoadCleared()
            request.listener?.onLoadCleared()
            return
        }
        request.target?.setImageDrawable(drawable)
        request.callback?.onLogoLoaded(drawable)
        request.listener?.onLogoLoaded(drawable)
    }

    /** The picture the group chat service keeps for the group with [uri]; null for no such group or none. */
    @JvmStatic
    fun readGroupPicture(uri: URI?): Bitmap? {
        val picture = COMLibApp.comLibInstance().apis().groupChat().getPicture(uri) ?: return null
        return BitmapFactory.decodeFile(FileStore.fullpath(picture))
    }

    /** Reads, sizes, cuts and transforms the avatar picture (a group's, else its contact's); null when there is none. */
    private fun readAvatar(request: ImageRequest): Bitmap? {
        val context = COMLibApp.getContext()
        val source = readGroupPicture(request.uris.firstOrNull()) ?: run {
            val contactId = if (request.contactId > 0) request.contactId else findContactId(context, request)
            if (contactId <= 0) return null
            val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
            ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, contactUri, true)
                ?.use { BitmapFactory.decodeStream(it) }
        } ?: return null
        var bitmap = source
        val size = request.size
        if (size != null && size.width > 0 && size.height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, size.width, size.height, true)
        }
        for (transformation in request.transformations) {
            if (transformation is AvatarBorderTransform) bitmap = transformation.apply(bitmap)
        }
        val shapeType = if (request.circular) ShapeFactory.CIRCLE else AvatarShapes.getShapeType(request.style)
        if (request.transformations.isEmpty() && shapeType != ShapeFactory.SQUARE) {
            val shape = ShapeFactory.create(shapeType, RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()))
            bitmap = AvatarBorderTransform(shape, 0).apply(bitmap)
        }
        return bitmap
    }

    /** The contact of the first of the request's addresses that is in the address book. */
    private fun findContactId(context: Context, request: ImageRequest): Long {
        for (uri in request.uris) {
            val number = uri.username ?: continue
            if (number.isEmpty()) continue
            val lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            try {
                context.contentResolver.query(lookup, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) return cursor.getLong(0)
                }
            } catch (e: SecurityException) {
                AppLog.warning(TAG, "findContactId", "No contacts permission: $e")
                return -1L
            }
        }
        return -1L
    }
}
