package unnamed

import android.graphics.BitmapFactory

/**
 * Prepares a picked picture ([localPath]) as a chat background, off the UI thread: decodes it no
 * larger than needed for the screen of [fragment], saves it as the background file and hands the
 * bitmap to [target] ([BackgroundCallback.onFailed] when any step fails).
 */
class BackgroundRunnable(
    @JvmField val fragment: WmcBaseFragment,
    @JvmField val localPath: String,
    @JvmField val target: BackgroundCallback,
) : Runnable {
    override fun run() {
        val size = BackgroundUtils.getBackgroundSize(fragment.activity)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(localPath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Logger2.error("BackgroundUtils", "handleNewChatBackground", "Invalid picture: $localPath")
            target.onFailed()
            return
        }
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= size.x && bounds.outHeight / (sample * 2) >= size.y) {
            sample *= 2
        }
        val bitmap = BitmapFactory.decodeFile(localPath, BitmapFactory.Options().apply { inSampleSize = sample })
        if (bitmap == null) {
            target.onFailed()
            return
        }
        val name = "background_" + System.currentTimeMillis() + ".jpg"
        if (!BackgroundUtils.saveBackground(bitmap, name)) {
            target.onFailed()
            return
        }
        target.onBitmapLoaded(bitmap)
    }
}
