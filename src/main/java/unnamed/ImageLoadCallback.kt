package unnamed

import android.graphics.drawable.Drawable

/**
 * Reports the progress of an image load. Every method does nothing unless overridden;
 * [onLoaded] and [onFailed] are the short forms of [onImageLoaded] and [onLoadFailed].
 */
interface ImageLoadCallback {
    /** The load started. */
    fun onLoadStarted() {}

    /** The image was loaded; [result] is the drawable when the caller has it. */
    fun onImageLoaded(result: Drawable?) {}

    /** The load failed. */
    fun onLoadFailed() {}

    /** The load was cleared before it finished. */
    fun onLoadCleared() {}

    /** The image was loaded. */
    fun onLoaded() = onImageLoaded(null)

    /** The load failed. */
    fun onFailed() = onLoadFailed()
}
