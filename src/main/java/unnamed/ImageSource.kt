package unnamed

import android.graphics.drawable.Drawable

/**
 * Receives an image an [ImageRequest] loaded (an avatar, a logo), or hears that the image it
 * showed was cleared.
 */
interface ImageSource {

    /** The image was loaded as [drawable]. */
    fun onLogoLoaded(drawable: Drawable)

    /** The image given before is no longer valid. */
    fun onLoadCleared()
}
