package unnamed

import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCImageView

/**
 * Updates an image view later, selected by [action]: 1 turns touch (zoom and pan) of a
 * transformable image on or off.
 */
class ImageUpdateRunnable(private val target: Any, private val enabled: Boolean, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            1 -> (target as WMCImageView<*>).setImageViewTouchEnable(enabled)
            else -> AppLog.warning("ImageUpdateRunnable", "run", "Unknown action $action for $target")
        }
    }
}
