package unnamed

import android.graphics.drawable.BitmapDrawable

/** Told the photo of a vCard's contact ([VCardLoader]); null when there is none. */
interface VCardPhotoCallback {
    fun onPhotoLoaded(photo: BitmapDrawable?)
}
