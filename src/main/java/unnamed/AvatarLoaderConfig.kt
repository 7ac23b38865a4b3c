package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Shows avatars in their views. */
object AvatarLoaderConfig {

    /** Whether the avatar loaders are set up; before that, avatars load as [DefaultAvatarLoader]. */
    @JvmField
    var enabled = true

    /** Whether loaded avatars are kept for the next requests ([AlternateAvatarLoader]). */
    @JvmField
    var alternate = false

    /**
     * Shows in the request's view the address book photo of its peer (the source's, else the first
     * of its uris), cut to a circle when asked; the drawable [AvatarRequest.id] when there is none.
     */
    @JvmStatic
    fun preload(request: AvatarRequest) {
        val view = request.imageView ?: return
        val context = view.context
        val uri = request.source?.uri ?: request.uris.firstOrNull()
        var photo: Uri? = null
        val number = uri?.getUsername(true)
        if (number != null && ContactUtils.isPhoneUri(uri) &&
            context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        ) {
            val lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            photo = context.contentResolver
                .query(lookup, arrayOf(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI), null, null, null)
                ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
                ?.let { Uri.parse(it) }
        }
        var options = RequestOptions()
        if (request.circle) {
            options = options.circleCrop()
        }
        if (request.id != 0) {
            options = options.placeholder(request.id).error(request.id)
        }
        Glide.with(view).load(photo).apply(options).into(view)
    }
}
