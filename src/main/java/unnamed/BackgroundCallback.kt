package unnamed

import android.graphics.Bitmap

/**
 * Told how the preparation of a chat background ended ([BackgroundUtils.handleNewChatBackground],
 * [BackgroundUtils.loadBackgroundInto]): the background bitmap, or a failure. Every callback does
 * nothing unless overridden.
 */
interface BackgroundCallback {
    /** The background is ready ([bitmap]), or could not be loaded (null). */
    fun onBitmapLoaded(bitmap: Bitmap?) {}

    /** The background could not be prepared. */
    fun onFailed() {}
}
