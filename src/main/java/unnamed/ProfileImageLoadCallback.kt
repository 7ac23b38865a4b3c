package unnamed

import android.graphics.drawable.Drawable

/**
 * Shows a contact's or group's picture loaded for the full screen profile picture.
 */
class ProfileImageLoadCallback(private val fragment: ProfileImagePreviewFragment) : ImageSource {

    override fun onLogoLoaded(drawable: Drawable) {
        fragment.avatarNotDefined = false
        fragment.profileImage.setImageDrawable(drawable)
    }

    override fun onLoadCleared() {
        fragment.profileImage.setImageDrawable(null)
    }
}
