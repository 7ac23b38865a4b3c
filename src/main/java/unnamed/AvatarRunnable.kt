package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

/**
 * Shows on the UI thread the avatar [bitmap] loaded for the conversation being composed in
 * [fragment]: [kind] 0 sets it as the toolbar logo (no logo when the avatar could not be loaded).
 */
class AvatarRunnable(
    @JvmField val kind: Int,
    @JvmField val fragment: ChatComposerFragment,
    @JvmField val bitmap: Bitmap?,
) : Runnable {

    override fun run() {
        if (kind != 0 || !fragment.isAdded) {
            return
        }
        val toolbar = fragment.toolbar ?: fragment.findToolbar() ?: return
        if (bitmap == null) {
            toolbar.setEmptyLogo()
        } else {
            toolbar.logo = BitmapDrawable(fragment.resources, bitmap)
        }
    }
}
