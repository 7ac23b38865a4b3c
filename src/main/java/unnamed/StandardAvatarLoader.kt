package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

/** Loads an avatar on the calling thread: the address book photo of the request's peer, or null. */
open class StandardAvatarLoader {

    open fun load(request: AvatarRequest): Bitmap? {
        val uri = request.source?.uri ?: request.uris.firstOrNull() ?: return null
        return readPhoto(uri)
    }

    protected fun readPhoto(uri: URI): Bitmap? {
        val context = COMLibApp.getContext() ?: return null
        val number = uri.getUsername(true)
        if (number == null || !ContactUtils.isPhoneUri(uri) ||
            context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        val lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        val photo = context.contentResolver
            .query(lookup, arrayOf(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI), null, null, null)
            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null } ?: return null
        return context.contentResolver.openInputStream(Uri.parse(photo))?.use { BitmapFactory.decodeStream(it) }
    }

    companion object {
        /** [drawable] drawn into a bitmap of its size (the bitmap itself for a bitmap drawable). */
        @JvmStatic
        fun toBitmap(drawable: Drawable): Bitmap = (drawable as? BitmapDrawable)?.bitmap ?: Bitmap.createBitmap(
            Math.max(drawable.intrinsicWidth, 1), Math.max(drawable.intrinsicHeight, 1), Bitmap.Config.ARGB_8888
        ).also { bitmap ->
            drawable.setBounds(0, 0, bitmap.width, bitmap.height)
            drawable.draw(Canvas(bitmap))
        }
    }
}

/**
 * The loader used before the avatar loaders are set up ([AvatarLoaderConfig.enabled]): only the
 * request's drawable ([AvatarRequest.id]), no address book photo.
 */
class DefaultAvatarLoader : StandardAvatarLoader() {
    override fun load(request: AvatarRequest): Bitmap? {
        val context = COMLibApp.getContext() ?: return null
        return if (request.id == 0) null else ContextCompat.getDrawable(context, request.id)?.let { toBitmap(it) }
    }
}

/** A [StandardAvatarLoader] that keeps the avatars it loaded, by peer, for the process. */
class AlternateAvatarLoader : StandardAvatarLoader() {
    override fun load(request: AvatarRequest): Bitmap? {
        val uri = request.source?.uri ?: request.uris.firstOrNull() ?: return null
        return cache[uri] ?: readPhoto(uri)?.also { cache[uri] = it }
    }

    companion object {
        private val cache = java.util.concurrent.ConcurrentHashMap<URI, Bitmap>()
    }
}
