package unnamed

import android.graphics.drawable.Drawable
import android.view.View

/**
 * Shows the conversation's loaded avatar as the logo of a chat details screen's toolbar (visible
 * only while the screen shows the avatar, [ChatDetailsBaseFragment.showAvatar]).
 */
class AvatarListener(private val fragment: ChatDetailsBaseFragment) : LogoLoadCallback {

    override fun onLogoLoaded(drawable: Drawable) {
        val toolbar = fragment.toolbar
        toolbar.setLogo(drawable)
        val logoView = toolbar.getLogoView()
        if (logoView != null) {
            logoView.visibility = if (fragment.showAvatar) View.VISIBLE else View.GONE
        } else {
            AppLog.warn("AvatarListener", "onLogoLoaded", "Toolbar avatar not available")
        }
    }

    override fun onLoadCleared() {
        fragment.toolbar.setLogo(null)
    }
}
