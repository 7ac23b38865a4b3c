package unnamed

import android.graphics.drawable.Drawable

/**
 * Shows the avatar loaded for a chat details screen: [kind] 1 — in the header's avatar picture
 * ([ChatDetailsBaseFragment.avatarPhoto]), while the screen still has its view.
 */
class AvatarEventHandler(private val fragment: ChatDetailsBaseFragment, private val kind: Int) : LogoLoadCallback {

    override fun onLogoLoaded(drawable: Drawable) {
        if (kind != 1 || !fragment.viewReady) {
            return
        }
        fragment.avatarPhoto.setImageDrawable(drawable)
    }

    override fun onLoadCleared() {
        if (kind == 1 && fragment.viewReady) {
            fragment.avatarPhoto.setImageDrawable(null)
        }
    }
}
