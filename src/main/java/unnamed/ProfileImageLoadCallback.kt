package unnamed

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Shows a contact's or group's picture loaded for the full screen profile picture, and keeps it as
 * the file that save and share use ([ProfileImagePreviewFragment.imageFileId]).
 */
class ProfileImageLoadCallback(private val fragment: ProfileImagePreviewFragment) : ImageSource {

    override fun onLogoLoaded(drawable: Drawable) {
        fragment.avatarNotDefined = false
        fragment.profileImage.setImageDrawable(drawable)
        if (drawable is BitmapDrawable && fragment.imageFileId.isNullOrEmpty()) {
            fragment.imageFileId = FileHelper.saveBitmap(drawable.bitmap, null).path
            fragment.imageSaveLatch.countDown()
        }
    }

    override fun onLoadCleared() {
        fragment.profileImage.setImageDrawable(null)
        // No picture: save and share stop waiting for its file.
        fragment.imageSaveLatch.countDown()
    }
}
