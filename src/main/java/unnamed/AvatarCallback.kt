package unnamed

import android.graphics.drawable.Drawable
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * Shows the loaded avatar in the contact profile's header.
 */
class AvatarCallback(private val fragment: ContactProfileFragment) : ImageSource {

    override fun onLogoLoaded(drawable: Drawable) {
        fragment.avatarView?.setImageDrawable(drawable)
    }

    override fun onLoadCleared() {
        fragment.avatarView?.setImageDrawable(null)
    }
}
